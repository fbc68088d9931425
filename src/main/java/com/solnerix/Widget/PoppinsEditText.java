package com.solnerix.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.solnerix.R;

/**
 * EditText that applies a bundled Poppins font, picked from the android:textStyle written on its
 * XML element.
 */
public class PoppinsEditText extends AppCompatEditText {

    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";
    private Typeface typeface;

    public PoppinsEditText(Context context) {
        super(context);
    }

    public PoppinsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public PoppinsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        // Only the element's own textStyle is read; one from a style or theme gives NORMAL.
        int textStyle = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL);
        TypedArray typedArray = ctx.obtainStyledAttributes(
                attrs, R.styleable.app
        );
        setCustomFont(ctx, typedArray.getString(
                R.styleable.app_customFont), textStyle);
        typedArray.recycle();
    }

    private boolean setCustomFont(Context ctx, String asset, int textStyle) {
        try {
            if (typeface == null) {
                typeface = selectTypeface(ctx, textStyle);
            }
        } catch (Exception e) {
            // The font asset could not be loaded; the view keeps its current typeface.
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
        } else {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular.ttf");
        }
    }

}
