/*
 * Maps request numbers to shared RequestID objects. Two groups of int constants give the wire
 * numbers, and one object is built for each constant when the class loads. NAMED lists those
 * objects so that from_int can turn a number read back from a request into the shared object. A
 * number with no constant still gets a fresh object. Equality, hashing and the text form all go by
 * the number alone, so such an object acts like a named one in comparisons and hash maps, though
 * not under ==.
 */
package com.dranetor.proxy.remoteagent;

/**
 * The request details that a client sends to a report application server agent. The value is
 * what goes on the wire (the request type); a request body carries it too.
 */
public final class RequestID
{
    /**
     * The int constants are compile-time constants, so they can serve as switch case labels where
     * the RequestID objects cannot. Each object further down is built from the constant of the
     * same name, so a number changed here changes the object too.
     */
    public static final int _saveAsDataDocumentRequest = 146;
    public static final int _modifyReportDocumentOptions = 156;
    public static final int _searchReportRecordRequest = 161;
    public static final int _fetchDirectoryItemChildrenRequest = 135;
    public static final int _checkFormulaFieldRequest = 170;
    public static final int _fetchDataDocumentRequest = 172;
    public static final int _saveAttachedDocumentRequest = 174;
    public static final int _fetchConnectionTablesRequest = 176;
    public static final int _modifyAliasRequest = 177;
    public static final int _autoFormatReport = 178;
    public static final int _reportAddRequest = 179;
    public static final int _fetchReportContents = 261;
    public static final int _fetchSubreportContents = 262;

    // Numbers of the document changes that the controllers queue (chosen for this client; a server
    // stand-in must use the same).
    public static final int _addResultFieldRequest = 600;
    public static final int _removeResultFieldRequest = 601;
    public static final int _moveResultFieldRequest = 602;
    public static final int _modifyResultFieldRequest = 603;
    public static final int _addSortRequest = 604;
    public static final int _removeSortRequest = 605;
    public static final int _modifySortRequest = 606;
    public static final int _moveSortRequest = 607;
    public static final int _addFormulaFieldRequest = 608;
    public static final int _removeFormulaFieldRequest = 609;
    public static final int _modifyFormulaFieldRequest = 610;
    public static final int _modifyRecordFilterRequest = 611;
    public static final int _modifyGroupFilterRequest = 612;
    public static final int _modifySavedDataFilterRequest = 613;
    public static final int _addParameterFieldRequest = 614;
    public static final int _removeParameterFieldRequest = 615;
    public static final int _modifyCustomFunctionRequest = 616;
    public static final int _addTableRequest = 620;
    public static final int _removeTableRequest = 621;
    public static final int _addTableLinkRequest = 622;
    public static final int _removeTableLinkRequest = 623;
    public static final int _modifyTableLinkRequest = 624;
    public static final int _modifyTableConnectionRequest = 625;
    public static final int _replaceConnectionInfoRequest = 626;
    public static final int _setTableLocation = 627;
    public static final int _setServerDatabaseRequest = 628;
    public static final int _addReportObjectRequest = 630;
    public static final int _removeReportObjectRequest = 631;
    public static final int _modifyReportObjectRequest = 632;
    public static final int _insertGroupRequest = 633;
    public static final int _removeGroupRequest = 634;
    public static final int _swapGroupsRequest = 635;
    public static final int _createChartObject = 636;
    public static final int _modifyChartObject = 637;
    public static final int _removeChartObject = 638;
    public static final int _modifyAreaPropertiesRequest = 639;
    public static final int _addSectionRequest = 640;
    public static final int _removeSectionRequest = 641;
    public static final int _modifySectionRequest = 642;
    /**
     * These two, 617 and 618, are declared after 642, so the source order is not numeric order.
     * Nothing in this class depends on position: from_int compares values only, and no two
     * constants share a value.
     */
    public static final int _modifyParameterFieldCurrentValuesRequest = 617;
    public static final int _getParameterFieldsRequest = 618;
    public static final int _addFieldObjectRequest = 643;
    public static final int _removeFieldObjectRequest = 644;

