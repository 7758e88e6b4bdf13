/*
 * Launches a TaskSaveContinuation on the helper's settings scope, passing that same scope and the
 * list.
 */
package app.tasks

import app.jobs.TaskSaveContinuation
import app.notify.NotificationHelper
import kotlin.jvm.functions.Function0

class TaskSaveAction(val tasks: NotificationHelper, val list: ArrayList<Any>) : Function0<Unit> {
  override fun invoke() {
    val scope = tasks.settings
    scope.launch(TaskSaveContinuation(scope, list, null, null))
  }
}
