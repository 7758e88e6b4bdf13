package com.velvera.android.data;

import com.velvera.android.BuzzFeedApplication;

import android.content.Context;

import com.velvera.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holding the feed list and building the sidebar menu from it.
 */
public class FeedListProvider {

  private static FeedListProvider sFeedListProvider;
  private Context mAppContext;

  // data fields
  private List<Feed> mFeeds;
  private List<SideBarMenuItem> mSideMenu;

  private FeedListProvider() {
    mAppContext = BuzzFeedApplication.getContext();
  }

  public static synchronized FeedListProvider getInstance() {
    if (sFeedListProvider == null) {
      sFeedListProvider = new FeedListProvider();
    }
    return sFeedListProvider;
  }

  public List<Feed> getFeeds() {
    return mFeeds;
  }

  public void setFeeds(List<Feed> feeds) {
    mFeeds = feeds;
  }

  /**
   * Builds a new list on every call; returns null until setFeeds has been given a non-null list.
   */
  public List<SideBarMenuItem> getSideMenu() {
    if (mFeeds == null) {
      // must have feeds to create menu
      return null;
    }

    mSideMenu = new ArrayList<SideBarMenuItem>();
    addFeedsToMenu();

    return mSideMenu;
  }

  /**
   * Order: login, feeds, shadow, rate, feedback, settings, logo. A separator goes before only the
   * first feed of each type, so feeds should arrive grouped by type. Types home, a, a, b give
   * login, home, sep, a, a, sep, b. A null type counts as "".
   */
  private void addFeedsToMenu() {
    addLoginOption(R.array.sidebar_menu_login);
    List<String> savedTypes = new ArrayList<String>();
    if (mFeeds != null) {
      int feedCount = mFeeds.size();
      for (int x = 0; x < feedCount; x++) {
        Feed feed = mFeeds.get(x);
        String curType = feed.getType() != null ? feed.getType() : "";

        if (!savedTypes.contains(curType)) {
          savedTypes.add(curType);
          // a separator starts each new type, except "home"
          if (!curType.equals("home")) {
            mSideMenu.add(Feed.createSeparator());
          }
        } // end if ( !savedTypes.contains( curType ) )

        mSideMenu.add(feed);
      } // for ( int x = 0; x < feedCount; x++ )
    } // end if ( mFeeds != null )

    // shadow before buttons
    mSideMenu.add(Feed.createShadow());

    // buttons
    addRateOption(R.array.sidebar_menu_rate);
    addFeedbackOption(R.array.sidebar_menu_feedback);
    addSettingsOption(R.array.sidebar_menu_settings);

    // logo at bottom of the sidebar
    mSideMenu.add(Feed.createLogo());
  }

  private void addLoginOption(int aSourceId) {
    Feed feed = Feed.createInstanceFromStaticData(mAppContext.getResources(), aSourceId);
    feed.setViewType(Feed.ViewType.Login);
    mSideMenu.add(feed);
  }

  private void addSettingsOption(int aSourceId) {
    Feed feed = Feed.createInstanceFromStaticData(mAppContext.getResources(), aSourceId);
    feed.setViewType(Feed.ViewType.Option);
    mSideMenu.add(feed);
  }

  private void addRateOption(int aSourceId) {
    Feed feed = Feed.createInstanceFromStaticData(mAppContext.getResources(), aSourceId);
    feed.setViewType(Feed.ViewType.Option);
    mSideMenu.add(feed);
  }

  private void addFeedbackOption(int aSourceId) {
    Feed feed = Feed.createInstanceFromStaticData(mAppContext.getResources(), aSourceId);
    feed.setViewType(Feed.ViewType.Option);
    mSideMenu.add(feed);
  }

  /**
   * Looks up a feed by tag. If the tag belongs to a subfeed, its parent feed is returned.
   */
  public Feed getParentFeedFromTag(String aTag) {
    return getFeedFromTag(aTag, true);
  }

  /**
   * Looks up a feed or subfeed by tag.
   */
  public Feed getFeedFromTag(String aTag) {
    return getFeedFromTag(aTag, false);
  }

  /**
   * Finds the first feed that matches this tag and returns its first subfeed if it has any,
   * otherwise the feed itself. Subfeeds are also checked for the tag.
   */
  public Feed getFirstFeedFromTag(String aTag) {
    Feed foundFeed = null;

    // aTag must be non-null. "search" matches case-insensitively and yields a new feed built from
    // resources, not one from the list.
    if ( aTag.equalsIgnoreCase("search") ) {
      foundFeed = Feed.createInstanceFromStaticData(mAppContext.getResources(), R.array.sidebar_menu_search);

    } else if (mFeeds != null && mFeeds.size() != 0) {
      // Each parent is checked before its subfeeds and earlier feeds win. A parent match returns
      // its first subfeed; a subfeed match returns the subfeed itself.
      found: for ( Feed feed : mFeeds ) {
        if (feed.getTag().equalsIgnoreCase(aTag)) {
          foundFeed = feed;

          // found, now for locating subfeed
          if ( foundFeed.hasSubfeeds() ) {
            foundFeed = foundFeed.getSubFeeds().get(0);
          }
          break;
        }
        if (feed.hasSubfeeds()) {
          for ( Feed subfeed : feed.getSubFeeds() ) {
            if (subfeed.getTag().equalsIgnoreCase(aTag)) {
              foundFeed = subfeed;
              break found;
            }
          }
        }

      } // for ( Feed feed : mFeeds )
    } // end if ( aTag.equals( "search" ) )
    return foundFeed;
  }


  /**
   * Returns null when nothing matches. aReturnParent only affects subfeed matches; a top-level
   * match always returns that feed.
   */
  private Feed getFeedFromTag(String aTag, boolean aReturnParent) {
    Feed foundFeed = null;

    if (aTag.equalsIgnoreCase("search")) {
      foundFeed = Feed.createInstanceFromStaticData(mAppContext.getResources(), R.array.sidebar_menu_search);

    } else {
      if (mFeeds != null && mFeeds.size() != 0) {
        found: for ( Feed feed : mFeeds ) {
          if (feed.getTag().equalsIgnoreCase(aTag)) {
            foundFeed = feed;
            break;
          }
          if (feed.hasSubfeeds()) {
            for ( Feed subfeed : feed.getSubFeeds() ) {
              if (subfeed.getTag().equalsIgnoreCase(aTag)) {
                foundFeed = feed;
                if (!aReturnParent) {
                  foundFeed = subfeed;
                }
                break found;
              }
            }
          }

        } // for ( Feed feed : mFeeds )
      } // end if ( mFeeds != null && mFeeds.size() != 0 )
    } // end if ( aTag.equals( "search" ) )
    return foundFeed;
  }

  /**
   * Checks top-level tags only, ignoring subfeeds and the "search" special case.
   */
  public boolean hasFeed(String aTag) {
    boolean foundFeed = false;
    if (mFeeds != null && mFeeds.size() != 0) {
      for ( Feed feed : mFeeds ) {
        if (feed.getTag().equalsIgnoreCase(aTag)) {
          foundFeed = true;
          break;
        }
      } // for ( Feed feed : mFeeds )
    } // end if ( mFeeds != null && mFeeds.size() != 0 )
    return foundFeed;
  }
}
