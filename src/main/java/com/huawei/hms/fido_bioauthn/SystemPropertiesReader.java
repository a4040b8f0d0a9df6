/*
 * Reads an integer system property through reflection on the hidden android.os.SystemProperties
 * class, returning def when the lookup fails or the result is not an Integer.
 */
package com.huawei.hms.fido_bioauthn;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemPropertiesReader {

    public static int getInt(String key, int def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("getInt", String.class, int.class);
            // getInt is static, so the class object passed as receiver is ignored by invoke.
            Object result = method.invoke(clazz, key, def);
            if (result instanceof Integer) {
                return (int) result;
            }
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
                | ClassCastException | ClassNotFoundException e) {
            Log.e("HwBuildEx", "An exception occurred while reading SystemProperties: " + key);
        }
        return def;
    }
}