    /**
     * Each named instance is created once, when the class initializes. For these values from_int
     * hands back this very object, so callers holding a named instance may compare it with == as
     * well as with equals.
     */
    public static final RequestID saveAsDataDocumentRequest = new RequestID(_saveAsDataDocumentRequest);
    public static final RequestID modifyReportDocumentOptions = new RequestID(_modifyReportDocumentOptions);
    public static final RequestID searchReportRecordRequest = new RequestID(_searchReportRecordRequest);
    public static final RequestID fetchDirectoryItemChildrenRequest = new RequestID(_fetchDirectoryItemChildrenRequest);
    public static final RequestID checkFormulaFieldRequest = new RequestID(_checkFormulaFieldRequest);
    public static final RequestID fetchDataDocumentRequest = new RequestID(_fetchDataDocumentRequest);
    public static final RequestID saveAttachedDocumentRequest = new RequestID(_saveAttachedDocumentRequest);
    public static final RequestID fetchConnectionTablesRequest = new RequestID(_fetchConnectionTablesRequest);
    public static final RequestID modifyAliasRequest = new RequestID(_modifyAliasRequest);
    public static final RequestID autoFormatReport = new RequestID(_autoFormatReport);
    public static final RequestID reportAddRequest = new RequestID(_reportAddRequest);
    public static final RequestID fetchReportContents = new RequestID(_fetchReportContents);
    public static final RequestID fetchSubreportContents = new RequestID(_fetchSubreportContents);
    /**
     * The document-change instances follow the same pattern: one object per constant, each built
     * from its same-named number.
     */
    public static final RequestID addResultFieldRequest = new RequestID(_addResultFieldRequest);
    public static final RequestID removeResultFieldRequest = new RequestID(_removeResultFieldRequest);
    public static final RequestID moveResultFieldRequest = new RequestID(_moveResultFieldRequest);
    public static final RequestID modifyResultFieldRequest = new RequestID(_modifyResultFieldRequest);
    public static final RequestID addSortRequest = new RequestID(_addSortRequest);
    public static final RequestID removeSortRequest = new RequestID(_removeSortRequest);
    public static final RequestID modifySortRequest = new RequestID(_modifySortRequest);
    public static final RequestID moveSortRequest = new RequestID(_moveSortRequest);
    public static final RequestID addFormulaFieldRequest = new RequestID(_addFormulaFieldRequest);
    public static final RequestID removeFormulaFieldRequest = new RequestID(_removeFormulaFieldRequest);
    public static final RequestID modifyFormulaFieldRequest = new RequestID(_modifyFormulaFieldRequest);
    public static final RequestID modifyRecordFilterRequest = new RequestID(_modifyRecordFilterRequest);
    public static final RequestID modifyGroupFilterRequest = new RequestID(_modifyGroupFilterRequest);
    public static final RequestID modifySavedDataFilterRequest = new RequestID(_modifySavedDataFilterRequest);
    public static final RequestID addParameterFieldRequest = new RequestID(_addParameterFieldRequest);
    public static final RequestID removeParameterFieldRequest = new RequestID(_removeParameterFieldRequest);
    public static final RequestID modifyCustomFunctionRequest = new RequestID(_modifyCustomFunctionRequest);
    public static final RequestID addTableRequest = new RequestID(_addTableRequest);
    public static final RequestID removeTableRequest = new RequestID(_removeTableRequest);
    public static final RequestID addTableLinkRequest = new RequestID(_addTableLinkRequest);
    public static final RequestID removeTableLinkRequest = new RequestID(_removeTableLinkRequest);
    public static final RequestID modifyTableLinkRequest = new RequestID(_modifyTableLinkRequest);
    public static final RequestID modifyTableConnectionRequest = new RequestID(_modifyTableConnectionRequest);
    public static final RequestID replaceConnectionInfoRequest = new RequestID(_replaceConnectionInfoRequest);
    public static final RequestID setTableLocation = new RequestID(_setTableLocation);
    public static final RequestID setServerDatabaseRequest = new RequestID(_setServerDatabaseRequest);
    public static final RequestID addReportObjectRequest = new RequestID(_addReportObjectRequest);
    public static final RequestID removeReportObjectRequest = new RequestID(_removeReportObjectRequest);
    public static final RequestID modifyReportObjectRequest = new RequestID(_modifyReportObjectRequest);
    public static final RequestID insertGroupRequest = new RequestID(_insertGroupRequest);
    public static final RequestID removeGroupRequest = new RequestID(_removeGroupRequest);
    public static final RequestID swapGroupsRequest = new RequestID(_swapGroupsRequest);
    public static final RequestID createChartObject = new RequestID(_createChartObject);
    public static final RequestID modifyChartObject = new RequestID(_modifyChartObject);
    public static final RequestID removeChartObject = new RequestID(_removeChartObject);
    public static final RequestID modifyAreaPropertiesRequest = new RequestID(_modifyAreaPropertiesRequest);
    public static final RequestID addSectionRequest = new RequestID(_addSectionRequest);
    public static final RequestID removeSectionRequest = new RequestID(_removeSectionRequest);
    public static final RequestID modifySectionRequest = new RequestID(_modifySectionRequest);
    public static final RequestID modifyParameterFieldCurrentValuesRequest = new RequestID(_modifyParameterFieldCurrentValuesRequest);
    public static final RequestID getParameterFieldsRequest = new RequestID(_getParameterFieldsRequest);
    public static final RequestID addFieldObjectRequest = new RequestID(_addFieldObjectRequest);
    public static final RequestID removeFieldObjectRequest = new RequestID(_removeFieldObjectRequest);

