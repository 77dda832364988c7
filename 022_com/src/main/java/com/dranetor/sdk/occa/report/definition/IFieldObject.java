/*
 * Shows a field's value as a report object: a data source and its name, a value type, an
 * IFieldFormat, an IFontColor and a group index for group-name fields.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.FieldValueType;
import java.util.Locale;

/**
 * An object that shows the value of a field: its data source, field format and font.
 */
public interface IFieldObject extends IReportObject
{
    /**
     * The data source and its display name are separate strings with separate setters.
     */
    public String getDataSource();

    public String getDataSourceName();

    public IFieldFormat getFieldFormat();

    public FieldValueType getFieldValueType();

    public IFontColor getFontColor();

    /**
     * Group index used when the field is a group name; the interface gives no range.
     */
    public int getGroupNameFieldGroupIndex();

    public void setDataSource(String dataSource);

    public void setDataSourceName(String dataSourceName);

    public void setFieldFormat(IFieldFormat fieldFormat);

    public void setFieldValueType(FieldValueType fieldValueType);

    /**
     * Overload that also takes a Locale alongside the value type.
     */
    public void setFieldValueType(FieldValueType fieldValueType, Locale pvl);

    public void setFontColor(IFontColor fontColor);

    public void setGroupNameFieldGroupIndex(int groupIndex);
}
