/*
 * Holds one My Comments cell's data; a non-null parentId marks a reply, which opens its parent
 * thread when clicked.
 */
package app.cells

data class MyCommentsCellModel(
    val user: User,
    val id: Long,
    val parentId: Long?,
    val buzzId: String,
    val title: String,
    val blurb: String,
    val createdAt: Long,
    val loveCount: Int,
    val pictureURL: String?
) {
    data class User(
        val displayName: String,
        val image: String
    )
}
