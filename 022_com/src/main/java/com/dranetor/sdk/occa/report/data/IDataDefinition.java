/*
 * Gives callers a report's data definition. It covers formula, parameter, running total, summary,
 * embedded summary and result fields, bursting indexes, groups, sorts, record sorts, alerts,
 * custom functions and three filters, mostly as getter and setter pairs. A few maintenance calls
 * go with them.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;
import java.util.List;

/**
 * The methods of a {@link DataDefinition} that callers use through the IDataDefinition type.
 */
public interface IDataDefinition extends IClone
{
    /**
     * Groups, in this package, has a method of the same name that sets each group's index to its
     * position in the list.
     */
    void adjustGroupIndex();

    void rebuildSortCollection();

    Fields<IFormulaField> getFormulaFields();

    /**
     * FilterType names group, record and savedData roles, the same three as these filter slots.
     */
    IFilter getGroupFilter();

    Groups getGroups();

    Fields<IParameterField> getParameterFields();

    Fields<IField> getBurstingIndexes();

    List<IParameterGroup> getParameterGroups();

    IFilter getSavedDataFilter();

    Fields<IRunningTotalField> getRunningTotalFields();

    CustomFunctions getCustomFunctions();

    IFilter getRecordFilter();

    Alerts getAlerts();

    Fields<ISummaryField> getEmbeddedSummaryFields();

    Fields<IField> getResultFields();

    Sorts getSorts();

    Sorts getRecordSorts();

    SummaryFields<ISummaryField> getSummaryFields();

    void setFormulaFields(Fields<IFormulaField> formulaFields);

    void setGroupFilter(IFilter groupFilter);

    void setSavedDataFilter(IFilter savedDataFilter);

    void setGroups(Groups groups);

    void setParameterFields(Fields<IParameterField> parameterFields);

    void setBurstingIndexes(Fields<IField> fieldsToIndex);

    void setRunningTotalFields(Fields<IRunningTotalField> runningTotalFields);

    void setAlerts(Alerts alerts);

    void setCustomFunctions(CustomFunctions customFunctions);

    void setRecordFilter(IFilter recordFilter);

    void setEmbeddedSummaryFields(Fields<ISummaryField> embeddedSummaryFields);

    void setResultFields(Fields<IField> resultFields);

    void setSorts(Sorts sorts);

    void setRecordSorts(Sorts sorts);

    void disablePropertiesUnsupportedByLegacyReport();
}
