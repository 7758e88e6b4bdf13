/*
 * Drives the login activity through its UI with the HanSolo helper: on the sign-up form it submits
 * a series of invalid inputs and expects the same invalid-input dialog each time, then on the
 * sign-in form it tries an empty login and finally the development account. setUp records the
 * current environment and switches to 1, and tearDown restores it, so other tests see the setting
 * they started with.
 */
package instrumentTest.test.integration;

import android.content.Intent;
import android.test.ActivityInstrumentationTestCase2;
import android.test.suitebuilder.annotation.Smoke;
import android.widget.Button;
import android.widget.EditText;

import com.velvera.android.R;
import com.velvera.android.activity.BuzzLoginActivity;
import com.velvera.android.data.AppData;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.data.BuzzUser;

import instrumentTest.test.util.HanSolo;

public class BuzzLoginActivityTest extends ActivityInstrumentationTestCase2<BuzzLoginActivity> {
  /**
   * Saved in setUp and restored in tearDown.
   */
  private int originalEnvironment;
  /**
   * 2000 ms, used both as a fixed sleep and as the dialog wait timeout; the switch to sign-in
   * waits half of it.
   */
  private static int PAUSE_TIME = 2000;
  private HanSolo solo;

  /**
   * A no-argument constructor lets the instrumentation runner instantiate the test by reflection.
   */
  public BuzzLoginActivityTest() {
    this(BuzzLoginActivity.class);
  }

  public BuzzLoginActivityTest(Class<BuzzLoginActivity> activityClass) {
    super(activityClass);
  }

  @Override protected void setUp() throws Exception {
    super.setUp();
    Intent intent = new Intent(Intent.ACTION_MAIN);
    // The intent must be set before getActivity, which launches the activity with it on its first
    // call.
    this.setActivityIntent(intent);

    originalEnvironment = AppData.getEnvironment();
    AppData.setEnvironment(1);
    AppData.prepareAppData();
    // getActivity launches the activity here, after the environment has been switched.
    solo = new HanSolo(getInstrumentation(), getActivity());
  }

  @Smoke
  public void test_01() throws Exception {
    solo.assertCurrentActivity("Expected BuzzLoginActivity activity", BuzzLoginActivity.class);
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

    String message = solo.getString(R.string.buzzsignup_dialog_invalid_title);
    String user = "Bob";
    String email = "bob@home.example";
    String password = "password";

    //First, try no input
    solo.clickOnView(signupBtn);

    // Each invalid case expects the dialog title below, and goBack closes the dialog so the next
    // input reaches the form.
    assertTrue(solo.waitForDialogToOpen(PAUSE_TIME));
    assertTrue(solo.searchText(message));
    solo.goBack();

    //Now try invalid input
    solo.enterText(userField, "qwerty");
    solo.clickOnView(signupBtn);
    assertTrue(solo.waitForDialogToOpen(PAUSE_TIME));
    assertTrue(solo.searchText(message));
    solo.goBack();

    //uppercase and symbols are invalid for username
    solo.clearEditText(userField);
    // Email and password are entered once here and stay in their fields for the next cases.
    solo.enterText(userField, "%Bob*.");
    solo.enterText(emailField, email);
    solo.enterText(passwordField, password);
    solo.clickOnView(signupBtn);
    assertTrue(solo.waitForDialogToOpen(PAUSE_TIME));
    assertTrue(solo.searchText(message));
    solo.goBack();

    //now invalid username, but valid email + password
    solo.clearEditText(userField);
    // Email and password still hold the valid values from above, so only the username is at fault.
    solo.enterText(userField, "x");
    solo.clickOnView(signupBtn);
    assertTrue(solo.waitForDialogToOpen(PAUSE_TIME));
    assertTrue(solo.searchText(message));
    solo.goBack();

    //now invalid email
    solo.clearEditText(userField);   //x
    solo.clearEditText(emailField);

    solo.enterText(userField, user);  //Bob
    // The username is now valid and the password still holds the earlier value, so only the email
    // fails.
    solo.enterText(emailField, "xxxxxx");
    solo.clickOnView(signupBtn);
    assertTrue(solo.waitForDialogToOpen(PAUSE_TIME));
    assertTrue(solo.searchText(message));
    solo.goBack();

    //short password, but valid username + email
    solo.clearEditText(emailField); //xxxxxx
    solo.clearEditText(passwordField);
    solo.enterText(emailField, email);
    solo.enterText(passwordField, "xxx");
    solo.clickOnView(signupBtn);
    assertTrue(solo.waitForDialogToOpen(PAUSE_TIME));
    assertTrue(solo.searchText(message));
    solo.goBack();

    //switch to sign-in view
    solo.clickOnText(solo.getString(R.string.buzzlogin_signin_title));
    // 1000 ms for the form to switch to sign-in.
    solo.sleep(PAUSE_TIME / 2);

    // The fields are looked up again after the switch, by the same ids.
    EditText userField1 = (EditText) solo.getView(R.id.buzzlogin_username_field);
    EditText passwordField1 = (EditText) solo.getView(R.id.buzzlogin_password_field);

    //Incorrect login
    solo.clearEditText(userField1);
    solo.clearEditText(passwordField1);
    // Submits with both fields empty, which should bring up the invalid-login dialog.
    solo.clickOnText(solo.getString(R.string.buzzlogin_signin_title));
    assertTrue(solo.waitForDialogToOpen(PAUSE_TIME));
    assertTrue(solo.searchText(solo.getString(R.string.buzzlogin_dialog_login_invalid)));
    solo.goBack();

    //Valid development user login
    assertNotNull(userField1);
    assertNotNull(AppData.DEVELOPMENT_LOGIN_USER);
    assertTrue(!AppData.DEVELOPMENT_LOGIN_USER.isEmpty());
    solo.enterText(userField1, AppData.DEVELOPMENT_LOGIN_USER);
    assertNotNull(passwordField1);
    assertNotNull(AppData.DEVELOPMENT_LOGIN_PASSWORD);
    assertTrue(!AppData.DEVELOPMENT_LOGIN_PASSWORD.isEmpty());
    solo.enterText(passwordField1, AppData.DEVELOPMENT_LOGIN_PASSWORD);
    solo.clickOnText(solo.getString(R.string.buzzlogin_signin_title));
    // No dialog follows a successful login, so a fixed pause gives it time to finish before the
    // app state is read.
    solo.sleep(PAUSE_TIME);

    BuzzUser buzzUser = BuzzFeedApplication.getState().getBuzzUser();
    // Success is judged by the signed-in user's display name matching the development login name.
    assertEquals(AppData.DEVELOPMENT_LOGIN_USER, buzzUser.getDisplayName());

    // Logs the development user out again before teardown.
    buzzUser.logout(getActivity());
  }

  @Override public void tearDown() throws Exception {
    // Catching Throwable here makes super.tearDown run even if restoring the environment or
    // finalizing the helper fails.
    try {
      AppData.setEnvironment(originalEnvironment);
      AppData.prepareAppData();
      solo.finalize();
    } catch (Throwable e) {
      e.printStackTrace();
    }
    super.tearDown();
  }
}
