package com.huawei.hms.mlkit.fr.common;

/**
 * Result of detect. retCode 0 means a table was found; position, coordinate and content then hold
 * one tab-separated segment per cell: "startRow,endRow,startCol,endCol", the corners
 * "x1,y1,x2,y2,x3,y3,x4,y4" (top left, top right, bottom right, bottom left) and the cell's text.
 */
public class FrParcel {
    private int retCode;
    private String position;
    private String coordinate;
    private String content;

    public FrParcel() {
    }

    public FrParcel(int retCode, String position, String coordinate, String content) {
        this.retCode = retCode;
        this.position = position;
        this.coordinate = coordinate;
        this.content = content;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getPosition() {
        return position;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getContent() {
        return content;
    }
}
