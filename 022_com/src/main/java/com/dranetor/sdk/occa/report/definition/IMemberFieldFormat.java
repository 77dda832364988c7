/*
 * Formats an OLAP member field through a MemberDisplayFormat, copyable through IClone.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Format of an OLAP member field.
 */
public interface IMemberFieldFormat extends IClone
{
    public boolean skipWritingIdenticalObject();

    /**
     * One display format value is all it holds besides the shared boolean query.
     */
    public MemberDisplayFormat getDisplayFormat();

    public void setDisplayFormat(MemberDisplayFormat displayFormat);
}
