package com.velvera.android.feed.cells.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The call-to-action at the foot of a package cell ("See all ..."): a text the user taps. */
class PackageCtaButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs)
