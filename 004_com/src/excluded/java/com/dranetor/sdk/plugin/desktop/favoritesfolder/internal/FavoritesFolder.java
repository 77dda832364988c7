/*
 * Marks the folder as initialized once the base initialize has run. For initialization type 2 it
 * wraps the base event listener so that each event it processes first calls checkNotInitialized.
 * That check throws PluginInitialization whenever the flag is set, so type-2 events fail on an
 * object that has gone through initialize.
 */
package com.dranetor.sdk.plugin.desktop.favoritesfolder.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.folder.internal.b;

public class FavoritesFolder extends b {

	/**
	 * Starts false and is set only by initialize; checkNotInitialized is its only reader.
	 */
	boolean initialized = false;

	public FavoritesFolder() {
	}
	
	public void initialize( ISecuritySession ss, IInfoObjects botCTX,
							ObjectID_Ex thisObjBot, short flags) throws SDKException {
		super.initialize(ss, botCTX, thisObjBot, flags);
		initialized = true;
	}
	
	protected void checkNotInitialized() throws SDKException {
		if(initialized)
			throw new SDKException.PluginInitialization("CrystalEnterprise.FavoritesFolder");
	}
	
	public IInfoObjectEventListener getInfoObjectEventListener(final int initializationType)
	{
		final IInfoObjectEventListener superEventListener = super.getInfoObjectEventListener(initializationType);
		// Only type 2 gets the wrapping listener; every other type gets the base listener
		// unchanged.
		if ( initializationType == 2 )
		{
			return new AbstractInfoObjectEventListener(){

                protected IInfoObjectEventListener getSuperEventListener()
                {
                    return superEventListener;
                }

                protected void processEvent(IInfoObjectEvent ev)
                    throws SDKException
                {
                	// Throws as soon as initialize has set the flag, ending processing of this
                	// event.
                	checkNotInitialized();
                }

            };	
		}
		
	    return superEventListener;
	}
}
