package app.service

import attribution.AdsRepository
import com.google.android.gms.internal.play_billing.h7_2

/** The messaging SDK's message attribution service over the attribution store. */
class AttributionService(val sender: h7_2, val messageAttribution: AdsRepository)
