/*
 * Checks the Main feed's RecyclerView on environment 0: that a first item appears, that it can be
 * opened, and that each position from InlineAdLoader.calculateIndices holds an ad Buzz, opening
 * the internal ones.
 */
package androidTest.integration;

import android.support.v7.widget.RecyclerView;
import android.test.suitebuilder.annotation.Smoke;
import android.view.View;

import androidTest.util.BuzzTest;

import com.velvera.android.R;
import com.velvera.android.activity.Main;
import com.velvera.android.data.Buzz;
import com.velvera.android.data.FlowItem;
import com.velvera.android.data.InlineAdLoader;

public class GridViewTest extends BuzzTest {

	private RecyclerView buzzGridView;

	@Override
	protected void setUp() throws Exception {

		if (getEnvironment() != 0) {
			setEnvironment(0);
		}

		// The grid is looked up once here and reused by every test in the class.
		buzzGridView = (RecyclerView) ((Main)this.getActivity()).findViewById(R.id.grid_view);

		super.setUp();
	}

	@Smoke
	public void testFirstBuzzDisplayed() throws Exception {

		prepTest();
		solo.sleep(10000);
		// getChildAt returns null when no row is attached, so this fails if the feed has not
		// rendered within the ten-second wait.
		View firstBuzz = buzzGridView.getChildAt(0);
		assertTrue(firstBuzz != null);
	}

	@Smoke
	public void testClickFirstBuzz() throws Exception {

		prepTest();
		solo.sleep(10000);
		solo.clickOnBuzz(0);
		solo.goBack();
	}

	@Smoke
	public void testVerifyAllAdsInFeed() throws Exception {

		prepTest();
		int[] indices = InlineAdLoader.calculateIndices();
		for(int i=0; i<indices.length; i++) {

			//scroll to the buzz
			solo.scrollToBuzz(indices[i]);

			//assert that the buzz's isAd flag is true
			FlowItem flow = ((Main)this.getActivity()).getFlowList().get(indices[i]);
			// The test fails on any non-buzz item at an ad index, and on any buzz whose isAd is
			// false.
			if(flow.isTypeBuzz()) {
				Buzz b = (Buzz) flow.getContent();
				if(!b.isAd())
					fail("Buzz at index " + indices[i] + " was expected to be an ad, but isAd() was false");

				//if it is an internal ad, then click it and go back
				if(b.isInternal()) {
					// Internal ads are opened, given six seconds, then left with goBack so
					// scrolling continues from the feed.
					solo.clickOnBuzz(indices[i]);
					solo.sleep(6000);
					solo.goBack();
				}
			}
			else
				fail("FlowItem.getContent not instance of Buzz");
		}
	}
}
