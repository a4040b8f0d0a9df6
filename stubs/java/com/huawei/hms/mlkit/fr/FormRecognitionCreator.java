// Stand-in for the HMS Core form recognition module (on the device, not served): its delegate
// finds the table's ruling lines (rows and columns that are mostly dark) and reports each cell
// between them with its corners; the cells' text is left empty.
package com.huawei.hms.mlkit.fr;

import android.graphics.Bitmap;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.mlkit.FramePixels;
import com.huawei.hms.mlkit.fr.common.FrFrameParcel;
import com.huawei.hms.mlkit.fr.common.FrOptionsParcel;
import com.huawei.hms.mlkit.fr.common.FrParcel;
import com.huawei.hms.mlkit.fr.common.IRemoteFrCreator;
import com.huawei.hms.mlkit.fr.common.IRemoteFrDelegate;

import java.util.ArrayList;
import java.util.List;

public class FormRecognitionCreator extends IRemoteFrCreator.Stub {
    static final int NO_TABLE = 1;

    @Override
    public IRemoteFrDelegate newRemoteFrDelegate() {
        return new IRemoteFrDelegate.Stub() {
            @Override
            public int initialize(IObjectWrapper wrapper, FrOptionsParcel options) {
                return 0;
            }

            @Override
            public FrParcel detect(FrFrameParcel frame, FrOptionsParcel options) {
                Bitmap bitmap = frame.bitmap;
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int[] grey = FramePixels.grey(bitmap, null, width, height);
                List<Integer> rows = lines(grey, width, height, true);
                List<Integer> cols = lines(grey, width, height, false);
                if (rows.size() < 2 || cols.size() < 2 || (rows.size() - 1) * (cols.size() - 1) < 2) {
                    return new FrParcel(NO_TABLE, null, null, null);
                }
                StringBuilder position = new StringBuilder();
                StringBuilder coordinate = new StringBuilder();
                // Each cell's text stays empty, so content holds only the tab separators, three
                // for a two-by-two grid, whereas the real module recognizes the text in each cell.
                StringBuilder content = new StringBuilder();
                for (int r = 0; r + 1 < rows.size(); r++) {
                    for (int c = 0; c + 1 < cols.size(); c++) {
                        if (position.length() > 0) {
                            position.append('\t');
                            coordinate.append('\t');
                            content.append('\t');
                        }
                        int top = rows.get(r), bottom = rows.get(r + 1), left = cols.get(c), right = cols.get(c + 1);
                        position.append(r).append(',').append(r).append(',').append(c).append(',').append(c);
                        coordinate.append(left).append(',').append(top).append(',').append(right).append(',').append(top)
                                .append(',').append(right).append(',').append(bottom).append(',').append(left).append(',').append(bottom);
                    }
                }
                return new FrParcel(0, position.toString(), coordinate.toString(), content.toString());
            }

            @Override
            public int destroy() {
                return 0;
            }
        };
    }

    /** Middles of the runs of rows (or columns) more than half of whose pixels are dark. */
    static List<Integer> lines(int[] grey, int width, int height, boolean rows) {
        List<Integer> lines = new ArrayList<>();
        int outer = rows ? height : width;
        int inner = rows ? width : height;
        int start = -1;
        for (int i = 0; i <= outer; i++) {
            int dark = 0;
            for (int j = 0; i < outer && j < inner; j++) {
                if (grey[rows ? i * width + j : j * width + i] < 96) {
                    dark++;
                }
            }
            boolean line = dark * 2 > inner;
            if (line && start < 0) {
                start = i;
            } else if (!line && start >= 0) {
                lines.add((start + i - 1) / 2);
                start = -1;
            }
        }
        return lines;
    }
}
