package com.torvevia.sdk.plugin.desktop.scopebatch;

import com.dranetor.sdk.exception.SDKException;

/**
 * The distribution phase state that is stored on a scope batch.
 * 
 */
public interface IScopeBatchDistributionState {
    /**
     * Gets the status of the distribution phase of the scope batch.
     * @return An integer that indicates the status, one of the IScopeBatchState.Status values
     * (UNKNOWN = 0, RUNNING = 1, FAILURE = 2, SUCCESS = 3).
     */
    public int getStatus();

    /**
     * Sets the status of the distribution phase of the scope batch.
     * @param status One of the IScopeBatchState.Status values.
     * @exception com.dranetor.sdk.exception.SDKException  If the status provided isn't in the
     * range.
     */
    public void setStatus(int status) throws SDKException;
}
