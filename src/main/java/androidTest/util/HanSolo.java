/*
 * Extends Robotium's Solo with gestures and checks for the app's screens: finding and tapping grid
 * items, scrolling the grid to either end, sliding the navigation drawer, and logging in or out.
 * Most helpers cast getCurrentActivity() to Main, so the Main activity must be in front when they
 * run. scrollToTop and scrollToBottom call dragGrid repeatedly and stop only when noMoreScrolling
 * sees the layout manager at the matching edge. Fixed sleeps after gestures give the UI time to
 * settle before views are read. The login helpers navigate through the drawer avatar to
 * BuzzLoginActivity and throw a plain Exception when an expected view is missing.
 */
package androidTest.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvera.android.R;
import com.velvera.android.activity.BuzzLoginActivity;
import com.velvera.android.activity.Main;
import com.velvera.android.data.AppData;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.data.BuzzUser;
import com.robotium.solo.Solo;

import org.lucasr.twowayview.widget.StaggeredGridLayoutManager;

public class HanSolo extends Solo {
    public static final int BUZZ_LOADING_TIME = 6000;
    /**
     * Milliseconds to sleep after a gesture or navigation so the UI can settle before the next
     * step.
     */
    public static final int PAUSE_TIME = 2000;
    
    /**
     * Direction codes for dragGrid; only UP is compared, so any other value drags as DOWN.
     */
    private final int UP = 0;
    private final int DOWN = 1;
    
    /**
     * Refreshed from the current Main activity by clickOnBuzz and scrollToBuzz, and read by the
     * scroll Runnable.
     */
    private RecyclerView buzzGridView;
    
    public HanSolo(Instrumentation instrumentation, Activity activity) {
        super(instrumentation, activity);
    }

    /**
     * Returns true only when scrollToBuzz found the item among the attached children; a negative
     * index throws instead.
     */
    public boolean clickOnBuzz(int index) throws Exception {
        final int current = index;
        boolean clicked = false;
        buzzGridView = ((Main) getCurrentActivity()).getBuzzGridView();
        View gridCell = scrollToBuzz(current);
        if (gridCell != null) {
            clickOnView(gridCell);
            clicked = true;
        }
        return clicked;
    }
    
    /**
     * 
     * @return a {@code View} that holds the buzz being looked for,
     * or {@code null} if the buzz was not found among the visible grid cells.
     * 
     */
    // TODO this should really return a layout instead of the top view of the indexed grid.
    public View scrollToBuzz(int index) throws Exception {
        // Final copy of the index so the anonymous Runnable can capture it.
        final int pos = index;
        buzzGridView = ((Main) getCurrentActivity()).getBuzzGridView();
        if (index >= 0 ){
            // Posted so the scroll runs on the view's UI thread instead of the instrumentation
            // thread.
            buzzGridView.post(new Runnable() {
                
                @Override
                public void run() {
                    buzzGridView.smoothScrollToPosition(pos);                    
                }
                
            });
        }
        else throw new Exception("index was negative.");
        // If the smooth scroll has not finished within the pause, the target may not be attached
        // yet and null is returned.
        sleep(PAUSE_TIME);
        View gridCell;
        for (int i = 0; i < buzzGridView.getChildCount(); i++) {
            gridCell = buzzGridView.getChildAt(i);
            // Maps each attached child to its adapter position, so only items currently laid out
            // can match.
            int childIndex = buzzGridView.getChildPosition(gridCell);
            if (childIndex == index)
                return gridCell;
            }
        return null;
    }
    
