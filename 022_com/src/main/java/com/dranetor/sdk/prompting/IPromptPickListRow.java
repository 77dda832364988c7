/*
 * Declares a pick list row addressed by column index; toValues and fromValues move a whole row to
 * and from IValues.
 */
package com.dranetor.sdk.prompting;

/**
 * One row of a pick list, one string a column.
 */
public interface IPromptPickListRow
{
    public int getColumnCount();

    public void setColumnCount(int count);

    public void addColumn(String value);

    public void insertColumn(int index, String value);

    public void removeColumn(int index);

    public String getValue(int index);

    public void setValue(int index, String value);

    /**
     * SetValue and GetValue take IValue; setValue and getValue take strings.
     */
    public void SetValue(int index, IValue value);

    public IValue GetValue(int index);

    public IValues toValues();

    public void fromValues(IValues values);
}
