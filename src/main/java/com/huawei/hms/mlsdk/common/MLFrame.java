package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * An image for the analyzers: a bitmap, or the bytes of a camera frame with their property.
 */
public class MLFrame {
    private Bitmap bitmap;
    private ByteBuffer byteBuffer;
    private Property property;

    private MLFrame(Bitmap bitmap, ByteBuffer byteBuffer, Property property) {
        this.bitmap = bitmap;
        this.byteBuffer = byteBuffer;
        this.property = property;
    }

    public static MLFrame fromBitmap(Bitmap bitmap) {
        return new MLFrame(bitmap, null, null);
    }

    public static MLFrame fromByteArray(byte[] data, Property property) {
        return new MLFrame(null, ByteBuffer.wrap(data), property);
    }

    /** Gives a bitmap frame its property, from the bitmap's size. */
    public void initialize() {
        if (property == null && bitmap != null) {
            property = new Property.Creator().setWidth(bitmap.getWidth()).setHeight(bitmap.getHeight()).create();
        }
    }

    /**
     * Returns this frame with what the analyzer reads: an ARGB_8888 bitmap (made from NV21 bytes when
     * there is none) and/or an array-backed buffer (of the bitmap's pixels when there are no bytes).
     */
    public MLFrame getFrame(boolean needBitmap, boolean needByteBuffer) {
        if (needBitmap && bitmap == null && byteBuffer != null && property.getFormatType() == ImageFormat.NV21) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            new YuvImage(byteBuffer.array(), ImageFormat.NV21, property.getWidth(), property.getHeight(), null)
                    .compressToJpeg(new Rect(0, 0, property.getWidth(), property.getHeight()), 100, jpeg);
            bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        }
        if (needBitmap && bitmap != null && bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        if (needByteBuffer && byteBuffer == null && bitmap != null) {
            byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(byteBuffer);
        }
        return this;
    }

    public Bitmap readBitmap() {
        return bitmap;
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    public Property acquireProperty() {
        return property;
    }

    /**
     * Size, image format (an ImageFormat constant) and quadrant (rotation in quarter turns) of a frame.
     */
    public static class Property {
        private int width;
        private int height;
        private int formatType = ImageFormat.UNKNOWN;
        private int quadrant;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getFormatType() {
            return formatType;
        }

        public int getQuadrant() {
            return quadrant;
        }

        public static class Creator {
            private final Property property = new Property();

            public Creator setWidth(int width) {
                property.width = width;
                return this;
            }

            public Creator setHeight(int height) {
                property.height = height;
                return this;
            }

            public Creator setFormatType(int formatType) {
                property.formatType = formatType;
                return this;
            }

            public Creator setQuadrant(int quadrant) {
                property.quadrant = quadrant;
                return this;
            }

            public Property create() {
                return property;
            }
        }
    }
}
