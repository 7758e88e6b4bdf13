package app.welnotec

import app.db.DatabaseHolder

/** The messaging SDK's in-app message store: its database jobs run through [launchTask]. */
class WelnoTecRepository : DatabaseHolder()
