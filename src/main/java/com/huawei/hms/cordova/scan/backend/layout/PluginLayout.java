package com.huawei.hms.cordova.scan.backend.layout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Custom layout for the scan plugin.
 * <p>
 * It keeps track of the WebView scroll values.
 */
public class PluginLayout extends FrameLayout {
    /**
     * WebView x scroll value
     */
    private int webViewScrollX;

    /**
     * WebView y scroll value
     */
    private int webViewScrollY;

    /**
     * @param context context of the layout
     */
    public PluginLayout(Context context) {
        super(context);
    }

    /**
     * updateScrollValues
     *
     * @param currentScrollX WebView x scroll value
     * @param currentScrollY WebView y scroll value
     */
    public void updateScrollValues(int currentScrollX, int currentScrollY) {
        // Stores the values as given, with no clamping or validation; the getters return the last
        // pair stored, or 0 before the first update.
        webViewScrollX = currentScrollX;
        webViewScrollY = currentScrollY;
    }

    /**
     * getCurrentScrollX
     *
     * @return int
     */
    public int getCurrentScrollX() {
        return webViewScrollX;
    }

    /**
     * getCurrentScrollY
     *
     * @return int
     */
    public int getCurrentScrollY() {
        return webViewScrollY;
    }

}
