package com.solnerix.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.solnerix.R;

/**
 * Applies an asset font to a RadioButton according to its android:textStyle. When inflated with
 * attributes, the view reads the style value, maps it to an asset and caches the loaded typeface
 * before setting it. The constructor without an AttributeSet keeps the default font.
 */
public class RadioButtonView extends RadioButton {

    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";
    private Typeface typeface;

    public RadioButtonView(Context context) {
        super(context);
    }

    public RadioButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public RadioButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {

        // The style value comes from the raw attributes: "bold" gives 1, and a missing attribute
        // gives NORMAL (0).
        int textStyle = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL);
        TypedArray typedArray = ctx.obtainStyledAttributes(
                attrs, R.styleable.app
        );
        setCustomFont(ctx, typedArray.getString(
                R.styleable.app_customFont), textStyle);
        // The array is recycled only after customFont has been read, and it is not touched
        // afterward.
        typedArray.recycle();
    }

    private boolean setCustomFont(Context ctx, String asset, int textStyle) {
        try {
            // Loads the asset only while no typeface is cached.
            if (typeface == null) {
                typeface = selectTypeface(ctx, textStyle);
            }
        } catch (Exception e) {
            // Any exception thrown while loading is printed, and the radio button keeps its
            // present typeface.
            e.printStackTrace();
            return false;
        }
        setTypeface(typeface);
        return true;
    }

    /**
     * Tests exact equality, so BOLD (1) gets the semibold asset, ITALIC (2) the medium one, and
     * every other value, 3 included, the regular asset.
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
