/*
 * Sets what a cross-tab summarises, copyable through IClone: row groups and column groups as
 * Groups, summary fields as CrossTabSummaries and calculated members as CrossTabCalculatedMembers.
 * Each is replaced whole through its setter.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.lib.IClone;
import java.util.EventObject;

/**
 * What a cross-tab shows: its row and column groups and its summary fields.
 */
public interface ICrossTabDefinition extends IClone
{
    public Groups getRowGroups();

    public void setRowGroups(Groups rowGroups);

    public Groups getColumnGroups();

    public void setColumnGroups(Groups columnGroups);

    public CrossTabSummaries getSummaryFields();

    public void setSummaryFields(CrossTabSummaries summaryFields);

    public CrossTabCalculatedMembers getCalculatedMembers();

    public void setCalculatedMembers(CrossTabCalculatedMembers newMembers);

    /**
     * Accepts a change notice as a plain java.util.EventObject, so any event source can be passed.
     */
    public void onChange(EventObject eventObject);
}
