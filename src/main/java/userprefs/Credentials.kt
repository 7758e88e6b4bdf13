/*
 * An immutable username and password pair; the no-argument constructor sets both to empty.
 */
package userprefs

data class Credentials(val username: String, val password: String) {
    constructor() : this("", "")
}
