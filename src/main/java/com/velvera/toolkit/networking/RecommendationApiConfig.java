/*
 * Holds a process-wide choice of recommendation API environment, each mapped to a base URL. The
 * choice starts at STAGE until setEnvironment replaces it and logs the change.
 */
package com.velvera.toolkit.networking;

import com.velvera.toolkit.util.Logger;

public class RecommendationApiConfig {
  private static final String TAG = Logger.tagFor(RecommendationApiConfig.class);

  public enum Environment {
    PROD("https://recsys-api.media.example"),
    STAGE("https://recsys-api-stage.media.example");

    final String url;

    Environment(String url) {
      this.url = url;
    }

    public String getUrl() {
      return url;
    }
  }

  /**
   * Static and unsynchronized, so one choice is shared by every caller in the process.
   */
  private static Environment sEnvironment = Environment.STAGE;

  public static void setEnvironment(Environment environment) {
    sEnvironment = environment;
    Logger.debug(TAG, "Recommendation API Environment was set to " + sEnvironment);
  }

  public static Environment getEnvironment() {
    return sEnvironment;
  }
}
