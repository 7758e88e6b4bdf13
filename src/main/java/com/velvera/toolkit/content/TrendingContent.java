/*
 * Content with a rank, boxed so it may be null.
 */
package com.velvera.toolkit.content;

public interface TrendingContent extends Content{

    Integer getRank();
}
