/*
 * Opens the contact, FAQ and policy screens, mostly through the home screen's rows, and checks
 * what they show and send. openFromHome clicks a row and builds the started screen from that
 * intent. The screen helper advances the main looper and then describes the view tree. For the
 * failure cases, useServer points both the stored BASE_URL preference and
 * ConstantManager.WebAPI.BASE_URL at a local HttpServer that counts requests and answers 500, or
 * at a port nothing listens on. In each test that uses it, useServer is called after
 * TestApp.startServer.
 */
package com.solnerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.solnerix.Activity.ContactUsActivity;
import com.solnerix.Activity.FaqActivity;
import com.solnerix.Activity.MainActivity;
import com.solnerix.Activity.PolicyActivity;
import com.solnerix.Utils.ConstantManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/** Contact us, FAQ and Privacy policy from the home screen, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /** Clicks the home screen's row and starts the screen it opened. */
    private static <T extends Activity> T openFromHome(int row, Class<T> screen) {
        // A fresh home screen is built on each call; the started intent is passed on, so the new
        // screen gets whatever extras home put in it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(row).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String screen(Activity activity) {
        // Runs main-looper work posted in the next 100 ms, such as a list redraw after a click, so
        // the description reflects the latest state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return TestApp.describe(activity.getWindow().getDecorView());
    }

    /**
     * Sets all three form fields, including blank values for the validation cases.
     */
    private static void fill(Activity a, String name, String email, String message) {
        ((TextView) a.findViewById(R.id.input_Your_Name)).setText(name);
        ((TextView) a.findViewById(R.id.input_Email_ID)).setText(email);
        ((TextView) a.findViewById(R.id.input_Message)).setText(message);
    }

    @Test
    public void contactUsSendsMessageAndGoesHome() {
        TestApp.startServer();
        ContactUsActivity contact = openFromHome(R.id.tv_ContactUs, ContactUsActivity.class);
        fill(contact, "Ann Lee", "ann.lee@example.com", "Please add more stops.");
        contact.findViewById(R.id.lv_Done).performClick();
        // Sending finishes asynchronously; the screen finishing marks the end of the request.
        TestApp.waitUntil(contact::isFinishing);
        assertEquals("Your message is sent successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());

        // The home and back rows both lead home and close the form.
        for (int row : new int[]{R.id.lv_home, R.id.lv_back}) {
            ContactUsActivity again = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
            again.findViewById(row).performClick();
            assertTrue(again.isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void faqCategoriesExpandToTheirQuestions() {
        TestApp.startServer();
        FaqActivity faq = openFromHome(R.id.tv_Faq, FaqActivity.class);
        ExpandableListView list = faq.findViewById(R.id.ex_ListView);
        // The adapter is only set once the categories have arrived.
        TestApp.waitUntil(() -> list.getExpandableListAdapter() != null);
        String shown = screen(faq);
        assertTrue(shown, shown.contains("General") && shown.contains("Account") && shown.contains("Rest Stops and Maps"));
        // Questions stay hidden until their category is expanded.
        assertFalse(shown, shown.contains("What does Solnerix do?"));

        // Child 0 is the General header while every group is collapsed.
        list.performItemClick(list.getChildAt(0), 0, 0);   // General
        shown = screen(faq);
        assertTrue(shown, shown.contains("What does Solnerix do?") && shown.contains("No, the app is free to use."));
        assertFalse(shown, shown.contains("Why do I need an account?"));

        // With General open, the visible rows are General at 0, its two questions at 1 and 2, and
        // Account at 3; opening Account collapses General, so only one group is open at a time.
        list.performItemClick(list.getChildAt(3), 3, 0);   // Account, below General's two questions
        shown = screen(faq);
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));
        assertFalse(shown, shown.contains("What does Solnerix do?"));
        // The answer's HTML is shown as styled text.
        assertTrue(shown, shown.contains("Why do I need an account?") && shown.contains("Tap Forgot password on the login screen"));

        // With General collapsed, Account is at row 1 again, and clicking an open group closes it.
        list.performItemClick(list.getChildAt(1), 1, 0);   // Account again: it closes
        assertFalse(screen(faq).contains("Why do I need an account?"));
    }

    @Test
    public void policyShowsThePageAsText() {
        TestApp.startServer();
        PolicyActivity policy = openFromHome(R.id.tv_Policy, PolicyActivity.class);
        TextView info = policy.findViewById(R.id.Tv_info);
        // The page loads asynchronously, so this waits until any text is set.
        TestApp.waitUntil(() -> info.getText().length() > 0);
        String text = info.getText().toString();
        assertTrue(text, text.startsWith("Privacy Policy") && text.contains("We do not sell or share your data."));
        // No "<" left means the markup was rendered rather than shown raw.
        assertFalse(text, text.contains("<"));
    }

    @Test
    public void emptyContactFieldShowsItsErrorAndSendsNothing() throws Exception {
        // Any request that reaches the counting server raises calls, so a zero later proves
        // nothing was sent.
        AtomicInteger calls = new AtomicInteger();
        HttpServer counter = answering500(calls);
        try {
            Context app = TestApp.startServer();
            useServer(app, "http://localhost:" + counter.getAddress().getPort() + "/");
            ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
            // Each case blanks one field; a whitespace-only email must count as empty.
            String[][] cases = {{"", "a@b.com", "Hi", "Please enter Your Name."},
                    {"Ann", "  ", "Hi", "Please enter Email ID."}, {"Ann", "a@b.com", "", "Please enter your message."}};
            // Matched to cases by index: the layout whose error each case checks.
            int[] layouts = {R.id.input_layout_Your_Name, R.id.input_layout_Email_ID, R.id.input_layout_Message};
            for (int i = 0; i < cases.length; i++) {
                fill(contact, cases[i][0], cases[i][1], cases[i][2]);
                contact.findViewById(R.id.lv_Done).performClick();
                // String.valueOf turns a missing error into "null", so a case with no error fails
                // the comparison.
                assertEquals(cases[i][3], String.valueOf(((TextInputLayout) contact.findViewById(layouts[i])).getError()));
            }
            // Gives any queued send 300 ms to run before the count is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(0, calls.get());
            // No dialog at all means no progress dialog was opened, so sending never began.
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());
            assertFalse(contact.isFinishing());
        } finally {
            counter.stop(0);
        }
    }

    @Test
    public void serverErrorAndNoServerCloseTheProgressDialog() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        HttpServer failing = answering500(calls);
        int closedPort;
        // Port 0 gets a free port from the system; the socket closes when the try block ends,
        // leaving a port where connections are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        Context app = TestApp.startServer();
        try {
            String[] bases = {"http://localhost:" + failing.getAddress().getPort() + "/", "http://localhost:" + closedPort + "/"};
            for (String base : bases) {
                // Reference comparison works because base is the array's own element.
                boolean unreachable = base == bases[1];
                useServer(app, base);
                List<Supplier<Activity>> screens = List.of(InfoScreensTest::contactSent,
                        () -> Robolectric.buildActivity(FaqActivity.class).setup().get(),
                        () -> Robolectric.buildActivity(PolicyActivity.class).setup().get());
                for (Supplier<Activity> open : screens) {
                    // Clearing toasts first makes the wait below react only to this screen's
                    // result.
                    ShadowToast.reset();
                    Activity screen = open.get();
                    TestApp.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
                    for (Dialog d : ShadowDialog.getShownDialogs())
                        if (d instanceof ProgressDialog) assertFalse(screen + " closes progress", d.isShowing());
                    assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
                    if (unreachable) {
                        // With no server, the screens show "Fail" and an alert whose message
                        // begins with the connection error.
                        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
                        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                                .startsWith("Unable to connect to the server."));
                    } else {
                        assertEquals("Server isn't responding", ShadowToast.getTextOfLatestToast());
                    }
                    assertFalse(screen.isFinishing());
                }
            }
            // Three requests: one from each screen against the failing server, and none against
            // the closed port.
            assertEquals(3, calls.get());
        } finally {
            failing.stop(0);
        }
    }

    /**
     * Valid values pass validation, so tapping done really sends a request.
     */
    private static ContactUsActivity contactSent() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        fill(contact, "Ann", "a@b.com", "Hi");
        contact.findViewById(R.id.lv_Done).performClick();
        return contact;
    }

    /** Points the app at base, in the stored setting (read by the screens) and the API base. */
    private static void useServer(Context app, String base) {
        // commit writes synchronously, so the new base is stored before the next screen reads it.
        app.getSharedPreferences("SolnerixPreferences", Context.MODE_PRIVATE).edit().putString("BASE_URL", base).commit();
        ConstantManager.WebAPI.BASE_URL = base;
    }

    private static HttpServer answering500(AtomicInteger calls) throws Exception {
        // Port 0 lets the system choose a free port; a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            calls.incrementAndGet();
            // A length of -1 sends the 500 status with no body; the exchange is then closed to
            // finish the response.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        server.start();
        return server;
    }
}
