// Stand-in for the HMS Core text image super-resolution module (on the device, not served): its
// creator, whose delegate enlarges the frame's bitmap three times, pixel by pixel.
package com.huawei.hms.mlkit.textimagesuperresolution;

import android.graphics.Bitmap;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.mlkit.textimagesuperresolution.common.IRemoteTISRCreator;
import com.huawei.hms.mlkit.textimagesuperresolution.common.IRemoteTISRDelegate;
import com.huawei.hms.mlkit.textimagesuperresolution.common.TISRFrameParcel;
import com.huawei.hms.mlkit.textimagesuperresolution.common.TISROptionsParcel;
import com.huawei.hms.mlkit.textimagesuperresolution.common.TISRResultParcel;

public class TextImageSuperResolutionCreator extends IRemoteTISRCreator.Stub {
    static final int SCALE = 3;

    @Override
    public IRemoteTISRDelegate newRemoteTISRDelegate() {
        return new IRemoteTISRDelegate.Stub() {
            @Override
            public int initialize(IObjectWrapper wrapper, TISROptionsParcel options) {
                return 0;
            }

            @Override
            public TISRResultParcel detect(TISRFrameParcel frame, TISROptionsParcel options) {
                if (frame == null || frame.bitmap == null) {
                    return null;
                }
                // This is plain nearest-neighbour enlargement with filtering off, where the kit
                // uses a trained model to sharpen the text, so the result keeps the same blocky
                // pixels.
                Bitmap bitmap = Bitmap.createScaledBitmap(frame.bitmap, frame.bitmap.getWidth() * SCALE,
                        frame.bitmap.getHeight() * SCALE, false);
                return new TISRResultParcel(bitmap, 0);
            }

            @Override
            public int destroy() {
                return 0;
            }
        };
    }
}
