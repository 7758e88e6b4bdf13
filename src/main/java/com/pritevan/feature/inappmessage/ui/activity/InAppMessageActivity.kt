package com.pritevan.feature.inappmessage.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.inappmessage.actions.ResetTokenAction
import app.inappmessage2.InAppMessageBackPressedCallback
import app.inappmessage2.InAppMessageJsBridge
import app.inappmessage2.InAppMessageLongClickListener
import app.inappmessage2.InAppMessageWebViewClient
import app.ui.MultiClickListener
import app.viewbinding.ActivityInAppMessageBinding
import com.pritevan.feature.notification.receiver.openAppAt
import cordial2.CordialApiWrapper
import inappmodel.InAppMessageProperties

/**
 * The messaging SDK's in-app message screen: the message's stored HTML in a WebView on a card, the page's actions coming
 * back through InAppMessageJsBridge (the page's "Android"), its links opened in the app.
 */
class InAppMessageActivity : AppCompatActivity() {
    lateinit var binding: ActivityInAppMessageBinding
    var inAppMessage: InAppMessageProperties? = null
    val cordialApi: CordialApiWrapper by lazy { CordialApiWrapper() }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInAppMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val message = intent.getSerializableExtra(EXTRA_MESSAGE) as? InAppMessageProperties
        inAppMessage = message
        if (message == null) {
            w(true)
            return
        }
        onBackPressedDispatcher.addCallback(this, InAppMessageBackPressedCallback(this))
        // A click on the dimmed backdrop around the card closes the message.
        binding.container.setOnClickListener(MultiClickListener(this, 2))
        binding.webView.apply {
            settings.javaScriptEnabled = true
            addJavascriptInterface(InAppMessageJsBridge(this@InAppMessageActivity), "Android")
            webViewClient = InAppMessageWebViewClient(this@InAppMessageActivity)
            setOnLongClickListener(InAppMessageLongClickListener())
            loadDataWithBaseURL(null, message.html ?: "", "text/html", "UTF-8", null)
        }
    }

    fun setLoading(loading: Boolean) {
        binding.progress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** A link of the message opens the app at it, and the message closes. */
    fun openUrl(url: String?) {
        if (url == null) return
        openAppAt(this, url)
        w(true)
    }

    /** Closes the message (back press, close click, a followed link) and lets the SDK fetch the next one. */
    fun w(dismissed: Boolean) {
        ResetTokenAction.instance()
        finish()
    }

    companion object {
        const val EXTRA_MESSAGE = "IN_APP_MESSAGE"

        @JvmField
        val e: Int = 0
    }
}
