package com.solnerix.Widget;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

public class TextJustification {

    /**
     * Replaces the view's text with lines padded by spaces to fill textViewWidthPixel. Each
     * paragraph is justified on its own, and the line breaks between them stay.
     */
    public static void justify(final TextView textView, float textViewWidthPixel) {
        final TextPaint paint = textView.getPaint();
        String[] paragraphs = textView.getText().toString().split("\n", -1);
        for (int i = 0; i < paragraphs.length; i++) {
            ArrayList<String> list = lineBreak(paragraphs[i], paint, textViewWidthPixel);
            final String separator = " ";
            CharSequence cs = TextUtils.join(separator, list);
            // A first line that is also the last starts as " " + word; removing a leading whitespace
            // character drops that leading space.
            paragraphs[i] = cs.toString().replaceFirst("^\\s", "");
        }
        textView.setText(TextUtils.join("\n", paragraphs));
    }

    private static ArrayList<String> lineBreak(String text, Paint paint, float textViewWidthPixel) {
        // Splitting on single whitespace turns runs of spaces into empty fragments.
        String[] fragments = text.split("\\s");
        ArrayList<String> lines = new ArrayList<String>();
        String lineBuff = "";
        String newBuff;
        int spacesToInsert;
        for (String fragment : fragments) {
            newBuff = lineBuff + " " + fragment;
            if (paint.measureText(newBuff) <= textViewWidthPixel) {
                lineBuff = lineBuff + " " + fragment;
            } else {
                // Spare width counted in truncated space widths. Example: width 300, line 260,
                // space 8 gives 5.
                lineBuff = lineBuff.trim();
                spacesToInsert = (int) ((textViewWidthPixel - paint.measureText(lineBuff)) / paint.measureText(" "));
                lines.add(justifyLine(lineBuff, spacesToInsert));
                lineBuff = fragment;
            }
        }
        // The last line is added without justification.
        lines.add(lineBuff);
        return lines;
    }

    private static String justifyLine(String line, int spacesToInsert) {
        String[] fragments = line.split("\\s");
        String space = " ";
        // Widen every gap evenly; the remainder goes to the first gaps below
        while (true) {
            if (fragments.length > 1 && spacesToInsert >= fragments.length - 1) {
                space = space + " ";
                spacesToInsert = spacesToInsert - (fragments.length - 1);
            } else {
                break;
            }
        }
        String lineBuff = "";
        int count = 0;
        for (String fragment : fragments) {
            // Example: 4 words and 5 spaces give gaps 2 wide with 2 left over. The first two
            // fragments get 3 spaces and the rest get 2, the last fragment included.
            if (count < spacesToInsert) {
                lineBuff += fragment + " " + space;
            } else {
                lineBuff += fragment + space;
            }
            count++;
        }
        return lineBuff;
    }
}
