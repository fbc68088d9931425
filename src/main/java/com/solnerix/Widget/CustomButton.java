/*
 * Gives a Button an asset font chosen from its android:textStyle value. Only the constructors that
 * receive an AttributeSet load the font: they read the style value, pick an asset and apply it.
 */
package com.solnerix.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.solnerix.R;

public class CustomButton extends Button {

    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";
    private Typeface typeface;

    /**
     * Created from code with no attributes, the button keeps the platform's default typeface.
     */
    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {

        // Reads the raw value from the XML, so "bold" gives Typeface.BOLD (1), and a missing
        // attribute gives NORMAL (0).
        int textStyle = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL);
        TypedArray typedArray = ctx.obtainStyledAttributes(
                attrs, R.styleable.app
        );
        setCustomFont(ctx, typedArray.getString(
                R.styleable.app_customFont), textStyle);
        // Recycled only after the string has been read, because the array must not be used
        // afterward.
        typedArray.recycle();
    }

    private boolean setCustomFont(Context ctx, String asset, int textStyle) {
        try {
            // The cached typeface means the asset is loaded at most once for each instance.
            if (typeface == null) {
                typeface = selectTypeface(ctx, textStyle);
            }
        } catch (Exception e) {
            // createFromAsset throws if the asset can't be loaded; the button then keeps its
            // current typeface.
            e.printStackTrace();
            return false;
        }
        setTypeface(typeface);
        return true;
    }

    /**
     * Compares the whole flag value, so "bold|italic" (3) matches no branch and gets the regular
     * asset.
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
