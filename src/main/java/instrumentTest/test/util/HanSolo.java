package instrumentTest.test.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvera.android.R;
import com.velvera.android.activity.BuzzLoginActivity;
import com.velvera.android.data.AppData;
import com.robotium.solo.Solo;

import java.util.ArrayList;

/**
 * Han Solo - Han's the co-pilot, a great starship pilot. He has quick wit,
 * confidence, and courage.
 *
 * Extend Solo and add more functionality!
 */
@SuppressWarnings("unchecked")
public class HanSolo extends Solo {
    public static final int PAUSE_TIME = 2000;
    /**
     * UP and DOWN only pick the drag direction in dragGrid.
     */
    private final int UP = 0;
    private final int DOWN = 1;

    /**
     * Constructor
     *
     * @param inst     the instrumentation
     * @param activity the activity to start with
     */
    public HanSolo(Instrumentation inst, Activity activity) {
        super(inst, activity);
    }

    /**
     * "Clicks" a particular grid cell using the index and tag type. This is
     * because all tags must be unique therefore, the type must be unique.
     *
     * @param index The grid cell's index.
     * @param T     The tag's type
     * @throws Exception
     */
    public void clickOnGrid(int index, Class<?> T) throws Exception {
        View target;
        // When no cell matches at this index, nothing is clicked and no exception is thrown.
        if ((target = getGridCellByTag(index, T)) != null) {
            this.clickOnView(target);
        }
    }

    /**
     * Retrieves a particular grid cell using the index and tag type. This is
     * because all tags must be unique therefore, the type must be unique.
     *
     * @param index The grid cell's index.
     * @param T     The tag's type
     * @return the view
     * @throws Exception
     */
    public View getGridCellByTag(int index, Class<?> T) throws Exception {
        View cell = null;
        ArrayList<View> images = this.getGridCellsByTag(T);
        // Returns null when index is at or past the number of matching cells.
        if (images.size() > index) {
            cell = images.get(index);
        }
        return cell;
    }

    /**
     * Retrieves the grid cells that have a tag matching the appropriate type.
     *
     * @param T the tag type
     * @return A {@link ArrayList<View>} of the view's whose tag matches.
     */
    public ArrayList<View> getGridCellsByTag(Class<?> T) throws Exception {
        ArrayList<View> cells = new ArrayList<View>();
        // Get grid view
        View view = (View) this.getView(R.id.grid_view);
        if (view == null) {
            throw new Exception("Grid View not found.");
        } else {
            // Grab child views and append images to cells
            ArrayList<View> children = this.getViews(view);
            for (View v : children) {
                // A view matches when its tag's class is T or a subclass of T. Views without a tag
                // are skipped.
                if (v.getTag() != null &&
                        T.isAssignableFrom(v.getTag().getClass())) {
                    cells.add(v);
                }
            }
        }
        return cells;
    }

    /**
     * Scroll the grid down only 1 row at a time.
     */
    public void scrollGridDown() throws Exception {
        dragGrid(false, DOWN);
    }

    /**
     * Scroll the grid up only 1 row at a time.
     */
    public void scrollGridUp() throws Exception {
        dragGrid(false, UP);
    }

    /**
     * Fling the grid down.
     */
    public void flingGridDown() throws Exception {
        dragGrid(true, DOWN);
    }

    /**
     * Fling the grid up.
     */
    public void flingGridUp() throws Exception {
        dragGrid(true, UP);
    }

    /**
     * Drags the grid up or down.
     *
     * @param fling     sets the amount of steps for scrolling
     * @param direction the direction
     */
    private void dragGrid(boolean fling, int direction) throws Exception {
        // Scroll based on the number of rows ~ 40 steps
        int steps = 40;
        if (fling) {
            // Fling based on the number of rows ~ 4 steps
            steps = 4;
        }

        // The drag is centred on the screen. For a 720 x 1280 display, itemHeight = 360 * 4 / 3 =
        // 480. A scroll drags from 880 to 400 over 40 steps, and a fling from 1120 to 160 over 4
        // steps.
        int height = getCurrentActivity().getWindowManager().getDefaultDisplay().getHeight();
        int width = getCurrentActivity().getWindowManager().getDefaultDisplay().getWidth();
        // 4:3
        int itemHeight = (int) ((width / 2) * ((float) 4 / (float) 3));

        // A scroll moves half a cell each way from the centre, and a fling a whole cell each way.
        int start = (height / 2) + (itemHeight / (fling ? 1 : 2));
        int end = (height / 2) - (itemHeight / (fling ? 1 : 2));
        // For DOWN the finger moves upward, from start to end, so the grid shows later rows. Fewer
        // steps make the same distance a faster motion.
        drag(width / 2, width / 2, (float) (direction == DOWN ? start : end),
                (float) (direction == DOWN ? end : start), steps);
    }

    /**
     * Open the side menu. The side menu is currently known as the navigation
     * drawer.
     */
    @SuppressLint("InlinedApi")
    public void openSideMenu() throws Exception {
        // The drawer is toggled through the home button. The lint suppression covers
        // android.R.id.home.
        View navDraw = getView(android.R.id.home);
        if (navDraw == null) {
            throw new Exception("Drawer now found!");
        } else {
            clickOnView(navDraw);
        }
    }

    /**
     * Close the side menu. The side menu is currently known as the navigation
     * drawer. So closing the side menu is a hit an miss kind of deal if it's
     * already open and true;
     *
     * @throws Exception
     */
    public void closeSideMenu() throws Exception {
        // Closing taps the same home button as opening. If the drawer is already closed, this
        // opens it instead.
        openSideMenu();
    }

