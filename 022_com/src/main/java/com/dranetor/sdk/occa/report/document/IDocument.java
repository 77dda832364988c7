package com.dranetor.sdk.occa.report.document;

import com.dranetor.sdk.occa.report.lib.IClone;

import java.util.Date;

/**
 * A document held by a client document: its name, its option flags and the time it was saved.
 */
public interface IDocument extends IClone
{
    String getName();

    int getOptions();

    void setOptions(int options);

    Date getTimestamp();
}
