/*
 * Finds the activity in the foreground by reading the platform's hidden ActivityThread state
 * through reflection. It fetches the current ActivityThread and reads its mActivities map. It
 * returns the activity of the first record whose paused flag is false, in the map's iteration
 * order. Each hidden field is made accessible inside a privileged action before it is read. It
 * returns null when the map is null, when no record is unpaused, or when one of the caught
 * reflection errors occurs; such an error is only logged.
 */
package com.huawei.hms.fido_bioauthn;

import android.app.Activity;

import com.huawei.hms.support.log.HMSLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;

/**
 * 查找当前用户界面所属 Activity 的工具类
 */
public final class CurrentActivityFinder {

    /**
     * Callers must handle a null result, because each caught reflection failure ends in the final
     * return null rather than an exception.
     */
    public static Activity findCurrentActivity() {  // 可能返回 null

        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");

            // currentActivityThread is static, so invoke is given a null receiver.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            final Field activitiesField = activityThreadClass.getDeclaredField("mActivities");

            AccessController.doPrivileged(new PrivilegedAction() {

                @Override
                public Object run() {
                    activitiesField.setAccessible(true);
                    return null; // nothing to return
                }
            });

            // The map's values are activity records; only their paused and activity fields are
            // read.
            Map activities = (Map) activitiesField.get(activityThread);

            if (activities == null)
                return null;

            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                final Field pausedField = activityRecordClass.getDeclaredField("paused");
                AccessController.doPrivileged(new PrivilegedAction() {

                    @Override
                    public Object run() {
                        pausedField.setAccessible(true);
                        return null;
                    }
                });

                // A record counts as current when paused is false. The loop stops at the first
                // such record, so when several records are unpaused the choice depends on map
                // order.
                if (!pausedField.getBoolean(activityRecord)) {
                    final Field activityField = activityRecordClass.getDeclaredField("activity");
                    AccessController.doPrivileged(new PrivilegedAction() {
                        @Override
                        public Object run() {
                            activityField.setAccessible(true);
                            return null;
                        }
                    });
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            HMSLog.e("com.huawei.hms.support.api.fido.bioauthn.UpdateTools", "fido kit service upgrade failed. " + e.getMessage());
        }

        return null;
    }

}
