/*
 * Models a form recognition result as nested types that Gson writes as JSON: a return code, then
 * tables, each holding cells, each cell with a four-corner box. Only @Expose fields are written,
 * under their @SerializedName keys, because MLFormRecognitionAnalyzer builds its Gson with
 * excludeFieldsWithoutExposeAnnotation. A failed result reaches callers as that plain Gson output.
 * On success, a custom adapter registered for the outer type does the writing. The analyzer fills
 * every object through its setters and builds each one before attaching it to its parent.
 */
package com.huawei.hms.mlsdk.fr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MLFormRecognitionTablesAttribute {
    /**
     * Starts at -1, so a result that no step has filled reads as failed. The analyzer sets 0 only
     * once every cell has parsed, and it compares this value with 0 to choose the JSON writer.
     */
    @Expose
    @SerializedName("retCode")
    public int retCode = -1;
    /**
     * Null on failure. Gson leaves null fields out unless told otherwise, so a failed result is
     * written as just its retCode. The JSON key is tableContent, not the field name.
     */
    @Expose
    @SerializedName("tableContent")
    public TablesContent tablesContent;

    public int getRetCode() {
        return this.retCode;
    }

    public TablesContent getTablesContent() {
        return this.tablesContent;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setTablesContent(TablesContent tablesContent) {
        this.tablesContent = tablesContent;
    }

    /**
     * As the analyzer fills it, the list holds one table and tableCount is 1.
     */
    public static class TablesContent {
        @Expose
        @SerializedName("tables")
        public ArrayList<TableAttribute> tableAttributes;
        /**
         * Set apart from the list; nothing in this type keeps it equal to the list's size.
         */
        @Expose
        @SerializedName("tableCount")
        public int tableCount;

        public ArrayList<TableAttribute> getTableAttributes() {
            return this.tableAttributes;
        }

        public int getTableCount() {
            return this.tableCount;
        }

        public void setTableAttributes(ArrayList<TableAttribute> tableAttributes) {
            this.tableAttributes = tableAttributes;
        }

        public void setTableCount(int tableCount) {
            this.tableCount = tableCount;
        }

        /**
         * The analyzer gives its one table id 1 and a single space as header and footer. The id is
         * written under the key tableID.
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
            /**
             * Cells in the order the remote reply listed them, written under the key tableBody.
             */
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

            public void setFooterInfo(String footerInfo) {
                this.footerInfo = footerInfo;
            }

            public void setHeaderInfo(String headerInfo) {
                this.headerInfo = headerInfo;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTableCellAttributes(ArrayList<TableCellAttribute> tableCellAttributes) {
                this.tableCellAttributes = tableCellAttributes;
            }

            /**
             * Row and column bounds come from one four-number position entry, read in the order
             * startRow, endRow, startCol, endCol. For example, "0,1,3,3" sets rows 0 to 1 and
             * columns 3 to 3.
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
                /**
                 * The cell's content piece as received in the remote reply, with no parsing or
                 * trimming.
                 */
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

                public void setEndCol(int endCol) {
                    this.endCol = endCol;
                }

                public void setEndRow(int endRow) {
                    this.endRow = endRow;
                }

                public void setStartCol(int startCol) {
                    this.startCol = startCol;
                }

                public void setStartRow(int startRow) {
                    this.startRow = startRow;
                }

                public void setTableCellCoordinateAttribute(TableCellCoordinateAttribute tableCellCoordinateAttribute) {
                    this.tableCellCoordinateAttribute = tableCellCoordinateAttribute;
                }

                public void setTextInfo(String textInfo) {
                    this.textInfo = textInfo;
                }

                /**
                 * Four corners as doubles, filled from eight comma-separated numbers in the order
                 * top-left, top-right, bottom-right, bottom-left, with x before y each time. The
                 * field names carry an underscore to match their JSON keys.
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

                    public void setBottomLeftX(double bottomLeftX) {
                        this.bottomLeft_x = bottomLeftX;
                    }

                    public void setBottomLeftY(double bottomLeftY) {
                        this.bottomLeft_y = bottomLeftY;
                    }

                    public void setBottomRightX(double bottomRightX) {
                        this.bottomRight_x = bottomRightX;
                    }

                    public void setBottomRightY(double bottomRightY) {
                        this.bottomRight_y = bottomRightY;
                    }

                    public void setTopLeftX(double topLeftX) {
                        this.topLeft_x = topLeftX;
                    }

                    public void setTopLeftY(double topLeftY) {
                        this.topLeft_y = topLeftY;
                    }

                    public void setTopRightX(double topRightX) {
                        this.topRight_x = topRightX;
                    }

                    public void setTopRightY(double topRightY) {
                        this.topRight_y = topRightY;
                    }
                }
            }
        }
    }
}
