package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

public interface IPersistInfoObjects
{
  
	/**
	 * Reset the dirtyness of a Object, and all of its properties to not dirty.<br>
	 */
    void cleanupChanges();

    // load the internal state of this object using a transition object
    void initialize(ISecuritySession session, IInfoStore infoStore);

	// returns true if this objectset objects are dirty in any way from its persisted state.
	// needs to be overriden for entities with sub entities.
    boolean isDirty();

    /**
     * Takes the internal information of this objectset and serialize it to a
     * corresponding PAL/BPAL info wire object.
     * @return a constructed info wire objects.
     */
    info_wire_ob[] startPack(int numObjects, boolean objectlevel, boolean deep) throws SDKException;
    
    /**
     * Same parameters as startPack; numObjects sets the requested count for this call.
     */
    info_wire_ob[] continuePack(int numObjects, boolean objectLevel, boolean deep) throws SDKException;

    // used to unpack info wire object bits in to the object state.
    void startUnpack(ISecuritySession secSession, IInfoStore store, info_wire_ob [] unpackObjects) throws SDKException;

    /**
     * Takes no session or store, so it relies on those given to startUnpack.
     */
    void continueUnpack(info_wire_ob [] unpackObjects) throws SDKException;

    void finishUnpack() throws SDKException;
    
    /**
     * Unlike the unpack calls, this takes the whole array in one call.
     */
    void merge(info_wire_ob [] wires)  throws SDKException;
}
