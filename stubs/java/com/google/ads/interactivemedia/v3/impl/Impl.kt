// Stand-in for the IMA SDK (not served by any registry here): only the members the in-tree player calls.
package com.google.ads.interactivemedia.v3.impl

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.impl.data.zzby
import com.google.ads.interactivemedia.v3.impl.data.zzh
import com.google.ads.interactivemedia.v3.internal.zzec
import java.util.concurrent.Executor

/** Ads request: a = ad tag URL. */
class AdsRequestImpl { @JvmField var a: String? = null }

/** SDK settings. */
class ImaSdkSettingsImpl {
    var language: String = "en"
    val isDebugMode: Boolean get() = false
    private var autoPlayBreaks: Boolean = true
    fun setAutoPlayAdBreaks(value: Boolean) { autoPlayBreaks = value }
}

/** A message to the SDK's JavaScript side. */
class JavaScriptMessage(val channel: MsgChannel, val type: MsgType, val sid: String?, val data: Any?) {
    enum class MsgChannel { adsManager }
    enum class MsgType { `init`, start, pause, resume, skip, destroy }
}

/** SDK host page URLs: a = release, b = debug. */
object i_2 {
    @JvmField val a: String = "about:blank"
    @JvmField val b: String = "about:blank"
}

/** Ad display container: a = the ad UI container, e = the video ad player. */
class j0_2(@JvmField val a: ViewGroup?) { @JvmField var e: cc.d_2? = null }

/** An ad error: a = code. */
class AdError(@JvmField val a: Int, override val message: String?) : Exception(message)

/** Ad error event: a = the error. */
class k0_2(@JvmField val a: AdError)

/** Ad event: a = type, b = the ad. */
class l0_2(@JvmField val a: bc.e.b_2, @JvmField val b: Any?) : AdEvent {
    override fun getType(): AdEvent.AdEventType = AdEvent.AdEventType.valueOf(a.name)
}

/** Ads-loaded event: a = the ads manager. */
class y0_2(@JvmField val a: bc.h_2)

/** Base ads manager: r sends a command, p destroys. */
open class x0_2 : bc.h_2 {
    open fun r(type: JavaScriptMessage.MsgType) {}
    open fun p() {}
}

/** Message sink of the JavaScript bridge. */
class MessageSink { val sent = mutableListOf<JavaScriptMessage>(); fun a(message: JavaScriptMessage) { sent.add(message) } }

/** Ads manager. */
class c_2 : x0_2() {
    class ErrorListeners { @JvmField val a: MutableList<bc.d_2.a_2> = mutableListOf() }
    class Settings { @JvmField var b: zzh? = null }
    class Display { fun f() {} }
    @JvmField val a = MessageSink()
    @JvmField val b: String = "0"
    @JvmField val c: MutableList<bc.e.a_2> = mutableListOf()
    @JvmField val d = ErrorListeners()
    @JvmField var k: zzh? = null
    @JvmField val l = Settings()
    @JvmField val h = Display()
}

/** Ads request task. */
class n0_2(val loader: w0, val request: AdsRequestImpl, val requestId: String) : Runnable { override fun run() {} }

/** Ads loader; the stand-in has no host WebView and loads no ads. */
class w0(context: Context, sdkUri: String, settings: ImaSdkSettingsImpl, container: j0_2, tracker: zzec, executor: Executor) : bc.g {
    class Logger(@JvmField val c: zzec) { fun c(event: zzby, requestId: String) { c.a(event) } }
    class Future(@JvmField val a: Any?)
    class Tasks { @JvmField val a = cg.k_2.Future() }
    class WebViewHolder { @JvmField val a: WebView? = null; @JvmField val b: Handler = Handler(Looper.getMainLooper()) }
    class Bridge(@JvmField val h: String) {
        @JvmField val o = Tasks()
        @JvmField val n = Future(null)
        @JvmField var r: Long = 0
        @JvmField val i = WebViewHolder()
    }
    class ErrorListeners { @JvmField val a: MutableList<bc.d_2.a_2> = mutableListOf() }
    class TestingConfiguration { fun i(): Boolean = false }
    class Loader { fun x(task: Runnable, executor: Executor) {} }
    @JvmField val p = Logger(tracker)
    @JvmField val c: Bridge = Bridge(sdkUri)
    @JvmField val o: Executor = executor
    @JvmField val e = ErrorListeners()
    @JvmField val f: MutableList<bc.g.a_2> = mutableListOf()
    @JvmField val g: MutableList<Any> = mutableListOf()
    @JvmField val h: MutableList<Any> = mutableListOf()
    @JvmField val j: ImaSdkSettingsImpl? = settings
    @JvmField val k: j0_2 = container
    @JvmField val q: TestingConfiguration? = null
    @JvmField val b = Loader()
}
