/*
 * Builds the app's screens and layouts under Robolectric and checks its custom widgets as those
 * screens leave them: which asset font each text widget gets, how TextViewWithImages turns image
 * tags into drawables, how CenteredToolbar places and reports its title, and how TextJustification
 * pads lines. Every test but the last first calls TestApp.startServer, which points the app's API
 * at the stub server before any activity is built. The map test also sets static Manager fields
 * before building its activity, so their values are in place while that activity is created.
 */
package com.solnerix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solnerix.Activity.DisplayMapWithRadiusActivity;
import com.solnerix.Activity.MainActivity;
import com.solnerix.Utils.Manager;
import com.solnerix.Widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The project's widgets as the layouts and screens use them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * Each call loads the asset again, so the checks below compare fonts by Typeface equality, not
     * by identity.
     */
    private static Typeface font(MainActivity a, String name) {
        return Typeface.createFromAsset(a.getAssets(), "fonts/" + name + ".ttf");
    }

    @Test
    public void fontWidgetsTakeTheirFontByTextStyleFromTheLayouts() {
        TestApp.startServer();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(home);
        // The layouts are inflated with no parent, so these views only have what they set up when
        // they were created.
        View faq = inflater.inflate(R.layout.faq_child_items, null), stop = inflater.inflate(R.layout.rest_stop_detail_dialog, null),
                login = inflater.inflate(R.layout.activity_login, null);
        // Column 1 only labels a failure; the test never reads the style from the view. For
        // example, an italic PoppinsTextView must get Poppins-Medium.
        Object[][] cases = {   // widget as a layout holds it, its textStyle there, the font it must get
                {home.findViewById(R.id.btn_RouteMap), "bold", CustomButton.class, "Poppins-SemiBold"},
                {stop.findViewById(R.id.btn_Review), "normal", CustomButton.class, "Poppins-Regular"},
                {stop.findViewById(R.id.chk_Select), "bold", CustomCheckBoxView.class, "Poppins-SemiBold"},
                {faq.findViewById(R.id.tv_Question), "italic", PoppinsTextView.class, "Poppins-Medium"},
                {home.findViewById(R.id.tv_Faq), "normal", PoppinsTextView.class, "Poppins-Regular"},
                {home.findViewById(R.id.rb_Driving), "normal", RadioButtonView.class, "Poppins-Regular"},
                {login.findViewById(R.id.input_Email), "normal", PoppinsEditText.class, "Poppins-Regular"},
        };
        // If these two fonts were equal, the bold and normal rows could not tell a wrong font from
        // the right one.
        assertNotEquals(font(home, "Poppins-Regular"), font(home, "Poppins-SemiBold"));
        for (Object[] c : cases) {
            TextView view = (TextView) c[0];
            // This compares exact classes, so a subclass of the widget in the layout fails here.
            assertEquals(c[2], view.getClass());
            // The message, such as "CustomButton bold", names the row that failed.
            assertEquals(((Class<?>) c[2]).getSimpleName() + " " + c[1], font(home, (String) c[3]), view.getTypeface());
        }
    }

    @Test
    public void serviceMenuTextShowsTheImagesItNames() {
        TestApp.startServer();
        Manager.NORMAL_FLOW = false;
        Manager.CUREENT_LOCATION_LAT = 38.9;
        Manager.CUREENT_LOCATION_LNG = -121.96;
        DisplayMapWithRadiusActivity map = Robolectric.buildActivity(DisplayMapWithRadiusActivity.class).setup().get();
        TextViewWithImages info = map.findViewById(R.id.tv_service_info);
        Spanned text = (Spanned) info.getText();
        String[] named = {"ic_yellow_picnic", "ic_yellow_wifi", "ic_yellow_pets", "ic_yellow_rvdump"};
        int[] ids = {R.mipmap.ic_yellow_picnic, R.mipmap.ic_yellow_wifi, R.mipmap.ic_yellow_pets, R.mipmap.ic_yellow_rvdump};
        // The loop pairs the i-th span with named[i], so it expects the spans in the order they
        // appear in the text.
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(named.length, images.length);
        for (int i = 0; i < images.length; i++) {
            // Each span covers its whole tag, so the tag text stays in the string under the image.
            assertEquals("[img src=" + named[i] + "/]", text.subSequence(text.getSpanStart(images[i]), text.getSpanEnd(images[i])).toString());
            // The drawable must have been loaded from the mipmap resource with that name.
            assertEquals(ids[i], shadowOf(images[i].getDrawable()).getCreatedFromResId());
            // The icon is scaled to the line height, so it fits within one line of text.
            assertEquals(info.getLineHeight(), images[i].getDrawable().getBounds().height());
        }
        // Two StyleSpans must remain next to the image spans.
        assertEquals(2, text.getSpans(0, text.length(), StyleSpan.class).length);   // the <b> parts stay bold

        info.setText("Tap [img src=no_such_icon/] or [img src=ic_yellow_wifi/]");   // an unknown name stays text
        text = (Spanned) info.getText();
        images = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, images.length);
        // The wifi span starts after "Tap " (4 characters), the 23-character unknown tag and " or
        // " (4), which is index 31.
        assertEquals("Tap [img src=no_such_icon/] or ".length(), text.getSpanStart(images[0]));
    }

    @Test
    public void centeredToolbarCentresItsTitleAndGivesItBack() {
        TestApp.startServer();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        CenteredToolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals(home.getString(R.string.app_name), toolbar.getTitle().toString());
        home.getSupportActionBar().setTitle("Route Map Planning Mode");
        assertEquals("Route Map Planning Mode", toolbar.getTitle().toString());
        // Only one visible text line may appear, so the Toolbar's own title view must not show the
        // title as well.
        assertEquals("text: Route Map Planning Mode\n", TestApp.describe(toolbar));   // one title, not the Toolbar's own too
        // The toolbar is measured and laid out at exactly 320 by 56, so a centred TextView child
        // has (left + right) / 2 equal to 160.
        toolbar.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
        toolbar.layout(0, 0, 320, 56);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) assertEquals(160, (child.getLeft() + child.getRight()) / 2);
        }
    }

    @Test
    public void justifyPadsEachLineButTheLastToTheWidth() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView view = new TextView(home);   // Robolectric's legacy text: one pixel a character
        view.setText("The quick brown fox jumps over the lazy dog and keeps running far away");
        // A width of 30 pixels is 30 characters here.
        TextJustification.justify(view, 30);
        // Lines of 30, "The   quick  brown  fox  jumps" and "over  the  lazy  dog and keeps", then the last as it was;
        // the spaces after a line's last word are where the view breaks it.
        assertEquals("The   quick  brown  fox  jumps   over  the  lazy  dog and keeps  running far away", view.getText().toString());
        // At 19 characters the text fits on one line, which is also the last line, so nothing
        // changes.
        view.setText("The quick brown fox");   // one line: nothing to pad
        TextJustification.justify(view, 30);
        assertEquals("The quick brown fox", view.getText().toString());
        // Each paragraph is shorter than 30 characters, and the two line breaks between them are
        // kept.
        view.setText("The quick brown fox\n\njumps over");   // paragraphs keep their breaks
        TextJustification.justify(view, 30);
        assertEquals("The quick brown fox\n\njumps over", view.getText().toString());
    }
}
