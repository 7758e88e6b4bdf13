/*
 * Marker sub-buzz type; SpiceItem collects the forms of these entries by their type.
 */
package com.velvera.spicerack.data.model;

public class UnsupportedSubBuzz extends SubBuzz {}