    /**
     * Assert that we are on a buzz page. This doesn't check the contents of the
     * buzz page.
     *
     * @throws Exception
     */
    public void assertBuzzPage() throws Exception {
        View webView = getView(R.id.veltador_web_view);
        if (webView == null) {
            throw new Exception("Buzz Page Web View not found");
        } else {
            // A null URL means the web view has not loaded a page yet.
            String url = this.getWebUrl();
            if (url == null) {
                throw new Exception("Buzz Page Url not loaded");
            }
        }
    }

    /**
     * Click the next button while on the buzz page.
     *
     * @throws Exception
     */
    public void clickNextBuzzPage() throws Exception {
        View next = getView(R.id.menu_next);
        if (next == null) {
            throw new Exception("Buzz Page Next Button not found");
        } else {
            this.clickOnView(next);
        }
    }

    /**
     * If a next buzz page exists. The next button will be enabled.
     *
     * @throws Exception
     */
    public boolean hasNextBuzzPage() throws Exception {
        View next = getView(R.id.menu_next);
        if (next == null) {
            throw new Exception("Buzz Page Next Button not found");
        } else {
            // A missing button throws rather than returning false. Only its enabled state tells
            // whether a next page exists.
            return next.isEnabled();
        }
    }

    /**
     * Click the previous button while on the buzz page.
     *
     * @throws Exception
     */
    public void clickPreviousBuzzPage() throws Exception {
        View prev = getView(R.id.menu_prev);
        if (prev == null) {
            throw new Exception("Buzz Page Previous Button not found");
        } else {
            this.clickOnView(prev);
        }
    }

    /**
     * If a previous buzz page exists. The previous button will be enabled.
     *
     * @throws Exception
     */
    public boolean hasPreviousBuzzPage() throws Exception {
        View prev = getView(R.id.menu_prev);
        if (prev == null) {
            throw new Exception("Buzz Page Previous Button not found");
        } else {
            return prev.isEnabled();
        }
    }

    /**
     * Check if the current user is logged in. If not then return false.
     *
     * @return false - not user login show "Login"
     * @throws Exception
     */
    public boolean isLoggedIn() throws Exception {
        boolean isLoggedIn = true;
        this.openSideMenu();
        this.sleep(PAUSE_TIME);
        // Read while the drawer is open. The text "login", in any case, means logged out, and any
        // other non-null text counts as logged in.
        TextView loginText = (TextView) this.getView(R.id.title);
        if (loginText != null && loginText.getText() != null) {
            isLoggedIn = !loginText.getText().toString().equalsIgnoreCase("login");
        } else {
            throw new Exception("Login Text view should have been found since the nav draw is open");
        }
        // Not reached when the text view is missing, so the drawer stays open after that
        // exception.
        this.closeSideMenu();
        return isLoggedIn;
    }

    /**
     * Logout user from NavDrawer.
     *
     * @throws Exception
     */
    public void logout() throws Exception {
        this.openSideMenu();
        this.sleep(PAUSE_TIME);
        // Click on the logged-in user's menu item
        this.clickOnMenuItem(AppData.STAGING_LOGIN_USER);
        this.sleep(PAUSE_TIME);
        // Click on "Yes"
        this.clickOnButton("Yes");
        this.sleep(PAUSE_TIME);
        this.closeSideMenu();
    }

    /**
     * Log into the stage server from the BuzzFeed log in page.
     *
     * @throws Exception
     */
    public void loginStage() throws Exception {
        this.openSideMenu();
        this.sleep(PAUSE_TIME);
        // Click on "Login" from menu
        this.clickOnMenuItem("Login");
        this.sleep(PAUSE_TIME);

        // Should fire up BuzzLoginActivity
        this.assertCurrentActivity("Expected BuzzLoginActivity activity", BuzzLoginActivity.class);
        // Get user name text field
        EditText et = (EditText) this.getView(R.id.buzzlogin_username_field);
        if (et == null) {
            throw new Exception("Expected a user name text field");
        }
        // Cleared first so typed text replaces any value already in the field.
        this.clearEditText(et);
        // User name text field
        this.typeText(et, AppData.STAGING_LOGIN_USER);

        // Get password text field
        et = (EditText) this.getView(R.id.buzzlogin_password_field);
        if (et == null) {
            throw new Exception("Expected password text field");
        }
        this.clearEditText(et);
        // Password text field
        this.typeText(et, AppData.STAGING_LOGIN_PASSWORD);

        // hit the sign in button
        Button buzzFeedSignIn = (Button) getView(R.id.buzzlogin_confirm_button);
        // A button that is present but not clickable is treated the same as a missing one.
        if (buzzFeedSignIn == null || !buzzFeedSignIn.isClickable()) {
            throw new Exception("Expected a sign in button");
        }
        clickOnView(buzzFeedSignIn);
    }

    /**
     * Log user in through facebook.
     * @throws Exception
     */
    public void loginFB() throws Exception {
        this.openSideMenu();
        this.sleep(PAUSE_TIME);
        // Click on "Login" from menu
        this.clickOnMenuItem("Login");
        this.sleep(PAUSE_TIME);
        // Should fire up BuzzLoginActivity
        this.assertCurrentActivity("Expected BuzzLoginActivity activity", BuzzLoginActivity.class);
        // hit the facebook sign in button
        View FBSignInButton = getView(R.id.fbLoginButton);
        if (FBSignInButton == null) {
            throw new Exception("Expected Facebook sign in button");
        }
        // Only taps the button. Nothing here waits for or checks the Facebook login that follows.
        clickOnView(FBSignInButton);
    }
}
