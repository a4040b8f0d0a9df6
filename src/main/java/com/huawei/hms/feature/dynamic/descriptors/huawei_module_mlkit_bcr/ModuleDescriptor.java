package com.huawei.hms.feature.dynamic.descriptors.huawei_module_mlkit_bcr;

/**
 * Descriptor of the bcr dynamic module.
 */
public class ModuleDescriptor {
    /**
     * Module id
     */
    public static final String MODULE_ID = "huawei_module_mlkit_bcr";

    /**
     * Module version
     */
    public static final int MODULE_VERSION = 20003300;
}
