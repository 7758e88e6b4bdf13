package com.velvera.toolkit.content;

import com.google.gson.Gson;

/** Content item of the toolkit's feeds; holds the Gson its service helpers parse responses with. */
public class WeaverItem {

  private static final Gson GSON = new Gson();

  public static Gson getGson() {
    return GSON;
  }
}
