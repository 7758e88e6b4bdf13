package com.velvera.commonutils

import android.content.Intent
import android.os.Bundle

/** The intent's extras as a bundle (an empty one when it has none), e.g. a fragment's arguments. */
fun Intent.toBundle(): Bundle = extras ?: Bundle()
