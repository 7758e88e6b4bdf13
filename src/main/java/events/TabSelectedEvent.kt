package events

import app.payloads.PayloadRegistry

/** Analytics event: the user picked the tab [tabName] (a shopping category's subcategory tab). */
class TabSelectedEvent(val tabName: String) : PayloadRegistry()
