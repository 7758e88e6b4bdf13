/*
 * Drives the login screen through instrumentation. setUp launches BuzzLoginActivity with a MAIN
 * intent after pointing AppData at environment 2, and wraps the instrumentation and activity in a
 * HanSolo helper. test_01 submits the signup form with a series of invalid inputs and checks the
 * error dialog text for each, then tries an empty sign-in. It repeats itself once per entry in
 * language_values, counting passes in langIndex. On the last pass it logs in with the AppData
 * credentials, checks the user's display name and logs out. tearDown resets AppData and releases
 * the helper.
 */
package androidTest.integration;

import android.content.Intent;
import android.test.ActivityInstrumentationTestCase2;
import android.test.suitebuilder.annotation.Smoke;
import android.widget.Button;
import android.widget.EditText;

import androidTest.util.HanSolo;

import com.velvera.android.R;
import com.velvera.android.activity.BuzzLoginActivity;
import com.velvera.android.data.AppData;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.data.BuzzUser;

public class BuzzLoginActivityTest extends
        ActivityInstrumentationTestCase2<BuzzLoginActivity> {

	/**
	 * Milliseconds. It is the delay after clicks and the timeout for each error dialog; half of it
	 * is used after switching to sign-in.
	 */
	private static int PAUSE_TIME = 2000;
	private HanSolo solo;
	/**
	 * Counts passes of test_01 across its recursive calls; the real login runs only once this
	 * reaches the length of language_values.
	 */
	public int langIndex = 0;

	public BuzzLoginActivityTest(Class<BuzzLoginActivity> activityClass) {
		super(activityClass);
	}

	/**
	 * Gives the test runner a no-argument constructor, delegating with the fixed activity class.
	 */
	public BuzzLoginActivityTest() {
		this(BuzzLoginActivity.class);
	}

	@Override
	protected void setUp() throws Exception {

		super.setUp();

		// start the activity with a MAIN intent
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// Must be set before getActivity is first called, because that call launches the activity
		// with this intent.
		setActivityIntent(intent);

		// Switch to stage based instrumented tests
		AppData.setEnvironment(2);
		AppData.prepareAppData();

		// getActivity launches the activity here, after the environment and app data have been
		// prepared.
		solo = new HanSolo(this.getInstrumentation(), this.getActivity());
	}

	@Smoke
	public void test_01() throws Exception {

		solo.assertCurrentActivity("Expected BuzzLoginActivity activity", BuzzLoginActivity.class);

		// click Signup button
		solo.clickOnText(solo.getString(R.string.buzzlogin_signup_button));
		solo.sleep(PAUSE_TIME);

		EditText userField = (EditText) solo.getView(R.id.buzzlogin_username_field);
		assertNotNull(userField);
		EditText passwordField = (EditText) solo.getView(R.id.buzzlogin_password_field);
		assertNotNull(passwordField);
		EditText emailField = (EditText) solo.getView(R.id.buzzlogin_email_field);
		assertNotNull(emailField);
		Button signupBtn = (Button) solo.getView(R.id.buzzlogin_confirm_button);
		assertNotNull(signupBtn);

		String user = "Bob";
		String email = "tester@mail.example";
		String password = "password";

		String stageUserName = AppData
				.getBuzzFeedProperty(AppData.BFPROPERTY_LOGIN_USER_DEV);
		String stagePassword = AppData
				.getBuzzFeedProperty(AppData.BFPROPERTY_LOGIN_PASSWORD_DEV);

		// try to signup with no data
		solo.clickOnView(signupBtn);
		// With every field empty the missing-parameters dialog is expected; goBack dismisses it so
		// the form can be used again.
		assertTrue(solo.waitForDialogToOpen(PAUSE_TIME));
		String message = solo.getString(R.string.buzzsignup_error_missing_params);
		assertTrue(solo.searchText(message));
		solo.goBack();

		// put in some bogus username
		solo.enterText(userField, "qwerty");
		solo.clickOnView(signupBtn);
		assertTrue(solo.waitForDialogToOpen(PAUSE_TIME));
		assertTrue(solo.searchText(message));
		solo.goBack();

		// put in some bogus username
		solo.clearEditText(userField);
		// All three fields are now filled, so the error can come only from the characters in the
		// username.
		solo.enterText(userField, "%Bob*.");
		solo.enterText(emailField, email);
		solo.enterText(passwordField, password);

		solo.clickOnView(signupBtn);
		assertTrue(solo.waitForDialogToOpen(PAUSE_TIME));
		message = solo.getString(R.string.buzzsignup_error_bad_username);
		assertTrue(solo.searchText(message));
		solo.goBack();

		// username length
		solo.clearEditText(userField);
		// A one-character name, with the valid email and password still in place, isolates the
		// username-length rule.
		solo.enterText(userField, "x");
		solo.clickOnView(signupBtn);
		assertTrue(solo.waitForDialogToOpen(PAUSE_TIME));
		message = solo.getString(R.string.buzzsignup_error_username_length);
		assertTrue(solo.searchText(message));
		solo.goBack();

		// email
		solo.clearEditText(userField);
		solo.clearEditText(emailField);
		solo.enterText(userField, user);
		// The username is valid again, so only the email, which has no at-sign, is wrong.
		solo.enterText(emailField, "xxxxxx");
		solo.clickOnView(signupBtn);
		assertTrue(solo.waitForDialogToOpen(PAUSE_TIME));
		message = solo.getString(R.string.buzzsignup_error_bad_email);
		assertTrue(solo.searchText(message));
		solo.goBack();

		// password length
		solo.clearEditText(emailField);
		solo.clearEditText(passwordField);

		solo.enterText(emailField, email);
		// Three characters, with the other fields valid, should trigger the password-length
		// message.
		solo.enterText(passwordField, "xxx");
		solo.clickOnView(signupBtn);
		assertTrue(solo.waitForDialogToOpen(PAUSE_TIME));
		message = solo.getString(R.string.buzzsignup_error_password_length);
		assertTrue(solo.searchText(message));
		solo.goBack();


		// try to sign in with empty credentials
		solo.clickOnText(solo.getString(R.string.buzzlogin_signin_title));
		// The first click on the sign-in title precedes clearing the shared fields; the second
		// click is expected to open the invalid-login dialog.
		solo.sleep(PAUSE_TIME/2);
		solo.clearEditText(userField);
		solo.clearEditText(passwordField);
		solo.clickOnText(solo.getString(R.string.buzzlogin_signin_title));
		assertTrue(solo.waitForDialogToOpen(PAUSE_TIME));
		message = solo.getString(R.string.buzzlogin_dialog_login_invalid);
		assertTrue(solo.searchText(message));
		solo.goBack();

		// language test - set up for correct credentials and real login
		String[] locales = ((BuzzLoginActivity)getActivity()).getResources().getStringArray(R.array.language_values);
		// Example: with three language values, passes one and two relaunch the activity and
		// recurse, and on the third pass langIndex becomes 3 and the real login runs.
		langIndex++;
		if (langIndex == locales.length) {

			solo.clearEditText(userField);
			solo.typeText(userField, stageUserName);
			solo.clearEditText(passwordField);
			solo.typeText(passwordField, stagePassword);
			// waitForIdleSync lets the typed text, and then the sign-in click, be processed before
			// the logged-in user is read.
			this.getInstrumentation().waitForIdleSync();
			solo.clickOnButton(solo.getString(R.string.buzzlogin_signin_title));
			this.getInstrumentation().waitForIdleSync();

			BuzzUser buzzUser = BuzzFeedApplication.getBuzzUser();
			assertEquals(stageUserName, buzzUser.getDisplayName());

			buzzUser.logout(this.getActivity());
		} else {
			// relaunch the activity and run the test again
			Intent i = new Intent();
			i.setClass(this.getActivity(), BuzzLoginActivity.class);
			((BuzzLoginActivity)getActivity()).startActivity(i);
			// The recursive call reruns every signup and sign-in check on the relaunched screen
			// before comparing langIndex again.
			test_01();
		}

	}

	/**
	 * Has no body, so it passes without exercising anything.
	 */
	@Smoke
	public void testFBLogin() throws Exception {
	}

	@Override
	public void tearDown() throws Exception {
		// Any Throwable from the reset or from finalize is printed and swallowed, so
		// super.tearDown still runs.
		try {
			// reset app data
			AppData.prepareAppData();
			solo.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		super.tearDown();
	}

}
