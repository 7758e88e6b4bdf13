package featureflags

import app.abtest.NamedExperiment
import app.experiments2.Auth0LoginFlag
import app.experiments2.MyCommentsFlag

/**
 * The app's feature switches read by name (FeatureFlags.login.isEnabled()).
 */
object FeatureFlags {
    /** The Auth0 login switch ("enable-auth0-login-BR-3439", the key Auth0LoginFlag gives). */
    val login: Auth0Login = Auth0Login()

    class Auth0Login : NamedExperiment<Auth0Login>(Auth0LoginFlag.instance)

    /** The My Comments tab switch ("myComments-ANDROID-8666", the key MyCommentsFlag gives). */
    val commentsFlag: MyComments = MyComments()

    class MyComments : NamedExperiment<MyComments>(MyCommentsFlag.instance)
}
