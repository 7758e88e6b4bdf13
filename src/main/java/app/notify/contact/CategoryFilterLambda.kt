package app.notify.contact

import android.content.Context
import app.notify.NotificationHelper
import app.notify.category.NotificationCategory
import app.sync.CategorySyncTask
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class CategoryFilterLambda(
    @JvmField val notificationHelper: NotificationHelper,
    @JvmField val context: Context
) : Lambda<Unit>(1), Function1<List<NotificationCategory>, Unit> {
    override fun invoke(notificationCategories: List<NotificationCategory>) {
        // Keeps only categories whose stored flag differs from the channel's current state, and
        // copies each with the current state. For example, stored true with the channel off yields
        // a copy with false.
        val changedNotificationCategories =
            notificationCategories.filter { it.enabled != notificationHelper.isChannelEnabled(context, it.id) }
                .map { category ->
                    NotificationCategory(
                        category.id,
                        category.name,
                        category.description,
                        notificationHelper.isChannelEnabled(context, category.id)
                    )
                }

        // Nothing is scheduled when no flag changed. The follow-up sync gets the full original
        // list, not just the changed entries.
        if (changedNotificationCategories.isNotEmpty()) {
            val executor = notificationHelper.executor
            executor.execute(
                CategorySyncTask(
                    executor,
                    changedNotificationCategories,
                    ValteNiaLambda(notificationHelper, context, notificationCategories),
                    null
                )
            )
        }
    }
}
