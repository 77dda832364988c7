package com.dranetor.sdk.prompting;

/**
 * The list of values a user picks from: its columns, its rows (one IValues each) and how the
 * rows are sorted.
 */
public interface IPromptPickList
{
    public int getColumnCount();

    public IPromptPickListColumn getColumn(int index);

    public void setColumn(int index, IPromptPickListColumn column);

    public void addColumn(IPromptPickListColumn column);

    public void removeColumn(int index);

    public void insertColumn(int index, IPromptPickListColumn column);

    public void removeAllColumns();

    public ParameterSortingType getSortingType();

    public void setSortingType(ParameterSortingType sortingType);

    public int getSortingIndex();

    public void setSortingIndex(int sortingIndex);

    public int getRowCount();

    public IValues getRow(int index);

    public void setRow(int index, IValues values);

    public void addRow(IValues values);

    public void removeRow(int index);

    public void insertRow(int index, IValues values);

    public void removeAllRows();

    public int findFirstRow(String value, int colIndex);
}
