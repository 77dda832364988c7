package com.dranetor.client.helper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Recognizes the formula forms of the special fields (PageNumber, PrintDate, RecordNumber...),
 * which a report computes itself and that no data source holds.
 */
public final class SpecialVarHelper
{
    /** The formula forms that SpecialField knows. */
    private static final Set<String> SPECIAL_VARS = new HashSet<String>(Arrays.asList(new String[] {
        "ContentLocale", "DataDate", "DataTime", "DataTimeZone", "FileAuthor", "FileCreationDate",
        "Filename", "GroupNumber", "GroupSelection", "HPageNumber", "ModificationDate",
        "ModificationTime", "PageNofM", "PageNumber", "PrintDate", "PrintTime", "PrintTimeZone",
        "RecordGroupNamePath", "GroupPath", "RecordKey", "RecordNumber", "RecordSelection",
        "ReportComments", "ReportPath", "ReportTitle", "TotalPageCount", "CurrentCEUserID",
        "CurrentCEUserName", "CurrentCEUserTimeZone", "SelectionLocale" }));

    private SpecialVarHelper()
    {
    }

    /**
     * @return true if formulaForm is the formula form of a special field (exact spelling)
     */
    public static boolean isSpecialVarField(String formulaForm)
    {
        return formulaForm != null && SPECIAL_VARS.contains(formulaForm);
    }
}
