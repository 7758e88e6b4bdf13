/*
 * Shows the contributions web page for the buzz on top of the app's state stack in a WebView, with
 * a floating submit button that appears once a page has loaded. onCreate reads the user and buzz
 * from application state, sets up the hidden button, pads the content for system bars on Lollipop
 * and later, and loads and tracks the page only when a buzz exists. The WebView client shows the
 * progress view while a page loads, then hides it and reveals the button when the page finishes.
 * Tapping the button opens the submit screen for a logged-in user or the login screen otherwise,
 * and any result returning from either closes this activity.
 */
package com.velvera.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.velvera.android.R;
import com.velvera.android.data.AppData;
import com.velvera.android.data.Buzz;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.data.BuzzState;
import com.velvera.android.data.BuzzUser;
import com.velvera.android.util.BuzzFeedTracker;
import com.velvera.android.util.BuzzUtils;

/**
 * ContributionView: Supports user contributing to a BuzzFeed to contribute
 */
public class ContributionView extends BFFragmentActivity
{
   private static final String     TAG            = ContributionView.class.getSimpleName();

   /**
    * Both stay null when the application has no state; a null user is then sent to login, and a
    * null buzz skips the page load and tracking.
    */
   private BuzzUser                buzzUser;
   private Buzz                    buzz;
   private WebView                 webView;

   private Animation               submitReveal;
   private ImageButton             submitButton;                           // FAB

   private View                    loadingView;

   @Override public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      AppData.logDebug(TAG, "onCreate");

      // Setup View
      setContentView(R.layout.contribute_view);

      // Get User state and Buzz
      BuzzState buzzState = BuzzFeedApplication.getState();
      if (buzzState != null)
      {
         buzzUser = BuzzFeedApplication.getBuzzUser();
         buzz = buzzState.getTopBuzzOnStack();
      }

      // Setup FAB
      setupFAB();

      loadingView = findViewById(R.id.contribute_progress);

      // Padding
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      {
         View container = findViewById(android.R.id.content);
         int right = 0;
         // By default the navigation bar is assumed at the bottom, so its height becomes bottom
         // padding.
         int bottom = Main.NAVBAR_HEIGHT;
         // On a phone in landscape the padding moves to the right edge instead, while tablets keep
         // it at the bottom.
         if (!BuzzUtils.isTablet()
            && !BuzzUtils.isPortrait(ContributionView.this))
         {
            right = Main.NAVBAR_WIDTH;
            bottom = 0;
         }
         container.setPadding(0, Main.ACTIONBAR_HEIGHT, right, bottom);
      }

      // WebView
      webView = (WebView) findViewById(R.id.contribute_webview);
      // The client is set before loadUrl so the first load's start and finish callbacks drive the
      // progress view and the button.
      webView.setWebViewClient(new ContributeWebViewClient());
      if (buzz != null)
      {
         String url = AppData.getContributionsUrl(buzz.getBuzzId());
         AppData.logDebug(TAG, "View contributions URL: " + url);
         webView.loadUrl(url); // Load a page
         // Track page view, Contributions
         trackContributionPageView(this.buzz);
      }

      // WebView Settings
      setWebSettings();
      
