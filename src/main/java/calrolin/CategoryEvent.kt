package calrolin

import app.payloads.PayloadRegistry

/** The category of the page being viewed; its context and [category.CategoryData] are put on it. */
class CategoryEvent : PayloadRegistry()
