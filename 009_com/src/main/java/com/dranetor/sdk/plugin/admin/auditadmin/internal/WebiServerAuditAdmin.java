/*
 * Exposes eleven Webi Server audit events as boolean switches, with one getter and one setter per
 * event. Each event number is an offset from eCDZ_AuditBase; at class load it is turned into text
 * and handed to PropertyIDs.define. The resulting id is what the inherited getBoolProp reads and
 * the inherited setServerProperty writes. The class keeps no per-instance state of its own, so the
 * flags are handled entirely by the inherited methods.
 */
package com.dranetor.sdk.plugin.admin.auditadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServiceAdmin;
import com.dranetor.sdk.plugin.admin.auditadmin.IWebiServerAuditAdmin;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * This is the AuditAdmin suite of APIs for the Webi Server. This package provides an
 * interface to query and modify various properties of Enterprise Audit Service.
 */

class WebiServerAuditAdmin extends AbstractServiceAdmin implements IWebiServerAuditAdmin
{
    private static final int eCadenza = 0;
    /**
     * Because the base is 0, each event number equals its offset, for example eCDZ_Save is 0 + 9 =
     * 9. The offsets skip values (6, 9, 11, 13, 19, 21, 22, 28, 40, 41, 42), and changing the base
     * shifts all eleven events together.
     */
    private static final int eCDZ_AuditBase = 0;
    private static final int eCDZ_GetListOfUniverses = eCDZ_AuditBase + 6;
    private static final int eCDZ_Save = eCDZ_AuditBase + 9;
    private static final int eCDZ_ReadCorporateDocument = eCDZ_AuditBase + 11;
    private static final int eCDZ_SelectionOfUniverse = eCDZ_AuditBase + 13;
    private static final int eCDZ_Refresh = eCDZ_AuditBase + 19;
    private static final int eCDZ_ListOfValues = eCDZ_AuditBase + 21;
    private static final int eCDZ_EditDocument = eCDZ_AuditBase + 22;
    private static final int eCDZ_ApplyFormat = eCDZ_AuditBase + 28;
    private static final int eCDZ_GetPage = eCDZ_AuditBase + 40;
    private static final int eCDZ_GenerateSQL = eCDZ_AuditBase + 41;
    private static final int eCDZ_DrillOutOfScope = eCDZ_AuditBase + 42;

    /**
     * Worked example: eCDZ_GetListOfUniverses is 6, so this id comes from PropertyIDs.define("6").
     * Each define call runs once, during static initialisation.
     */
    private static final Integer GET_LIST_OF_UNIVERSES = PropertyIDs.define(Integer.toString(eCDZ_GetListOfUniverses));
    private static final Integer SAVE = PropertyIDs.define(Integer.toString(eCDZ_Save));
    private static final Integer READ_CORPORATE_DOCUMENT = PropertyIDs.define(Integer.toString(eCDZ_ReadCorporateDocument));
    private static final Integer SELECTION_OF_UNIVERSE = PropertyIDs.define(Integer.toString(eCDZ_SelectionOfUniverse));
    private static final Integer REFRESH = PropertyIDs.define(Integer.toString(eCDZ_Refresh));
    private static final Integer LIST_OF_VALUES = PropertyIDs.define(Integer.toString(eCDZ_ListOfValues));
    private static final Integer EDIT_DOCUMENT = PropertyIDs.define(Integer.toString(eCDZ_EditDocument));
    private static final Integer APPLY_FORMAT = PropertyIDs.define(Integer.toString(eCDZ_ApplyFormat));
    private static final Integer GET_PAGE = PropertyIDs.define(Integer.toString(eCDZ_GetPage));
    private static final Integer GENERATED_SQL = PropertyIDs.define(Integer.toString(eCDZ_GenerateSQL));
    private static final Integer DRILL_OUT_OF_SCOPE = PropertyIDs.define(Integer.toString(eCDZ_DrillOutOfScope));
    
    /**
     * Returns the flag stored under the id for event 6 via getBoolProp; like every getter here, it
     * passes any SDKException on to the caller.
     */
    public boolean getListOfUniversesRetrieved() throws SDKException
    {
        return getBoolProp(GET_LIST_OF_UNIVERSES);
    }

    /**
     * Writes enable under the same id the getter above reads, so a getter and setter for one event
     * must use the same constant; the other ten pairs follow this pattern.
     */
    public void setListOfUniversesRetrieved(boolean enable) throws SDKException
    {
        setServerProperty(GET_LIST_OF_UNIVERSES, enable);
    }

    public boolean getDocumentSavedToRepository() throws SDKException
    {
        return getBoolProp(SAVE);
    }

    public void setDocumentSavedToRepository(boolean enable) throws SDKException
    {
        setServerProperty(SAVE, enable);
    }

    public boolean getDocumentRead() throws SDKException
    {
        return getBoolProp(READ_CORPORATE_DOCUMENT);
    }

    public void setDocumentRead(boolean enable) throws SDKException
    {
        setServerProperty(READ_CORPORATE_DOCUMENT, enable);
    }

    public boolean getUniverseSelected() throws SDKException
    {
        return getBoolProp(SELECTION_OF_UNIVERSE);
    }

    public void setUniverseSelected(boolean enable) throws SDKException
    {
        setServerProperty(SELECTION_OF_UNIVERSE, enable);
    }

    public boolean getDocumentRefreshed() throws SDKException
    {
        return getBoolProp(REFRESH);
    }

    public void setDocumentRefreshed(boolean enable) throws SDKException
    {
        setServerProperty(REFRESH, enable);
    }

    public boolean getListOfValuesAcccessed() throws SDKException
    {
        return getBoolProp(LIST_OF_VALUES);
    }

    public void setListOfValuesAcccessed(boolean enable) throws SDKException
    {
        setServerProperty(LIST_OF_VALUES, enable);
    }

    public boolean getDocumentEdited() throws SDKException
    {
        return getBoolProp(EDIT_DOCUMENT);
    }

    public void setDocumentEdited(boolean enable) throws SDKException
    {
        setServerProperty(EDIT_DOCUMENT, enable);
    }

    public boolean getFormatAppliedToDocument() throws SDKException
    {
        return getBoolProp(APPLY_FORMAT);
    }

    public void setFormatAppliedToDocument(boolean enable) throws SDKException
    {
        setServerProperty(APPLY_FORMAT, enable);
    }

    public boolean getPageAccessed() throws SDKException
    {
        return getBoolProp(GET_PAGE);
    }

    public void setPageAccessed(boolean enable) throws SDKException
    {
        setServerProperty(GET_PAGE, enable);
    }

    /**
     * GENERATED_SQL uses offset 41, one above GET_PAGE (40) and one below DRILL_OUT_OF_SCOPE (42),
     * which makes it the middle of the only run of three consecutive offsets here.
     */
    public boolean getSQLGenerated() throws SDKException
    {
        return getBoolProp(GENERATED_SQL);
    }

    public void setSQLGenerated(boolean enable) throws SDKException
    {
        setServerProperty(GENERATED_SQL, enable);
    }

    public boolean getDrillOutOfScope() throws SDKException
    {
        return getBoolProp(DRILL_OUT_OF_SCOPE);
    }

    /**
     * The last pair covers offset 42, the highest event number in the class. The setter hands
     * enable to setServerProperty unchanged, so false is written as is rather than skipped.
     */
    public void setDrillOutOfScope(boolean enable) throws SDKException
    {
        setServerProperty(DRILL_OUT_OF_SCOPE, enable);
    }
}
