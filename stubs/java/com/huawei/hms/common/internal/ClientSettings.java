// Stand-in for the HMS base: how a client reaches HMS Core.
package com.huawei.hms.common.internal;

public class ClientSettings {
}
