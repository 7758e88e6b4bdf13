/*
 * Maps a byline to its text, for use as a joinToString transform.
 */
package com.velvera.android.detail.cells

class AuthorNameSelector : (HeaderCellModel.Byline) -> CharSequence {
  companion object {
    val AUTHOR_NAME = AuthorNameSelector()
  }

  override fun invoke(it: HeaderCellModel.Byline) = it.text
}
