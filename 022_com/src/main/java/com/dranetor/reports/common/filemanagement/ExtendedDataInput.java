package com.dranetor.reports.common.filemanagement;

import java.io.DataInput;

/**
 * Stream that values of the report engine are loaded from.
 */
public interface ExtendedDataInput extends DataInput
{
}
