/*
 * Extends the AppCompat SearchView by looking up its inflated inner views by their AppCompat ids.
 * It then makes the search plate and submit area transparent and fades in children that appear in
 * the search bar. Each hint setter copies the current hint onto the inner text field. On submit,
 * the close button is shown only for a non-empty query.
 */
package com.velvera.android.ui;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.SearchableInfo;
import android.content.Context;
import androidx.appcompat.widget.SearchView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvera.android.R;

public class BFSearchView extends SearchView {	

	protected LinearLayout mSearchBar;
	protected LinearLayout mSearchPlate;
	protected View mSubmitArea;
	protected ImageView mCloseButton;	
	protected SearchAutoComplete mQueryTextView;	


	private static final int FADE_DURATION = 1000;

	public BFSearchView(Context context) {
		this(context, null);
	}
	

	public BFSearchView(Context context, AttributeSet attrs) {
		// Falls back to the theme's searchViewStyle attribute when no explicit style is given.
		this(context, attrs, R.attr.searchViewStyle);		
	}
	

	public BFSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
        // Runs after super() has inflated the layout, so the findViewById lookups can find the
        // inner views.
        initialize();
   
	}

	private void initialize() {
		
        mSearchBar = (LinearLayout) findViewById(R.id.search_bar);
        mSearchPlate = (LinearLayout) findViewById(R.id.search_plate);
        mSubmitArea = findViewById(R.id.submit_area);
        mQueryTextView = (SearchAutoComplete) findViewById(R.id.search_src_text);
        mCloseButton = (ImageView)findViewById(R.id.search_close_btn);
        
        setupLayoutTransition();
        
        mSearchPlate.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));        
        mSubmitArea.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        // Reapplies the current hint; later hint changes replace this through updateQueryHint.
        updateQueryHint();
        this.setOnQueryTextListener(new OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {

				if (TextUtils.isEmpty(query)) {
					mCloseButton.setVisibility(View.GONE);
				} else {
					mCloseButton.setVisibility(View.VISIBLE);
				}
				
				// Returning false keeps SearchView's default submit handling.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				
				return false;
			}});
	}

	private void setupLayoutTransition() {
		
		// The target is left null because LayoutTransition applies the animator to each child as
		// it appears.
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(null,"alpha",0,1);
		fadeIn.setDuration(FADE_DURATION);
		
		LayoutTransition transitioner = new LayoutTransition();
		// Null animators turn off the change, disappear and resize animations, so only newly
		// appearing children animate, fading from 0 to 1 alpha over 1000 ms.
		transitioner.setAnimator(LayoutTransition.CHANGE_APPEARING,null);
		transitioner.setAnimator(LayoutTransition.CHANGE_DISAPPEARING,null);
		transitioner.setAnimator(LayoutTransition.APPEARING,fadeIn);
		transitioner.setAnimator(LayoutTransition.DISAPPEARING,null);
		mSearchBar.setLayoutTransition(transitioner);
		
	}
		
	@Override
	public void setSearchableInfo(SearchableInfo searchable) {
		super.setSearchableInfo(searchable);
		// The hint is refreshed only when searchable info was actually set, since that info can
		// supply the hint.
		if (searchable != null) {
			updateQueryHint();
		}
	}

	@Override
    public void setQueryHint(CharSequence hint) {		
		super.setQueryHint(hint);
        updateQueryHint();
    }
	
    @Override
    public void setIconifiedByDefault(boolean iconified) {
    	super.setIconifiedByDefault(iconified);
        updateQueryHint();
    }
    protected  void updateQueryHint() {
        // The field is still null while the superclass constructor runs and may call these
        // overridden setters, because initialize has not assigned it yet.
        if (mQueryTextView != null) {
            mQueryTextView.setHint(getQueryHint());
        }
    }


}
