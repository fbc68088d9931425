/*
 * Robolectric tests that drive the account screens against the stub server. Each test fills fields
 * with type, presses buttons with click and waits for the server's answer with answered. It then
 * checks the values stored through PreferenceHelper, the field errors, the toasts and the next
 * screen opened. Accounts are made directly over HTTP by account, with unique addresses from
 * fresh, and server is also called afterwards to confirm what the backend kept, such as which
 * password now logs in.
 */
package com.solnerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnerix.Activity.ChangePassActivity;
import com.solnerix.Activity.DisplayMapWithRadiusActivity;
import com.solnerix.Activity.LoginActivity;
import com.solnerix.Activity.MainActivity;
import com.solnerix.Activity.OTPActivity;
import com.solnerix.Activity.RestStopDisplayOptionActivity;
import com.solnerix.Activity.RestStopReviewActivity;
import com.solnerix.Activity.RouteSelectionActivity;
import com.solnerix.Activity.SignUpActivity;
import com.solnerix.Activity.UpdateUserActivity;
import com.solnerix.Utils.ConstantManager;
import com.solnerix.Utils.Manager;
import com.solnerix.Utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Sign up with OTP, log in, forgot password, my profile and log out, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Shared by all tests; it is added to the address so two addresses made at the same nanoTime
     * still differ.
     */
    private static int count;
    private PreferenceHelper prefs;

    @Before
    public void setUp() {
        // PreferenceHelper always opens the same named file, so these prefs read and write what
        // the screens store.
        prefs = new PreferenceHelper(TestApp.startServer());
        // REDIRECTSCREEN is static and outlives a test; some tests change it, so each test starts
        // from home.
        Manager.REDIRECTSCREEN = "1";
    }

    @Test
    public void signUpWithWrongOtpAndResend() {
        String email = fresh();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.input_UserName, "Ann Lee");
        type(signUp, R.id.input_Email, email);
        type(signUp, R.id.input_password, "secret1");
        click(signUp, R.id.lv_done);
        answered();
        assertEquals(email, prefs.getUserEmail());
        assertEquals("secret1", prefs.getUserPassword());
        // Sign up has stored the pending values but not yet opened the OTP screen; idling the
        // looper two seconds runs the delayed start.
        assertNull(shadowOf(signUp).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        OTPActivity otp = open(signUp, OTPActivity.class);

        String first = prefs.getOTP();
        // Picks a four-digit code sure to differ from the stored one.
        type(otp, R.id.input_OTP, first.equals("0000") ? "1111" : "0000");
        click(otp, R.id.lv_Done);
        assertEquals("Please enter the correct OTP.", error(otp, R.id.input_layout_Otp));
        // A wrong code only sets the field error; no screen opens.
        assertNull(shadowOf(otp).peekNextStartedActivity());

        click(otp, R.id.btn_ResendOTP);
        answered();
        assertEquals("We have sent an OTP to " + email + ".", ShadowToast.getTextOfLatestToast());
        // The resent code is stored, and it has four characters.
        assertEquals(4, prefs.getOTP().length());
        type(otp, R.id.input_OTP, prefs.getOTP());
        click(otp, R.id.lv_Done);
        answered();
        // With REDIRECTSCREEN "1" and a first-time user, a verified sign up leads to the display
        // options screen and clears FirstTimeUser.
        assertEquals(RestStopDisplayOptionActivity.class.getName(), next(otp).getComponent().getClassName());
        assertTrue(prefs.getIsLogin());
        assertFalse(prefs.getFirstTimeUser());
        assertEquals("Ann Lee", prefs.getUserName());
        assertEquals(email, prefs.getUserEmail());
        // The concatenation is empty only when password, OTP and action are all cleared.
        assertEquals("", prefs.getUserPassword() + prefs.getOTP() + prefs.getAction());
        assertTrue(server("login.php", "user_email", email, "user_password", "secret1").get("status").getAsBoolean());
    }

    @Test
    public void logInWithWrongPasswordThenRight() {
        String email = account("Bo Kim", "secret2");
        // "3" should send the user to the proximity map after login.
        Manager.REDIRECTSCREEN = "3";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_Email, email);
        type(login, R.id.input_password, "wrong22");
        click(login, R.id.lv_done);
        answered();
        // A refused login shows a toast rather than a field error and leaves IsLogin false.
        assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(prefs.getIsLogin());

        type(login, R.id.input_password, "secret2");
        click(login, R.id.lv_done);
        answered();
        assertEquals(DisplayMapWithRadiusActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(prefs.getIsLogin());
        assertEquals("Bo Kim", prefs.getUserName());
        assertEquals(email, prefs.getUserEmail());
        assertFalse(prefs.getUserId().isEmpty());

        // next consumed the login's intent above, so the next intent in the queue is the one
        // opened by the sign up button.
        click(login, R.id.btn_SignUp);
        SignUpActivity signUp = open(login, SignUpActivity.class);
        click(signUp, R.id.btn_SignUp);
        assertEquals(LoginActivity.class.getName(), next(signUp).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordEndToEnd() {
        String email = account("Cy Diaz", "oldpass1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_Email, email);
        // Forgot password needs only the email; it stores the email with an empty password, which
        // marks a reset for the OTP screen.
        click(login, R.id.btn_ForgotPassword);
        answered();
        assertEquals(email, prefs.getUserEmail());
        assertEquals("", prefs.getUserPassword());
        OTPActivity otp = open(login, OTPActivity.class);
        // The OTP screen's toolbar title tells a reset from a sign up.
        assertEquals(otp.getString(R.string.ForgotPassTitle), otp.<com.solnerix.Widget.CenteredToolbar>findViewById(R.id.toolbar).getTitle().toString());

        click(otp, R.id.btn_ResendOTP);
        answered();
        assertEquals("We have sent an OTP to " + email + ".", ShadowToast.getTextOfLatestToast());
        type(otp, R.id.input_OTP, prefs.getOTP());
        // There is no answered here: the check against the stored code is local, and a match
        // clears the stored OTP before ChangePass opens.
        click(otp, R.id.lv_Done);
        assertEquals("", prefs.getOTP());
        ChangePassActivity change = open(otp, ChangePassActivity.class);
        type(change, R.id.input_new_password, "newpass1");
        type(change, R.id.input_confirm_password, "newpass1");
        click(change, R.id.lv_done);
        answered();
        // REDIRECTSCREEN "1" from setUp makes the screen after the password change home.
        assertEquals(MainActivity.class.getName(), next(change).getComponent().getClassName());
        assertTrue(prefs.getIsLogin());
        assertEquals(email, prefs.getUserEmail());
        // The old password is refused once the new one is set.
        assertFalse(server("login.php", "user_email", email, "user_password", "oldpass1").get("status").getAsBoolean());
        assertTrue(server("login.php", "user_email", email, "user_password", "newpass1").get("status").getAsBoolean());
    }

    @Test
    public void profileUpdateAndLogOut() {
        UpdateUserActivity profile = loggedInProfile("Di Fox", "oldpass2");
        String email = prefs.getUserEmail();
        assertEquals("Di Fox", this.<EditText>view(profile, R.id.input_UserName).getText().toString());
        type(profile, R.id.input_UserName, "Di Fox-Hart");
        click(profile, R.id.lv_Done);
        answered();
        // Saving the profile starts UpdateUserActivity again; open builds that new instance, which
        // shows the saved name.
        profile = open(profile, UpdateUserActivity.class);
        assertEquals("Di Fox-Hart", this.<EditText>view(profile, R.id.input_UserName).getText().toString());
        // A server login returns user_name, so this checks what the backend stored.
        JsonObject again = server("login.php", "user_email", email, "user_password", "oldpass2");
        assertEquals("Di Fox-Hart", again.get("user_name").getAsString());

        type(profile, R.id.input_UserName, "Di Hart");
        type(profile, R.id.input_password, "newpass2");
        type(profile, R.id.input_New_password, "newpass2");
        click(profile, R.id.lv_Done);
        answered();
        profile = open(profile, UpdateUserActivity.class);
        assertFalse(server("login.php", "user_email", email, "user_password", "oldpass2").get("status").getAsBoolean());
        assertEquals("Di Hart", server("login.php", "user_email", email, "user_password", "newpass2").get("user_name").getAsString());

        click(profile, R.id.btn_LogOut);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to log out?", shadowOf(ask).getMessage().toString());
        // No only closes the dialog; the user stays logged in.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertTrue(prefs.getIsLogin());
        click(profile, R.id.btn_LogOut);
        // Yes clears the stored user, opens home and finishes the profile screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getIsLogin());
        assertEquals("", prefs.getUserId() + prefs.getUserName() + prefs.getUserEmail());
        assertEquals(MainActivity.class.getName(), next(profile).getComponent().getClassName());
        assertTrue(profile.isFinishing());
    }

    /** The checks of the sign up, login, change password and profile forms, and the OTP match. */
    @Test
    public void formChecksAndOtpMatch() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // A name of spaces counts as empty.
        type(signUp, R.id.input_UserName, "  ");
        click(signUp, R.id.lv_done);
        assertEquals("Please enter user name", error(signUp, R.id.input_layout_UserName));
        type(signUp, R.id.input_UserName, "Eve");
        for (String bad : new String[]{"eve", "eve@mail", "eve@mailcom", "eve@Mail.com"}) {
            type(signUp, R.id.input_Email, bad);
            click(signUp, R.id.lv_done);
            assertEquals(bad, "Invalid Email Address", error(signUp, R.id.input_layout_Email));
        }
        type(signUp, R.id.input_Email, "eve.o@mail.com");
        click(signUp, R.id.lv_done);
        // Errors of fields that now pass are cleared (null) while the password check fails.
        assertNull(error(signUp, R.id.input_layout_UserName));
        assertNull(error(signUp, R.id.input_layout_Email));
        assertEquals("Please enter password.", error(signUp, R.id.input_layout_password));
        type(signUp, R.id.input_password, "abcd");
        click(signUp, R.id.lv_done);
        assertEquals("Passwords must be at least 5 characters long.", error(signUp, R.id.input_layout_password));
        // No dialog at all means no progress dialog, so no request was sent for any refused form.
        assertNull(ShadowDialog.getLatestDialog());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Forgot password with an empty email is stopped by the email check.
        click(login, R.id.btn_ForgotPassword);
        assertEquals("Please enter email address.", error(login, R.id.input_layout_Email));
        type(login, R.id.input_Email, "eve@mailcom");
        click(login, R.id.lv_done);
        assertEquals("Invalid Email Address", error(login, R.id.input_layout_Email));
        type(login, R.id.input_Email, "eve@mail.com");
        click(login, R.id.lv_done);
        assertNull(error(login, R.id.input_layout_Email));
        assertEquals("Please enter password.", error(login, R.id.input_layout_password));
        assertNull(ShadowDialog.getLatestDialog());

        ChangePassActivity change = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        // Columns: new password, confirm password, expected error of each field; null means no
        // error. Rows run in order on one screen, so each row also shows the previous row's errors
        // are cleared.
        String[][] changeCases = {{"", "", "Please enter new password.", null}, {"abcd", "", "Passwords must be at least 5 characters long.", null},
                {"abcde", "", null, "Please enter confirm password."}, {"abcde", "abcd", null, "Passwords must be at least 5 characters long."},
                {"abcde", "abcdf", null, "'Password' and 'Confirm Password' do not match."}};
        for (String[] c : changeCases) {
            type(change, R.id.input_new_password, c[0]);
            type(change, R.id.input_confirm_password, c[1]);
            click(change, R.id.lv_done);
            assertEquals(c[0] + "/" + c[1], c[2], error(change, R.id.input_layout_password));
            assertEquals(c[0] + "/" + c[1], c[3], error(change, R.id.input_layout_confirm_password));
        }
        assertNull(ShadowDialog.getLatestDialog());

        UpdateUserActivity profile = loggedInProfile("Fay Gil", "oldpass3");
        type(profile, R.id.input_UserName, " ");
        click(profile, R.id.lv_Done);
        assertEquals("Please enter User Name.", error(profile, R.id.input_layout_UserName));
        type(profile, R.id.input_UserName, "Fay");
        // Columns: password, confirm, expected error of each. The profile's confirm field has its
        // own length message, unlike ChangePass.
        String[][] profileCases = {{"abcd", "abcde", "Passwords must be at least 5 characters long.", null},
                {"abcde", "abc", null, "Confirm passwords must be at least 5 characters long."},
                {"abcde", "abcdf", null, "'Password' and 'Confirm Password' do not match."}};
        for (String[] c : profileCases) {
            type(profile, R.id.input_password, c[0]);
            type(profile, R.id.input_New_password, c[1]);
            click(profile, R.id.lv_Done);
            assertEquals(c[2], error(profile, R.id.input_layout_password));
            assertEquals(c[3], error(profile, R.id.input_layout_New_password));
        }
        // A confirm value alone is checked, not saved; with neither password the name alone is saved.
        type(profile, R.id.input_password, "");
        type(profile, R.id.input_New_password, "abcde");
        click(profile, R.id.lv_Done);
        assertEquals("Passwords must be at least 5 characters long.", error(profile, R.id.input_layout_password));
        assertNull(ShadowDialog.getLatestDialog());
        type(profile, R.id.input_New_password, "");
        click(profile, R.id.lv_Done);
        // A name-only save does send a request, so answered waits for it.
        answered();
        // Logging in with the old password still works, so no password change was sent.
        JsonObject user = server("login.php", "user_email", prefs.getUserEmail(), "user_password", "oldpass3");
        assertEquals("Fay", user.get("user_name").getAsString());

        // OTP: an empty or different code is refused; the right one of a forgotten password opens ChangePass.
        prefs.putUserPassword("");
        // An empty password is the state a forgotten-password request leaves, so a match should
        // lead to ChangePass.
        prefs.putOTP("4321");
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class).setup().get();
        // "43210" is refused too, so the code must match exactly, not by prefix.
        for (String code : new String[]{"", "1234", "43210"}) {
            type(otp, R.id.input_OTP, code);
            click(otp, R.id.lv_Done);
            assertEquals(code, "Please enter the correct OTP.", error(otp, R.id.input_layout_Otp));
        }
        type(otp, R.id.input_OTP, "4321");
        click(otp, R.id.lv_Done);
        assertNull(error(otp, R.id.input_layout_Otp));
        assertEquals(ChangePassActivity.class.getName(), next(otp).getComponent().getClassName());
    }

    /** After logging in (login, OTP check, password change) the screen follows Manager.REDIRECTSCREEN. */
    @Test
    public void redirectByRedirectScreen() {
        String email = account("Gus Hale", "secret4");
        // Each row gives a REDIRECTSCREEN value and the screen expected; an empty value leads home
        // like "1".
        String[][] cases = {{"2", RouteSelectionActivity.class.getName()}, {"4", RestStopReviewActivity.class.getName()},
                {"1", MainActivity.class.getName()}, {"", MainActivity.class.getName()}};
        for (String[] c : cases) {
            Manager.REDIRECTSCREEN = c[0];
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.input_Email, email);
            type(login, R.id.input_password, "secret4");
            click(login, R.id.lv_done);
            answered();
            assertEquals("login " + c[0], c[1], next(login).getComponent().getClassName());

            // The stored email points ChangePass at this account, as after a forgotten-password
            // OTP check.
            prefs.putUserEmail(email);
            ChangePassActivity change = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
            // The same password is set again, so the next row's login still succeeds.
            type(change, R.id.input_new_password, "secret4");
            type(change, R.id.input_confirm_password, "secret4");
            click(change, R.id.lv_done);
            answered();
            assertEquals("change " + c[0], c[1], next(change).getComponent().getClassName());
        }
        // Sign up: a first-time user is shown the display options only when the redirect is home.
        String[][] signUps = {{"4", "true", RestStopReviewActivity.class.getName(), "true"}, {"1", "false", MainActivity.class.getName(), "false"},
                {"1", "true", RestStopDisplayOptionActivity.class.getName(), "false"}};
        // Columns: REDIRECTSCREEN, FirstTimeUser before, expected screen, FirstTimeUser after; the
        // flag is cleared only when the display options screen is shown.
        for (String[] c : signUps) {
            Manager.REDIRECTSCREEN = c[0];
            prefs.putFirstTimeUser(Boolean.parseBoolean(c[1]));
            String newEmail = fresh();
            // The sign_up.php answer supplies the action and the code; the prefs below are set to
            // match what the first test shows sign up storing.
            JsonObject sent = server("sign_up.php", "user_email", newEmail, "user_password", "secret5", "user_name", "Ida");
            prefs.putUserName("Ida");
            prefs.putUserEmail(newEmail);
            prefs.putUserPassword("secret5");
            prefs.putAction(sent.get("action").getAsString());
            prefs.putOTP(sent.get("otp").getAsString());
            OTPActivity otp = Robolectric.buildActivity(OTPActivity.class).setup().get();
            type(otp, R.id.input_OTP, sent.get("otp").getAsString());
            click(otp, R.id.lv_Done);
            answered();
            assertEquals("sign up " + c[0] + c[1], c[2], next(otp).getComponent().getClassName());
            assertEquals(Boolean.parseBoolean(c[3]), prefs.getFirstTimeUser());
        }
    }

    // A logged-in user (made on the server) on the My profile screen.
    private UpdateUserActivity loggedInProfile(String name, String password) {
        String email = account(name, password);
        // Logging in on the server yields the user_id, which is stored with the name and email so
        // the profile screen opens for a logged-in user.
        JsonObject user = server("login.php", "user_email", email, "user_password", password);
        prefs.putIsLogin(true);
        prefs.putUserId(user.get("user_id").getAsString());
        prefs.putUserName(name);
        prefs.putUserEmail(email);
        return Robolectric.buildActivity(UpdateUserActivity.class).setup().get();
    }

    private static String fresh() {
        // nanoTime together with the counter keeps the addresses distinct across tests and calls.
        return "account" + System.nanoTime() + "n" + (++count) + "@example.com";
    }

    // An account made on the server (sign up and OTP check), not through the screens.
    private static String account(String name, String password) {
        String email = fresh();
        JsonObject sent = server("sign_up.php", "user_email", email, "user_password", password, "user_name", name);
        // The check is sent with the action from the sign-up answer plus the same details; the otp
        // value itself is not sent.
        server("sign_up_check_otp.php", "user_email", email, "user_password", password, "action", sent.get("action").getAsString(), "user_name", name);
        return email;
    }

    private static JsonObject server(String api, String... pairs) {
        // The api file name is appended right after BASE_URL.
        StringBuilder url = new StringBuilder(ConstantManager.WebAPI.BASE_URL).append(api).append('?');
        // pairs alternate name and value and must be even in number. Values are URL-encoded as
        // UTF-8, names are not, and a trailing '&' is left.
        for (int i = 0; i < pairs.length; i += 2) {
            url.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8)).append('&');
        }
        try (InputStreamReader in = new InputStreamReader(new URL(url.toString()).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (java.io.IOException e) {
            // Any read failure fails the test.
            throw new AssertionError(e);
        }
    }

    // Waits until the server's answer has closed the progress dialog.
    private static void answered() {
        // The progress dialog is the latest one shown; once it exists and is closed, the answer
        // has been handled.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static Intent next(Activity activity) {
        // Unlike peekNextStartedActivity, this removes the intent from the queue, so each call
        // sees the next screen opened.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("no screen opened", intent != null);
        return intent;
    }

    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = next(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the started intent passes its extras to the new screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private <V> V view(Activity activity, int id) {
        // The caller chooses V; a wrong choice throws ClassCastException where the result is used.
        return (V) activity.findViewById(id);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted to the main looper; answers from the server that
        // arrive later still need answered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        // No error set gives null, so tests can assert that an error was cleared.
        return error == null ? null : error.toString();
    }
}
