package com.velvera.message.framework;

/**
 * Contains the resources for the project.
 */
public final class R {
  /**
   * The resources for string.
   */
  public static final class string {
    /** Value: `2131886144` */
    public static final int app_name = 2131886144;
  }
  
  /**
   * The resources for id.
   */
  public static final class id {
    /** Value: `2131363361` */
    public static final int view_tree_lifecycle_owner = 2131363361;
  }
  private R() {
  }
}
