package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * An error found in the text of a formula: its message and the start and end of the text it
 * concerns.
 */
public interface IFormulaError extends IClone
{
    String getErrorMessage();

    int getStartLocation();

    int getEndLocation();

    void setErrorMessage(String msg);

    void setStartLocation(int start);

    void setEndLocation(int end);
}

