package com.torvevia.lov;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * A cursor over the rows of an LOV. Rows are numbered from 0; the move methods return false when
 * the cursor cannot go where it was asked.
 */
public interface ILOVCursor
{
    public int getCurrentRowNumber() throws ReportSDKException;

    public boolean getIsTotalRowCountKnown() throws ReportSDKException;

    public int getTotalRowCount() throws ReportSDKException;

    public boolean isEOF() throws ReportSDKException;

    public void moveFirst() throws ReportSDKException;

    public void moveLast() throws ReportSDKException;

    public boolean moveNext() throws ReportSDKException;

    public boolean movePrevious() throws ReportSDKException;

    public boolean moveTo(int position) throws ReportSDKException;

    public ILOVInfo.IRow getCurrentRow() throws ReportSDKException;

    /**
     * @return true if the client may show this LOV as a flat list
     */
    public boolean shouldTreatAsFlat() throws ReportSDKException;

    /**
     * A cursor over one level of a hierarchical LOV. The children of the current row are another
     * cursor of this kind, whose parent is this one; a root cursor has no parent (null).
     */
    public interface IHierarchical extends ILOVCursor
    {
        public boolean getCurrentHasChildren() throws ReportSDKException;

        public boolean getCurrentCanSelect() throws ReportSDKException;

        public IHierarchical getCurrentChildren() throws ReportSDKException;

        public IHierarchical getCurrentParent();
    }
}
