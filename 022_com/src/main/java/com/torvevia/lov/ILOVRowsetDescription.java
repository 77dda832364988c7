package com.torvevia.lov;

import com.torvevia.prompting.objectmodel.common.IPromptValue;

import java.util.UUID;

/**
 * The rowset of an LOV: the prompt of a report it belongs to, the fetch options, the values of the
 * prerequisite prompts and, for a hierarchical LOV, the path of the level to fetch.
 */
public interface ILOVRowsetDescription extends IRowsetDescription
{
    public String getReportName();

    public UUID getPromptUUID();

    public ILOVDataFetchOptions getLOVDataFetchOptions();

    public IPromptValue.IPromptUUIDToValuesMap getPrerequisitePromptValues();

    public IPromptValue.IPromptValueList getPath();
}
