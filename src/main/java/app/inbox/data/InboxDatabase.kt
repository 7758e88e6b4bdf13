package app.inbox.data

import app.db.DatabaseHolder

/** The messaging SDK's store of queued inbox message deletes: its jobs run through [launchTask]. */
class InboxDatabase : DatabaseHolder()
