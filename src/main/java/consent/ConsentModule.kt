package consent

import com.velvera.common.analytics.CalrolinV3Client

/**
 * What the consent screens need from the app, set up once by the Application
 * ([initialize]); the screens read it as [instance].
 */
class ConsentModule private constructor(val dependencies: Dependencies) {

    /** The event client the consent screens report their views and choices to. */
    class Dependencies(val calrolinV3Client: CalrolinV3Client)

    companion object {
        @JvmStatic
        var instance: ConsentModule? = null
            private set

        @JvmStatic
        fun initialize(dependencies: Dependencies): ConsentModule =
            ConsentModule(dependencies).also { instance = it }
    }
}
