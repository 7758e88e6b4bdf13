package repository

import app.db.DatabaseHolder

/** The messaging SDK's store of the inbox messages themselves: its jobs run through [launchTask]. */
class MessageRepository : DatabaseHolder()
