/*
 * Inbox container whose commit preparation fails while the object is new. For the
 * commit-preparation event, its listener wraps the inherited one and runs that check; other event
 * types get the inherited listener unchanged.
 */
package com.torvevia.sdk.plugin.desktop.inbox.internal;

import com.torvevia.sdk.plugin.desktop.inbox.IInbox;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractContainer;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;

/**
 * This plug-in represents a personal folder for a user.
 */
class Inbox extends AbstractContainer implements IInbox
{
	protected void prepareCommit() throws SDKException
	{
		// Committing a newly created inbox fails here with a plugin initialization error.
		if (isNew()) { throw new SDKException.PluginInitialization("CrystalEnterprise.Inbox"); }
	}

	
	public IInfoObjectEventListener getInfoObjectEventListener(int eventType) {
		IInfoObjectEventListener superListener = super.getInfoObjectEventListener( eventType );
		IInfoObjectEventListener retListener = superListener;		
		switch ( eventType ) {
            case IInfoObjectEvent.CeEventType.PREPARE_COMMIT : // commit event
                // The anonymous listener returns the inherited listener from getSuperEventListener
                // and runs this inbox's prepareCommit on each event it processes.
                retListener = new AbstractInfoObjectEventListener() {
                    protected IInfoObjectEventListener getSuperEventListener() { return superListener; }
                    protected void processEvent(IInfoObjectEvent event) throws SDKException { 
                    	Inbox.this.prepareCommit(); 
                    }
                };
                break;
		}
		return retListener;
	}

}
