/*
 * Declares destroy so ad wrappers can release their underlying ad.
 */
package com.velvera.ads.model;

public interface GoogleAdContent {
    void destroy();
}
