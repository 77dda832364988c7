package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperty;

/**
 * The repository's own view of an info object: its persistence and the state that only the
 * repository layer reads or sets (session, object type, new flag, version stamp).
 */
public interface IInternalInfoObject extends IInfoObject, IPersistInfoObject
{
    int getID();

    String getTitle();

    ISecuritySession getSession();

    boolean isNew();

    int getObjType();

    void setObjType(int obType);

    int getLastTimeStamp();

    IFiles getFileObjects();

    ISecurityInfo2 getSecurityInfo2() throws SDKException;

    IProperty getProperty(Object id);

    boolean isFlagSet(int flag);

    int getSecuritySurrogate();
}
