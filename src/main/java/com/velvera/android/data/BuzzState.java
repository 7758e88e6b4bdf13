/*
 * Holds process-wide navigation state in a lazily created singleton: a stack of viewed Buzz items
 * plus the current feed, previous tag, badge flag and search query. getInstance uses
 * double-checked locking on a volatile field. Only creation is synchronized; the setters and stack
 * methods are not.
 */
package com.velvera.android.data;

import java.util.Stack;

public class BuzzState {

  static final String TAG = BuzzState.class.getSimpleName();
  /**
   * The field must be volatile so the unlocked first check in getInstance sees a fully built
   * instance.
   */
  private static volatile BuzzState sBuzzState;
  private static final Object syncObject = new Object();

  // fields
  private Stack<Buzz> mViewBuzzStack;
  private Feed mFeed;
  private String mPreviousTag;
  private boolean mIsBadge;
  private String mSearchQuery;

  private BuzzState() {
  }

  public static BuzzState getInstance() {
    if (sBuzzState == null) {
      synchronized (syncObject) {
        if (sBuzzState == null) {
          BuzzState state = new BuzzState();
          // The stack is built before the instance is published, so no caller sees a null stack.
          state.mViewBuzzStack = new Stack<Buzz>();
          sBuzzState = state;
        }
      }
    }
    return sBuzzState;
  }

  /**
   * Resets every field but keeps the same singleton and stack object.
   */
  public void clear() {
    mFeed = null;
    mPreviousTag = null;
    mIsBadge = false;
    mViewBuzzStack.clear();
    mSearchQuery = null;
  }


  public void addBuzzToStack(Buzz buzz) {
    String TAG = BuzzState.TAG + ".addBuzzToStack";

    // Skips only a back-to-back duplicate. With top id 5, pushing id 5 is logged and skipped, but
    // pushing 7 then 5 gives three entries. A top with a null id always accepts the push.
    if (mViewBuzzStack.isEmpty() || mViewBuzzStack.peek().getBuzzId() == null
        || !mViewBuzzStack.peek().getBuzzId().equals(buzz.getBuzzId())) {
      mViewBuzzStack.push(buzz);
    } else {
      AppData.logDebug(TAG, "Not adding duplicate to stack with id: " + buzz.getBuzzId());
    }
  }

  public void clearBuzzStack() {
    mViewBuzzStack.clear();
  }

  public void replaceBuzzStack(Buzz newBuzz) {
    clearBuzzStack();
    // The stack is left holding exactly this one item.
    addBuzzToStack(newBuzz);
  }

  public void popTopBuzzFromStack() {
    // Without this guard, pop on an empty Stack throws EmptyStackException.
    if (!mViewBuzzStack.isEmpty()) {
      mViewBuzzStack.pop();
    }
  }

  public Buzz getTopBuzzOnStack() {
    Buzz buzz = null;
    if (!mViewBuzzStack.isEmpty()) {
      buzz = mViewBuzzStack.peek();
    }
    return buzz;
  }

  public int getBuzzStackSize() {
    return mViewBuzzStack.size();
  }

  public Feed getFeed() {
    return mFeed;
  }

  public void setFeed(Feed feed) {
    String TAG = BuzzState.TAG + ".setFeed";

    mFeed = feed;
    AppData.logDebug(TAG, "Feed set to: " + feed);
  }

  public String getPreviousTag() {
    return mPreviousTag;
  }

  public void setPreviousTag(String previousTag) {
    this.mPreviousTag = previousTag;
  }

  public boolean isBadge() {
    return mIsBadge;
  }

  public void setIsBadge(boolean badge) {
    this.mIsBadge = badge;
  }

  public String getSearchQuery() {
    return mSearchQuery;
  }

  public void setSearchQuery(String searchQuery) {
    String TAG = BuzzState.TAG + ".setSearchQuery";

    mSearchQuery = searchQuery;
    AppData.logDebug(TAG, "Search query set to: " + searchQuery);
  }
}
