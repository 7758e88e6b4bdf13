package com.velvera.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.velvera.android.data.AppData;
import com.google.android.gms.plus.PlusShare;

/**
 * ParseDeepLinkActivity 
 * i) Checks whether App was opened from a deep link. 
 * ii) If deep link, constructs navigation intent/action to navigate to leaf node.
 */

public class ParseDeepLinkActivity extends BFFragmentActivity
{
   private static final String TAG = ParseDeepLinkActivity.class.getSimpleName();

   @Override public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      String TAG2 = TAG + ".onCreate";

      // 1. Parse the intent
      String deepLinkID = PlusShare.getDeepLinkId(getIntent());

      // 2. If valid, navigate to the selected leaf node
      Intent nextAppIntent = new Intent();
      // Main is always the target, with or without a deep link. The link travels only in the
      // action, data and extra.
      nextAppIntent.setClass(getApplicationContext(), Main.class);

      if (deepLinkID != null)
      {
         AppData.logInfo(TAG2, "deepLinkID: " + deepLinkID);
         Uri deepLinkURI = Uri.parse(deepLinkID);
         nextAppIntent.setAction(Intent.ACTION_VIEW);
         // This flag marks the intent as coming from a deep link rather than a normal launch.
         nextAppIntent.putExtra("intentDeepLink", true);
         nextAppIntent.setData(deepLinkURI);
         AppData.logInfo(TAG2, "Launching Main activity with URI: " + deepLinkURI);
      }
      else
      {
         AppData.logInfo(TAG2, "deepLinkID is null, launching Main activity without link...");
      }

      // 3. Navigate to Main
      startActivity(nextAppIntent);

      // Finishing here keeps this screen off the back stack, so Back from Main does not return to
      // it.
      finish();
   }
}
