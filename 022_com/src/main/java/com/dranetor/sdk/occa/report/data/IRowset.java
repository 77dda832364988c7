/*
 * Describes a set of rows stored as record batches. It carries field metadata, a batch size, the
 * key of the first record, a total record count, and flags for whether keys are consecutive and
 * whether the total is known.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

import java.io.FileNotFoundException;
import java.io.IOException;
import org.xml.sax.SAXException;

/**
 * The methods of a {@link Rowset} that callers use through the IRowset type.
 */
public interface IRowset extends IClone
{
    int getBatchSize();

    int getFirstRecordKey();

    boolean getIsRecordKeyConsecutive();

    /**
     * Only a getter is declared for this flag; no setter exists in this interface.
     */
    boolean getIsTotalRecordKnown();

    IRowsetMetaData getMetaData();

    RecordBatches getRecordBatches();

    int getTotalRecordCount();

    /**
     * Fills the rowset from an XML source given as Object and may throw file, I/O or SAX parsing
     * errors.
     */
    void loadFromXML(Object xmlSource) throws FileNotFoundException, IOException, SAXException;

    void setBatchSize(int batchSize);

    void setFirstRecordKey(int recordKey);

    void setIsRecordKeyConsecutive(boolean isRecordKeyConsecutive);

    void setMetaData(IRowsetMetaData metaData);

    void setRecordBatches(RecordBatches recordBatches);

    void setTotalRecordCount(int totalRecordCount);
}
