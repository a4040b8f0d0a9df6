/*
 * Connects JavaScript calls to the EbsVerification SDK and returns verification outcomes through
 * Cordova callbacks. execute dispatches each action. configure stores the info system and three
 * URIs, which requestEbsVerification later copies into a VerificationRequest. If the verification
 * permission is missing, the request is parked in currentCallbackContext and currentSID, and
 * onRequestPermissionResult replays it. The verification runs as another activity whose result
 * reaches onActivityResult, which turns its state into a success with a verifyToken or into an
 * error string, then clears the shared callback.
 */
package com.valritix.ebsrt

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaArgs
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.PluginResult
import org.json.JSONObject

import ebs.verification.EbsVerification

import ru.rtlabs.ebs.sdk.adapter.VerificationRequest
import ru.rtlabs.ebs.sdk.adapter.VerificationResult
import ru.rtlabs.ebs.sdk.adapter.VerificationState

class EbsRt : CordovaPlugin() {

    companion object {
        /**
         * Passed to requestVerification and compared in onActivityResult to recognise the
         * verification result.
         */
        const val REQUEST_CODE__EBS_VERIFICATION = 121
        /**
         * Passed to requestPermission; onRequestPermissionResult only replays the request when it
         * receives this code.
         */
        const val REQUEST_CODE__PERMISSION = 119
    }

    /**
     * Callback of the one pending verification, shared by the request, permission and
     * activity-result paths; a newer request overwrites it.
     */
    private var currentCallbackContext: CallbackContext? = null
    /**
     * Default used until configure replaces it.
     */
    private var infoSystem: String = "TEST_INFO_SYSTEM"
    /**
     * configure must run before requestEbsVerification, since reading an unassigned lateinit
     * property throws UninitializedPropertyAccessException.
     */
    private lateinit var dboKoPublicUri: String
    private lateinit var dboKoUri: String
    private lateinit var adapterUri: String
    /**
     * Session id held across the permission prompt so it can be replayed.
     */
    private var currentSID: String? = null

    /**
     * Known actions return true; any other action name falls through to false.
     */
    override fun execute(action: String?, args: CordovaArgs?, callbackContext: CallbackContext): Boolean {
        when (action) {
            "requestEbsVerification" -> {
                // The first argument must be the session id string; getString throws JSONException
                // when it is absent.
                val sessionId = args!!.getString(0)
                requestEbsVerification(sessionId, callbackContext)
                return true
            }

            "isEbsAppInstalled" -> {
                isEbsAppInstalled(callbackContext)
                return true
            }

            "configure" -> {
                // The first argument must be a JSON object carrying the four keys that configure
                // reads.
                val jsonObject = args!!.getJSONObject(0)
                configure(jsonObject, callbackContext)
                return true
            }

            "openEbsInStore" -> {
                openEbsInStore(callbackContext)
                return true
            }
        }
        return false
    }

    private fun requestEbsVerification(sessionId: String, callbackContext: CallbackContext) {
        if (cordova.hasPermission(EbsVerification.VERIFICATION_PERMISSION)) {
            currentCallbackContext = callbackContext
            val request = VerificationRequest.builder()
                .infoSystem(infoSystem)
                .sid(sessionId)
                .dboKoPublicUri(dboKoPublicUri)
                .dboKoUri(dboKoUri)
                .adapterUri(adapterUri)
                .build()

            // Registers this plugin to receive the result of the activity started below.
            cordova.setActivityResultCallback(this)
            // A false return means no verification activity was started, so the error is sent at
            // once.
            if (!EbsVerification.requestVerification(cordova.activity, request, REQUEST_CODE__EBS_VERIFICATION)) {
                callbackContext.error("failure")
            }
        } else {
            // The callback and session id are kept so onRequestPermissionResult can retry the
            // same request once the permission is granted.
            currentCallbackContext = callbackContext
            currentSID = sessionId
            cordova.requestPermission(
                this,
                REQUEST_CODE__PERMISSION,
                EbsVerification.VERIFICATION_PERMISSION
            )
        }
    }

    /**
     * Any denied grant reports "permission", whatever the request code; an empty grantResults
     * skips the loop.
     */
    override fun onRequestPermissionResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray) {
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                currentCallbackContext!!.error("permission")
                return
            }
        }

        if (requestCode == REQUEST_CODE__PERMISSION) {
            // The permission is granted now, so this call takes the first branch and starts
            // verification with the saved session id.
            requestEbsVerification(currentSID!!, currentCallbackContext!!)
            currentSID = null
        }
    }

    private fun openEbsInStore(callbackContext: CallbackContext) {
        EbsVerification.openInstallPage(cordova.context)
        // Success is sent as soon as the install page is opened, without waiting for any install.
        callbackContext.success()
    }

    private fun isEbsAppInstalled(callbackContext: CallbackContext) {
        // Uses the Boolean extension defined at the end of this file.
        callbackContext.success(EbsVerification.isInstalled(cordova.context))
    }

    private fun configure(config: JSONObject, callbackContext: CallbackContext) {
        // A missing key throws JSONException before success is sent, and keys read before it keep
        // their new values.
        infoSystem = config.getString("infoSystem")
        dboKoPublicUri = config.getString("dboKoPublicUri")
        dboKoUri = config.getString("dboKoUri")
        adapterUri = config.getString("adapterUri")
        callbackContext.success()
    }

    /**
     * resultCode other than RESULT_OK, or an unknown request code, both report "canceled"; a valid
     * result yields the token, and an invalid one is mapped by its state.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE__EBS_VERIFICATION) {
                val verificationResult = EbsVerification.parseResult(data)
                if (verificationResult.isValid) {
                    // For example, a secret of "abc" is sent as {"verifyToken":"abc"}.
                    currentCallbackContext!!.success(Result.fromVerificationResult(verificationResult).toJsonObject())
                } else {
                    when (verificationResult.state) {
                        VerificationState.FAILURE -> {
                            // The SDK's error collection is wrapped under an "errors" key.
                            currentCallbackContext!!.error(
                                JSONObject(
                                    mapOf(
                                        "errors" to verificationResult.errors
                                    )
                                )
                            )
                        }

                        VerificationState.CANCEL -> {
                            currentCallbackContext!!.error("canceled")
                        }

                        VerificationState.REPEAT -> {
                            currentCallbackContext!!.error("repeat")
                        }

                        else -> {
                            currentCallbackContext!!.error("unknown error")
                        }
                    }
                }
            } else {
                currentCallbackContext!!.error("canceled")
            }
        } else {
            currentCallbackContext!!.error("canceled")
        }
        // Cleared after every outcome, so each stored callback receives exactly one result from
        // here.
        currentCallbackContext = null
    }

    class Result(val verifyToken: String) {
        fun toJsonObject(): JSONObject {
            return JSONObject(mapOf("verifyToken" to verifyToken))
        }

        companion object {
            /**
             * Called only for valid results, and the secret is asserted to be non-null.
             */
            fun fromVerificationResult(result: VerificationResult): Result {
                return Result(
                    verifyToken = result.secret!!
                )
            }
        }
    }
}

/**
 * Sends an OK PluginResult that carries a boolean; isEbsAppInstalled uses it.
 */
fun CallbackContext.success(message: Boolean) {
    this.sendPluginResult(PluginResult(PluginResult.Status.OK, message))
}
