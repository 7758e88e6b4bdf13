/*
 * Base for consent screens: it stores a target intent from its own launch extras, reports a
 * consent page view once per instance, and rebuilds that intent on request. onCreate must run
 * before buildIntent, because the class name, action, data, extras and flags come only from those
 * extras. Events pass through subject: onResume attaches a tracker to it, then publishes the page
 * view, and onOkClicked publishes a ParamList. Subclasses supply contextData, which both the page
 * view and the OK click read.
 */
package com.velvera.consent.gdpr.activity

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.analytics4.ContextPageInfo
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.subscriptions.ContextData
import consent.ConsentModule
import app.analytics4.CalrolinConsentHandler
import logging.Logger2
import events.EventWrapper
import app.payloads.ClickEvent
import app.payloads.ParamList
import events.EventRelay
import app.calrolin.CalrolinTracker
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData

abstract class GDPRBaseActivity : AppCompatActivity() {
    /**
     * Set only when the launch intent carries intent_class_name; buildIntent reads it, and reading
     * it while unset throws UninitializedPropertyAccessException.
     */
    lateinit var intentClassName: String
    private var intentAction: String? = null
    private var intentData: String? = null
    private var intentExtras: Bundle? = null
    private var intentFlags: Int = 0
    private var consentShown: Boolean = false
    val subject = EventRelay<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(intent) {
            if (hasExtra("intent_package_name")) {
                getStringExtra("intent_package_name")!!
            }
            if (hasExtra("intent_class_name")) {
                intentClassName = getStringExtra("intent_class_name")!!
            }
            if (hasExtra("intent_action")) {
                intentAction = getStringExtra("intent_action")
            }
            if (hasExtra("intent_data")) {
                intentData = getStringExtra("intent_data")
            }
            if (hasExtra("intent_extras")) {
                intentExtras = getParcelableExtra("intent_extras")
            }
            // A missing flags extra yields 0.
            intentFlags = getIntExtra("intent_flags", 0)
        }
        Logger2.log(intent.toString())
    }

    override fun onResume() {
        super.onResume()

        // consentShown is a plain in-memory field, so the tracker is wired and the page view sent
        // on this instance's first resume only.
        if (!consentShown) {
            // Throws unless ConsentModule was initialized beforehand.
            val consentModule = ConsentModule.instance
                ?: throw IllegalStateException("ConsentModule must be initialized by calling ConsentModule.initialize")
            val calrolinTracker =
                CalrolinTracker(subject, consentModule.dependencies.calrolinV3Client)
            lifecycle?.addObserver(calrolinTracker)
            // Click events go to the screen-event sender and ParamList events to the consent
            // handler, both using the tracker's client.
            calrolinTracker.observable.also {
                CalrolinScreenEvents.sendClicks(it.ofType(ClickEvent::class.java), calrolinTracker.client)
                it.ofType(ParamList::class.java).subscribe(
                    EventWrapper(CalrolinConsentHandler(calrolinTracker.client))
                )
            }

            // send a CPV so that Calrolin knows we are here
            val defaultCPV = ClickEvent().apply {
                put2(
                    ContextPageInfo(
                        this@GDPRBaseActivity.contextData.contextPageId,
                        this@GDPRBaseActivity.contextData.contextPageType,
                        "/consentPrompt"
                    )
                )
            }
            subject.publish(defaultCPV)
            consentShown = true
        }
    }

    abstract val contextData: ContextData

    /** The reader's OK on a consent screen (GDPR's accept, LGPD's OK): reported as a click of the consent unit's button. */
    open fun onOkClicked() {
        subject.publish(ParamList().apply {
            add(contextData)
            add(UnitData(UnitType.consent, "main"))
            add(ItemData(ItemType.button, ""))
        })
    }

    fun buildIntent(): Intent = Intent().apply {
        component = ComponentName(this@GDPRBaseActivity, intentClassName)
        action = intentAction
        // Data is parsed only when present; otherwise the intent has no URI.
        intentData?.let {
            data = Uri.parse(it)
        }
        intentExtras?.let {
            putExtras(it)
        }
        // Clears the URI grant bits from the stored flags; for example NEW_TASK combined with
        // GRANT_READ_URI_PERMISSION leaves NEW_TASK alone, so the rebuilt intent grants no URI
        // access.
        flags = intentFlags and URI_GRANT_FLAGS.inv()
    }

    private companion object {
        private const val URI_GRANT_FLAGS = Intent.FLAG_GRANT_READ_URI_PERMISSION or
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
    }
}
