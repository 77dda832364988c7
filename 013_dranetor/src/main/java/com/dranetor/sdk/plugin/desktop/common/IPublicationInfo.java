/*
 * Declares the publication settings of an object as getter and setter pairs, plus accessors for
 * its destination prog IDs, source documents, scope batch artifacts and two kinds of variable
 * mappings. All getters except getDestinationProgIDs and getFormat declare SDKException. Most
 * setters declare none; the exceptions are setShowAllDataForNullProfileValues, setScopeBatch and
 * setPublicationDocumentVariableMappings.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

import java.util.Collection;

/**
 * The publication settings of an object: whether it is a publication job, its scope and scope
 * batch, the source documents, the selected destinations and the variable mappings.
 */
public interface IPublicationInfo
{
    public boolean isPublicationJob() throws SDKException;

    public void setPublicationJob(boolean value);

    public boolean isPublicationGlobalDeliveryRuleJob() throws SDKException;

    public void setPublicationGlobalDeliveryRuleJob(boolean value);

    public boolean isShowAllDataForNullProfileValues() throws SDKException;

    public void setShowAllDataForNullProfileValues(boolean value) throws SDKException;

    public int getScopeID() throws SDKException;

    public void setScopeID(int scopeID);

    public long getMultiPassBursting() throws SDKException;

    public void setMultiPassBursting(long multiPassBursting);

    public void setPluginArtifact(boolean bIsPluginArtifact);

    public boolean isPluginArtifact() throws SDKException;

    /**
     * The result is a raw Collection, so callers must cast its elements themselves.
     */
    public Collection getScopeBatchDocArtifacts() throws SDKException;

    /**
     * Unlike most getters here, it declares no SDKException.
     */
    public IDestinationProgIDs getDestinationProgIDs();

    public Collection getSourceDocuments() throws SDKException;

    public int getScopeBatch() throws SDKException;

    public void setScopeBatch(int scopeBatchID) throws SDKException;

    public IDynamicRecipientVariableMappings getDynamicRecipientVariableMappings() throws SDKException;

    public IPublicationDocumentVariableMappings getPublicationDocumentVariableMappings() throws SDKException;

    public void setPublicationDocumentVariableMappings(IPublicationDocumentVariableMappings variableMappings) throws SDKException;

    public int getArtifactParentID() throws SDKException;

    public void setArtifactParentID(int artifactParentID);

    /**
     * The format is a String here, unlike the int format codes used by IFormatInfo.
     */
    public String getFormat();

    public void setFormat(String value);
}
