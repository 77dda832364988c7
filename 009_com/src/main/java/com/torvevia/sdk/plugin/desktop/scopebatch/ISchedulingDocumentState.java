package com.torvevia.sdk.plugin.desktop.scopebatch;

import com.dranetor.sdk.exception.SDKException;

/**
 * The scheduling phase state that can be stored on a SchedulingDocument.
 * 
 */
public interface ISchedulingDocumentState {
    /**
     * Gets the SourceDocumentID of the SchedulingDocument.
     * @return The ID of the source document.
     */
    public int getSourceDocumentID();

    /**
     * Sets the SourceDocumentID of the SchedulingDocument.
     * @param documentID The ID of the source document.
     */
    public void setSourceDocumentID(int documentID);

    /**
     * Gets the ScopeBatchDocumentID of the SchedulingDocument.
     * @return The ID of the scope batch.
     */
    public int getScopeBatchDocumentID();

    /**
     * Sets the ScopeBatchDocumentID of the SchedulingDocument.
     * @param documentID The ID of the scope batch.
     */
    public void setScopeBatchDocumentID(int documentID);

    /**
     * Gets the status of the scheduling phase on the SchedulingDocument.
     * @return An integer that indicates the status. Values that can be returned:
     * <ul>
     * <li>PublicationServiceState.Status.UNKOWN = 0</li>
     * <li>PublicationServiceState.Status.RUNNING = 1</li>
     * <li>PublicationServiceState.Status.FAILURE = 2</li>
     * <li>PublicationServiceState.Status.SUCCESS = 3</li>
     * </ul>
     */
    public int getStatus();

    /**
     * Sets the scheduling phase status of the SchedulingDocument.
     * @param status 	An integer that indicates the status. Values that the user can set:
     * <ul>
     * <li>PublicationServiceState.Status.UNKOWN = 0 </li>
     * <li>PublicationServiceState.Status.RUNNING = 1</li>
     * <li>PublicationServiceState.Status.FAILURE = 2</li>
     * <li>PublicationServiceState.Status.SUCCESS = 3</li>
     * </ul>
     * @exception com.dranetor.sdk.exception.SDKException  If the status provided isn't in the
     * range, an SDKException.NOT_IN_RANGE exception will be thrown. 
     */
    public void setStatus(int status) throws SDKException;
}
