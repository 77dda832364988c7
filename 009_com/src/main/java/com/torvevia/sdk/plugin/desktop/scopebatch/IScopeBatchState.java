package com.torvevia.sdk.plugin.desktop.scopebatch;

import com.dranetor.sdk.exception.SDKException;

/**
 * This is the state that can be stored in a PublicationState.
 * 
 */
public interface IScopeBatchState {

    /**
     * Fields to show the current status of the publication processing.
     * This is used by Status, Scheduling Status, Post Processing Status, and Distribution Status.
     */
    public class Status {
        /**
         * A value to show that the Processing status of the publication is 
         * unknown.
         */
        final public static int UNKNOWN = 0;
        /**
         * A value to show that the status of the publication is running.
         */
        final public static int RUNNING = 1;
        /**
         * A value to show that the publication has failed.
         */
        final public static int FAILURE = 2;
        /**
         * A value to show that the publication has succeeded.
         */
        final public static int SUCCESS = 3;
    }

    /**
     * Gets the status of the publication.
     * @return The status of the publication that has to be returned:
     * <ul>
     * <li>PublicationServiceState.Status.UNKOWN = 0</li>
     * <li>PublicationServiceState.Status.RUNNING = 1</li>
     * <li>PublicationServiceState.Status.FAILURE = 2</li>
     * <li>PublicationServiceState.Status.SUCCESS = 3</li>
     * </ul>
     */
    public int getStatus();

    /**
     * Sets the status of the publication.
     * @param status	The new status for the publication:
     * <ul>
     * <li>PublicationServiceState.Status.UNKOWN = 0</li>
     * <li>PublicationServiceState.Status.RUNNING = 1</li>
     * <li>PublicationServiceState.Status.FAILURE = 2</li>
     * <li>PublicationServiceState.Status.SUCCESS = 3</li>
     * </ul>
     * 
     * @exception com.dranetor.sdk.exception.SDKException  If the status provided isn't in the
     * range, an SDKException.NOT_IN_RANGE exception will be thrown. 
     */
    public void setStatus(int status) throws SDKException;

    /**
     * Gets the status of the scheduling phase of the publication.
     * @return The status of the scheduling phase of the publication that can be returned:
     * <ul>
     * <li>PublicationServiceState.Status.UNKOWN = 0</li>
     * <li>PublicationServiceState.Status.RUNNING = 1</li>
     * <li>PublicationServiceState.Status.FAILURE = 2</li>
     * <li>PublicationServiceState.Status.SUCCESS = 3</li>
     * </ul>
     */
    public int getSchedulingStatus();

    /**
     * Sets the status of the scheduling phase of the publication.
     * @param status	The new status for the scheduling phase of the publication:
     * <ul>
     * <li>PublicationServiceState.Status.UNKOWN = 0</li>
     * <li>PublicationServiceState.Status.RUNNING = 1</li>
     * <li>PublicationServiceState.Status.FAILURE = 2</li>
     * <li>PublicationServiceState.Status.SUCCESS = 3</li>
     * </ul>
     * 
     * @exception com.dranetor.sdk.exception.SDKException  If the status provided isn't in the
     * range, an SDKException.NOT_IN_RANGE exception will be thrown. 
     */
    public void setSchedulingStatus(int status) throws SDKException;

    /**
     * Gets the status of the post processing phase of the publication.
     * @return The status of the post processing phase of the publication that can be returned:
     * <ul>
     * <li>PublicationServiceState.Status.UNKOWN = 0</li>
     * <li>PublicationServiceState.Status.RUNNING = 1</li>
     * <li>PublicationServiceState.Status.FAILURE = 2</li>
     * <li>PublicationServiceState.Status.SUCCESS = 3</li>
     * </ul>
     */
    public int getPostProcessingStatus();

    /**
     * Sets the status of the post processing phase of the publication.
     * @param status	The new status for the post processing phase of the publication:
     * <ul>
     * <li>PublicationServiceState.Status.UNKOWN = 0</li>
     * <li>PublicationServiceState.Status.RUNNING = 1</li>
     * <li>PublicationServiceState.Status.FAILURE = 2</li>
     * <li>PublicationServiceState.Status.SUCCESS = 3</li>
     * </ul>
     * 
     * @exception com.dranetor.sdk.exception.SDKException  If the status provided isn't in the
     * range, an SDKException.NOT_IN_RANGE exception will be thrown. 
     */
    public void setPostProcessingStatus(int status) throws SDKException;

    /**
     * Gets the status of the distribution phase of the publication.
     * @return The status of the distribution phase of the publication that can be returned:
     * <ul>
     * <li>PublicationServiceState.Status.UNKOWN = 0</li>
     * <li>PublicationServiceState.Status.RUNNING = 1</li>
     * <li>PublicationServiceState.Status.FAILURE = 2</li>
     * <li>PublicationServiceState.Status.SUCCESS = 3</li>
     * </ul>
     */
    public int getDistributionStatus();

    /**
     * Sets the status of the distribution phase of the publication.
     * @param status	The new status for the distribution phase of the publication:
     * <ul>
     * <li>PublicationServiceState.Status.UNKOWN = 0</li>
     * <li>PublicationServiceState.Status.RUNNING = 1</li>
     * <li>PublicationServiceState.Status.FAILURE = 2</li>
     * <li>PublicationServiceState.Status.SUCCESS = 3</li>
     * </ul>
     * 
     * @exception com.dranetor.sdk.exception.SDKException  If the status provided isn't in the
     * range, an SDKException.NOT_IN_RANGE exception will be thrown. 
     */
    public void setDistributionStatus(int status) throws SDKException;
}
