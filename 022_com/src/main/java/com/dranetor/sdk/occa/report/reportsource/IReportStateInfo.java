/*
 * Describes the state a report is viewed in: database logon infos, parameter fields, three
 * selection formulas, interactive sort settings, a report ID and two client flags, each with a
 * getter and a setter.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Extends IClone, so implementations can be copied through copyTo in the same way as the request
 * contexts.
 */
public interface IReportStateInfo extends IClone {
    ConnectionInfos getDatabaseLogOnInfos();
    Fields < IParameterField > getParameterFields();
    String getSelectionFormula();
    String getViewTimeSelectionFormula();
    String getGroupSelectionFormula();
    SortInfos getInteractiveSortInfos();
    boolean getClientSupportsCaching();
    boolean getClientDisallowsDataRefresh();
    void setDatabaseLogOnInfos(ConnectionInfos connectionInfos);
    void setParameterFields(Fields<IParameterField> parameterFields);
    /**
     * The report ID is typed as Object, so callers must agree on its concrete type.
     */
    java.lang.Object getReportID();
    void setReportID(java.lang.Object reportID);
    void setSelectionFormula(String selectionFormula);
    void setViewTimeSelectionFormula(String viewTimeSelectionFormula);
    void setGroupSelectionFormula(String groupSelectionFormula);
    void setInteractiveSortInfos(SortInfos interactiveSortInfos);
    void setClientSupportsCaching(boolean clientSupportsCaching);
    void setClientDisallowsDataRefresh(boolean clientDisallowsDataRefresh);
}
