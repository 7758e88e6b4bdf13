package app.tracking

import android.content.Context

/** The cast setup's holder of the app context that [CastAnalyticsCallback.onSuccess] reads. */
class ActivityCallbacksAdapter(val context: Context)
