package com.velvera.spicerack.data.constant;

/** The kind of analytics event a web card of a post reports (its values come with the web cards). */
public enum WebAnalyticsType {
}
