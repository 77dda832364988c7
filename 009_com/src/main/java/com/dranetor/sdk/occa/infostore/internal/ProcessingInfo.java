/*
 * Wraps one SDKPropertyBag and forwards every merge, unpack, encryption, change-tracking and
 * dirty-check call straight to it. properties() and getProcessingInfoBag() return that same bag
 * instance, so edits made through either are seen by the other methods.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.encryption.Encryption;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * Implementation of a bag class to hold processing information of an IInfoStore.
 */
class ProcessingInfo implements IProcessingInfo
{

    private final SDKPropertyBag m_bag;

    public ProcessingInfo(SDKPropertyBag propBag) {
        m_bag = propBag;
    }

    public IProperties properties() {
        return m_bag;
    }


    public void merge(IBagUnpacker unpacker) {
        m_bag.merge(unpacker);
    }

    public void merge(IBagUnpacker unpacker, boolean notifyChange, boolean isTopLevelOnly) {
        m_bag.merge(unpacker, notifyChange, isTopLevelOnly);
    }

    public void setEncrypter(Encryption encryptor) {
        m_bag.setEncrypter(encryptor);
    }

    public void cleanupChanges() {
        m_bag.cleanupChanges();
    }

    public void unpack(IBagUnpacker unpacker) {
        m_bag.unpack(unpacker);
    }

    public void touchAll() {
        m_bag.touchAll();
    }

    // IProcessingInfo
    public SDKPropertyBag getProcessingInfoBag() {
        return m_bag;
    }

    /**
     * Answers from the wrapped bag's own dirty flag, since no separate state is kept here.
     */
    protected boolean isDirty() {
        return m_bag.isDirty();
    }
}
