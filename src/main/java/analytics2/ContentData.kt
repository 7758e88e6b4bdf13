/*
 * Holds one content data string as an immutable property.
 */
package analytics2

class ContentData(val contentData: String)
