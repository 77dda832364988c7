package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;

/**
 * Reserves new object ids in the repository for objects about to be created.
 */
interface INewID {
    ObjectID_Ex newID() throws SDKException;

    ObjectID_Ex[] newIDs(int count) throws SDKException;
}
