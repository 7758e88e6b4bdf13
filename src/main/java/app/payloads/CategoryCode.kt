/*
 * Holds an integer category code; category is only a constructor parameter.
 */
package app.payloads

class CategoryCode(category: String, val categoryCode: Int)
