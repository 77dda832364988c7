/*
 * Drives the list-of-values cursors of a prompt against a fake report source. A dynamic proxy
 * records each request context in requests and answers with a ListCursor over the matching list in
 * rowsets. Both fields are shared by the proxy and the tests, so the n-th rowset request gets the
 * n-th prepared list, and a test must add one rowset for each request it expects. promptWithLOV
 * wires the prompt, its LOV metadata, a prompt unit and the report source, while lovInfo describes
 * a two-column LOV whose value column and types are chosen per test.
 */
package com.torvevia.reports.crprompting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.lov.ILOVCursor;
import com.torvevia.lov.ILOVInfo;
import com.torvevia.lov.LOVDataFetchOptions;
import com.torvevia.lov.LOVInfoFactory;
import com.torvevia.prompting.objectmodel.common.IPromptInfo;
import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueList;
import com.torvevia.prompting.objectmodel.common.PromptValueType;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.FetchedRecordCountInfo;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceRowsetProvider;
import com.dranetor.sdk.occa.report.reportsource.IRequestContextBase;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class LOVCursorTest
{
    /** The request contexts the report source was asked for rowsets with, in order. */
    private final List<IRequestContextBase> requests = new ArrayList<IRequestContextBase>();

    /** The rows the report source serves, one list a request. */
    private final List<List<String[]>> rowsets = new ArrayList<List<String[]>>();

    /**
     * An in-memory ICursor over string rows. pos starts at 0, so the first row is current without
     * any move, and addNew and delete do nothing. getCurrentRecord copies each string of the
     * current row into a new Record under its column index.
     */
    private static final class ListCursor implements ICursor
    {
        private final List<String[]> rows;
        private int pos;

        ListCursor(List<String[]> rows) { this.rows = rows; }
        public void addNew() { }
        public void delete() { }
        public com.dranetor.sdk.occa.report.data.Record getCurrentRecord()
        {
            com.dranetor.sdk.occa.report.data.Record record = new com.dranetor.sdk.occa.report.data.Record();
            String[] row = rows.get(pos);
            for (int i = 0; i < row.length; i++) record.addValue(i, row[i]);
            return record;
        }
        public int getCurrentRecordNumber() { return pos; }
        public boolean getIsTotalRecordKnown() { return true; }
        public int getRecordCount(FetchedRecordCountInfo fetched) { return rows.size(); }
        /**
         * moveNext advances before testing, so from the last row it returns false and leaves pos
         * at size, where isEOF is true.
         */
        public boolean isEOF() { return pos >= rows.size(); }
        public void moveFirst() { pos = 0; }
        public void moveLast() { pos = rows.size() - 1; }
        public boolean moveNext() { return ++pos < rows.size(); }
        /**
         * The decrement only runs when pos > 0, so at the first row this returns false and pos
         * stays 0.
         */
        public boolean movePrevious() { return pos > 0 && --pos >= 0; }
        public boolean moveTo(int index) { pos = index; return index < rows.size(); }
    }

    private IPromptInternal promptWithLOV(ILOVInfo lovInfo)
    {
        // The proxy implements both interfaces and treats every call as a rowset request. It takes
        // args[0] as the request context and answers with the rowset at the index of that request,
        // so the k-th call gets rowsets.get(k - 1).
        IReportSource reportSource = (IReportSource) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { IReportSource.class, IReportSourceRowsetProvider.class }, (proxy, method, args) -> {
                requests.add((IRequestContextBase) args[0]);
                return new ListCursor(rowsets.get(requests.size() - 1));
            });
        IPromptInternal prompt = CRPromptFactory.makePrompt();
        // 1000 is passed as the LOV's maximum row count, the same number of rows the
        // flat-detection test builds.
        prompt.setLOV(new ProxyLOV(LOVInfoFactory.makeLOVMetadata(lovInfo, 1000, true, false)));
        IPromptInfo.IPromptUnit unit = CRPromptFactory.makePromptUnit(Collections.singletonList(prompt), UUID.randomUUID(), "u",
            IPromptInfo.IPromptUnit.DisplayType.values()[0]);
        CRPromptFactory.makePromptingInfo(Collections.singletonList(unit)).getPromptUnits();
        // This goes through getLOV, so it has to come after setLOV has installed the ProxyLOV.
        prompt.getLOV().setRSInfoForLOV(new CRPromptFactory.RSInfoForLOV(reportSource, null));
        return prompt;
    }

    private static ILOVInfo lovInfo(int valueIndex, PromptValueType valueType, PromptValueType descriptionType, int hierarchyPathIndex)
    {
        List<ILOVInfo.IColumn> columns = new ArrayList<ILOVInfo.IColumn>();
        // The column at valueIndex gets valueType and the other column gets descriptionType; in
        // every other respect the two columns are made the same way.
        columns.add(LOVInfoFactory.makeColumn(UUID.randomUUID(), "c0", valueIndex == 0 ? valueType : descriptionType, true, false));
        columns.add(LOVInfoFactory.makeColumn(UUID.randomUUID(), "c1", valueIndex == 1 ? valueType : descriptionType, true, false));
        // The tests pass hierarchyPathIndex 0 for a hierarchical LOV and -1 for a flat one.
        return LOVInfoFactory.makeDSLLOVInfo(UUID.randomUUID(), columns, valueIndex, null, hierarchyPathIndex);
    }

    @Test
    void hierarchicalLOVIsWalkedLevelByLevel() throws Exception
    {
        // Each row has a value, a description and two flags; the assertions read the third string
        // as has-children and the fourth as can-select, so EU has children and cannot be selected.
        rowsets.add(Arrays.asList(new String[] { "EU", "Europe", "true", "false" }, new String[] { "AS", "Asia", "false", "true" }));
        // This second rowset answers the request made when Europe's children are fetched.
        rowsets.add(Collections.singletonList(new String[] { "FR", "France", "false", "true" }));
        IPromptInternal prompt = promptWithLOV(lovInfo(0, PromptValueType.string, PromptValueType.string, 0));
        LOVDataFetchOptions options = new LOVDataFetchOptions();
        options.setFetchLiveData(true);

        ILOVCursor.IHierarchical root = prompt.getHierarchicalLOVCursor(new PromptValueList(), options);
        // Asking again with the same inputs must return the cached cursor.
        assertSame(root, prompt.getHierarchicalLOVCursor(new PromptValueList(), options));
        // The live-data option and a rowset description that names the prompt's UUID travel in the
        // request's client capabilities, and the description must parse back from XML as an
        // LOVRowsetDescription.
        assertTrue(requests.get(0).getClientCapability().getBooleanValue("LOVFetchLiveData"));
        String description = requests.get(0).getClientCapability().getStringValue("RowsetDescription");
        assertTrue(description.contains(prompt.getUUID().toString()));
        assertTrue(XMLSerializationHelper.convertToIXML(description) instanceof CRPromptFactory.LOVRowsetDescription);
        assertEquals("EU", ((IPromptValue.IString) root.getCurrentRow().getValueFromValueColumn()).getStringValue());
        assertEquals("Europe", ((IPromptValue.IString) root.getCurrentRow().getValuesFromDescriptionColumns().get(0)).getStringValue());
        assertTrue(root.getCurrentHasChildren());
        assertFalse(root.getCurrentCanSelect());
        assertFalse(root.shouldTreatAsFlat());
        assertEquals(0, root.getCurrentRowNumber());

        // Fetching children makes the second request, and repeated calls must return the same
        // child cursor, which points back to root as its parent.
        ILOVCursor.IHierarchical europe = root.getCurrentChildren();
        assertSame(europe, root.getCurrentChildren());
        assertSame(root, europe.getCurrentParent());
        assertNull(root.getCurrentParent());
        IPromptValue.IDiscrete france = europe.getCurrentRow().getValueFromValueColumn();
        assertEquals("FR", ((IPromptValue.IString) france).getStringValue());
        // France carries its path, a single ancestor EU.
        assertEquals(1, france.getAncestors().size());
        assertEquals("EU", ((IPromptValue.IString) france.getAncestors().get(0)).getStringValue());

        // Asia is current after the move, and its has-children flag is "false", so no child cursor
        // must come back.
        root.moveNext();
        assertNull(root.getCurrentChildren());
    }

    @Test
    void aHierarchicalLOVIsFlatOnlyWhenNoneOfItsFirstThousandRowsHasChildren() throws Exception
    {
        // 1000 rows where only the last one, index 999, has children.
        List<String[]> rows = new ArrayList<String[]>();
        for (int i = 0; i < 1000; i++)
        {
            rows.add(new String[] { "v" + i, "d" + i, i == 999 ? "true" : "false", "true" });
        }
        rowsets.add(rows);
        // The second request gets the first 999 rows, none of which has children.
        rowsets.add(rows.subList(0, 999));
        IPromptInternal prompt = promptWithLOV(lovInfo(0, PromptValueType.string, PromptValueType.string, 0));

        ILOVCursor.IHierarchical cursor = prompt.getHierarchicalLOVCursor(new PromptValueList(), new LOVDataFetchOptions());
        // Row 999 has children, so the first cursor must not be flat.
        assertFalse(cursor.shouldTreatAsFlat());
        assertEquals(0, cursor.getCurrentRowNumber());

        // Case-insensitive options make a different request, which is answered by the 999-row
        // rowset; since no row there has children, that cursor must be flat.
        LOVDataFetchOptions other = new LOVDataFetchOptions();
        other.setCaseInsensitive(true);
        assertTrue(prompt.getHierarchicalLOVCursor(new PromptValueList(), other).shouldTreatAsFlat());
    }

    @Test
    void flatRowsTakeValueAndDescriptionFromTheirColumnsAndTypes() throws Exception
    {
        // Column 0 holds "Seven" and column 1 holds "7".
        rowsets.add(Collections.singletonList(new String[] { "Seven", "7" }));
        // Value index 1 makes column 1 the number value column, and -1 as the hierarchy path makes
        // the LOV flat.
        IPromptInternal prompt = promptWithLOV(lovInfo(1, PromptValueType.number, PromptValueType.string, -1));

        ILOVCursor cursor = prompt.getLOVCursor(new LOVDataFetchOptions());

        assertTrue(cursor.shouldTreatAsFlat());
        assertEquals(1, cursor.getTotalRowCount());
        ILOVInfo.IRow row = cursor.getCurrentRow();
        // The string "7" must be read as the number 7.0, and the string column must supply the
        // description.
        assertEquals(7.0, ((IPromptValue.INumber) row.getValueFromValueColumn()).getNumberValue());
        assertEquals("Seven", ((IPromptValue.IString) row.getValuesFromDescriptionColumns().get(0)).getStringValue());
    }
}
