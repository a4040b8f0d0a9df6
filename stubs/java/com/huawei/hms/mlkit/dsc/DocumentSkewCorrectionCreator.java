// Stand-in for the HMS Core document skew correction module (on the device, not served): its
// creator hands out a new delegate each time it is asked; nothing in the app calls the delegate.
package com.huawei.hms.mlkit.dsc;

import com.huawei.hms.mlkit.dsc.common.IRemoteDscCreator;
import com.huawei.hms.mlkit.dsc.common.IRemoteDscDelegate;

public class DocumentSkewCorrectionCreator extends IRemoteDscCreator.Stub {
    @Override
    public IRemoteDscDelegate newRemoteDocumentSkewCorrectionDelegate() {
        return new IRemoteDscDelegate.Stub() {
        };
    }
}
