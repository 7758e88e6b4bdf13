/*
 * Full-screen slideshow screen. onCreate picks a night or light theme and reads the media list,
 * share settings and source link from the launch intent. It then wires the close button, the share
 * buttons and a DismissibleViewPager whose pages come from SlideShowPagerAdapter. Taps, vertical
 * drags and page scrolls toggle or reveal system UI through a SystemUiHelper, and a finished
 * dismiss gesture closes the activity. Share clicks report to a lazily created presenter first,
 * then hand off to ShareManager or the Facebook dialog. Intents come from SlideShowBuilder, whose
 * keys must match the ones read here.
 */
package com.velvera.mediaviewer.slideshow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.velvera.android.vcr.util.SystemUiHelper;
import com.velvera.analytics.tracking.AnalyticsTracker;
import com.velvera.analytics.tracking.EventTracker;
import com.velvera.commonutils.view.DensityUtils;
import com.velvera.commonutils.ui.SafeClickListener;
import com.velvera.mediaviewer.R;
import com.velvera.mediaviewer.core.SlideShowPresenterImpl;
import com.velvera.mediaviewer.core.model.SlideMedia;
import com.velvera.mediaviewer.ui.view.DismissibleViewPager;
import com.velvera.mediaviewer.ui.view.gesture.DismissTouchListener;
import com.velvera.toolkit.content.MediaData;
import com.velvera.toolkit.sharmo.ShareManager;
import com.velvera.toolkit.util.ShareChannel;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the dismiss callback so the pager can report a finished dismiss gesture to onDismiss.
 */
public class SlideShowActivity extends AppCompatActivity implements DismissTouchListener.DismissCallback {

    public static final String TAG = SlideShowActivity.class.getSimpleName();

    /**
     * Keys are written by SlideShowBuilder and read back in onCreate; renaming only one side makes
     * that value come back as its default.
     */
    private static final String KEY_INITIAL_POSITION = "KEY_INITIAL_POSITION";
    private static final String KEY_MEDIA_LIST = "KEY_MEDIA_LIST";
    private static final String KEY_MEDIA_DATA = "KEY_MEDIA_DATA";
    private static final String KEY_SHARE_TITLE = "KEY_SHARE_TITLE";
    private static final String KEY_SOURCE_URI = "KEY_SOURCE_URI";
    private static final String KEY_SHOW_LINE_SHARE = "KEY_SHOW_LINE_SHARE";
    private static final String KEY_SHOW_WHATSAPP_SHARE = "KEY_SHOW_WHATSAPP_SHARE";

    private DismissibleViewPager viewPager;
    private TextView indexText;

    /**
     * Set from the intent in onCreate; the pager adapter, the index label and the per-item share
     * handlers all index into it by pager position.
     */
    private List<SlideMedia> mediaList;
    private SlideShowPagerAdapter pagerAdapter;
    private SystemUiHelper systemUiHelper;

    private String shareTitle;
    private String sourceUri;

    private MediaData mediaData;
    private boolean showLineShare;
    private boolean showWhatsAppShare;

    /**
     * Built on first use by getPresenter rather than in onCreate.
     */
    private SlideShowContract.SlideShowPresenter presenter;

    public static SlideShowBuilder newBuilder() {
        return new SlideShowBuilder();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            setTheme(R.style.MediaViewerTheme_ImageViewer_Dark);
        } else {
            setTheme(R.style.MediaViewerTheme_ImageViewer_Light);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_slideshow);

        viewPager = findViewById(R.id.viewPager);
        indexText = findViewById(R.id.imageIndex);

