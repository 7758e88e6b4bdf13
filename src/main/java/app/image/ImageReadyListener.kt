package app.image

import b1.q_2
import com.velvera.android.home.shopping.collections.CollapseHostAppBarAction
import r1.f
import s1.h_2

class ImageReadyListener(val listener: CollapseHostAppBarAction) : f<Any> {
    /**
     * Success triggers no action and always returns false.
     */
    override fun a(resource: Any?, model: Any, target: h_2<Any>, dataSource: z0.a_2): Boolean {
        return false
    }

    // Runs the action when the image fails to load.
    override fun b(exception: q_2?, target: h_2<Any>) {
        listener.invoke()
    }
}
