package com.dranetor.sdk.occa.infostore.internal;

/**
 * Internal view of an object's file list: whether the list raises its after-file-updated event
 * (event type 11, whose info is the index of the updated file) on its owner. A listener that
 * changes the files itself switches the event off meanwhile, so it is not called again for its
 * own change.
 */
public interface IInternalFiles
{
    public boolean isAfterFileUpdatedEventEnabled();

    public void enableAfterFileUpdatedEvent(boolean enable);
}
