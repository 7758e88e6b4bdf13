/*
 * Base activity that reports every lifecycle step to AppData. onCreate, onStart, onResume,
 * onPause, onStop and onDestroy each run the SherlockActivity implementation first and then call
 * the matching static AppData hook with this activity. A subclass that overrides one of these must
 * call super, or that hook stops firing for it.
 */
package com.velvera.android.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.velvera.android.data.AppData;

public class BFSherlockActivity extends SherlockActivity {
    
    /*************
     * Lifecycle *
     *************/
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);	
        
        AppData.activityOnCreate(this);
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	
    	AppData.activityOnStart(this);
    }
        
    @Override
    protected void onStop() {
    	super.onStop();
    	
    	AppData.activityOnStop(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	AppData.activityOnResume(this);
    }
        
    @Override
    protected void onPause() {
        super.onPause();
        
        AppData.activityOnPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        AppData.activityOnDestroy(this);
    }

}
