package app.result

import app.db.DatabaseHolder

/** The messaging SDK's contact store that its in-app and messaging clients are built with. */
class ResultRepository : DatabaseHolder()
