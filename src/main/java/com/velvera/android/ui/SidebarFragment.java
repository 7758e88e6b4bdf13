/*
 * Shows the navigation sidebar as a list whose items, bookmark count and click handling all come
 * from the hosting activity through SideBarParent. onAttach must run before onCreateView, because
 * both the initial item fetch and every later refresh read the parent. updateUI builds the adapter
 * on its first non-empty refresh and later refills it. The adapter inflates one layout per item
 * view type and binds rows through small holder classes stored in each row's tag. Clicks travel
 * back to the parent as tag strings, and the tag passed to setSelected decides which rows are
 * drawn bold.
 */
package com.velvera.android.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.velvera.android.R;
import com.velvera.android.activity.Main;
import com.velvera.android.data.AppData;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.data.BuzzUser;
import com.velvera.android.data.Feed;
import com.velvera.android.data.SideBarMenuItem;
import com.velvera.android.util.BuzzFeedTracker;

import java.util.List;

public class SidebarFragment extends ListFragment {
    private static final String TAG = SidebarFragment.class.getSimpleName();

    /**
     * Set in onAttach by casting the host activity, so a host that does not implement
     * SideBarParent fails there with a ClassCastException; until then it is null, which is why the
     * helper methods check it.
     */
    private SideBarParent parent;
    /**
     * Shared with the adapter: getCount reads its size and position-to-tag lookups index into it,
     * so it must match what the ListView is showing.
     */
    private List<SideBarMenuItem> menuItems;
    private SidebarListAdapter sidebarListAdapter;

    /**
     * Null until setSelected is called; each row compares it through item.isSelected while
     * binding, so a change only shows once rows are rebound, for example after updateUI.
     */
    private String selectedTag = null;
    private View sidebarView;

    private BuzzFeedTracker tracker;

    /**
     * Contract the host activity fulfils: it supplies the menu items and bookmark count and
     * receives the tag of whatever the user picks.
     */
    public interface SideBarParent {
        public List<SideBarMenuItem> getMenuItems();

        public int getBookmarkCount();

        public void sidebarItemSelected(String tag); // 메뉴를 선택함
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sidebarView = inflater.inflate(R.layout.buzzfeed_sidebar_list, null);

        // Relies on parent, which onAttach has already set by the time the lifecycle reaches
        // onCreateView.
        menuItems = parent.getMenuItems();
        return sidebarView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The application object must be a BuzzFeedApplication for this cast; the tracker it hands
        // out is kept in a field.
        BuzzFeedApplication currentApplication = (BuzzFeedApplication) this.getActivity().getApplication();
        tracker = currentApplication.getBuzzFeedTracker();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppData.logDebug(TAG, "onDestroy");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        parent = (SideBarParent) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 데이터가 변하거나 맨처음 호출이 되면 사이드바를 초기화한다.
     * 데이터에 따라서 SidebarListAdapter를 만들거나 변화 시킨다.
     */
    public void updateUI() {
        // Skipped while the fragment is not added, because building the adapter calls
        // getActivity(), which has no activity to return outside that window.
        if (isAdded()) {
            refreshSidebarListAdapter();
        }
    }

