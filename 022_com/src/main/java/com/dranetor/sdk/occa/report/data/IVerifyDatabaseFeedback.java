/*
 * Collects the results of checking a report's database: the report name, missing table names and
 * per-table change feedbacks. It also collects updated navigation hierarchies and variable values,
 * incompatible dynamic Lov fields and incompatible link strings. Name lists use Strings and keyed
 * data uses PropertyBag.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.Strings;

/**
 * The methods of a {@link VerifyDatabaseFeedback} that callers use through the IVerifyDatabaseFeedback type.
 */
public interface IVerifyDatabaseFeedback extends IClone
{
    String getReportName();

    void setReportName(String rptName);

    /**
     * Missing tables are kept only as names, while changed tables get full entries in
     * getTableChangeFeedbacks.
     */
    Strings getMissingTables();

    Strings getUpdatedNavigationHierarchies();

    void setUpdatedNavigationHierarchies(Strings updatedNavigationHierarchies);

    PropertyBag getUpdatedVariableValues();

    void setUpdatedVariableValues(PropertyBag updatedVariableValues);

    Strings getIncompatibleDynamicLovFields();

    void setIncompatibleDynamicLovFields(Strings incompatibleDynamicLovFields);

    void setMissingTables(Strings tableNames);

    TableChangeFeedbacks getTableChangeFeedbacks();

    void setTableChangeFeedbacks(TableChangeFeedbacks tableFeedback);

    void setIncompatibleLinksStrings(PropertyBag m_IncompatibleLinksStrings);

    PropertyBag getIncompatibleLinksStrings();
}
