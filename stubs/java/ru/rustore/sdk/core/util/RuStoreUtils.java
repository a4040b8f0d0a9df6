// Stand-in for RuStore's core SDK (not served): starts the RuStore screens it is named for.
package ru.rustore.sdk.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class RuStoreUtils {
    public static final String RUSTORE_PACKAGE = "ru.vk.store";

    private RuStoreUtils() {
    }

    public static void openRuStoreDownloadInstruction(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rustore.ru/instruction.html")));
    }

    public static void openRuStore(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("rustore://apps.rustore.ru/app/" + RUSTORE_PACKAGE)));
    }

    public static void openRuStoreAuthorization(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("rustore://auth")).setPackage(RUSTORE_PACKAGE));
    }

    public static void openRuStoreRequestIgnoreBatteryOptimizations(Context context) {
        start(context, new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + RUSTORE_PACKAGE)));
    }

    private static void start(Context context, Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
