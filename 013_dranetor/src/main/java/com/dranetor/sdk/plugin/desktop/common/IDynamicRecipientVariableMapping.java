package com.dranetor.sdk.plugin.desktop.common;

/**
 * Maps a variable of the document (optionally of one of its subreports) to a column of the
 * dynamic recipient provider.
 */
public interface IDynamicRecipientVariableMapping
{
    /**
     * @return the index of this mapping, 0 if none is stored.
     */
    public int getIndex();

    /**
     * @return the name of the mapped variable, null if none is stored.
     */
    public String getVariableName();

    /**
     * @return the name of the subreport holding the variable, "" for the main report.
     */
    public String getSubreportName();

    /**
     * @return the index of the provider column, 0 if none is stored.
     */
    public int getProviderColumnIndex();
}
