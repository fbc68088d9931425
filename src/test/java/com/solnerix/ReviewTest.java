/*
 * Drives the rest stop reviews screen under Robolectric against the server that
 * TestApp.startServer brings up, and checks what it shows against answers fetched straight from
 * the same API. Manager's static fields carry the stop's id, name and average into the screen
 * before it is built. PreferenceHelper's login values decide whether the write buttons open the
 * review form or a login dialog. The tests cover the list and average, posting a review and the
 * recomputed average, refusing empty text, and the login round trip that comes back to the reviews
 * screen.
 */
package com.solnerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnerix.Activity.LoginActivity;
import com.solnerix.Activity.RestStopReviewActivity;
import com.solnerix.CallAPIClient.ApiClient;
import com.solnerix.CallAPIClient.ApiInterface;
import com.solnerix.Model.GetAllRestReviewListAPIResponse.RestReviewListAPIResponse;
import com.solnerix.Model.GetAllRestReviewListAPIResponse.RestReviewListItems;
import com.solnerix.Model.GetAllRestStopAPIResponse.RestStopSelectedListItems;
import com.solnerix.Utils.Manager;
import com.solnerix.Utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** A rest stop's reviews and average, and writing one (login needed). */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /**
     * One account serves two purposes: it is stored as the logged-in user and typed on the login
     * screen.
     */
    private static final String DANA = "dana.reyes@example.com";

    /** Opens the reviews screen for a stop as a marker dialog's Review does, and waits for its list. */
    private static RestStopReviewActivity openReviews(String id, String name, String average, int atLeast) {
        // These are set before the activity is built, because the test then expects the screen to
        // show this name and average.
        Manager.Rest_Id = id;
        Manager.Rest_Name = name;
        Manager.Avg_rating = average;
        RestStopReviewActivity reviews = Robolectric.buildActivity(RestStopReviewActivity.class).setup().get();
        RecyclerView list = reviews.findViewById(R.id.rv_review);
        // The list fills asynchronously, so the wait needs both an adapter and at least atLeast
        // items; passing 0 accepts any adapter.
        TestApp.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast);
        // Lets queued main-looper work such as layout run, so the rows exist as child views when
        // they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return reviews;
    }

    /**
     * Writes the logged-in state straight into preferences, so the tests need not go through the
     * login screen.
     */
    private static void logIn(Context app) {
        PreferenceHelper prefs = new PreferenceHelper(app);
        prefs.putIsLogin(true);
        prefs.putUserName("Dana Reyes");
        prefs.putUserEmail(DANA);
    }

    private static ApiInterface api() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    private static RestStopSelectedListItems stop(String id) throws Exception {
        // Takes the first selected-list item and assumes the call returned a body.
        return api().CallRestDataByIdListAPI(id).execute().body().getRestStopSelectedListItems().get(0);
    }

    private static List<RestReviewListItems> serverReviews(String id) throws Exception {
        RestReviewListAPIResponse answer = api().CallGetAllRestReviewListAPI(id).execute().body();
        // A false status gives an empty list, so a stop with no reviews counts as 0 rather than
        // failing.
        return answer.isStatus() ? answer.getRestReviewListItemses() : List.of();
    }

    /**
     * A 900dp-tall screen lets the RecyclerView lay out enough rows as children for the star check
     * at the end.
     */
    @Test
    @Config(qualifiers = "h900dp")
    public void showsTheStopsNameAverageAndReviews() {
        TestApp.startServer();
        RestStopReviewActivity reviews = openReviews("3", "Maxwell Safety Roadside Rest", "4.5", 2);
        assertEquals("Maxwell Safety Roadside Rest", ((TextView) reviews.findViewById(R.id.Tv_rs_name)).getText().toString());
        assertEquals(4.5f, ((RatingBar) reviews.findViewById(R.id.rb_average)).getRating(), 0);
        RecyclerView list = reviews.findViewById(R.id.rv_review);
        String shown = TestApp.describe(list);
        assertTrue(shown, shown.contains("Dana Reyes\ntext: 2024/05/12\ntext: Clean restrooms and shady picnic tables."));
        assertTrue(shown, shown.contains("Sam Okafor\ntext: 2024/06/02\ntext: RV dump worked fine, a bit busy at noon."));
        // Only laid-out children are read, so the expected stars are indexed from the end of what
        // was laid out.
        float[] stars = new float[list.getChildCount()];
        for (int i = 0; i < stars.length; i++) stars[i] = ((RatingBar) list.getChildAt(i).findViewById(R.id.ratingBar1)).getRating();
        assertEquals(4f, stars[stars.length - 2], 0);   // newest first: Sam's 4, then Dana's 5
        assertEquals(5f, stars[stars.length - 1], 0);
    }

    @Test
    public void writingAReviewSendsItAndMovesTheAverage() throws Exception {
        Context app = TestApp.startServer();
        logIn(app);
        List<RestReviewListItems> before = serverReviews("12");
        double sum = 1;   // the new review's one star
        for (RestReviewListItems r : before) sum += Double.parseDouble(r.getRating());
        RestStopSelectedListItems stop = stop("12");
        // Waiting for before.size() items makes sure the existing reviews are loaded before the
        // form is used.
        RestStopReviewActivity reviews = openReviews("12", stop.getRa_name(), stop.getAvg_rating(), before.size());

        reviews.findViewById(R.id.btn_write_review).performClick();
        Dialog write = ShadowDialog.getLatestDialog();
        // The nanoTime suffix makes the text unique, so the first-row check cannot match a review
        // from an earlier run.
        String text = "Closed restrooms, review " + System.nanoTime();
        ((RatingBar) write.findViewById(R.id.rb_review)).setRating(1);
        ((EditText) write.findViewById(R.id.edt_review)).setText(text);
        write.findViewById(R.id.lv_Done).performClick();
        RecyclerView list = reviews.findViewById(R.id.rv_review);
        // Both conditions must hold: the form has closed, and the list has been reloaded with
        // exactly one more item.
        TestApp.waitUntil(() -> !write.isShowing() && list.getAdapter().getItemCount() == before.size() + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Uses the same yyyy/MM/dd form as the date shown in each row.
        String today = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date());
        String shown = TestApp.describe(list);
        // The new review must come first in the list, with its author line, today's date and the
        // text.
        assertTrue(shown, shown.startsWith("text: Dana Reyes\ntext: " + today + "\ntext: " + text + "\n"));
        assertEquals(1f, ((RatingBar) list.getChildAt(0).findViewById(R.id.ratingBar1)).getRating(), 0);
        RestStopSelectedListItems after = stop("12");
        assertEquals(String.valueOf(before.size() + 1), after.getTotal_review());
        // Existing ratings 5 and 4 plus the new 1 give a sum of 10; divided by 3 that is 3.333…,
        // formatted as "3.3".
        assertEquals(String.format(Locale.US, "%.1f", sum / (before.size() + 1)), after.getAvg_rating());
        // Checks that the stored average was recomputed, not just kept.
        assertNotEquals(stop.getAvg_rating(), after.getAvg_rating());
    }

    @Test
    public void emptyReviewIsNotSent() throws Exception {
        Context app = TestApp.startServer();
        logIn(app);
        int count = serverReviews("8").size();
        RestStopReviewActivity reviews = openReviews("8", "Cottonwood Rest Area", "4.0", count);
        // Opens the form through the other of the two write buttons.
        reviews.findViewById(R.id.lv_addReview).performClick();
        Dialog write = ShadowDialog.getLatestDialog();
        ((RatingBar) write.findViewById(R.id.rb_review)).setRating(4);
        write.findViewById(R.id.lv_Done).performClick();
        // Gives any request the click might start time to run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // String.valueOf turns a missing error into "null", so the comparison fails instead of
        // throwing.
        assertEquals("Please Write Review.", String.valueOf(((EditText) write.findViewById(R.id.edt_review)).getError()));
        assertTrue(write.isShowing());
        assertEquals(write, ShadowDialog.getLatestDialog());   // no progress dialog: nothing was sent
        // The server's count confirms that nothing reached it.
        assertEquals(count, serverReviews("8").size());

        write.findViewById(R.id.lv_close).performClick();
        assertFalse(write.isShowing());

        // The next form shows no stars, and the closed form's 4 are not sent with its text.
        reviews.findViewById(R.id.lv_addReview).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.edt_review)).setText("No stars given");
        again.findViewById(R.id.lv_Done).performClick();
        TestApp.waitUntil(() -> !again.isShowing());
        // get(0) is the review just sent, since the server lists the newest first.
        assertEquals("0.0", serverReviews("8").get(0).getRating());
    }

    @Test
    public void loggedOutWritingNeedsLoginThatReturnsHere() {
        Context app = TestApp.startServer();
        RestStopReviewActivity reviews = openReviews("3", "Maxwell Safety Roadside Rest", "4.5", 2);
        // Each pass resets REDIRECTSCREEN to "1", so it can show that Cancel leaves it untouched.
        for (int button : new int[]{R.id.lv_addReview, R.id.btn_write_review}) {
            Manager.REDIRECTSCREEN = "1";
            reviews.findViewById(button).performClick();
            Dialog gate = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.Need_Login), ((TextView) gate.findViewById(R.id.tv_alert_text)).getText().toString());
            assertEquals(app.getString(R.string.Login), ((TextView) gate.findViewById(R.id.btn_Exit)).getText().toString());
            // A missing review field shows that this is the login dialog, not the review form.
            assertTrue(gate.findViewById(R.id.edt_review) == null);
            gate.findViewById(R.id.btn_Cancel).performClick();
            assertFalse(gate.isShowing());
            assertEquals("1", Manager.REDIRECTSCREEN);
            // Cancel must not start any screen.
            assertTrue(shadowOf(reviews).getNextStartedActivity() == null);
        }

        reviews.findViewById(R.id.btn_write_review).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        gate.findViewById(R.id.btn_Exit).performClick();
        assertFalse(gate.isShowing());
        // Login sets the redirect value before LoginActivity is started; after logging in, that
        // screen returns to the reviews screen.
        assertEquals("4", Manager.REDIRECTSCREEN);
        Intent toLogin = shadowOf(reviews).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // Built from the intent it was started with, as the app would start it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((TextView) login.findViewById(R.id.input_Email)).setText(DANA);
        ((TextView) login.findViewById(R.id.input_password)).setText("roadtrip1");
        login.findViewById(R.id.lv_done).performClick();
        // peek waits without consuming the intent, so get can read it next.
        TestApp.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(RestStopReviewActivity.class.getName(), back.getComponent().getClassName());

        // Logged in now, the same buttons open the review form.
        RestStopReviewActivity again = Robolectric.buildActivity(RestStopReviewActivity.class, back).setup().get();
        again.findViewById(R.id.lv_addReview).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.edt_review) != null);
    }
}
