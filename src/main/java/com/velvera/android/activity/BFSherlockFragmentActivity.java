/*
 * Fragment-capable counterpart of the plain base activity. Each of the six lifecycle callbacks
 * calls the SherlockFragmentActivity version first, then hands this activity to the matching
 * static AppData hook. Subclasses need to chain to super in their own overrides, or AppData never
 * sees those steps.
 */
package com.velvera.android.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.velvera.android.data.AppData;

public class BFSherlockFragmentActivity extends SherlockFragmentActivity {
	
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