        Intent launchIntent = getIntent();
        // Unchecked cast; SlideShowBuilder.mediaList stores an ArrayList copy, so the extra is
        // Serializable.
        mediaList = (List<SlideMedia>) launchIntent.getSerializableExtra(KEY_MEDIA_LIST);
        mediaData = (MediaData) launchIntent.getSerializableExtra(KEY_MEDIA_DATA);
        shareTitle = launchIntent.getStringExtra(KEY_SHARE_TITLE);
        sourceUri = launchIntent.getStringExtra(KEY_SOURCE_URI);
        // Missing flags default to false, and with both false setupShareButtons shows the
        // Pinterest button.
        showLineShare = launchIntent.getBooleanExtra(KEY_SHOW_LINE_SHARE, false);
        showWhatsAppShare = launchIntent.getBooleanExtra(KEY_SHOW_WHATSAPP_SHARE, false);

        // These run after the extras are read because the share buttons depend on the show flags
        // and the pager needs mediaList and mediaData.
        setupCloseButton();
        setupShareButtons();
        setupViewPager(viewPager, indexText);

        // Last, setup the system UI
        final View fitSystemsContainer = findViewById(R.id.fitSystemsContainer);
        // Created after the layout is inflated, with its listener bound to the container that fits
        // system windows; show() is called once so the screen opens with system UI visible.
        systemUiHelper = new SystemUiHelper(this, 3, 0,
                new SystemUiVisibilityListener(fitSystemsContainer));
        systemUiHelper.show();
    }

    private void setupCloseButton() {
        View closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts like the back key, so any back handling applies to the close button too.
                SlideShowActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Lazily creates the presenter with the singleton trackers and the mediaData read in onCreate.
     * It is called only from click handlers, which run after onCreate, so mediaData is already
     * set.
     */
    public SlideShowContract.SlideShowPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SlideShowPresenterImpl(
                    this,
                    AnalyticsTracker.getInstance(),
                    EventTracker.getInstance(),
                    mediaData
            );
        }

        return presenter;
    }

    private void setupShareButtons() {
        ImageButton pinterestShareButton = findViewById(R.id.pinterestShareButton);
        ImageButton lineShareButton = findViewById(R.id.lineShareButton);
        ImageButton whatsAppShareButton = findViewById(R.id.whatsappShareButton);

        // Exactly one of WhatsApp, Line or Pinterest is shown, chosen in that order of priority.
        // With both flags true only WhatsApp appears; with neither, Pinterest appears. Facebook
        // and the general share button are wired in every case.
        if (showWhatsAppShare) {
            whatsAppShareButton.setVisibility(View.VISIBLE);
            whatsAppShareButton.setOnClickListener(new WhatsAppShareClick());
            lineShareButton.setVisibility(View.GONE);
            pinterestShareButton.setVisibility(View.GONE);
        } else if (showLineShare) {
            whatsAppShareButton.setVisibility(View.GONE);
            lineShareButton.setVisibility(View.VISIBLE);
            lineShareButton.setOnClickListener(new LineShareClick());
            pinterestShareButton.setVisibility(View.GONE);
        } else {
            whatsAppShareButton.setVisibility(View.GONE);
            lineShareButton.setVisibility(View.GONE);
            pinterestShareButton.setVisibility(View.VISIBLE);
            pinterestShareButton.setOnClickListener(new PinterestShareClick());
        }

        ImageButton facebookShareButton = findViewById(R.id.facebookShareButton);
        facebookShareButton.setOnClickListener(new FacebookShareClick());

        ImageButton shareButton = findViewById(R.id.shareButton);
        shareButton.setOnClickListener(new GeneralShareClick());
    }

    private void setupViewPager(DismissibleViewPager viewPager, TextView indexText) {
        Intent launchIntent = getIntent();

        pagerAdapter = new SlideShowPagerAdapter(
                mediaList,
                mediaData,
                getSupportFragmentManager()
        );
        viewPager.setAdapter(pagerAdapter);

        // The dismiss gesture drags the root view of activity_slideshow, the first child of the
        // window's content frame, rather than the pager itself.
        View childOfContent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        viewPager.setTouchTarget((ViewGroup) childOfContent);
        viewPager.setDismissEnabled(true);
        viewPager.setOnDismissListener(this);

        // Defaults to the first page when the builder never set a position.
        int initialPage = launchIntent.getIntExtra(KEY_INITIAL_POSITION, 0);
        viewPager.setCurrentItem(initialPage);

        // Show an index text if this is a gallery
        if (mediaList.size() > 1) {
            String text = String.format(
                    Locale.getDefault(),
                    "%d/%d",
                    initialPage + 1,
                    pagerAdapter.getCount()
            );
            indexText.setText(text);
        } else {
            indexText.setVisibility(View.GONE);
        }

        // Gap between neighbouring pages, converted from 16 dp to pixels.
        int dp16 = (int) DensityUtils.dpToPx(this, 16);
        viewPager.setPageMargin(dp16);

        viewPager.addOnPageChangeListener(new PageChangeListener());

        // Allow tapping the image to hide/show system UI
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSystemUiShowing()) {
                    hideSystemUi();
                } else {
                    showSystemUi();
                }
            }
        });

        // Show system UI when the view is moved
        DismissTouchListener.ViewMoveCallback listener = new DismissTouchListener.ViewMoveCallback() {
            @Override
            public void onViewMove(float deltaY, int absDeltaY) {
                // Show system UI if user started dragging
                if (deltaY != 0 && !isSystemUiShowing()) {
                    showSystemUi();
                }
            }
        };
        viewPager.setOnViewMoveListener(listener);
    }

    protected void showSystemUi() {
        systemUiHelper.show();
    }

    protected void hideSystemUi() {
        systemUiHelper.hide();
    }

    public boolean isSystemUiShowing() {
        return systemUiHelper.isShowing();
    }

    @Override
    public void onDismiss() {
        finish();
    }

    private class FacebookShareClick extends SafeClickListener {
        @Override
        public void doClick(View view) {
            // The click is reported before the share content is built, so it is counted even when
            // the SDK is not initialized and no dialog appears.
            getPresenter().onPlatformShareClicked(ShareChannel.Facebook);

            int currentItem = viewPager.getCurrentItem();
            // Shares the image of the page currently shown; the link and title are the same for
            // every page.
            SlideMedia slideMedia = mediaList.get(currentItem);
            String groupUri = ShareManager.addPoundHash(view.getContext(), sourceUri);
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setImageUrl(Uri.parse(slideMedia.getImageUrl()))
                    .setContentUrl(Uri.parse(groupUri))
                    .setContentTitle(shareTitle)
                    .build();

            // When the Facebook SDK is not initialized, the click shows nothing.
            if (FacebookSdk.isInitialized()) {
                ShareDialog.show(SlideShowActivity.this, content);
            }
        }
    }

    private class PinterestShareClick extends SafeClickListener {
        @Override
        public void doClick(View view) {
            getPresenter().onPlatformShareClicked(ShareChannel.Pinterest);

            int currentItem = viewPager.getCurrentItem();
            SlideMedia slideMedia = mediaList.get(currentItem);
            String groupUri = ShareManager.addPoundHash(view.getContext(), sourceUri);
            ShareManager.sharePinterest(
                    SlideShowActivity.this,
                    slideMedia.getImageUrl(),
                    shareTitle,
                    groupUri);
        }
    }

    private class LineShareClick extends SafeClickListener {
        @Override
        public void doClick(View view) {
            getPresenter().onPlatformShareClicked(ShareChannel.Line);

            // Line and WhatsApp share a text message instead of an image. The message fills the
            // toolkit's shared_text format with the title and the link returned by addPoundHash.
            String message = String.format(
                    getString(com.velvera.toolkit.R.string.shared_text),
                    shareTitle,
                    ShareManager.addPoundHash(view.getContext(), sourceUri)
            );
            ShareManager.shareLine(SlideShowActivity.this, message);
        }
    }

    private class WhatsAppShareClick extends SafeClickListener {
        @Override
        public void doClick(View view) {
            getPresenter().onPlatformShareClicked(ShareChannel.WhatsApp);

            String message = String.format(
                    getString(com.velvera.toolkit.R.string.shared_text),
                    shareTitle,
                    ShareManager.addPoundHash(view.getContext(), sourceUri)
            );
            ShareManager.shareWhatsApp(SlideShowActivity.this, message);
        }
    }

    private class GeneralShareClick extends SafeClickListener {

        /**
         * Holds a listener only while a share is pending; the callback clears it after forwarding
         * the chosen component to the presenter.
         */
        private ShareManager.ShareActionListener shareListener = null;

        @Override
        public void doClick(View view) {
            getPresenter().onShareClicked();

            // Without a source link there is nothing to share, so a toast is shown and the chooser
            // is skipped. The click was already reported to the presenter above.
            if (TextUtils.isEmpty(sourceUri)) {
                String toastMessage = getString(R.string.video_viewer_no_share_link_available);
                Toast.makeText(SlideShowActivity.this, toastMessage, Toast.LENGTH_SHORT).show();
                return;
            }

            shareListener = new ShareManager.ShareActionListener() {
                @Override
                public void onShareAction(@Nullable String component) {
                    getPresenter().onShareAction(component);
                    shareListener = null;
                }
            };

            String groupUri = ShareManager.addPoundHash(view.getContext(), sourceUri);
            ShareManager.shareWithListener(
                    SlideShowActivity.this,
                    shareTitle,
                    groupUri,
                    null,
                    shareListener
            );
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Pages are zero-based and the label is one-based: position 0 of 4 reads "1/4".
            String text = String.format(
                    Locale.getDefault(),
                    "%d/%d",
                    position + 1,
                    viewPager.getAdapter().getCount()
            );
            indexText.setText(text);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Show system UI if user started dragging
            if (!(state == ViewPager.SCROLL_STATE_IDLE) && !isSystemUiShowing()) {
                showSystemUi();
            }
        }
    }

    /**
     * Collects extras in the inherited arguments and turns them into an Intent for this activity.
     * Callers get one through newBuilder, because the constructor is private.
     */
    public static class SlideShowBuilder extends ActivityIntentBuilder<SlideShowBuilder> {

        private SlideShowBuilder() {
        }

        public SlideShowBuilder shareTitle(String title) {
            arguments.putString(KEY_SHARE_TITLE, title);
            return this;
        }

        public SlideShowBuilder sourceUri(String uri) {
            arguments.putString(KEY_SOURCE_URI, uri);
            return this;
        }

        public SlideShowBuilder mediaData(MediaData mediaData) {
            arguments.putSerializable(KEY_MEDIA_DATA, mediaData);
            return this;
        }

        public SlideShowBuilder mediaList(List<SlideMedia> mediaList) {
            // Copies the list into an ArrayList so the extra is Serializable and later changes to
            // the caller's list do not reach the intent.
            arguments.putSerializable(KEY_MEDIA_LIST, new ArrayList<>(mediaList));
            return this;
        }

        public SlideShowBuilder initialPosition(int position) {
            arguments.putInt(KEY_INITIAL_POSITION, position);
            return this;
        }

        /**
         * If both whatsAppShare and lineShare are true, only the WhatsApp button is shown.
         */
        public SlideShowBuilder whatsAppShare(boolean whatsAppShare) {
            arguments.putBoolean(KEY_SHOW_WHATSAPP_SHARE, whatsAppShare);
            return this;
        }

        public SlideShowBuilder lineShare(boolean lineShare) {
            arguments.putBoolean(KEY_SHOW_LINE_SHARE, lineShare);
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, SlideShowActivity.class);
            // Every value set on the builder becomes an intent extra under the keys onCreate
            // reads.
            intent.putExtras(arguments);
            return intent;
        }
    }
}
