/*
 * Gson type token describing a TreeMap from string keys to string values.
 */
package com.velvera.common.analytics.cordial

import com.google.gson.reflect.TypeToken

import java.util.TreeMap

class StringMapTypeToken : TypeToken<TreeMap<String, String>>()