      // ActionBar
      ActionBar actionBar = getSupportActionBar();
      // getSupportActionBar is used without a null check, so the activity theme must supply an
      // action bar.
      actionBar.setCustomView(R.layout.actionbar_title);
      actionBar.setDisplayShowCustomEnabled(true);
      // Set the title
      setActionBarTitle(getString(R.string.buzzcontribute_text_header));

   }

   @Override public boolean onOptionsItemSelected(MenuItem item)
   {
      int id = item.getItemId();

      if (id == android.R.id.home)
      {
         finish();
      }

      // Every item is reported as handled, but only the home item acts, by finishing this
      // activity.
      return true;
   }

   private void setupFAB()
   {
      // Animation
      submitReveal = AnimationUtils.loadAnimation(this, R.anim.fab_scale);
      // FAB Submission Button
      submitButton = (ImageButton) findViewById(R.id.contribute_button);
      if (submitButton != null)
      {
         // Adjust FAB for Tablets on Landscape orientation
         ViewGroup.MarginLayoutParams margin = 
            (ViewGroup.MarginLayoutParams) submitButton.getLayoutParams();
         WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
         float screenWidthPx = wm.getDefaultDisplay().getWidth();
         float maxContributeWidthPx = getResources().getDimension(R.dimen.contribute_max_width);
         float btnWidthPx = getResources().getDimension(R.dimen.round_btn_diameter);
         // Moves the button in only when the screen is wider than the content column plus two
         // button widths; e.g. screen 1600, column 1000, button 112: 1376 > 1000, extra 300,
         // rightMargin 244, centring the button on the column's right edge.
         if ((screenWidthPx - 2 * btnWidthPx) > maxContributeWidthPx)
         {
            float extraPx = (screenWidthPx - maxContributeWidthPx) / 2;
            margin.rightMargin = (int) (extraPx - (btnWidthPx / 2));
         }
         
         // Setup Button
         submitButton.setOnClickListener(new View.OnClickListener()
         {
            @Override public void onClick(View v)
            {
               gotoContributeSubmit();
            }
         });
         // Kept hidden until a page finishes loading, when animateFAB reveals it.
         submitButton.setVisibility(View.GONE);
      }
   }

   private void animateFAB()
   {
      if (submitReveal != null && submitButton != null)
      {
         submitButton.setVisibility(View.VISIBLE);
         submitButton.startAnimation(submitReveal);
      }
   }

   private void gotoContributeSubmit()
   {
      runOnUiThread(new Runnable()
      {
         @Override public void run()
         {
            if (buzzUser != null && buzzUser.isLogin())
            {
               Intent intent = 
                  new Intent(ContributionView.this, ContributionSubmit.class);
               // The buzz travels as an extra to both screens; submit uses request code 3, login
               // uses 2 and also receives 3 as nextActivity.
               intent.putExtra("buzz", buzz);
               startActivityForResult(intent, 3);
               overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
            else
            {
               Intent intent = 
                  new Intent(ContributionView.this, BuzzLoginActivity.class);
               intent.putExtra("nextActivity", 3);
               intent.putExtra("buzz", buzz);
               startActivityForResult(intent, 2);
            }
         }
      });
   }

   @Override protected void onActivityResult(int requestCode, int resultCode,
                                             Intent intent)
   {
      super.onActivityResult(requestCode, resultCode, intent);
      // Request and result codes are ignored: any result returning from submit or login closes
      // this screen.
      this.finish();
   }

   private void showProgress()
   {
      // loadingView comes from onCreate, which must find the progress view before any page
      // callback runs.
      loadingView.setVisibility(View.VISIBLE);
   }

   private void hideProgress()
   {
      loadingView.setVisibility(View.GONE);
   }

   private void setWebSettings()
   {
      if (webView != null)
      {
         // If not in production => Enable debugging WebView (inspect pages in Chrome Developer Tools)
         if (AppData.getEnvironment() != 0 
               && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
         {
            WebView.setWebContentsDebuggingEnabled(true);
         }
         
         WebSettings settings = webView.getSettings();
         settings.setJavaScriptEnabled(true); // Enable JavaScript
         settings.setPluginState(WebSettings.PluginState.ON); // Enable Flash plug-in and audio
         // JavaScript, plugins and default caching are set after loadUrl has been called in
         // onCreate.
         settings.setCacheMode(WebSettings.LOAD_DEFAULT); // Use cached Web data for back navigation
      }
   }

   /**
    * Tracks a page view of the contributions page for the given Buzz.
    * 
    * @param buzz
    */
   private void trackContributionPageView(Buzz buzz)
   {
      BuzzFeedApplication application = (BuzzFeedApplication) getApplication();
      BuzzFeedTracker tracker = BuzzFeedApplication.getBuzzFeedTracker();
      if (tracker != null)
      {
         // When the buzz has no tracking URI nothing is recorded; otherwise the page path is the
         // URI with a "/contribution" prefix.
         String trackUri = buzz.getGATrackUri();
         if (trackUri != null)
            tracker.trackPageView("/contribution" + trackUri);
      }
   }

   private class ContributeWebViewClient extends WebViewClient
   {
      /**
       * The load start time is recorded only when AppData.debug is set, and the duration is logged
       * in onPageFinished.
       */
      long start;
      @Override public void onPageStarted(WebView view, String url, Bitmap favicon)
      {
         if (AppData.debug)
            start = System.currentTimeMillis();
         showProgress();
      }

      @Override public void onPageFinished(WebView view, String url)
      {
         String TAG2 = TAG + ".ContributeWebViewClient.onPageFinished";
         hideProgress();
         // Runs on every finished page, so each navigation inside the WebView restarts the reveal
         // animation.
         animateFAB();
         long now = System.currentTimeMillis();
         // Integer division keeps tenths of a second: 2345 ms becomes 23, then 2.3 secs.
         AppData.logDebug(TAG2, "Page finished loading (in "
            + ((now - start) / 100 / 10.0) + " secs)");
      }

      @Override public void onReceivedHttpAuthRequest(WebView view, 
                                                      HttpAuthHandler handler,
                                                      String host, String realm)
      {
         String TAG2 = TAG + ".ContributeWebViewClient.onReceivedHttpAuthRequest";
         // Only the stage environment answers the request, with AppData's configured user and
         // password; in any other environment this override leaves the handler uncalled.
         if (AppData.isStageEnvironment())
         {
            // STAGE only: answer basic authentication with the internal credentials
            handler.proceed(AppData.BUZZFEED_AUTH_USER,
               AppData.BUZZFEED_AUTH_PASSWORD);
         }
      }
   }
}
