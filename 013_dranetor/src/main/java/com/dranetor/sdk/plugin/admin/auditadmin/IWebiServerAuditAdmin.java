/*
 * Eleven audit switches of a web intelligence report server, covering universes, documents, lists
 * of values, pages, generated SQL and drilling out of scope. Each switch has a getter and a setter
 * with the same stem, and each setter takes one boolean. The getters here start with get rather
 * than is, although they return boolean as the other audit interfaces do, and every call may throw
 * SDKException.
 */
package com.dranetor.sdk.plugin.admin.auditadmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Which events of a web intelligence report server are audited.
 */
public interface IWebiServerAuditAdmin
{
    /**
     * The first group covers universes and document storage: listing universes, saving a document
     * to the repository, reading a document and selecting a universe.
     */
    public boolean getListOfUniversesRetrieved() throws SDKException;

    public void setListOfUniversesRetrieved(boolean enable) throws SDKException;

    public boolean getDocumentSavedToRepository() throws SDKException;

    public void setDocumentSavedToRepository(boolean enable) throws SDKException;

    public boolean getDocumentRead() throws SDKException;

    public void setDocumentRead(boolean enable) throws SDKException;

    public boolean getUniverseSelected() throws SDKException;

    public void setUniverseSelected(boolean enable) throws SDKException;

    public boolean getDocumentRefreshed() throws SDKException;

    public void setDocumentRefreshed(boolean enable) throws SDKException;

    public boolean getListOfValuesAcccessed() throws SDKException;

    public void setListOfValuesAcccessed(boolean enable) throws SDKException;

    public boolean getDocumentEdited() throws SDKException;

    public void setDocumentEdited(boolean enable) throws SDKException;

    public boolean getFormatAppliedToDocument() throws SDKException;

    public void setFormatAppliedToDocument(boolean enable) throws SDKException;

    public boolean getPageAccessed() throws SDKException;

    public void setPageAccessed(boolean enable) throws SDKException;

    public boolean getSQLGenerated() throws SDKException;

    public void setSQLGenerated(boolean enable) throws SDKException;

    public boolean getDrillOutOfScope() throws SDKException;

    public void setDrillOutOfScope(boolean enable) throws SDKException;
}
