/*
 * Pairs an app key with an analyzer setting so the pair can serve as a map key; equals and
 * hashCode both use the two fields together, and both treat null safely.
 */
package com.huawei.hms.mlsdk.common;

import com.huawei.hms.mlsdk.internal.client.Objects;

/**
 * Cache key of an analyzer: the application's unique key together with the analyzer's setting.
 */
public final class AppSettingHolder<T> {
    private final String uniqueKey;
    private final T setting;

    private AppSettingHolder(String uniqueKey, T setting) {
        this.uniqueKey = uniqueKey;
        this.setting = setting;
    }

    public static <T> AppSettingHolder<T> create(String uniqueKey, T setting) {
        return new AppSettingHolder<>(uniqueKey, setting);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof rejects null and other classes, and the generic type is erased, so only the
        // two field values decide equality.
        if (!(obj instanceof AppSettingHolder)) {
            return false;
        }
        AppSettingHolder<?> other = (AppSettingHolder<?>) obj;
        return Objects.equal(uniqueKey, other.uniqueKey) && Objects.equal(setting, other.setting);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the same two values keeps hashCode consistent with equals; lookups
        // also need the setting's own hashCode to agree with its equals.
        return Objects.hashCode(uniqueKey, setting);
    }
}
