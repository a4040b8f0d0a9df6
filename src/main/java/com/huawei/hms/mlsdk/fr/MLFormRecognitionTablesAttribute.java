package com.huawei.hms.mlsdk.fr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MLFormRecognitionTablesAttribute {
    @Expose
    @SerializedName("retCode")
    public int retCode = -1;
    @Expose
    @SerializedName("tableContent")
    public TablesContent tablesContent;

    public int getRetCode() {
        return this.retCode;
    }

    public TablesContent getTablesContent() {
        return this.tablesContent;
    }

    public void setRetCode(int i) {
        this.retCode = i;
    }

    public void setTablesContent(TablesContent tablesContent2) {
        this.tablesContent = tablesContent2;
    }

    public static class TablesContent {
        @Expose
        @SerializedName("tables")
        public ArrayList<TableAttribute> tableAttributes;
        @Expose
        @SerializedName("tableCount")
        public int tableCount;

        public ArrayList<TableAttribute> getTableAttributes() {
            return this.tableAttributes;
        }

        public int getTableCount() {
            return this.tableCount;
        }

        public void setTableAttributes(ArrayList<TableAttribute> arrayList) {
            this.tableAttributes = arrayList;
        }

        public void setTableCount(int i) {
            this.tableCount = i;
        }

        /**
         * One recognized table. The analyzer gives it id 1 and a single-space header and footer.
         */
        public static class TableAttribute {
            @Expose
            @SerializedName("footerInfo")
            public String footerInfo;
            @Expose
            @SerializedName("headerInfo")
            public String headerInfo;
            @Expose
            @SerializedName("tableID")
            public int id;
            @Expose
            @SerializedName("tableBody")
            public ArrayList<TableCellAttribute> tableCellAttributes;

            public String getFooterInfo() {
                return this.footerInfo;
            }

            public String getHeaderInfo() {
                return this.headerInfo;
            }

            public int getId() {
                return this.id;
            }

            public ArrayList<TableCellAttribute> getTableCellAttributes() {
                return this.tableCellAttributes;
            }

            public void setFooterInfo(String str) {
                this.footerInfo = str;
            }

            public void setHeaderInfo(String str) {
                this.headerInfo = str;
            }

            public void setId(int i) {
                this.id = i;
            }

            public void setTableCellAttributes(ArrayList<TableCellAttribute> arrayList) {
                this.tableCellAttributes = arrayList;
            }

            /**
             * One cell. The row and column bounds come from the four-value position entry, and the
             * text comes from the matching content segment.
             */
            public static class TableCellAttribute {
                @Expose
                @SerializedName("endCol")
                public int endCol;
                @Expose
                @SerializedName("endRow")
                public int endRow;
                @Expose
                @SerializedName("startCol")
                public int startCol;
                @Expose
                @SerializedName("startRow")
                public int startRow;
                @Expose
                @SerializedName("cellCoordinate")
                public TableCellCoordinateAttribute tableCellCoordinateAttribute;
                @Expose
                @SerializedName("textInfo")
                public String textInfo;

                public int getEndCol() {
                    return this.endCol;
                }

                public int getEndRow() {
                    return this.endRow;
                }

                public int getStartCol() {
                    return this.startCol;
                }

                public int getStartRow() {
                    return this.startRow;
                }

                public TableCellCoordinateAttribute getTableCellCoordinateAttribute() {
                    return this.tableCellCoordinateAttribute;
                }

                public String getTextInfo() {
                    return this.textInfo;
                }

                public void setEndCol(int i) {
                    this.endCol = i;
                }

                public void setEndRow(int i) {
                    this.endRow = i;
                }

                public void setStartCol(int i) {
                    this.startCol = i;
                }

                public void setStartRow(int i) {
                    this.startRow = i;
                }

                public void setTableCellCoordinateAttribute(TableCellCoordinateAttribute tableCellCoordinateAttribute2) {
                    this.tableCellCoordinateAttribute = tableCellCoordinateAttribute2;
                }

                public void setTextInfo(String str) {
                    this.textInfo = str;
                }

                /**
                 * Four corner points of a cell, filled in the order top-left, top-right,
                 * bottom-right, bottom-left. The JSON keys use underscores, such as "topLeft_x",
                 * while the accessors are camel case.
                 */
                public static class TableCellCoordinateAttribute {
                    @Expose
                    @SerializedName("bottomLeft_x")
                    public double bottomLeft_x;
                    @Expose
                    @SerializedName("bottomLeft_y")
                    public double bottomLeft_y;
                    @Expose
                    @SerializedName("bottomRight_x")
                    public double bottomRight_x;
                    @Expose
                    @SerializedName("bottomRight_y")
                    public double bottomRight_y;
                    @Expose
                    @SerializedName("topLeft_x")
                    public double topLeft_x;
                    @Expose
                    @SerializedName("topLeft_y")
                    public double topLeft_y;
                    @Expose
                    @SerializedName("topRight_x")
                    public double topRight_x;
                    @Expose
                    @SerializedName("topRight_y")
                    public double topRight_y;

                    public double getBottomLeftX() {
                        return this.bottomLeft_x;
                    }

                    public double getBottomLeftY() {
                        return this.bottomLeft_y;
                    }

                    public double getBottomRightX() {
                        return this.bottomRight_x;
                    }

                    public double getBottomRightY() {
                        return this.bottomRight_y;
                    }

                    public double getTopLeftX() {
                        return this.topLeft_x;
                    }

                    public double getTopLeftY() {
                        return this.topLeft_y;
                    }

                    public double getTopRightX() {
                        return this.topRight_x;
                    }

                    public double getTopRightY() {
                        return this.topRight_y;
                    }

                    public void setBottomLeftX(double d) {
                        this.bottomLeft_x = d;
                    }

                    public void setBottomLeftY(double d) {
                        this.bottomLeft_y = d;
                    }

                    public void setBottomRightX(double d) {
                        this.bottomRight_x = d;
                    }

                    public void setBottomRightY(double d) {
                        this.bottomRight_y = d;
                    }

                    public void setTopLeftX(double d) {
                        this.topLeft_x = d;
                    }

                    public void setTopLeftY(double d) {
                        this.topLeft_y = d;
                    }

                    public void setTopRightX(double d) {
                        this.topRight_x = d;
                    }

                    public void setTopRightY(double d) {
                        this.topRight_y = d;
                    }
                }
            }
        }
    }
}
