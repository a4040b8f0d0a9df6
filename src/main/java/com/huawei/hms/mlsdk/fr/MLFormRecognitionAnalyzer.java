/*
 * Runs table recognition on an image through a remote on-device service and turns the
 * tab-separated reply into a JSON object. create caches one analyzer per application key and
 * setting, and prepares and initializes the shared remote service, so the usual order is create,
 * then analyses, then stop. An analysis copies the frame's bitmap into a parcel and sends it with
 * the application's options bundle. The returned FrParcel goes to convertToJsonObject, which
 * validates it, splits its cells into the three shared lists, builds one table and serializes the
 * result with Gson. Any failed check yields retCode -1 instead.
 */
package com.huawei.hms.mlsdk.fr;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.fr.common.FrFrameParcel;
import com.huawei.hms.mlkit.fr.common.FrOptionsParcel;
import com.huawei.hms.mlkit.fr.common.FrParcel;
import com.huawei.hms.mlsdk.common.AppSettingHolder;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.fr.remote.FormTablesJsonAdapter;
import com.huawei.hms.mlsdk.fr.remote.FrAnalyseCallable;
import com.huawei.hms.mlsdk.fr.remote.RemoteOnDeviceFr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MLFormRecognitionAnalyzer extends MLAnalyzer<JsonObject> {
    /**
     * Cache of analyzers, one per pair of application unique key and setting. It is a plain
     * HashMap, read and written only inside the synchronized static create.
     */
    public static Map<AppSettingHolder<MLFormRecognitionAnalyzerSetting>, MLFormRecognitionAnalyzer> appSettingTtrMap = new HashMap<>();
    /**
     * Count of comma-separated numbers each cell's coordinate entry needs: x and y for four
     * corners. successfulFormRecognitionProc checks the same value as a literal 8, as it checks 4
     * for ROW_COL_ELEMENT_NUM.
     */
    public static final int COORDINATE_ELEMENT_NUM = 8;
    /**
     * This key and value go into every options bundle sent to the remote service, in create and in
     * analyseFrame.
     */
    public static final String METADATA_NAME = "com.huawei.hms.client.service.name:ml-computer-vision";
    public static final String METADATA_VALUE = "ml-computer-vision-formrecognition:2.0.4.300";
    public static final int ROW_COL_ELEMENT_NUM = 4;
    public static final String TAG = "FR_SDK_MLFormRecognitionAnalyzer";
    /**
     * These three lists are filled together by fillTablesAttribute, and entry i of each describes
     * the same cell. convertToJsonObject is synchronized, so analyses at once don't mix them.
     */
    public List<String> conDataList;
    /**
     * Source of the options bundle and of the context passed to the remote service.
     */
    public MLApplication app;
    public List<String> cooDataList;
    public List<String> posDataList;

    /**
     * The setting is not stored; it counts only as part of the cache key in create. The cell lists
     * stay null until fillTablesAttribute splits a reply.
     */
    public MLFormRecognitionAnalyzer(MLApplication mLApplication, MLFormRecognitionAnalyzerSetting mLFormRecognitionAnalyzerSetting) {
        this.app = mLApplication;
        this.posDataList = null;
        this.cooDataList = null;
        this.conDataList = null;
    }

    /**
     * A null parcel or any failed check gives an attribute with retCode -1 and null content. Plain
     * Gson leaves null fields out by default, so it writes only the retCode. On retCode 0,
     * FormTablesJsonAdapter writes the attribute instead. The JSON text is then parsed back, and a
     * result that is not an object becomes an empty JsonObject.
     */
    public final synchronized JsonObject convertToJsonObject(FrParcel frParcel) {
        JsonObject jsonObject = new JsonObject();
        MLFormRecognitionTablesAttribute mLFormRecognitionTablesAttribute = new MLFormRecognitionTablesAttribute();
        if (frParcel == null) {
            SmartLog.e(TAG, "The result is null.");
            failedFormRecognitionProc(mLFormRecognitionTablesAttribute);
        } else {
            fillTablesAttribute(mLFormRecognitionTablesAttribute, frParcel);
        }
        GsonBuilder prettyPrinting = new GsonBuilder().setPrettyPrinting();
        if (mLFormRecognitionTablesAttribute.getRetCode() == 0) {
            prettyPrinting.registerTypeAdapter(MLFormRecognitionTablesAttribute.class, new FormTablesJsonAdapter());
        }
        JsonElement parse = new JsonParser().parse(prettyPrinting.excludeFieldsWithoutExposeAnnotation().create().toJson((Object) mLFormRecognitionTablesAttribute));
        return parse.isJsonObject() ? parse.getAsJsonObject() : jsonObject;
    }

    /**
     * Synchronized on the class, so the shared map sees one caller at a time. A cached analyzer is
     * returned on a hit, but prepare and initialize on the shared remote service run on every
     * call. An initialize result below 0 is only logged, and the analyzer is still returned.
     */
    public static synchronized MLFormRecognitionAnalyzer create(MLApplication mLApplication, MLFormRecognitionAnalyzerSetting mLFormRecognitionAnalyzerSetting) {
        SmartLog.i(TAG, "create|Enter!");
        AppSettingHolder appSetting = AppSettingHolder.create(mLApplication.getUniqueKey(), mLFormRecognitionAnalyzerSetting);
        MLFormRecognitionAnalyzer mLFormRecognitionAnalyzer = appSettingTtrMap.get(appSetting);
        if (mLFormRecognitionAnalyzer == null) {
            mLFormRecognitionAnalyzer = new MLFormRecognitionAnalyzer(mLApplication, mLFormRecognitionAnalyzerSetting);
            appSettingTtrMap.put(appSetting, mLFormRecognitionAnalyzer);
        }
        RemoteOnDeviceFr.RemoteOnDeviceFrHolder.INSTANCE.prepare(mLApplication.getAppContext());
        Bundle bundle = mLApplication.toBundle();
        bundle.putString(METADATA_NAME, METADATA_VALUE);
        FrOptionsParcel frOptionsParcel = new FrOptionsParcel(bundle);
        if (RemoteOnDeviceFr.RemoteOnDeviceFrHolder.INSTANCE.initialize(frOptionsParcel) < 0) {
            SmartLog.e(TAG, "create|Initial failed.");
        }
        return mLFormRecognitionAnalyzer;
    }

    /**
     * Marks the result as failed. Every caller returns right after calling it, so nothing later
     * sets retCode back to 0.
     */
    private void failedFormRecognitionProc(MLFormRecognitionTablesAttribute mLFormRecognitionTablesAttribute) {
        SmartLog.e(TAG, "failed table recognition!");
        mLFormRecognitionTablesAttribute.setRetCode(-1);
        mLFormRecognitionTablesAttribute.setTablesContent(null);
    }

    /**
     * Checks run in order: the remote retCode, then null strings, then empty strings, then tab
     * splitting, then equal list sizes. Example: if contents, positions and coordinates split into
     * 3, 3 and 2 pieces, the size check fails, because entry i of each list must describe the same
     * cell.
     */
    private void fillTablesAttribute(MLFormRecognitionTablesAttribute mLFormRecognitionTablesAttribute, FrParcel frParcel) {
        int retCode = frParcel.getRetCode();
        if (retCode != 0) {
            SmartLog.e(TAG, "recognition failed, ret = " + retCode);
            failedFormRecognitionProc(mLFormRecognitionTablesAttribute);
            return;
        }
        String position = frParcel.getPosition();
        String coordinate = frParcel.getCoordinate();
        String content = frParcel.getContent();
        if (position == null || coordinate == null || content == null) {
            SmartLog.e(TAG, "parcel data is null.");
            failedFormRecognitionProc(mLFormRecognitionTablesAttribute);
        } else if (position.isEmpty() || coordinate.isEmpty() || content.isEmpty()) {
            SmartLog.e(TAG, "parcel data is empty.");
            failedFormRecognitionProc(mLFormRecognitionTablesAttribute);
        } else {
            // Each tab-separated piece is one cell, and all three lists are replaced together
            // before any cell is read.
            this.posDataList = splitString(position, "\\t");
            this.cooDataList = splitString(coordinate, "\\t");
            this.conDataList = splitString(content, "\\t");
            if (this.posDataList.isEmpty() || this.cooDataList.isEmpty() || this.conDataList.isEmpty()) {
                SmartLog.e(TAG, "return data is empty.");
                failedFormRecognitionProc(mLFormRecognitionTablesAttribute);
            } else if (this.conDataList.size() != this.posDataList.size() || this.conDataList.size() != this.cooDataList.size()) {
                SmartLog.e(TAG, "return data is error, contentLen = " + this.conDataList.size() + ", positionLen = " + this.posDataList.size() + ", coordinateLen = " + this.cooDataList.size());
                failedFormRecognitionProc(mLFormRecognitionTablesAttribute);
            } else {
                successfulFormRecognitionProc(mLFormRecognitionTablesAttribute);
            }
        }
    }

    /**
     * Throws IllegalArgumentException when the frame has no bitmap or the converted copy could not
     * be made.
     */
    public final FrFrameParcel frameToParcel(MLFrame mLFrame) {
        FrFrameParcel frFrameParcel = new FrFrameParcel();
        Bitmap readBitmap = mLFrame.readBitmap();
        if (readBitmap == null) {
            SmartLog.e(TAG, "The bitmap is null.");
            throw new IllegalArgumentException("The bitmap is null.");
        }
        int width = readBitmap.getWidth();
        int height = readBitmap.getHeight();
        // ARGB_8888 uses 4 bytes per pixel, so any other byte count means another format. A 100 by
        // 50 RGB_565 bitmap has 10000 bytes, not 20000, and is copied to a mutable ARGB_8888 one.
        // copy can return null, which the next check catches.
        if (readBitmap.getByteCount() != width * height * 4) {
            readBitmap = readBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (readBitmap != null) {
            frFrameParcel.setBitmap(readBitmap);
            return frFrameParcel;
        }
        SmartLog.e(TAG, "The bitmap copy could not be made.");
        throw new IllegalArgumentException("The bitmap copy could not be made.");
    }

    /**
     * Splits with a regex and, unlike String.split, keeps trailing empty pieces: splitting "1,2,"
     * on commas gives "1", "2" and "". Text with no match gives an empty list, not a one-piece
     * list, so a reply holding one cell and no tab fails the emptiness check in
     * fillTablesAttribute.
     */
    private List<String> splitString(String text, String delimiter) {
        Matcher matcher = Pattern.compile(delimiter).matcher(text);
        boolean found = false;
        int start = 0;
        List<String> pieces = new ArrayList<>();
        while (matcher.find()) {
            found = true;
            pieces.add(text.substring(start, matcher.start()));
            start = matcher.end();
        }
        if (found) {
            pieces.add(text.substring(start));
        }
        return pieces;
    }

    /**
     * Builds a single table, id 1, with a one-space header and footer, holding one cell per list
     * entry in the order received. Any bad cell turns the whole result into a failure and drops
     * the cells built so far. retCode 0 and the content are set only after every cell passes.
     */
    private void successfulFormRecognitionProc(MLFormRecognitionTablesAttribute mLFormRecognitionTablesAttribute) {
        SmartLog.i(TAG, "successful table recognition!");
        MLFormRecognitionTablesAttribute.TablesContent tablesContent = new MLFormRecognitionTablesAttribute.TablesContent();
        MLFormRecognitionTablesAttribute.TablesContent.TableAttribute tableAttribute = new MLFormRecognitionTablesAttribute.TablesContent.TableAttribute();
        ArrayList<MLFormRecognitionTablesAttribute.TablesContent.TableAttribute> tableAttributes = new ArrayList<>();
        tableAttribute.setId(1);
        tableAttribute.setHeaderInfo(" ");
        tableAttribute.setFooterInfo(" ");
        ArrayList<MLFormRecognitionTablesAttribute.TablesContent.TableAttribute.TableCellAttribute> tableCellAttributes = new ArrayList<>();
        int i = 0;
        while (true) {
            if (i >= this.conDataList.size()) {
                break;
            }
            MLFormRecognitionTablesAttribute.TablesContent.TableAttribute.TableCellAttribute tableCellAttribute = new MLFormRecognitionTablesAttribute.TablesContent.TableAttribute.TableCellAttribute();
            MLFormRecognitionTablesAttribute.TablesContent.TableAttribute.TableCellAttribute.TableCellCoordinateAttribute tableCellCoordinateAttribute = new MLFormRecognitionTablesAttribute.TablesContent.TableAttribute.TableCellAttribute.TableCellCoordinateAttribute();
            List<String> positions = splitString(this.posDataList.get(i), ",");
            // A position entry with no comma splits to an empty list and lands here.
            if (positions.isEmpty()) {
                SmartLog.e(TAG, "cell position data is empty, index = " + i);
                failedFormRecognitionProc(mLFormRecognitionTablesAttribute);
                return;
            } else if (positions.size() != 4) {
                SmartLog.e(TAG, "cell position data is invalid, index = " + i + ", size = " + positions.size());
                failedFormRecognitionProc(mLFormRecognitionTablesAttribute);
                return;
            } else {
                List<String> coordinates = splitString(this.cooDataList.get(i), ",");
                if (coordinates.isEmpty()) {
                    SmartLog.e(TAG, "cell coordinate data is empty, index = " + i);
                    failedFormRecognitionProc(mLFormRecognitionTablesAttribute);
                    return;
                } else if (coordinates.size() != 8) {
                    SmartLog.e(TAG, "cell coordinate data is invalid, index = " + i + ", size = " + coordinates.size());
                    failedFormRecognitionProc(mLFormRecognitionTablesAttribute);
                    return;
                } else {
                    // Position order is startRow, endRow, startCol, endCol, so "2,2,0,1" gives
                    // rows 2 to 2 and columns 0 to 1. A non-numeric or empty piece makes parseInt
                    // or parseDouble throw NumberFormatException. Nothing in this class catches
                    // it, so it reaches the analysis caller.
                    tableCellAttribute.setStartRow(Integer.parseInt(positions.get(0)));
                    tableCellAttribute.setEndRow(Integer.parseInt(positions.get(1)));
                    tableCellAttribute.setStartCol(Integer.parseInt(positions.get(2)));
                    tableCellAttribute.setEndCol(Integer.parseInt(positions.get(3)));
                    // Coordinates go clockwise from the top-left corner, x then y:
                    // "10,20,110,20,110,60,10,60" gives top-left (10,20) and bottom-left (10,60).
                    tableCellCoordinateAttribute.setTopLeftX(Double.parseDouble(coordinates.get(0)));
                    tableCellCoordinateAttribute.setTopLeftY(Double.parseDouble(coordinates.get(1)));
                    tableCellCoordinateAttribute.setTopRightX(Double.parseDouble(coordinates.get(2)));
                    tableCellCoordinateAttribute.setTopRightY(Double.parseDouble(coordinates.get(3)));
                    tableCellCoordinateAttribute.setBottomRightX(Double.parseDouble(coordinates.get(4)));
                    tableCellCoordinateAttribute.setBottomRightY(Double.parseDouble(coordinates.get(5)));
                    tableCellCoordinateAttribute.setBottomLeftX(Double.parseDouble(coordinates.get(6)));
                    tableCellCoordinateAttribute.setBottomLeftY(Double.parseDouble(coordinates.get(7)));
                    tableCellAttribute.setTableCellCoordinateAttribute(tableCellCoordinateAttribute);
                    tableCellAttribute.setTextInfo(this.conDataList.get(i));
                    tableCellAttributes.add(tableCellAttribute);
                    i++;
                }
            }
        }
        tableAttribute.setTableCellAttributes(tableCellAttributes);
        tableAttributes.add(tableAttribute);
        tablesContent.setTableCount(1);
        tablesContent.setTableAttributes(tableAttributes);
        mLFormRecognitionTablesAttribute.setRetCode(0);
        mLFormRecognitionTablesAttribute.setTablesContent(tablesContent);
    }

    /**
     * Runs on the calling thread and puts the one JSON result under key 0. The frame is
     * initialized before getFrame. The options bundle is rebuilt on each call and carries the same
     * metadata entry that create adds.
     */
    @Override
    public SparseArray<JsonObject> analyseFrame(MLFrame mLFrame) {
        SmartLog.i(TAG, "analyseFrame|Enter!");
        if (mLFrame != null) {
            mLFrame.initialize();
            MLFrame frame = mLFrame.getFrame(true, false);
            SparseArray<JsonObject> sparseArray = new SparseArray<>();
            Bundle bundle = this.app.toBundle();
            bundle.putString(METADATA_NAME, METADATA_VALUE);
            FrOptionsParcel frOptionsParcel = new FrOptionsParcel(bundle);
            sparseArray.put(0, convertToJsonObject(RemoteOnDeviceFr.RemoteOnDeviceFrHolder.INSTANCE.detectFromRemote(this.app.getAppContext(), frameToParcel(frame), frOptionsParcel)));
            return sparseArray;
        }
        SmartLog.e(TAG, "analyseFrame|frame is null!");
        throw new IllegalArgumentException("Missing frame.");
    }

    /**
     * The null check, initialize and getFrame run on the caller's thread, so a null frame throws
     * here rather than failing the Task. FrAnalyseCallable then runs in the background.
     */
    public Task<JsonObject> asyncAnalyseFrame(MLFrame mLFrame) {
        SmartLog.i(TAG, "asyncAnalyseFrame|Enter!");
        if (mLFrame != null) {
            mLFrame.initialize();
            MLFrame frame = mLFrame.getFrame(true, false);
            return Tasks.callInBackground(new FrAnalyseCallable(this, frame));
        }
        SmartLog.e(TAG, "asyncAnalyseFrame|frame is null!");
        throw new IllegalArgumentException("Missing frame.");
    }

    /**
     * Releases the shared remote service instance that create prepared; every analyzer from this
     * class uses it, not just this one.
     */
    public void stop() throws IOException {
        SmartLog.i(TAG, "stop|Enter!");
        RemoteOnDeviceFr.RemoteOnDeviceFrHolder.INSTANCE.release(this.app.getAppContext());
    }
}