    /**
     * A first call with a null or empty list leaves the adapter null, so a later call tries again;
     * once the adapter exists, each call swaps its contents for the latest list and tells the
     * ListView to redraw.
     */
    synchronized private void refreshSidebarListAdapter() {
        menuItems = getSideList();
        if (sidebarListAdapter == null) {
            if (menuItems != null && menuItems.size() > 0) {
                sidebarListAdapter = new SidebarListAdapter();
                setListAdapter(sidebarListAdapter);
            }
        } else {
            sidebarListAdapter.clear();
            sidebarListAdapter.addAll(menuItems);
            sidebarListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onListItemClick(ListView lv, View v, int position, long id) {
        // The clicked position is turned into the item's tag, and the parent decides what that
        // selection does.
        menuItemSelected(position);
    }


    @TargetApi(21)
    private View.OnTouchListener createRippleListener() {
        // On API 21 and up, moves the background ripple's hotspot to the touch point on
        // ACTION_DOWN. Masking with ACTION_MASK strips the pointer-index bits. Returning false
        // leaves the event unconsumed, so click handling still runs. Below API 21 the method
        // returns null, and every caller checks for that.
        return Build.VERSION.SDK_INT >= 21 ? new View.OnTouchListener() { // for Ripple Effect
            public boolean onTouch(View view, MotionEvent motion) {
                final int action = motion.getAction() & MotionEvent.ACTION_MASK;
                if (action == MotionEvent.ACTION_DOWN) {
                    Drawable bg = view.getBackground();
                    if (bg != null) {
                        bg.setHotspot(motion.getX(), motion.getY());
                    }
                }
                return false;
            }
        } : null;
    }

    /**
     * Used by list clicks; the overload below takes a fixed tag for buttons inside the login row.
     */
    private void menuItemSelected(int position) {
        if (parent != null) {
            parent.sidebarItemSelected(getTagFromMenuItems(position));
        }
    }

    private void menuItemSelected(String tag) {
        if (parent != null) {
            parent.sidebarItemSelected(tag);
        }
    }

    public void setSelected(String tag) {
        selectedTag = tag;
    }

    /**
     * Does nothing unless the host is Main, since only that activity's login method is called.
     */
    private void login() {
        if (getActivity() != null) {
            if (getActivity() instanceof Main) {
                ((Main) getActivity()).login();
            }
        }
    }

    /**
     * The position must lie within menuItems, or get throws IndexOutOfBoundsException.
     */
    private String getTagFromMenuItems(int position) {
        return menuItems.get(position).getTag();
    }

    /**
     * Returns null when no parent is attached, which refreshSidebarListAdapter treats as nothing
     * to show.
     */
    private List<SideBarMenuItem> getSideList() {
        List<SideBarMenuItem> sideMenuItemList = null;

        if (parent != null) {
            sideMenuItemList = parent.getMenuItems();
        }
        return sideMenuItemList;
    }

    private int getBookmarksCount() {
        // Falls back to 0 when detached, so the login row still gets a number to display.
        return parent != null ? parent.getBookmarkCount() : 0;
    }

    class SidebarListAdapter extends ArrayAdapter<SideBarMenuItem> {
        SidebarListAdapter() {
            // Gives ArrayAdapter the current menuItems list, so getItem reads the same items that
            // getCount counts.
            super(getActivity().getApplicationContext(), R.layout.buzzfeed_sidebar_normal, menuItems);
        }

        @Override
        public int getViewTypeCount() {
            // The ListView keeps one recycle pool per type, so every ordinal returned by
            // getItemViewType must be below this; the switch in getView covers eight ViewType
            // constants.
            return 8;
        }

        @Override
        public int getItemViewType(int position) {
            SideBarMenuItem item = getItem(position);
            // Using the ordinal as the view type means a recycled row always has the layout for
            // its type; getView maps the number back with values()[...].
            return item.getViewType().ordinal();
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            SideMenuItem holder = null;

            // A new row is inflated and given a holder; a recycled row already carries its holder
            // in its tag.
            if (row == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();

                switch (Feed.ViewType.values()[getItemViewType(position)]) {
                    case Logo:
                        row = inflater.inflate(R.layout.buzzfeed_sidebar_logo, parent, false);
                        break;
                    case Shadow:
                        row = inflater.inflate(R.layout.buzzfeed_sidebar_shadow, parent, false);
                        View.OnTouchListener listener = createRippleListener();
                        if (listener != null) {
                            row.setOnTouchListener(listener);
                        }
                        break;
                    case Section:
                    case Option:
                    case Featured:
                        row = inflater.inflate(R.layout.buzzfeed_sidebar_normal, parent, false);
                        holder = new NormalSideMenuItem(row);
                        break;
                    case Separator:
                        row = inflater.inflate(R.layout.buzzfeed_sidebar_separator, parent, false);

                        break;
                    case Login:
                        row = inflater.inflate(R.layout.buzzfeed_sidebar_login, parent, false);
                        holder = new LoginSideMenuItem(row);
                        break;
                    case Badge:
                        row = inflater.inflate(R.layout.buzzfeed_sidebar_normal, parent, false);
                        holder = new BadgeSideMenuItem(row);
                        break;
                }
                // Logo, Shadow and Separator rows have no fields to bind, so they get the base
                // holder whose populateFrom does nothing, letting the binding step below treat
                // every row the same way.
                if (holder == null) {
                    holder = new SideMenuItem();
                }
                row.setTag(holder);

            } else {
                holder = (SideMenuItem) row.getTag();
            }
            final SideBarMenuItem item = this.getItem(position);
            if (item != null) {
                holder.populateFrom(item, item.isSelected(selectedTag));
            }
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the ListView ask isEnabled for each position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Separator, Shadow and Logo rows cannot be clicked; every other type, the login row
            // included, stays enabled.
            SideBarMenuItem item = getItem(position);
            Feed.ViewType viewType = item.getViewType();
            if (viewType == Feed.ViewType.Separator || viewType == Feed.ViewType.Shadow || viewType == Feed.ViewType.Logo)
                return false;
            else
                return true;
        }

        @Override
        public int getCount() {
            // Reads the field directly, so a null list shows as zero rows instead of throwing.
            return (menuItems == null) ? 0 : menuItems.size();
        }

        /**
         * No-op holder base class; subclasses override populateFrom to fill in their views.
         */
        private class SideMenuItem {
            public void populateFrom(SideBarMenuItem item, boolean selected) {
            }
        }

        /**
         * Holder for the account row: avatar, name, settings, bookmarks and the sign-out text.
         */
        private class LoginSideMenuItem extends SideMenuItem {
            private CircularImageView avatar;
            private TextView title;
            private View settingsButton;
            private View bookmarksButton;
            private TextView bookmarksCount;
            private TextView signOut;

            public LoginSideMenuItem(View row) {
                avatar = (CircularImageView) row.findViewById(R.id.avatar);
                title = (TextView) row.findViewById(R.id.title);
                BuzzFeedApplication.setTypeface(title, BuzzFeedApplication.FONT_PROXIMANOVA_SBOLD);
                settingsButton = row.findViewById(R.id.settings_button);
                // These buttons send the fixed tags "settings" and "bookmark" straight to the
                // parent, without the position lookup that list clicks use.
                settingsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuItemSelected("settings");
                    }
                });
                bookmarksButton = row.findViewById(R.id.bookmarks_button);
                bookmarksButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuItemSelected("bookmark");
                    }
                });
                bookmarksCount = (TextView) row.findViewById(R.id.bookmarks_count);
                BuzzFeedApplication.setTypeface(bookmarksCount, BuzzFeedApplication.FONT_PROXIMANOVA_SBOLD);
                bookmarksCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuItemSelected("bookmark");
                    }
                });
                signOut = (TextView) row.findViewById(R.id.sign_out);
                BuzzFeedApplication.setTypeface(signOut, BuzzFeedApplication.FONT_PROXIMANOVA_SBOLD);

                // One shared listener gives the avatar, sign-out and title views the ripple
                // hotspot on touch.
                View.OnTouchListener listener = createRippleListener();
                if (listener != null) {
                    avatar.setOnTouchListener(listener);
                    signOut.setOnTouchListener(listener);
                    title.setOnTouchListener(listener);
                }

                // The sign-out text goes through the same login() helper that the logged-out
                // avatar and title use.
                signOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        login();
                    }
                });
            }

            /**
             * Rebinds the whole row from the user's login state on every call, because a recycled
             * holder may still hold views and listeners from the other state.
             */
            public void populateFrom(SideBarMenuItem item, boolean selected) {

                BuzzUser buzzUser = BuzzFeedApplication.getBuzzUser();
                if (buzzUser.isLogin()) {
                    String imageUrl = buzzUser.getImageUrl();
                    // A null URL, an empty one, or the literal text "null" all count as no avatar,
                    // and the placeholder drawable is shown instead.
                    if (imageUrl == null || imageUrl.equals("") || imageUrl.equals("null")) {
                        avatar.setImageUrl(null, AppData.getVolleyImageLoader());
                        avatar.setImageResource(R.drawable.sidemenu_avatar_placeholder);
                    } else {
                        AppData.logDebug(TAG, "Fetching user avatar from URL: " + imageUrl);
                        // Resource id 0 sets no default drawable while the remote avatar loads.
                        avatar.setDefaultImageResId(0);
                        avatar.setImageUrl(imageUrl, AppData.getVolleyImageLoader());
                    }
                    avatar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    // Clears the login click listeners that a logged-out binding of this holder
                    // may have set earlier.
                    avatar.setOnClickListener(null);
                    title.setText(buzzUser.getUsername());
                    title.setBackgroundColor(getResources().getColor(R.color.transparent));
                    title.setOnClickListener(null);

                    bookmarksCount.setVisibility(View.VISIBLE);
                    // Shows the parent's current bookmark count, or 0 when the fragment is
                    // detached.
                    bookmarksCount.setText(Integer.toString(getBookmarksCount()));
                    bookmarksButton.setVisibility(View.VISIBLE);

                    signOut.setVisibility(View.VISIBLE);
                } else {
                    // Logged out: the avatar and title both start login, and the bookmark and
                    // sign-out views are hidden.
                    avatar.setImageUrl(null, AppData.getVolleyImageLoader());
                    avatar.setImageResource(R.drawable.sidemenu_avatar_placeholder);
                    avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            login();
                        }
                    });
                    title.setText(getResources().getText(R.string.buzzlogin_signin_upper_title));
                    title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            login();
                        }
                    });

                    bookmarksCount.setVisibility(View.GONE);
                    bookmarksButton.setVisibility(View.GONE);
                    signOut.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Holder for Section, Option and Featured rows, and the base for Badge rows.
         */
        private class NormalSideMenuItem extends SideMenuItem {
            private TextView title;
            private View background;

            public NormalSideMenuItem(View row) {
                title = (TextView) row.findViewById(R.id.title);
                background = row.findViewById(R.id.background);
                View.OnTouchListener listener = createRippleListener();
                if (listener != null) {
                    background.setOnTouchListener(listener);
                }
            }

            public void populateFrom(SideBarMenuItem item, boolean selected) {
                title.setText(item.getName());

                // Featured rows use 28 text size with 11dp vertical padding, and the others 18
                // with 13dp; in both, a selected row switches to the semibold font.
                if (item.getViewType() == Feed.ViewType.Featured) {
                    BuzzFeedApplication application = (BuzzFeedApplication) getActivity().getApplication();
                    BuzzFeedApplication.setTypeface(title, selected ? BuzzFeedApplication.FONT_PROXIMANOVA_SBOLD : BuzzFeedApplication.FONT_PROXIMANOVA_LIGHT);
                    title.setTextSize(28);
                    title.setPadding(0, dpToPx(11), 0, dpToPx(11));
                } else {
                    BuzzFeedApplication application = (BuzzFeedApplication) getActivity().getApplication();
                    BuzzFeedApplication.setTypeface(title, selected ? BuzzFeedApplication.FONT_PROXIMANOVA_SBOLD : BuzzFeedApplication.FONT_PROXIMANOVA_REGULAR);
                    title.setTextSize(18);
                    title.setPadding(0, dpToPx(13), 0, dpToPx(13));
                }

                // Option rows get the grey selector drawable and every other normal row gets the
                // default one; it is set on each bind because holders are reused.
                if (item.getViewType() == Feed.ViewType.Option) {
                    background.setBackgroundResource(R.drawable.buzzfeed_selector_grey);
                } else {
                    background.setBackgroundResource(R.drawable.buzzfeed_selector);
                }

            }
        }

        /**
         * Binds like a normal row, then also loads the item's image into a NetworkImageView.
         */
        private class BadgeSideMenuItem extends NormalSideMenuItem {
            private NetworkImageView image;

            public BadgeSideMenuItem(View row) {
                super(row);
                image = (NetworkImageView) row.findViewById(R.id.image);
            }

            public void populateFrom(SideBarMenuItem item, boolean selected) {
                super.populateFrom(item, selected);

                // Made visible on every bind so the image shows whatever the layout's initial
                // visibility is.
                image.setVisibility(View.VISIBLE);
                image.setImageUrl(item.getImageV2(), AppData.getVolleyImageLoader());
            }
        }
    }

    /**
     * applyDimension multiplies dp by the screen density and the cast truncates the result; for
     * example, 13dp at density 1.5 gives 19.5, which becomes 19 px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }
}
