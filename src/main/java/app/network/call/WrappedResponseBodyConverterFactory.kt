package app.network.call

import app.feed.callbacks.FeedCallbackAdapter
import java.lang.reflect.Type
import ku.a0_2
import ku.f
import okhttp3.ResponseBody

public class WrappedResponseBodyConverterFactory : f.a_2() {

    override fun b(type: Type, annotations: Array<out Annotation>, retrofit: a0_2): f<ResponseBody, *> {
        val delegate = retrofit.c<Any>(this, type, annotations)
        // Every requested type gets the adapter around its delegate; none is declined.
        return FeedCallbackAdapter<Any>(delegate)
    }
}
