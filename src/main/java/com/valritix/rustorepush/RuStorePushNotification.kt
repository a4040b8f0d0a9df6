/*
 * Initialises the push client and reports the token, then sends incoming push payloads to
 * JavaScript over one kept-open callback. init creates the notification channel and initialises
 * the client once. It stores the callback and checks availability, then fetches the token. When
 * the token arrives, it starts PushListenerService and flushes any cached payloads. The companion
 * holds the shared state: a foreground flag updated by lifecycle callbacks, the callback, the web
 * view recorded by execute, and a cache of payloads that arrived before any web view was recorded.
 */
package com.valritix.rustorepush

import android.content.Intent
import android.util.Log

import com.valritix.rustorepush.model.AdditionalInformation
import com.valritix.rustorepush.model.NotificationModel
import com.valritix.rustorepush.model.PushInitModel
import com.valritix.rustorepush.wrapper.NotificationManagerWrapper

import java.util.Collections

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaArgs
import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.CordovaWebView
import org.apache.cordova.PluginResult
import org.json.JSONObject

import ru.rustore.sdk.core.feature.model.FeatureAvailabilityResult
import ru.rustore.sdk.core.tasks.OnCompleteListener
import ru.rustore.sdk.pushclient.RuStorePushClient

class RuStorePushNotification: CordovaPlugin() {

    companion object {
        val LOG_TAG = "RuStorePushNotification"

        /**
         * True if in foreground.
         */
        var gForeground = false

        /**
         * Stores callback for pushes.
         */
        var pushNotificationCallback: CallbackContext? = null

        /**
         * Stores sent pushes while no
         * [gWebView] isn't ready.
         */
        internal var gCachedExtras = Collections.synchronizedList(ArrayList<AdditionalInformation>())

        /**
         * Gets the [gForeground] value.
         * @return true if in foreground, false otherwise.
         */
        fun isForeground() = gForeground

        /**
         * Getter for [pushNotificationCallback] object.
         * @return an instance of CallbackContext
         */
        fun pushCallback() = pushNotificationCallback

        /**
         * Sends the push notification data to callback.
         *
         * @param addInformation Bundled notification data.
         */
        fun sendPush(addInformation: AdditionalInformation) {
            // gWebView is set on the first execute call, so payloads that arrive before it are
            // cached.
            if (gWebView != null) {
                showNotificationInApp(addInformation)
            } else {
                Log.v(LOG_TAG, "sendPush: caching extras to send at a later time.")
                gCachedExtras.add(addInformation)
            }
        }

        /**
         * Sends a json object to the client as callback result.
         *
         */
        internal fun showNotificationInApp(addInformation: AdditionalInformation) {
            // Title and message are left empty, and the payload travels in additionalData with the
            // foreground flag read at send time.
            val model = NotificationModel(title = "", message = "", additionalData = addInformation)
            model.additionalData.foreground = isForeground()

            //sending data to the javascript
            if (pushNotificationCallback != null) {
                val pluginResult = PluginResult(
                    PluginResult.Status.OK,
                    JSONObject(Json.encodeToString<NotificationModel>(model))
                )
                // Keeping the callback lets later payloads reuse the same JavaScript callback.
                pluginResult.setKeepCallback(true)
                pushNotificationCallback?.sendPluginResult(pluginResult)
            }
        }

        /**
         * Keeping the instance of the WebView loaded.
         */
        private var gWebView: CordovaWebView? = null
    }

    override fun execute(
        action: String?,
        args: CordovaArgs?,
        callbackContext: CallbackContext
    ): Boolean {
        // Recorded on every call, whatever the action.
        gWebView = this.webView

        if ("init" == action) {
            // Expects a JSON object with a PUSH_PROJECT_ID string.
            init(args!!.getJSONObject(0), callbackContext)
            return true

        }
        return false
    }

    //get plugin arguments and prepare for push notifications
    private fun init(arguments: JSONObject, callbackContext: CallbackContext) {
        Log.d(LOG_TAG, "start init")

        createNotificationPushChannel()
        // Guards against initialising the client again on repeated init calls.
        if (!RuStorePushClient.isInitialized()){
            RuStorePushClient.init(
                application = cordova.activity.application,
                projectId = arguments.getString("PUSH_PROJECT_ID"),
            )
        }

        // Stored before the asynchronous checks, so the token result and later pushes share this
        // callback.
        pushNotificationCallback = callbackContext
        checkPushAvailability(callbackContext)
    }

