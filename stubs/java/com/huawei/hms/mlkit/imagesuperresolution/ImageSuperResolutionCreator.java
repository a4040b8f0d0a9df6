// Stand-in for the HMS Core image super-resolution module (on the device, not served): its
// delegate scales the frame's bitmap by the setting's scale.
package com.huawei.hms.mlkit.imagesuperresolution;

import android.graphics.Bitmap;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.mlkit.imagesuperresolution.common.IRemoteIsrCreator;
import com.huawei.hms.mlkit.imagesuperresolution.common.IRemoteIsrDelegate;
import com.huawei.hms.mlkit.imagesuperresolution.common.IsrFrameParcel;
import com.huawei.hms.mlkit.imagesuperresolution.common.IsrOptionsParcel;
import com.huawei.hms.mlkit.imagesuperresolution.common.IsrResultParcel;

public class ImageSuperResolutionCreator extends IRemoteIsrCreator.Stub {
    @Override
    public IRemoteIsrDelegate newRemoteIsrDelegate() {
        return new IRemoteIsrDelegate.Stub() {
            @Override
            public int initialize(IObjectWrapper wrapper, IsrOptionsParcel options) {
                return 0;
            }

            @Override
            public IsrResultParcel detect(IsrFrameParcel frame, IsrOptionsParcel options) {
                if (frame == null || frame.bitmap == null) {
                    return null;
                }
                // Only a filtered rescale of the bitmap, unlike the real module's model-based
                // enhancement; a scale of 3 turns 100x80 into 300x240.
                return new IsrResultParcel(Bitmap.createScaledBitmap(frame.bitmap, Math.round(frame.bitmap.getWidth() * options.scale),
                        Math.round(frame.bitmap.getHeight() * options.scale), true));
            }

            @Override
            public int destroy() {
                return 0;
            }
        };
    }
}
