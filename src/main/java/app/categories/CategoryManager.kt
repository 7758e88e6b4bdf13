package app.categories

/**
 * The messaging SDK's category part, built once when its locator (CordialServices) is set up,
 * after the API holder. Nothing reads it yet.
 */
class CategoryManager
