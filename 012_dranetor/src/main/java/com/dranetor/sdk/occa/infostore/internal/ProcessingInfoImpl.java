/*
 * A property bag that doubles as processing info; properties() returns the bag itself, so both
 * views edit the same data.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

class ProcessingInfoImpl extends SDKPropertyBag implements IProcessingInfo {

    public ProcessingInfoImpl() {
    }

    public IProperties properties() {
        return this;
    }
}
