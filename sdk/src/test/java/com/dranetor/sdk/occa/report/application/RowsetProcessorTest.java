package com.dranetor.sdk.occa.report.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.RowsetRequest;
import com.dranetor.sdk.occa.report.data.DBField;
import com.dranetor.sdk.occa.report.data.FetchedRecordCountInfo;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRecordBatch;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.RecordBatches;
import com.dranetor.sdk.occa.report.data.Rowset;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class RowsetProcessorTest
{
    /**
     * A server of 250 records "name0".."name249" whose record keys are firstKey + step * i. It
     * answers a fetch with the records after the previous bookmark: one batch, or with a positive
     * rowset limit as many batches as the limit allows.
     */
    static class Server implements RowsetProcessorHost
    {
        final int count;
        final int firstKey;
        final int step;
        final List<RowsetRequest> requests = new ArrayList<RowsetRequest>();
        final List<Object> contexts = new ArrayList<Object>();
        int failWith = 0;

        Server(int count, int firstKey, int step)
        {
            this.count = count;
            this.firstKey = firstKey;
            this.step = step;
        }

        public void applyParameterFields(RowsetRequest rowsetRequest)
        {
        }

        public void fireOnRowsetMoreBatchChanged(IRowset rowset, int firstNewBatch)
        {
        }

        public void fireOnRowsetBatchChanged(IGroupPath path, IRowset rowset)
        {
        }

        public IRowsetMetaData getDefaultMetaData(IGroupPath path)
        {
            return metaData();
        }

        public Locale getProductLocale()
        {
            return Locale.ENGLISH;
        }

        public ResultInfo performFetchRowsetRequest(RowsetRequest request, int levelOption, Object requestContext)
            throws ReportSDKException
        {
            requests.add(request);
            contexts.add(requestContext);
            ResultInfo result = new ResultInfo();
            if (failWith != 0)
            {
                result.setResultCode(failWith);
                result.setErrorMsg("the server failed");
                return result;
            }
            int first = 0;
            while (first < count && firstKey + step * first <= request.getPreviousBookmark())
            {
                first++;
            }
            int limit = request.getRowsetMaxRecords() > 0 ? request.getRowsetMaxRecords() : request.getBatchSize();
            int end = Math.min(count, first + limit);
            Rowset rowset = new Rowset();
            rowset.setIsRecordKeyConsecutive(step == 1);
            RecordBatches batches = rowset.getRecordBatches();
            for (int i = first; i < end; i += request.getBatchSize())
            {
                RecordBatch batch = new RecordBatch();
                batch.setFirstRecordKey(firstKey + step * i);
                for (int j = i; j < Math.min(end, i + request.getBatchSize()); j++)
                {
                    batch.createCursor(null, 0).addNew();
                    batch.getRecord(j - i).add("name" + j);
                    batch.getRecord(j - i).add(Integer.valueOf(firstKey + step * j));
                }
                batches.add(batch);
            }
            result.setResultCode(0);
            result.setResultObj(rowset);
            return result;
        }
    }

    static RowsetMetaData metaData()
    {
        DBField name = new DBField();
        name.setName("Name");
        name.setType(FieldValueType.stringField);
        Fields fields = new Fields();
        fields.add(name);
        RowsetMetaData metaData = new RowsetMetaData();
        metaData.setDataFields(fields);
        return metaData;
    }

    static AbstractRowsetCursor cursor(Server server, Object context, int cachedBatches) throws ReportSDKException
    {
        AbstractRowsetCursor cursor = new AbstractRowsetCursor(context)
        {
        };
        RowsetProcessor processor = new RowsetProcessor(server);
        processor.setRowsetBatchSize(100);
        cursor.setRowsetControllerInternal(processor);
        cursor.setMetaData(metaData());
        cursor.setNumOfCachedBatches(cachedBatches);
        return cursor;
    }

    static String nameAt(IRowset rowset, int batch, int pos)
    {
        return (String) ((RecordBatch) rowset.getRecordBatches().getRecordBatch(batch)).getRecord(pos).getValue(0);
    }

    @Test
    void cursorReadsEveryRecordBatchByBatch() throws Exception
    {
        Server server = new Server(250, 10, 3);
        Object context = new Object();
        AbstractRowsetCursor cursor = cursor(server, context, -1);

        cursor.moveFirst();
        int read = 1;
        assertEquals("name0", cursor.getCurrentRecord().getValue(0));
        while (cursor.moveNext())
        {
            assertEquals("name" + read, cursor.getCurrentRecord().getValue(0));
            read++;
        }

        assertEquals(250, read);
        FetchedRecordCountInfo info = new FetchedRecordCountInfo();
        assertEquals(250, cursor.getRecordCount(info));
        assertTrue(info.isTotalRecordsKnown());
        // one request a batch, each after the key of the last record read, with the cursor's context
        assertEquals(3, server.requests.size());
        assertEquals(-1, server.requests.get(0).getPreviousBookmark());
        assertEquals(10 + 3 * 99, server.requests.get(1).getPreviousBookmark());
        assertEquals(10 + 3 * 199, server.requests.get(2).getPreviousBookmark());
        assertSame(context, server.contexts.get(2));
    }

    @Test
    void moveLastWithTheTotalUnknownFetchesUpToTheEnd() throws Exception
    {
        Server server = new Server(250, 10, 3);
        AbstractRowsetCursor cursor = cursor(server, null, -1);

        cursor.moveLast();

        assertEquals("name249", cursor.getCurrentRecord().getValue(0));
        assertEquals(249, cursor.getCurrentRecordNumber());
        assertTrue(cursor.getIsTotalRecordKnown());
        assertFalse(cursor.moveNext());
    }

    @Test
    void emptiedBatchesAreFetchedAgainAfterTheKeyBeforeThem() throws Exception
    {
        Server server = new Server(250, 10, 3);
        AbstractRowsetCursor cursor = cursor(server, null, 1);

        // Reading forward with one cached batch empties batches 0 and 1 behind the cursor.
        assertTrue(cursor.moveTo(120));
        assertTrue(cursor.moveTo(210));
        IRowset rowset = cursor.getRowset();
        assertEquals(1, rowset.getRecordBatches().getRecordBatch(1).getRecordCount());
        int requestsBefore = server.requests.size();

        assertTrue(cursor.moveTo(150));

        assertEquals("name150", cursor.getCurrentRecord().getValue(0));
        assertEquals(requestsBefore + 1, server.requests.size());
        assertEquals(10 + 3 * 99, server.requests.get(requestsBefore).getPreviousBookmark());
        assertEquals("name100", nameAt(rowset, 1, 0));
        assertEquals(250, rowset.getTotalRecordCount());
    }

    @Test
    void aCountWhoseFetchFailedIsFetchedAgain() throws Exception
    {
        Server server = new Server(250, 10, 3);
        AbstractRowsetCursor cursor = cursor(server, null, -1);
        server.failWith = -2147467259;
        FetchedRecordCountInfo info = new FetchedRecordCountInfo();

        assertEquals(-1, cursor.getRecordCount(info));
        assertFalse(info.isTotalRecordsKnown());

        server.failWith = 0;
        assertEquals(100, cursor.getRecordCount(info));
        assertEquals("name0", cursor.getCurrentRecord().getValue(0));
    }

    @Test
    void anEmptyRowsetTakesAnotherBatchLimit() throws Exception
    {
        Server server = new Server(0, 10, 3);
        AbstractRowsetCursor cursor = cursor(server, null, 2);
        cursor.moveFirst();

        cursor.setNumOfCachedBatches(3);

        assertEquals(3, cursor.getNumOfCachedBatches());
        assertTrue(cursor.isEOF());
    }

    @Test
    void consecutiveKeysAtTheRootFetchOnlyTheWantedBatch() throws Exception
    {
        Server server = new Server(250, 30, 1);
        RowsetProcessor processor = new RowsetProcessor(server);
        processor.setRowsetBatchSize(100);
        IRowset rowset = processor.getRowset(null, metaData(), null);

        processor.fetchRowsetBatchByRowN(null, rowset, 230, null);

        assertEquals(2, server.requests.size());
        assertEquals(229, server.requests.get(1).getPreviousBookmark());
        RecordBatches batches = rowset.getRecordBatches();
        assertEquals(3, batches.size());
        assertEquals(0, batches.getRecordBatch(1).getRecordCount());
        assertEquals("name200", nameAt(rowset, 2, 0));
        // the last batch is not full, so the total is known from it
        assertEquals(250, rowset.getTotalRecordCount());
    }

    @Test
    void aFailedFetchRaisesTheServerError()
    {
        Server server = new Server(250, 10, 3);
        server.failWith = -2147467259;
        RowsetProcessor processor = new RowsetProcessor(server);

        ReportSDKException e = assertThrows(ReportSDKException.class,
                                            () -> processor.getRowset(null, metaData(), null));
        assertTrue(e.getMessage().contains("the server failed"), e.getMessage());
    }

    @Test
    void anEmptiedBatchKeepsOnlyTheKeyOfItsLastRecord() throws Exception
    {
        Server server = new Server(250, 10, 3);
        RowsetProcessor processor = new RowsetProcessor(server);
        IRowset rowset = processor.getRowset(null, metaData(), null);

        processor.emptyBatch(rowset, 0);

        IRecordBatch batch = rowset.getRecordBatches().getRecordBatch(0);
        assertEquals(1, batch.getRecordCount());
        assertEquals(10, batch.getFirstRecordKey());
        assertEquals(Integer.valueOf(10 + 3 * 99), ((RecordBatch) batch).getRecord(0).getValue(0));
    }
}
