/*
 * Screen measurement helpers. They compute the usable screen size after removing notch or status
 * bar, get the notch height from vendor-specific hooks or the platform cutout API, read the status
 * bar height from an internal resource, and convert dp to pixels. getScreenSize combines the
 * others: it reads the real display size by reflection, then subtracts notch and status bar
 * depending on orientation. Reflection failures are logged and turned into zero values instead of
 * being thrown.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.huawei.hms.ml.common.utils.SmartLog;

import java.lang.reflect.Field;

public class ScreenUtils {
    private static final String TAG = "D";

    /**
     * get Adapter screen Size.
     * because there are Notch For Screen in notchScreen devices.
     * @param context context
     * @return Point, x = screenWidth, y=screenHeight
     */
    public static Point getScreenSize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        boolean isLandScape = isLandscape(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        try {
            Point realSize = new Point();
            // getRealSize is called by reflection; a failure here or later reaches the catch
            // blocks and yields (0, 0).
            Display.class.getMethod("getRealSize", Point.class)
                    .invoke(display, realSize);
            int hasNotchInScreen = getNotchHeight(context);

            boolean isStatusBarShown = false;
            // Only an Activity's window flags can be read. For other contexts the status bar
            // counts as hidden, so only the notch is subtracted.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                int flags = attrs.flags;
                // True when FLAG_FULLSCREEN is clear: masking that bit out leaves flags unchanged
                // only if it was never set.
                isStatusBarShown = (flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN) == flags;
            }
            int statusBarHeight = 0;
            if (isStatusBarShown) {
                statusBarHeight = getStatusBarHeight(context);
            }
            //realSize.y includes the status bar height and navigate bar height (if exist)
            int notchCutSize = hasNotchInScreen > statusBarHeight ? hasNotchInScreen : statusBarHeight;
            // In landscape the notch height comes off the real width, with one pixel added back,
            // and the height comes from display metrics. For example, a real width of 2340 with a
            // notch of 80 gives 2261.
            int screenWidth = isLandScape ? realSize.x - hasNotchInScreen + 1 : displayMetrics.widthPixels;
            // In portrait the width comes from display metrics and the larger of notch and status
            // bar comes off the real height. For example, 2340 with a notch of 80 and a status bar
            // of 96 gives 2244.
            int screenHeight = isLandScape ? displayMetrics.heightPixels : realSize.y - notchCutSize;
            return new Point(screenWidth, screenHeight);
        } catch (RuntimeException e) {
            SmartLog.e(TAG, "getAdapterScreenSize e = " + e.getMessage());
        } catch (Exception e) {
            SmartLog.e(TAG, "getAdapterScreenSize e = " + e.getMessage());
        }
        // Reached only after an exception was caught; callers get a zero-size point rather than an
        // error.
        return new Point(0, 0);

    }

    /**
     * notch height if the screen has notch.
     * @param context context
     * @return notch height or zero if the screen don't has notch
     */
    public static int getNotchHeight(Context context) {
        // Vendors are matched by manufacturer string in a fixed order. A branch whose support
        // check fails falls through to the platform cutout check below.
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            boolean isNotchSupported;
            try {
                Class<?> notchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                // Invoked as a static method. A missing class or method, or a null result, is
                // logged and treated as no notch.
                isNotchSupported = (Boolean) notchSizeUtil.getMethod("hasNotchInScreen").invoke(notchSizeUtil);
            } catch (RuntimeException e) {
                SmartLog.e("NotchUtils", "isNotchSupportedInHuaweiPhone e = " + e.getMessage());
                isNotchSupported = false;
            } catch (Exception e) {
                SmartLog.e("NotchUtils", "isNotchSupportedInHuaweiPhone e = " + e.getMessage());
                isNotchSupported = false;
            }
            if (isNotchSupported) {
                int[] ret;
                try {
                    Class<?> notchSizeUtil =
                            context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                    ret = (int[]) notchSizeUtil.getMethod("getNotchSize").invoke(notchSizeUtil);
                } catch (RuntimeException e) {
                    SmartLog.e("NotchUtils", "getNotchSizeInHuaweiPhone e = " + e.getMessage());
                    // A zero pair makes the read below return 0 instead of failing.
                    ret = new int[]{0, 0};
                } catch (Exception e) {
                    SmartLog.e("NotchUtils", "getNotchSizeInHuaweiPhone e = " + e.getMessage());
                    ret = new int[]{0, 0};
                }
                // second entry is the notch height
                return ret[1];
            }
        }
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            boolean isNotchSupported;
            try {
                // Reads a system property by reflection with a default of 0; only the value 1
                // counts as having a notch.
                isNotchSupported = (Integer) Class.forName("android.os.SystemProperties")
                        .getMethod("getInt", String.class, int.class)
                        .invoke(null, "ro.miui.notch", 0) == 1;
            } catch (RuntimeException e) {
                SmartLog.e("NotchUtils", "isNotchSupportedInXiaomiPhone e = " + e.getMessage());
                isNotchSupported = false;
            } catch (Exception e) {
                SmartLog.e("NotchUtils", "isNotchSupportedInXiaomiPhone e = " + e.getMessage());
                isNotchSupported = false;
            }
            if (isNotchSupported) {
                int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
                // getIdentifier returns 0 when the dimension is missing, so the height is then 0.
                return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
            }
        }
        if ("OPPO".equalsIgnoreCase(Build.MANUFACTURER)
                && context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            // For this vendor the notch height is taken to be the status bar height.
            int ret = getStatusBarHeight(context);
            return ret;
        }
        if ("VIVO".equalsIgnoreCase(Build.MANUFACTURER)) {
            boolean isNotchSupported;
            try {
                Class<?> ftFeature = context.getClassLoader().loadClass("com.util.FtFeature");
                // Any reflection failure, or a null result, counts as unsupported.
                isNotchSupported = (Boolean) ftFeature.getMethod("isFeatureSupport", int.class).invoke(ftFeature, 32);
            } catch (RuntimeException e) {
                SmartLog.e("NotchUtils", "isNotchSupportedInVivoPhone e = " + e.getMessage());
                isNotchSupported = false;
            } catch (Exception e) {
                SmartLog.e("NotchUtils", "isNotchSupportedInVivoPhone e = " + e.getMessage());
                isNotchSupported = false;
            }
            if (isNotchSupported) {
                int ret = getStatusBarHeight(context);
                return ret;
            }
        }
        // DisplayCutout needs API 28 and an Activity's window. Older devices and other contexts
        // with no vendor match report no notch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return 0;
        }
        // Insets are null while the decor view is not attached, so a call made too early reports
        // no notch.
        WindowInsets rootWindowInsets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        if (rootWindowInsets == null) {
            return 0;
        }
        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
        // The top safe inset is returned as the notch height, so a cutout on another edge yields 0
        // here.
        if (displayCutout != null && displayCutout.getBoundingRects() != null) {
            return displayCutout.getSafeInsetTop();
        }
        return 0;
    }

    /**
     * getStatusBarHeight
     *
     * @param context Context
     * @return int
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // The internal resource id is read by reflection from the platform's dimen class. If
            // the class or field is missing, the result stays 0. A null field value gives -1,
            // which makes the resource lookup throw and also leaves 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            Object temp = field.get(obj);
            int resourceId = temp != null ? Integer.parseInt(temp.toString()) : -1;
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch (RuntimeException e) {
            SmartLog.e(TAG, "getStatusBarHeight e = " + e.getMessage());
        } catch (Exception e) {
            SmartLog.e(TAG, "getStatusBarHeight e = " + e.getMessage());
        }
        return result;
    }

    /**
     * isLandscape
     *
     * @param context context
     * @return boolean
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * dpToPx
     *
     * @param context context
     * @param dp origin value
     * @return int
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }
}
