package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.holder.LongHolder;
import com.dranetor.celib.holder.ObjectHolder;
import com.dranetor.sdk.exception.SDKException;

/**
 * Handles creating a Confidential Channel (Diffie-Hellman Key Agreement) with a CMS.
 */
public interface IConfidentialChannelService {
    /**
     * Establishes a confidential channel and stores its channel id in ccId and the agreed cipher key in key.
     */
    void createConfidentialChannel(LongHolder ccId, ObjectHolder key, boolean isOld) throws SDKException;

    /**
     * Returns the CMS associated with this instance.
     */
    String getCMS();
}
