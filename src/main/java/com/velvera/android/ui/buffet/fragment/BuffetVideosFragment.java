/*
 * Buffet video tab that uses BuffetTabFragment's selection and autoplay behavior unchanged.
 */
package com.velvera.android.ui.buffet.fragment;

public class BuffetVideosFragment extends BuffetTabFragment {
}
