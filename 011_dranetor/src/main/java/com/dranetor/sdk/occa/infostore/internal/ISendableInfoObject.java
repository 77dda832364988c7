package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IDestination;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;

/**
 * An info object that can be scheduled and sent to a destination.
 */
public interface ISendableInfoObject {
    ISchedulingInfo getSchedulingInfo();

    IDestination getSendToDestination() throws SDKException;

    /**
     * False when the object may only be sent to the destinations that its scheduling info names.
     */
    boolean isUnmanagedDestinationSupported();
}
