package com.dranetor.sdk.occa.report.reportsource;

/**
 * The methods of a {@link GetExportInfoRequestContext} that callers use through the IGetExportInfoRequestContext type.
 */
public interface IGetExportInfoRequestContext extends IRequestContext
{
    String getExportFormatName();

    void setExportFormatName(String exportFormatName);

    String getExportInfoType();

    void setExportInfoType(String exportInfoType);
}
