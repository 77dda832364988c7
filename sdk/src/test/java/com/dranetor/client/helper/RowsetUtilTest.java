/*
 * Builds a two-row rowset in memory and checks RowsetUtil.gatherFieldsValues. For each record it
 * keeps only the values of browse fields the rowset has, in browse order. The result saves to XML
 * with one attribute per kept column. Browse fields are matched to rowset fields by their names
 * here.
 */
package com.dranetor.client.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.data.CursorType;
import com.dranetor.sdk.occa.report.data.DBField;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.RecordBatches;
import com.dranetor.sdk.occa.report.data.Records;
import com.dranetor.sdk.occa.report.data.Rowset;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.xml.serialization.SaveOption;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.jupiter.api.Test;

class RowsetUtilTest
{
    private static DBField field(String name, FieldValueType type)
    {
        DBField field = new DBField();
        field.setName(name);
        field.setType(type);
        return field;
    }

    @Test
    void aBrowseFieldThatTheRowsetLacksIsLeftOutOfEachRecord() throws Exception
    {
        Fields<IField> fields = new Fields<IField>();
        fields.add(field("Country", FieldValueType.stringField));
        fields.add(field("Orders", FieldValueType.int32sField));
        RowsetMetaData metaData = new RowsetMetaData();
        metaData.setDataFields(fields);
        RecordBatch batch = new RecordBatch();
        // The cursor is opened for writing at position 0. Each addNew appends an empty record,
        // which getRecord(i).add then fills in the order of the data fields.
        ICursor cursor = batch.createCursor(CursorType.readAndWrite, 0);
        cursor.addNew();
        batch.getRecord(0).add("France");
        batch.getRecord(0).add(Integer.valueOf(12));
        cursor.addNew();
        batch.getRecord(1).add("Peru");
        batch.getRecord(1).add(Integer.valueOf(3));
        RecordBatches batches = new RecordBatches();
        batches.add(batch);
        Rowset rowset = new Rowset();
        rowset.setMetaData(metaData);
        rowset.setRecordBatches(batches);

        Fields<IField> browse = new Fields<IField>();
        browse.add(field("Orders", FieldValueType.int32sField));
        browse.add(field("Region", FieldValueType.stringField));
        // Orders is the second rowset column and Region is missing from the rowset, so each record
        // keeps just one value.
        Records records = RowsetUtil.gatherFieldsValues(rowset, browse, 10);

        assertEquals(2, records.size());
        // Row 0 gives [12], not [France, 12]: only the Orders value is kept.
        assertEquals(List.of(Integer.valueOf(12)), records.get(0));
        assertEquals(List.of(Integer.valueOf(3)), records.get(1));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLWriter writer = new XMLWriter(out, new SaveOption());
        records.save(writer, "Values", new XMLSerializationContext());
        writer.flush();
        // Kept columns are numbered from 0, so the attribute is C0 even though Orders was the
        // second rowset column.
        assertTrue(out.toString().contains("<Record C0=\"12\"/><Record C0=\"3\"/>"), out.toString());
    }
}
