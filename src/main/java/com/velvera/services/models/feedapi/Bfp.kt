package com.velvera.services.models.feedapi

import androidx.annotation.Keep

/** The format-specific part of a BFP feed item; the app reads none of its fields. */
@Keep
class Bfp
