package com.dranetor.sdk.occa.report.data;

/**
 * The methods of a {@link Synonym} that callers use through the ISynonym type.
 */
public interface ISynonym extends ITable
{

}
