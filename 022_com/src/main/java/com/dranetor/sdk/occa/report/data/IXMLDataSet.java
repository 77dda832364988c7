package com.dranetor.sdk.occa.report.data;

/**
 * The methods of a {@link XMLDataSet} that callers use through the IXMLDataSet type.
 */
public interface IXMLDataSet
{

}
