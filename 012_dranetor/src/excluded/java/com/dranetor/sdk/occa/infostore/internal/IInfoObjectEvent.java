/*
 * Describes an event passed to info-object listeners, which supplies the info store, the object
 * being persisted, its collection, the security session and a mode. The nested constants name the
 * event types that getInfoObjectEventListener is keyed on.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

public interface IInfoObjectEvent {

    /**
     * Plain ordinal values from 1 to 8, not bit masks; AbstractSendableObject wraps listeners only
     * for 2, 3 and 7.
     */
    public interface CeEventType {
        public static final int PREPARE_COPY = 1;
        public static final int PREPARE_COMMIT = 2;
        public static final int PREPARE_SCHEDULE = 3;
        public static final int PREPARE_DELETE = 4;
        public static final int AFTER_COMMIT = 5;
        public static final int AFTER_DELETE = 6;
        public static final int PREPARE_SEND_TO = 7;
        public static final int AFTER_SENDTO = 8;
    }

    IInfoStore getInfoStore();

    IPersistInfoObject getInfoObject();

    IInfoObjects getInfoObjects();

    ISecuritySession getSecuritySession();

    int getMode();
}
