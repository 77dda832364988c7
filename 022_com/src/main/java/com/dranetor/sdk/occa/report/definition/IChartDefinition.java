/*
 * Declares what a chart plots: its chart type and group type, the condition fields, data fields,
 * groups, series and label field, each readable and replaceable.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * What a chart plots: its type, group type and the condition and data fields.
 */
public interface IChartDefinition extends IClone
{
    public ChartType getChartType();

    public Fields getConditionFields();

    /**
     * Data fields are typed as Fields of IField, while the condition fields use the raw Fields
     * type.
     */
    public Fields<IField> getDataFields();

    public void setChartType(ChartType newChartType);

    public void setConditionFields(Fields newConditionFields);

    public void setDataFields(Fields<IField> newDataFields);

    public Groups getGroups();

    public void setGroups(Groups newGroups);

    public ChartGroupType getGroupType();

    public void setGroupType(ChartGroupType newGroupType);

    public IField getLabelField();

    public Groups getSeries();

    public void setLabelField(IField fieldToUse);

    public void setSeries(Groups newSeries);
}
