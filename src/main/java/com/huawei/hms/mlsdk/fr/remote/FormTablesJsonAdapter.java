/*
 * Gson type adapter that writes a form recognition result as nested JSON. The root object holds
 * retCode and a tableContent object. tableContent holds tableCount and a tables array. Each table
 * entry carries tableID, headerInfo, footerInfo and a tableBody array of cells. Each cell gives
 * its row and column span, a cellCoordinate object with the x and y of its four corners, and
 * textInfo. Tables and cells are written in their list order. A result with one table of two cells
 * yields tables with one entry, whose tableBody has two objects.
 */
package com.huawei.hms.mlsdk.fr.remote;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.huawei.hms.mlsdk.fr.MLFormRecognitionTablesAttribute;

import java.io.IOException;
import java.util.Iterator;

public class FormTablesJsonAdapter extends TypeAdapter {
    public FormTablesJsonAdapter() {
    }

    @Override
    public void write(JsonWriter writer, Object object) throws IOException {
        // The adapter is raw, so it accepts any Object. A value that is not an
        // MLFormRecognitionTablesAttribute fails with a ClassCastException before anything is
        // written.
        MLFormRecognitionTablesAttribute tables = (MLFormRecognitionTablesAttribute) object;
        writer.beginObject();
        writer.name("retCode").value(tables.getRetCode());
        writer.name("tableContent").beginObject();
        // tableCount comes from getTableCount and is not counted from the entries written below.
        writer.name("tableCount").value(tables.getTablesContent().getTableCount());
        writer.name("tables").beginArray();
        Iterator it = tables.getTablesContent().getTableAttributes().iterator();

        // The loop only leaves through this branch, once the table iterator is exhausted. The
        // three closes then match, in reverse, the opens of the tables array, the tableContent
        // object and the root object.
        while (true) {
            if (!it.hasNext()) {
                writer.endArray();
                writer.endObject();
                writer.endObject();
                return;
            }

            MLFormRecognitionTablesAttribute.TablesContent.TableAttribute tableAttribute = (MLFormRecognitionTablesAttribute.TablesContent.TableAttribute) it.next();
            writer.beginObject();
            writer.name("tableID").value(tableAttribute.getId());
            writer.name("headerInfo").value(tableAttribute.getHeaderInfo());
            writer.name("footerInfo").value(tableAttribute.getFooterInfo());
            writer.name("tableBody").beginArray();
            Iterator iterator = tableAttribute.getTableCellAttributes().iterator();

            while (iterator.hasNext()) {
                MLFormRecognitionTablesAttribute.TablesContent.TableAttribute.TableCellAttribute cell = (MLFormRecognitionTablesAttribute.TablesContent.TableAttribute.TableCellAttribute) iterator.next();
                writer.beginObject();
                writer.name("startRow").value(cell.getStartRow());
                writer.name("endRow").value(cell.getEndRow());
                writer.name("startCol").value(cell.getStartCol());
                writer.name("endCol").value(cell.getEndCol());
                // The coordinate object is closed before textInfo, so textInfo sits beside
                // cellCoordinate in the cell object, not inside it.
                writer.name("cellCoordinate").beginObject();
                MLFormRecognitionTablesAttribute.TablesContent.TableAttribute.TableCellAttribute.TableCellCoordinateAttribute cellCoordinate = cell.getTableCellCoordinateAttribute();
                writer.name("topLeft_x").value(cellCoordinate.getTopLeftX());
                writer.name("topLeft_y").value(cellCoordinate.getTopLeftY());
                writer.name("topRight_x").value(cellCoordinate.getTopRightX());
                writer.name("topRight_y").value(cellCoordinate.getTopRightY());
                writer.name("bottomLeft_x").value(cellCoordinate.getBottomLeftX());
                writer.name("bottomLeft_y").value(cellCoordinate.getBottomLeftY());
                writer.name("bottomRight_x").value(cellCoordinate.getBottomRightX());
                writer.name("bottomRight_y").value(cellCoordinate.getBottomRightY());
                writer.endObject();
                writer.name("textInfo").value(cell.getTextInfo());
                writer.endObject();
            }

            // Closes this table's tableBody array and then its table object, before the outer loop
            // moves to the next table.
            writer.endArray();
            writer.endObject();
        }
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return null;
    }
}
