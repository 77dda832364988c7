package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * The container that is used to pass information regarding processing information.
 */
class ProcessingInfo extends SDKPropertyBag implements IProcessingInfo {

    public ProcessingInfo() {
    }

    /**
     * Get an IProperties interface to this object.
     */
    public IProperties properties() {
        // Returns this bag itself, not a copy, so edits through the returned properties change
        // this object.
        return this;
    }

}
