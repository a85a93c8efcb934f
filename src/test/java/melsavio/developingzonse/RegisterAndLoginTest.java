/*
 * Registration and login tests that run against the StandInServer shared by StandInTestCase.
 * fillForm drives the sign-up form through its fields and button, and register waits for the home
 * screen to open. The tests then check the server's user records, the shared preferences the app
 * writes, the per-field errors, duplicate emails, an unreachable server, and login with right and
 * wrong passwords. Each email is built from the per-test random device id, so accounts never clash
 * on the long-lived server.
 */
package melsavio.developingzonse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterAndLoginTest extends StandInTestCase {

    /**
     * Writes straight into the activity's package-visible EditText fields, sets the terms
     * checkbox, and clicks sign-up. It returns at once, without waiting for any network reply.
     */
    private RegisterFormActivity fillForm(String username, String password, String mobile, String referCode, String email, boolean agreed) {
        RegisterFormActivity activity = Robolectric.setupActivity(RegisterFormActivity.class);
        activity.reg_username.setText(username);
        activity.reg_pass.setText(password);
        activity.reg_mobile.setText(mobile);
        activity.reg_refercode.setText(referCode);
        activity.reg_email.setText(email);
        ((CheckBox) activity.findViewById(R.id.checkbox1)).setChecked(agreed);
        activity.findViewById(R.id.signUp_btn).performClick();
        return activity;
    }

    private static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda store the intent it found. The lambda keeps polling
        // until getNextStartedActivity returns one.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private String register(String email) throws InterruptedException {
        // Uses fixed valid values so that only the email varies between tests.
        RegisterFormActivity activity = fillForm("Melvin", "secret1", "9876543210", "123456", email, true);
        assertEquals(HomeActivity.class.getName(), waitForStartedActivity(activity).getComponent().getClassName());
        return email;
    }

    @Test
    public void registeringStoresTheUserKeepsItsDataAndOpensHome() throws InterruptedException {
        String email = register(deviceId + "@example.com");

        // The server record keeps the ANDROID_ID that StandInTestCase set for this test, which
        // shows that the form sent the device id.
        assertEquals(deviceId, standIn.usersByEmail.get(email).deviceId);
        assertEquals("secret1", standIn.usersByEmail.get(email).password);
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.sharedpref_name), 0);
        // The saved refer code is compared with the one the server holds for the user, not with
        // the "123456" typed in.
        assertEquals(standIn.usersByEmail.get(email).referCode, preferences.getString("ReferCode", null));
        assertEquals(email, preferences.getString("Email", null));
        assertEquals("Melvin", preferences.getString("Username", null));
        assertEquals("9876543210", preferences.getString("MobileNumber", null));
    }

    @Test
    public void eachRefusedFieldShowsItsErrorAndSendsNothing() throws InterruptedException {
        String email = deviceId + "@example.com";
        // Each call breaks exactly one field. For example, "ab" is refused as a username, "abcd"
        // as a password, "98765" as a mobile number, and an empty refer code is refused too.
        assertEquals("Enter Valid Username", fillForm("ab", "secret1", "9876543210", "123456", email, true).reg_username.getError());
        assertEquals("Enter Strong Password", fillForm("Melvin", "abcd", "9876543210", "123456", email, true).reg_pass.getError());
        assertEquals("Enter Valid Mobile Number", fillForm("Melvin", "secret1", "98765", "123456", email, true).reg_mobile.getError());
        assertEquals("Enter A Valid Refer Code", fillForm("Melvin", "secret1", "9876543210", "", email, true).reg_refercode.getError());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // All fields are valid here, but the terms box is unchecked, so only the toast is
        // expected.
        fillForm("Melvin", "secret1", "9876543210", "123456", email, false);
        assertEquals("Please Agree Our Terms & Services", ShadowToast.getTextOfLatestToast());

        // There is no event to wait for when nothing is sent. The pause gives any stray request
        // time to reach the server before the absence check.
        Thread.sleep(300);
        assertFalse(standIn.usersByEmail.containsKey(email));
    }

    @Test
    public void aSecondRegistrationWithTheSameEmailIsRefusedAndClearsTheEmail() throws InterruptedException {
        String email = register(deviceId + "@example.com");

        // Same email, different data, so the server must refuse this registration.
        RegisterFormActivity again = fillForm("Other", "secret2", "9123456780", "123456", email, true);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the dialog's click posted to the main thread before the form's fields are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", again.reg_email.getText().toString());
        assertEquals("Please Enter a new Email ID", again.reg_email.getError());
        assertNull(shadowOf(again).getNextStartedActivity());
        // The original password still being stored shows that the refused registration did not
        // overwrite the first account.
        assertEquals("secret1", standIn.usersByEmail.get(email).password);
    }

    @Test
    public void aRegistrationThatCannotReachTheServerStaysOnTheForm() throws Exception {
        // Requests now go to a closed port, and answerAgain restores the port after the test.
        stopAnswering();
        RegisterFormActivity activity = fillForm("Melvin", "secret1", "9876543210", "123456", deviceId + "@example.com", true);
        waitFor(() -> "Some Error Occurred".equals(ShadowToast.getTextOfLatestToast()));
        // The failure path must also dismiss the progress dialog, leaving the form usable.
        assertFalse(activity.progressDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRegisteredUserLogsInWithTheRightPasswordOnly() throws InterruptedException {
        String email = register(deviceId + "@example.com");
        RegisterFormActivity registerForm = Robolectric.setupActivity(RegisterFormActivity.class);
        registerForm.findViewById(R.id.already_registered).performClick();
        // The login screen is reached from the register form's link, and its intent is reused for
        // both login attempts below.
        Intent login = shadowOf(registerForm).getNextStartedActivity();
        assertEquals(LoginFormActivity.class.getName(), login.getComponent().getClassName());

        LoginFormActivity wrong = Robolectric.buildActivity(LoginFormActivity.class, login).setup().get();
        ((EditText) wrong.findViewById(R.id.login_Email)).setText(email);
        ((EditText) wrong.findViewById(R.id.login_PassWord)).setText("wrong1");
        wrong.findViewById(R.id.login_btn).performClick();
        // The server's refusal text is shown as-is, because onPostExecute toasts any reply other
        // than "Login Successful".
        waitFor(() -> "Invalid Email or Password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());

        LoginFormActivity right = Robolectric.buildActivity(LoginFormActivity.class, login).setup().get();
        ((EditText) right.findViewById(R.id.login_Email)).setText(email);
        ((EditText) right.findViewById(R.id.login_PassWord)).setText("secret1");
        right.findViewById(R.id.login_btn).performClick();
        assertEquals(HomeActivity.class.getName(), waitForStartedActivity(right).getComponent().getClassName());
    }
}
