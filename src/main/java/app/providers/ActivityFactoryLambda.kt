/*
 * Supplies the wrapped activity's default view model provider factory on each invocation.
 */
package app.providers

import androidx.appcompat.app.AppCompatActivity

class ActivityFactoryLambda(private val activity: AppCompatActivity) : () -> Any? {

    override fun invoke(): Any? = activity.defaultViewModelProviderFactory
}
