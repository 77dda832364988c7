package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * A table prefix of a report and the prefix it is mapped to.
 */
public interface IReportTablePrefix
{
    public String getTablePrefix() throws SDKException;

    public String getMappedTablePrefix() throws SDKException;

    public void setMappedTablePrefix(String mappedTablePrefix) throws SDKException;

    public boolean getUseMappedTablePrefix() throws SDKException;

    public boolean isUseMappedTablePrefix() throws SDKException;

    public void setUseMappedTablePrefix(boolean useMappedTablePrefix) throws SDKException;
}
