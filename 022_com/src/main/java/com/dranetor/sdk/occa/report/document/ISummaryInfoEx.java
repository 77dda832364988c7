package com.dranetor.sdk.occa.report.document;

/**
 * The methods of a {@link SummaryInfoEx} that callers use through the ISummaryInfoEx type.
 */
public interface ISummaryInfoEx extends ISummaryInfo
{
    String getName();

    void setName(String name);

    int getMajorVersion();

    void setMajorVersion(int majorVersion);

    int getMinorVersion();

    void setMinorVersion(int minorVersion);
}
