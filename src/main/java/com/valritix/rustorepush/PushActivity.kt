/*
 * Relaunches the app's launch activity when opened from a push, forwarding the push bundle and the
 * plugin's foreground flag, then finishes itself.
 */
package com.valritix.rustorepush

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class PushActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The boolean passed on is the value of RuStorePushNotification.isForeground().
        if (RuStorePushNotification.isForeground()) {
            forceMainActivityReload(true)
        } else {
            forceMainActivityReload(false)
        }
    }

    private fun forceMainActivityReload(startOnBackground: Boolean) {
        val launchIntent = packageManager.getLaunchIntentForPackage(applicationContext.packageName)
        val extras = intent.extras
        // The bundle is copied and the flags and START_IN_BACKGROUND extra are added only when
        // this activity's intent had extras.
        if (extras != null) {
            val bundle = extras.getBundle(PUSH_BUNDLE)
            if (bundle != null) {
                launchIntent!!.putExtras(bundle)
            }
            launchIntent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            launchIntent.addFlags(Intent.FLAG_FROM_BACKGROUND)
            launchIntent.putExtra(START_IN_BACKGROUND, startOnBackground)
        }
        startActivity(launchIntent)
        finish()
    }
}
