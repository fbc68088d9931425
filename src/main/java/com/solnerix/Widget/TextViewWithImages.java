/*
 * Shows pictures inside a TextView's text. Every non-null text passed to setText goes through
 * getTextWithImages, which finds each [img src=NAME/] marker with a regex. getDrawableByName looks
 * NAME up among the drawables first and then the mipmaps. The picture is sized to the line height
 * and laid over the marker as an ImageSpan.
 */
package com.solnerix.Widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView that shows pictures inside its text. Each marker [img src=NAME/] in the text is drawn
 * as the drawable or mipmap resource NAME, scaled to the line height; for example
 * "Tap [img src=ic_yellow_picnic/] to pick picnic". Other spans of the text (e.g. from
 * Html.fromHtml) are kept.
 */
public class TextViewWithImages extends TextView {

    /**
     * NAME may hold only letters, digits and underscores; a marker with any other character
     * doesn't match and stays as plain text.
     */
    private static final Pattern IMAGE_MARKER = Pattern.compile("\\[img src=([A-Za-z0-9_]+)/\\]");

    public TextViewWithImages(Context context) {
        super(context);
    }

    public TextViewWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithImages(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null is passed on as it is; any other text is always stored as SPANNABLE, whatever buffer
     * type the caller asked for.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null) {
            super.setText(text, type);
            return;
        }
        super.setText(getTextWithImages(text), BufferType.SPANNABLE);
    }

    private Spannable getTextWithImages(CharSequence text) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // The matcher runs on the original text while spans go on the builder, a copy of the same
        // characters, so match offsets fit the builder.
        Matcher matcher = IMAGE_MARKER.matcher(text);
        int size = getLineHeight();
        while (matcher.find()) {
            Drawable drawable = getDrawableByName(matcher.group(1));
            // An unknown name leaves its marker visible as text.
            if (drawable == null) {
                continue;
            }
            // Keeps the aspect ratio: with a line height of 40 and a 48x24 drawable, the width is
            // 40*48/24 = 80. A drawable with no positive intrinsic height is drawn square.
            int width = drawable.getIntrinsicHeight() > 0
                    ? size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : size;
            drawable.setBounds(0, 0, width, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private Drawable getDrawableByName(String name) {
        String packageName = getContext().getPackageName();
        int id = getResources().getIdentifier(name, "drawable", packageName);
        if (id == 0) {
            id = getResources().getIdentifier(name, "mipmap", packageName);
        }
        return id == 0 ? null : ContextCompat.getDrawable(getContext(), id);
    }
}
