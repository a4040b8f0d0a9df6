// Stand-in for the HMS base: a client of HMS Core.
package com.huawei.hms.common.internal;

public interface AnyClient {
}