    /**
     * This array must stay below the instance fields. Static initializers run in text order, so if
     * it were declared first it would capture nulls, and from_int would throw a
     * NullPointerException reading NAMED[i].value. It holds every named instance above. An
     * instance left out would still compare equal by value, but from_int would return a fresh copy
     * instead of it.
     */
    private static final RequestID[] NAMED = {
        saveAsDataDocumentRequest, modifyReportDocumentOptions, searchReportRecordRequest,
        fetchDirectoryItemChildrenRequest, checkFormulaFieldRequest, fetchDataDocumentRequest,
        saveAttachedDocumentRequest, fetchConnectionTablesRequest, modifyAliasRequest,
        autoFormatReport, reportAddRequest, fetchReportContents, fetchSubreportContents,
        addResultFieldRequest, removeResultFieldRequest, moveResultFieldRequest,
        modifyResultFieldRequest, addSortRequest, removeSortRequest, modifySortRequest,
        moveSortRequest, addFormulaFieldRequest, removeFormulaFieldRequest,
        modifyFormulaFieldRequest, modifyRecordFilterRequest, modifyGroupFilterRequest,
        modifySavedDataFilterRequest, addParameterFieldRequest, removeParameterFieldRequest,
        modifyCustomFunctionRequest, addTableRequest, removeTableRequest, addTableLinkRequest,
        removeTableLinkRequest, modifyTableLinkRequest, modifyTableConnectionRequest,
        replaceConnectionInfoRequest, setTableLocation, setServerDatabaseRequest,
        addReportObjectRequest, removeReportObjectRequest, modifyReportObjectRequest,
        insertGroupRequest, removeGroupRequest, swapGroupsRequest, createChartObject,
        modifyChartObject, removeChartObject, modifyAreaPropertiesRequest, addSectionRequest,
        removeSectionRequest, modifySectionRequest,
        modifyParameterFieldCurrentValuesRequest,
        getParameterFieldsRequest,
        addFieldObjectRequest,
        removeFieldObjectRequest };

    /**
     * The wire number; it is final, so an instance never changes after it is made.
     */
    private final int value;

    /**
     * The constructor is private, so instances come only from this class: the named fields and the
     * fallback in from_int.
     */
    private RequestID(int value)
    {
        this.value = value;
    }

    /**
     * This is the number written as the request type. For any x, from_int(x).value() returns x,
     * because a named match has that value and the fallback is built with it.
     */
    public int value()
    {
        return value;
    }

    /**
     * The request ID of the given wire value: the named instance where there is one, else a new
     * one that carries the value (requests are also sent by number).
     */
    public static RequestID from_int(int value)
    {
        // This is a linear scan over NAMED. The values are unique, so at most one entry can match,
        // and the order of the array does not change the result. Example: from_int(600) passes the
        // thirteen server requests and stops at addResultFieldRequest, index 13.
        for (int i = 0; i < NAMED.length; i++)
        {
            if (NAMED[i].value == value)
            {
                return NAMED[i];
            }
        }
        // Reached only when no named value matches, e.g. from_int(999). Each call makes a new
        // object, so two such calls give objects that are equal by equals but not by ==.
        return new RequestID(value);
    }

    /**
     * Equality depends on the number alone, so unnamed objects from from_int compare equal
     * whenever their values match. Anything that is not a RequestID is unequal, null included,
     * since instanceof is false for null.
     */
    public boolean equals(Object o)
    {
        return (o instanceof RequestID) && ((RequestID) o).value == value;
    }

    /**
     * The value itself is the hash, which is consistent with equals. Objects equal by number
     * therefore land in the same hash bucket, and a named and an unnamed object with the same
     * value behave as one key.
     */
    public int hashCode()
    {
        return value;
    }

    /**
     * Plain decimal text with no name in it, e.g. "600" for addResultFieldRequest.
     */
    public String toString()
    {
        return String.valueOf(value);
    }
}
