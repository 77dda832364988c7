/*
 * Declares getter and setter pairs for an object's delivery rule, its per-scope delivery results
 * and saved-state values, and returns its formats and scope batch scopes as list views. Most
 * getters declare SDKException. Among the setters, only setDeliveryRuleExpression,
 * setDeliverIfAlertIsTrue and setIsDynamicRecipientsScopeBatch declare it, so callers must handle
 * it there.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The publication settings of an object that is processed: its delivery rule, the delivery
 * results per scope, the formats and the scopes of its scope batch.
 */
public interface IProcessingPublicationInfo
{
    public String getDeliveryRuleExpression();

    public void setDeliveryRuleExpression(String deliveryRuleExpression) throws SDKException;

    public boolean isDeliverIfAlertIsTrue();

    public void setDeliverIfAlertIsTrue(boolean value) throws SDKException;

    public boolean isDeliverEmptyDocument();

    public void setDeliverEmptyDocument(boolean deliverEmptyDocument);

    /**
     * Results are keyed by the scope ID within the scope batch; setDeliveryRuleResults stores one
     * value per key and removeDeliveryRuleResults drops it.
     */
    public boolean getDeliveryRuleResults(int scopeIDWithinScopeBatch) throws SDKException;

    public boolean getDeliverySkipped() throws SDKException;

    public boolean getPublicationKeepSavedData() throws SDKException;

    public long getPublicationLastState() throws SDKException;

    public void setDeliveryRuleResults(int scopeIDWithinScopeBatch, boolean bDeliverySkipped);

    public void removeDeliveryRuleResults(int scopeIDWithinScopeBatch);

    public void setDeliverySkipped(boolean bDeliverySkipped);

    public void setPublicationKeepSavedData(boolean bKeepSavedData);

    public void setPublicationLastState(long lLastSavedState);

    public IFormatInfos getFormatInfos();

    /**
     * Unlike getFormatInfos, this list view may throw SDKException when fetched.
     */
    public IScopeBatchScopes getScopeBatchScopes() throws SDKException;

    public boolean getIsDynamicRecipientsScopeBatch();

    public void setIsDynamicRecipientsScopeBatch(boolean dynamicRecipientScopes) throws SDKException;

    public int getSourceDocumentID();

    public void setSourceDocumentID(int value);
}
