package com.velvera.common.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Tells a fragment's observer each time the fragment resumes while shown ([onFragmentResume]). */
abstract class FragmentResumeObserver(private val fragment: Fragment) : DefaultLifecycleObserver {
    abstract fun onHiddenChanged(hidden: Boolean)
    abstract fun onFragmentResume()

    override fun onResume(owner: LifecycleOwner) {
        if (!fragment.isHidden) onFragmentResume()
    }
}
