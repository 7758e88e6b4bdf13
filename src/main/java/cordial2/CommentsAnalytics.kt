/*
 * Acts as a provider-install listener that ignores both outcomes, and its static helpers build
 * key-value payloads for comment actions. Each helper tags the payload with the fragment's context
 * data, the bottom-comments unit and item data, then publishes it on the fragment's event relay.
 */
package cordial2

import com.velvera.android.comments.CommentsFragment
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.security.ProviderInstaller
import android.content.Intent
import model.CommentModel
import app.payloads.KeyValuePayload

class CommentsAnalytics : ProviderInstaller.ProviderInstallListener
{

  override fun onProviderInstalled() {}

  override fun onProviderInstallFailed(code: Int, recoveryIntent: Intent?) {}

  companion object {
    @JvmStatic
    fun sendCommentEvent(
      context: CommentsFragment,
      itemName: String?,
      position: Int?,
      action: String?,
      label: String?
    ) {
      val relay = context.events
      // A null label becomes an empty string, while the action is passed through as given.
      val e = KeyValuePayload(action, label.orEmpty())
      e.put(context.contextData)
      e.put(UnitData.BOTTOM_COMMENTS)
      // position must be non-null here; a null throws NullPointerException.
      e.put(ItemData(ItemType.comment, itemName, position!!))
      relay.publish(e)
    }

    @JvmStatic
    fun sendCommentModelEvent(
      fragment: CommentsFragment, event: String?, model: CommentModel
    ) {
      val e = KeyValuePayload(event, model.id)
      e.put(fragment.contextData)
      e.put(UnitData.BOTTOM_COMMENTS)
      // The model id serves as both the payload's value and the item's name.
      e.put(ItemData(ItemType.comment, model.id))
      fragment.events.publish(e)
    }

    @JvmStatic
    fun sendUploadEvent(fragment: CommentsFragment, model: CommentModel) {
      val mediaUrl = model.pictureUrl
      // A comment without a picture URL publishes nothing.
      if (mediaUrl != null) {
        val e = KeyValuePayload("upload", mediaUrl)
        e.put(fragment.contextData)
        e.put(UnitData.BOTTOM_COMMENTS)
        e.put(ItemData(ItemType.submission, "comment"))
        fragment.events.publish(e)
      }
    }

    @JvmStatic
    fun describeParcelable(parcelable: AbstractSafeParcelable): ParcelableDescription {
      val type = parcelable.javaClass
      // Only the class's simple name is kept, and the second argument is always 3, whatever the
      // parcelable.
      return ParcelableDescription(type.simpleName, 3)
    }
  }
}
