package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link RecordBatch} that callers use through the IRecordBatch type.
 */
public interface IRecordBatch extends IClone
{
    ICursor createCursor(CursorType cursorType, int reserved);

    void ensureCapacity(int maxCapacity);

    int getFirstRecordKey();

    Record getRecord(int index);

    int getRecordCount();

    void removeAll();

    boolean removeFieldValues(int fieldIndex);

    void setFirstRecordKey(int firstRecordKey);
}
