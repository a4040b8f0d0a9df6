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
import org.robolectric.shadows.ShadowActivity;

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

    /** Runs the screen that the app opened for result, and hands its result back as Android would. */
    public void startedScreenAnswers(Class<? extends Activity> screen) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity answering = Robolectric.buildActivity(screen, new Intent(started.intent)).setup().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(answering).getResultCode(),
                shadowOf(answering).getResultIntent());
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
