/*
 * Sets a TextView's typeface from its android:textStyle. The constructors that take XML attributes
 * read the style, choose one of four font assets, keep it in typeface and apply it. Views built
 * without attributes keep the system font.
 */
package com.solnerix.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solnerix.R;

public class PoppinsTextView extends TextView {

    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";
    private Typeface typeface;

    public PoppinsTextView(Context context) {
        super(context);
    }

    public PoppinsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public PoppinsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {

        // The raw flag comes straight from the XML attribute set, so "bold|italic" yields 3 and an
        // omitted textStyle yields NORMAL (0).
        int textStyle = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL);
        TypedArray typedArray = ctx.obtainStyledAttributes(
                attrs, R.styleable.app
        );
        setCustomFont(ctx, typedArray.getString(
                R.styleable.app_customFont), textStyle);
        // Recycling returns the array to the framework, so it comes after the last read from it.
        typedArray.recycle();
    }

    private boolean setCustomFont(Context ctx, String asset, int textStyle) {
        try {
            // Because the typeface is cached, the asset is loaded only on the first call for this
            // view.
            if (typeface == null) {
                typeface = selectTypeface(ctx, textStyle);
            }
        } catch (Exception e) {
            // If loading the asset throws, the exception is caught here and the view keeps its
            // previous typeface.
            e.printStackTrace();
            return false;
        }
        setTypeface(typeface);
        return true;
    }

    private Typeface selectTypeface(Context context, int textStyle) {

        if (textStyle == Typeface.BOLD) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-SemiBold.ttf");
        } else if (textStyle == Typeface.ITALIC) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Medium.ttf");
        } else if (textStyle == Typeface.BOLD_ITALIC) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Arial-Bold.ttf");
        } else {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular.ttf");
        }
    }

}
