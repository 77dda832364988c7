package com.torvevia.sdk.plugin.desktop.scopebatch.internal;

import com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchState;
import com.dranetor.sdk.exception.SDKException;

/**
 * Checks the status values that the scope batch states store.
 */
class StateHelper
{
    private StateHelper()
    {
    }

    /**
     * @param status the status to store
     * @exception SDKException.OutOfRange if status is not one of the IScopeBatchState.Status values
     */
    static void verifyValidStatus(int status) throws SDKException
    {
        if (status < IScopeBatchState.Status.UNKNOWN || status > IScopeBatchState.Status.SUCCESS)
        {
            throw new SDKException.OutOfRange(status, IScopeBatchState.Status.UNKNOWN, IScopeBatchState.Status.SUCCESS);
        }
    }
}
