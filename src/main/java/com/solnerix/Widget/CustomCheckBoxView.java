/*
 * Gives a CheckBox an asset font picked by its XML android:textStyle. The attribute-taking
 * constructors read that style, map it to one of three assets, cache the result in typeface and
 * apply it. The no-argument-set constructor leaves the default font.
 */
package com.solnerix.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.solnerix.R;

public class CustomCheckBoxView extends CheckBox {

    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";
    private Typeface typeface;

    public CustomCheckBoxView(Context context) {
        super(context);
    }

    public CustomCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public CustomCheckBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {

        // The raw attribute value is used: "italic" gives Typeface.ITALIC (2); when the attribute
        // is absent the result is NORMAL (0).
        int textStyle = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL);
        TypedArray typedArray = ctx.obtainStyledAttributes(
                attrs, R.styleable.app
        );
        setCustomFont(ctx, typedArray.getString(
                R.styleable.app_customFont), textStyle);
        // The TypedArray is released only after customFont has been read from it.
        typedArray.recycle();
    }

    private boolean setCustomFont(Context ctx, String asset, int textStyle) {
        try {
            // Once a typeface is cached, a later call reuses it instead of reading the asset
            // again.
            if (typeface == null) {
                typeface = selectTypeface(ctx, textStyle);
            }
        } catch (Exception e) {
            // A missing or unreadable asset makes createFromAsset throw; the check box then keeps
            // its existing font.
            e.printStackTrace();
            return false;
        }
        setTypeface(typeface);
        return true;
    }

    /**
     * Only exact values 1 (bold) and 2 (italic) get their own assets; any other value, such as 3
     * for bold|italic, falls back to regular.
     */
    private Typeface selectTypeface(Context context, int textStyle) {
        if (textStyle == Typeface.BOLD) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-SemiBold.ttf");
        } else if (textStyle == Typeface.ITALIC) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Medium.ttf");
        } else {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular.ttf");
        }
    }

}
