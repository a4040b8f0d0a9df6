package com.valritix.vbrrretail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The app started under Robolectric, as JS reaches its plugins: by config.xml feature name. */
public final class PluginHost {
    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    public final MainActivity activity = controller.get();
    /** CordovaActivity gives its web view the id 100. */
    public final CordovaWebView webView = ((CordovaWebViewEngine.EngineView) activity.findViewById(100)).getCordovaWebView();

    @SuppressWarnings("unchecked")
    public <T extends CordovaPlugin> T plugin(String service) {
        return (T) webView.getPluginManager().getPlugin(service);
    }

    private Intent started;

    /** Opens the screen that the app started for result, as Android would. */
    public <T extends Activity> T startedScreen(Class<T> screen) {
        started = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(screen, new Intent(started)).setup().get();
    }

    /** Hands the result that the screen set back to the app. */
    public void screenAnswers(Activity screen) {
        shadowOf(activity).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    public void startedScreenAnswers(Class<? extends Activity> screen) {
        screenAnswers(startedScreen(screen));
    }

    public Answer answer() {
        return new Answer(webView);
    }

    /** A callback that records each result that reaches JS (Cordova drops those after a final one). */
    public static final class Answer extends CallbackContext {
        public final List<PluginResult> results = new ArrayList<>();

        Answer(CordovaWebView webView) {
            super("test", webView);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            if (!isFinished()) {
                results.add(result);
            }
            super.sendPluginResult(result);
        }

        public PluginResult last() {
            return results.get(results.size() - 1);
        }
    }
}
