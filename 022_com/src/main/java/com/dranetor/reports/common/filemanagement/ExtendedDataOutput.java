package com.dranetor.reports.common.filemanagement;

import java.io.DataOutput;

/**
 * Stream that values of the report engine are stored to.
 */
public interface ExtendedDataOutput extends DataOutput
{
}
