package calrolin

import app.payloads.PayloadRegistry

/** A screen's batch of item impressions: its page and unit data and an [ImpressionListData] are put on it. */
class ImpressionsEvent : PayloadRegistry()