    @Suppress("SameParameterValue")
    private fun createNotificationPushChannel() {
        val applicationContext = cordova.activity.applicationContext
        val notificationManagerWrapper =
            NotificationManagerWrapper.getInstance(applicationContext)
        notificationManagerWrapper.createNotificationChannel(
            "notification_push_channel",
            "Notification push channel"
        )
    }

    private fun checkPushAvailability(callbackContext: CallbackContext) {
        Log.d(LOG_TAG, "checkPushAvailability start")
        val answer = PushInitModel()
        RuStorePushClient.checkPushAvailability(cordova.context).addOnCompleteListener(
            object : OnCompleteListener<FeatureAvailabilityResult> {
                override fun onSuccess(result: FeatureAvailabilityResult) {
                    // Available is compared by equality and Unavailable by type; any other result
                    // sends nothing to the callback.
                    if (result == FeatureAvailabilityResult.Available) {
                        Log.d(LOG_TAG, "checkPushAvailability Available")
                        getPushToken(callbackContext)
                    } else if (result is FeatureAvailabilityResult.Unavailable) {
                        Log.d(LOG_TAG, "checkPushAvailability Unavailable")
                        answer.setError(result.toString())
                        callbackContext.error(answer.toJSON())
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    Log.d(LOG_TAG, "checkPushAvailability onFailure")
                    // A null throwable message becomes an empty error string.
                    answer.setError(throwable.message ?: "")
                    callbackContext.error(answer.toJSON())
                }
            }
        )
    }

    private fun getPushToken(callbackContext: CallbackContext) {
        Log.d(LOG_TAG, "getPushToken start")
        val model = PushInitModel()
        RuStorePushClient.getToken().addOnCompleteListener(object : OnCompleteListener<String> {
            override fun onSuccess(result: String) {
                Log.d(LOG_TAG, "getToken onSuccess")
                model.setRegistrationId(result)
                val pluginResult = PluginResult(PluginResult.Status.OK, model.toJSON())
                // The callback stays open so push payloads can follow the token.
                pluginResult.keepCallback = true
                callbackContext.sendPluginResult(pluginResult)
                // The listener service is started only after a token has been obtained.
                PushListenerService.startService(cordova.activity.applicationContext)

                //sending cached extras if there are any.
                if (gCachedExtras.isNotEmpty()) {
                    Log.v(LOG_TAG, "sending cached extras")
                    synchronized(gCachedExtras) {
                        for (extras in gCachedExtras) {
                            showNotificationInApp(extras)
                        }
                    }
                    gCachedExtras.clear()
                }
            }

            override fun onFailure(throwable: Throwable) {
                Log.e(LOG_TAG, "getToken onFailure {" + throwable.message + "}", throwable)
                model.setError(throwable.message ?: "")
                callbackContext.error(model.toJSON())
            }
        })
    }

    /**
     * A null payload is ignored; otherwise it is sent or cached like the companion sendPush.
     */
    fun sendPush(extras: AdditionalInformation?) {
        extras?.run {
            //sending the pushBundle if webView is already loaded.
            if (gWebView != null) {
                showNotificationInApp(extras)
            } else {
                //caching all pushBundles if webView still loading.
                Log.v(LOG_TAG, "sendExtras: caching extras to send at a later time.");
                gCachedExtras.add(extras)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * The plugin loads with the visible activity, so it starts in the foreground state.
     */
    override fun initialize(cordova: CordovaInterface, webView: CordovaWebView) {
        super.initialize(cordova, webView)
        gForeground = true
    }

    /** When App Suspended. */
    override fun onPause(multitasking: Boolean) {
        super.onPause(multitasking)
        gForeground = false
    }

    /** When App Resumed. */
    override fun onResume(multitasking: Boolean) {
        super.onResume(multitasking)
        gForeground = true
    }

    /** When App Unloaded. */
    override fun onDestroy() {
        super.onDestroy()
        gForeground = false
        // With the web view cleared, later pushes are cached until execute runs again.
        pushNotificationCallback = null
        gWebView = null
    }
}
