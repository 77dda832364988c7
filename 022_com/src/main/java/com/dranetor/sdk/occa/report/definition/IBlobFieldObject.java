package com.dranetor.sdk.occa.report.definition;

/**
 * An image taken from a BLOB field of the data source.
 */
public interface IBlobFieldObject extends IGraphicObject
{
    public String getDataSourceName();

    public void setDataSourceName(String dataSourceName);
}
