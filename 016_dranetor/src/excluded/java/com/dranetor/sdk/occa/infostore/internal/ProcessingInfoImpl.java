/*
 * A property bag that is itself the processing info: properties() returns the same object, so both
 * views share one set of entries.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

class ProcessingInfoImpl extends SDKPropertyBag implements IProcessingInfo
{

    public ProcessingInfoImpl()
    {
        super();
    }

    public IProperties properties()
    {
        return this;
    }

}
