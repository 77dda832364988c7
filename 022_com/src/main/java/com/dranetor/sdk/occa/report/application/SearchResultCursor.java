/*
 * A read-only cursor over a search result whose records arrive in batches that are fetched on
 * demand. Each move goes through moveToRow. If the target row lies inside the current batch, it
 * only shifts the batch cursor; otherwise it fetches batches until the target one exists,
 * recomputes row, batch and position, and opens a read-only cursor on that batch. Until the rowset
 * reports a known total, the total is estimated as fetched batches times batch size. A row number
 * of -1 means before the first row, and m_bNeedsInit makes the first move go through moveToRow
 * whatever the row number is.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.CursorType;
import com.dranetor.sdk.occa.report.data.FetchedRecordCountInfo;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IRecordBatch;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.RecordBatches;
import com.dranetor.sdk.occa.report.data.Rowset;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;

public class SearchResultCursor implements ICursor {

    /**
     * All positions start at -1, so isEOF is true before the first move. A search result without a
     * rowset is given an empty Rowset so that the batch fields can be read.
     */
    SearchResultCursor(RowsetSearchResult searchRowset) {
        this.m_Batches = null;
        this.m_SearchRowset = null;
        this.m_Rowset = null;
        this.m_Record = new Record();
        this.m_CurrentCursor = null;
        this.m_nBatchSize = -1;
        this.m_nBatchNumber = -1;
        this.m_nPos = -1;
        this.m_nRowNumber = -1;
        this.m_IsTotalKnown = false;
        this.m_nBatchRecordCount = -1;
        this.m_nTotalRecordCount = -1;

        this.m_bNeedsInit = true;

        this.m_SearchRowset = searchRowset;
        this.m_Rowset = this.m_SearchRowset.getRowset();
        if (this.m_Rowset == null)
            this.m_Rowset = new Rowset();
        this.m_Batches = this.m_Rowset.getRecordBatches();
        this.m_nBatchSize = this.m_Rowset.getBatchSize();
    }

    public void addNew() {
        throw new UnsupportedOperationException();
    }

    public void delete() {
        throw new UnsupportedOperationException();
    }

    public Record getCurrentRecord() {
        return this.m_Record;
    }

    /**
     * Combines batch and in-batch position; with batch size 20, batch 2 and position 5 this gives
     * 45.
     */
    public int getCurrentRecordNumber() {
        return this.m_nBatchNumber * this.m_nBatchSize + this.m_nPos;
    }

    public boolean getIsTotalRecordKnown() {
        return this.m_IsTotalKnown;
    }

    /**
     * Reads the rowset's own count and flag rather than the values this cursor has cached.
     */
    public int getRecordCount(FetchedRecordCountInfo info) {
        info.setIsTotalRecordsKnown(this.m_Rowset.getIsTotalRecordKnown());
        return this.m_Rowset.getTotalRecordCount();
    }

    public IRowset getRowset() {
        return this.m_Rowset;
    }

    public IRowsetMetaData getRowsetMetaData() {
        return this.m_SearchRowset.getRowset().getMetaData();
    }

    /**
     * While the total is unknown, only a negative row counts as end of file.
     */
    public boolean isEOF() throws ReportSDKException {
        if (this.m_nRowNumber < 0
                || this.m_IsTotalKnown && this.m_nRowNumber >= this.m_nTotalRecordCount)
            return true;
        else
            return false;
    }

    public void moveFirst() throws ReportSDKException {
        this.moveToRow(0);
    }

    /**
     * With an unknown total, moving to Integer.MAX_VALUE fetches until fetchNextBatch returns
     * false and refreshes the total, and the second move then lands on its last row.
     */
    public void moveLast() throws ReportSDKException {
        if (!this.m_IsTotalKnown)
            this.moveToRow(0x7fffffff);
        this.moveToRow(this.m_nTotalRecordCount - 1);
    }

    /**
     * After the first move, a negative row or the last row of a known total parks the row at the
     * total count and returns false; otherwise it advances one row.
     */
    public boolean moveNext() throws ReportSDKException {
        if (!this.m_bNeedsInit
                && (this.m_nRowNumber < 0 || this.m_IsTotalKnown && this.m_nRowNumber >= this.m_nTotalRecordCount - 1)) {
            this.m_nRowNumber = this.m_nTotalRecordCount;
            return false;
        } else {
            return this.moveToRow(this.m_nRowNumber + 1);
        }
    }

    /**
     * After the first move, row 0 or earlier parks the cursor at -1 and returns false.
     */
    public boolean movePrevious() throws ReportSDKException {
        if (!this.m_bNeedsInit && this.m_nRowNumber <= 0) {
            this.m_nRowNumber = -1;
            return false;
        } else {
            return this.moveToRow(this.m_nRowNumber - 1);
        }
    }

    /**
     * If moveToRow lands short of the index because it clamped to the total, the cursor is reset
     * to the before-start state. Otherwise the result tells whether more rows may follow: it is
     * true while the total is unknown or the row is not the last.
     */
    public boolean moveTo(int index) throws ReportSDKException {
        if (index < 0)
            throw new ReportSDKIllegalArgumentException("CRSDK00001823");
        if (!this.m_bNeedsInit && this.m_nRowNumber < 0) {
            return false;
        } else {
            this.moveToRow(index);
            if (this.m_nRowNumber < index) {
                this.m_nRowNumber = -1;
                this.m_nPos = -1;
                this.m_nBatchRecordCount = -1;
                return false;
            } else {
                return !this.m_IsTotalKnown || this.m_nRowNumber < this.m_nTotalRecordCount - 1;
            }
        }
    }

    /**
     * The fast path applies only when the current batch holds records and the target stays inside
     * it. pos = m_nPos + nRow - m_nRowNumber; for example, row 23 at position 3 moving to row 27
     * gives position 7, which is in the same batch if it holds more than 7 records. The
     * Integer.MAX_VALUE sentinel and an end-of-file state both force the fetching path.
     */
    private boolean moveToRow(int nRow) throws ReportSDKException {

        boolean bFoundBatch = false;
        boolean bSameBatch = false;

        int pos = -1;
        if (this.m_nBatchRecordCount > 0) {
            if (nRow == 0x7fffffff) {
                pos = Integer.MAX_VALUE;
                bSameBatch = false;
            } else {
                if (!this.isEOF())
                    pos = this.m_nPos + nRow - this.m_nRowNumber;
                bSameBatch = pos >= 0 && pos < this.m_nBatchRecordCount;
            }
        }

        if (!bSameBatch) {

            try {
                // With batch size 10, row 27 needs batch 2, so the loop fetches until three
                // batches exist or no more can be fetched.
                int nBatch = nRow / this.m_nBatchSize;
                int i = nBatch;

                // Fetch batches until the requested one is available or no more are left
                for (int cBatches = this.m_Batches.size(); cBatches - 1 < i && this.m_SearchRowset.fetchNextBatch(); cBatches++);

                // Rowset, batches and batch size are read again because fetching may have changed
                // them.
                this.m_Rowset = this.m_SearchRowset.getRowset();
                this.m_Batches = this.m_Rowset.getRecordBatches();
                this.m_nBatchSize = this.m_Rowset.getBatchSize();
                int cBatches = this.m_Batches.size();
                // An index at or past the fetched count is clamped to the last fetched batch.
                if (nBatch >= cBatches)
                    nBatch = cBatches - 1;
                // Once a known total is cached, it is never recomputed.
                if (!this.m_IsTotalKnown) {
                    boolean bTotalKnown = this.m_Rowset.getIsTotalRecordKnown();
                    if (bTotalKnown) {
                        this.m_nTotalRecordCount = this.m_Rowset.getTotalRecordCount();
                        this.m_IsTotalKnown = true;
                    } else {
                        this.m_nTotalRecordCount = cBatches * this.m_nBatchSize;
                    }
                }
                // A target past the total is clamped to the last row and reported as not found.
                // With a total of 25 and batch size 10, a move to row 30 lands on row 24, batch 2,
                // position 4.
                if (nRow >= this.m_nTotalRecordCount) {
                    nRow = this.m_nTotalRecordCount - 1;
                    bFoundBatch = false;
                } else {
                    bFoundBatch = true;
                }
                pos = nRow % this.m_nBatchSize;

                int recordCount = 0;
                // recordCount stays 0 when the batch index falls outside the fetched range, for
                // example -1 with no batches, which disables the fast path on the next move.
                if (cBatches > nBatch) {
                    RecordBatch batch = (RecordBatch)this.m_Batches.getRecordBatch(nBatch);
                    recordCount = batch.getRecordCount();
                }

                this.m_nBatchNumber = nBatch;
                this.m_nRowNumber = nRow;
                this.m_nPos = pos;
                this.m_nBatchRecordCount = recordCount;

                // The current record is reset first, so it stays an empty Record when no batch or
                // batch cursor is available.
                this.m_CurrentCursor = null;
                this.m_Record = new Record();

                if (nBatch >= 0) {

                    IRecordBatch currentBatch = this.m_Batches.getRecordBatch(nBatch);
                    if (currentBatch != null) {
                        this.m_CurrentCursor = currentBatch.createCursor(CursorType.readOnly, 0);
                        if (this.m_CurrentCursor != null) {
                            this.m_Record = this.m_CurrentCursor.getCurrentRecord();
                            this.m_CurrentCursor.moveTo(this.m_nPos);
                        }
                    }
                }
            } catch(IndexOutOfBoundsException ex) {
                // An out-of-range batch access ends the move with false and leaves m_bNeedsInit
                // unchanged, keeping any fields already assigned above.
                return false;
            } } else {
            // Reuses the open batch cursor, so the current record object is not replaced.
            this.m_nPos = pos;
            this.m_CurrentCursor.moveTo(this.m_nPos);
            this.m_nRowNumber = nRow;
            bFoundBatch = true;
        }

        // From now on, moveNext, movePrevious and moveTo treat row -1 as a real before-start
        // position.
        this.m_bNeedsInit = false;
        return bFoundBatch;
    }

    private RecordBatches m_Batches;
    private RowsetSearchResult m_SearchRowset;
    private IRowset m_Rowset;
    private Record m_Record;
    private ICursor m_CurrentCursor;
    private int m_nBatchSize;
    private int m_nBatchNumber;
    private int m_nPos;
    private int m_nRowNumber;
    private boolean m_IsTotalKnown;
    private int m_nBatchRecordCount;
    private int m_nTotalRecordCount;
    private boolean m_bNeedsInit;
}
