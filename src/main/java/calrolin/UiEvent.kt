package calrolin

import app.payloads.PayloadRegistry

/** A tap on a screen control, named by [action]; context, item and unit data are put on it. */
class UiEvent(val action: String) : PayloadRegistry()