    @Override
    public void scrollToTop(){
        if (getCurrentActivity() instanceof Main) {
            // A failed drag is printed and the loop tries again; it ends only when the first
            // visible position is 0.
            while(!noMoreScrolling(false)){
                try {
                    scrollGridUp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    
    @Override
    public void scrollToBottom(){
        if (getCurrentActivity() instanceof Main) {
            // Ends when the last visible position reaches the last item.
            while(!noMoreScrolling(true)){
                try {
                    scrollGridDown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
    }


    public void scrollGridDown() throws Exception {
        dragGrid(false, DOWN);
    }
    
    public void scrollGridUp() throws Exception {
        dragGrid(false, UP);
    }
    
    public void flingGridDown() throws Exception {
        dragGrid(true, DOWN);
        sleep(4000);
    }
    
    public void flingGridUp() throws Exception {
        dragGrid(true, UP);
        sleep(4000);
    }

    private void dragGrid(boolean isFlinging, int direction) throws Exception {
        // Fewer steps make the same drag faster, which the grid treats as a fling.
        int numberSteps = isFlinging ? 4 : 40;

        int screenHeight = getCurrentActivity().getWindowManager().getDefaultDisplay().getHeight();
        int screenWidth = getCurrentActivity().getWindowManager().getDefaultDisplay().getWidth();

        // Estimates one cell height as half the screen width times 4/3: width 1080 gives 540 × 4/3
        // = 720.
        int buzzHeight = (int)(screenWidth/2*(4/3f));

        // On a 1080 × 1920 screen, a scroll uses 1320 and 600, and a fling uses 1680 and 240.
        int yFrom = screenHeight/2 + buzzHeight/(isFlinging ? 1 : 2);
        int yTo  =  screenHeight/2 - buzzHeight/(isFlinging ? 1 : 2);

        // DOWN moves the finger from the lower point to the upper one, so the content moves up and
        // later items come into view; UP reverses it.
        drag(screenWidth/2, screenWidth/2, direction == UP ? yTo : yFrom, direction == UP ? yFrom : yTo, numberSteps);
    }

    public void openSideMenu() throws Exception {
        slideNavDrawer(true);
    }

    /**
     * Display.getSize needs API level 13.
     */
    @TargetApi(13)
    public void slideNavDrawer(boolean open) {
        int screenWidth, screenHeight;
        float fromX, toX;

        Point size = new Point();
        getCurrentActivity().getWindowManager().getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        //Assume drawer is at half screen width
        fromX = 0;
        toX = screenWidth/2;
        int fromY = screenHeight/2;
        int toY = fromY;
        if (open) {
            // A single-step horizontal drag along the middle of the screen: opening drags
            // rightward from the left edge, and closing drags back.
            drag(fromX, toX, fromY, toY, 1);
        } else {
            drag(toX, fromX, fromY, toY, 1);
        }

    }

    public void closeSideMenu() throws Exception {
        slideNavDrawer(false);
    }

    public void assertBuzzPage() throws Exception {
        // Throws rather than failing through a JUnit assert; it needs both the web view and a
        // loaded URL from Solo.getWebUrl.
        View webView = getView(R.id.web_view);
        if (webView == null) throw new Exception("Buzz Page Web View not found");
        String webUrl = getWebUrl();
        if (webUrl == null)
            throw new Exception("Buzz Page Url not loaded");
    }
    
    public boolean hasNextBuzzPage() {
        if (getCurrentActivity() instanceof Main) {
            return ((Main) getCurrentActivity()).hasMoreBuzz();
        }
        else return false;
    }

    public boolean isLoggedIn() throws Exception {
        // Reads login state from the application's user object, not from the UI.
        BuzzUser buzzUser = BuzzFeedApplication.getBuzzUser();
        return buzzUser.isLogin();
    }

    public void logout() throws Exception {
        // Signs out through the drawer and confirms the dialog only when logged in; the pause
        // happens either way.
        if (isLoggedIn()) {
            slideNavDrawer(true);
            View v = getView(R.id.sign_out);
            clickOnView(v);
            clickOnText("Yes");
        }
        sleep(PAUSE_TIME);
    }
    
    public boolean noMoreScrolling(boolean downOrUp){        
        boolean res = false;
        if (getCurrentActivity() != null && getCurrentActivity() instanceof Main) {
            Main mainActivity = (Main) getCurrentActivity();
            RecyclerView buzzGrid = (RecyclerView) mainActivity.getBuzzGridView();
            StaggeredGridLayoutManager layout = (StaggeredGridLayoutManager) buzzGrid.getLayoutManager();
            Log.d("me", "page: " + mainActivity.getBuzzPage() + "lastVisiblePosition " + layout.getLastVisiblePosition() + "count: " + layout.getItemCount());
            // Bottom check: with 20 items, the grid is at the end once the last visible position
            // is 19 or more.
            if (downOrUp)
                res = (layout.getLastVisiblePosition() >= layout.getItemCount() - 1);
            else res = (layout.getFirstVisiblePosition() == 0);
        }
        return res;
    }

    /**
     * Fills in the stage credentials from AppData properties and taps confirm; it does not wait
     * for the sign-in to complete.
     */
    public void loginStage() throws Exception {
        openSideMenu();
        sleep(PAUSE_TIME);

        View v = getView(R.id.avatar);
        clickOnView(v);
        sleep(PAUSE_TIME);

        assertCurrentActivity("Expected BuzzLoginActivity activity", BuzzLoginActivity.class);

        EditText buzzUsername = (EditText) getView(R.id.buzzlogin_username_field);

        if (buzzUsername == null) {
            throw new Exception("Expected a user name text field");
        } else {
            // Clearing first stops the typed text from being appended to any leftover input.
            clearEditText(buzzUsername);
            typeText(buzzUsername, AppData.getBuzzFeedProperty(AppData.BFPROPERTY_LOGIN_USER_STAGE));
        }

        EditText buzzPassword = (EditText) getView(R.id.buzzlogin_password_field);
        if (buzzPassword == null ) throw new Exception("Expected password text field");
        else {
            clearEditText(buzzPassword);
            typeText(buzzPassword, AppData.getBuzzFeedProperty(AppData.BFPROPERTY_LOGIN_PASSWORD_STAGE));
        }

        Button buzzFeedSignIn = (Button) getView(R.id.buzzlogin_confirm_button);
        if (buzzFeedSignIn == null || !buzzFeedSignIn.isClickable()) throw new Exception("Expected a sign in button");
        else {
            clickOnView(buzzFeedSignIn);
        }
    }
    
      
    public void loginFB() throws Exception {

        // Logging out first puts the app in a state where the avatar opens the login page.
        logout();

        enterLoginPage();
        
        View fbLogin = getView(R.id.fbLoginButton);

        if (fbLogin == null) {
            throw new Exception("Expected Facebook sign in button");
        } else {
            clickOnView(fbLogin);
        }
    }
    
    public void loginGPlus() throws Exception {
        
    }
    
    public void enterLoginPage() throws Exception {
        // Skips the navigation when the login activity is already in front.
        if (!(getCurrentActivity() instanceof BuzzLoginActivity)) {
            openSideMenu();
            View diagView = getView(R.id.avatar);
            clickOnView(diagView);
            sleep(PAUSE_TIME);
            assertCurrentActivity("Expected BuzzLoginActivity activity", BuzzLoginActivity.class);
        }
    }
}
