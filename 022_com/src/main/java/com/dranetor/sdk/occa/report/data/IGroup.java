/*
 * Describes a report group: the field whose values form the group, group options, an index, an
 * identifier and an ordered list of sorts. Sorts can be read or replaced as a whole, inserted or
 * set at an index, found by field or field name, and removed.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link Group} that callers use through the IGroup type.
 */
public interface IGroup extends IClone
{
    IField getConditionField();

    ISort getSort();

    ISort getConditionFieldSort();

    IGroupOptions getOptions();

    int getGroupIndex();

    void setGroupIndex(int nIndex);

    void setConditionField(IField conditionField);

    void setSort(ISort sort);

    void setOptions(IGroupOptions options);

    String getGroupIdentifier();

    void setGroupIdentifier(String newIdentifier);

    Sorts getSorts();

    void setSorts(Sorts newSorts);

    void addSort(int index, ISort sort);

    void setSort(int index, ISort newSort);

    int getSortIndexBySortField(IField sortField);

    void removeSummarySortAt(int index);

    void removeSummarySort(ISort summarySort);

    ISort getSortBySortFieldName(final String sSortFieldName);

    /**
     * The index and add flag say where the sort would go, so a caller can check a sort before
     * calling addSort or setSort with the same index.
     */
    boolean isValidSort(ISort newSort, int index, boolean bAdd);

    void cleanSummarySorts();

    int getPrimaryInteractiveSortIndex();
}
