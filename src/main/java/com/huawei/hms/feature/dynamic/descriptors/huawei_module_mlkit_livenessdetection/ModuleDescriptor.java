package com.huawei.hms.feature.dynamic.descriptors.huawei_module_mlkit_livenessdetection;

/**
 * Descriptor of the liveness detection dynamic module.
 */
public class ModuleDescriptor {
    /**
     * The module id matches the last segment of this package name.
     */
    public static final String MODULE_ID = "huawei_module_mlkit_livenessdetection";

    public static final int MODULE_VERSION = 20005300;
}
