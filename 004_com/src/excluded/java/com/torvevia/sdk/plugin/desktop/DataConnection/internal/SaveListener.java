/*
 * Acts as the event 2 listener of a DataConnectionImpl: on any event it calls the owner's
 * saveConnectionInfo, writing the connection attributes back as XML. It keeps the listener the
 * base class would have returned and hands it back through getSuperEventListener.
 */
package com.torvevia.sdk.plugin.desktop.DataConnection.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;

class SaveListener extends AbstractInfoObjectEventListener {
	private final IInfoObjectEventListener superListener;
	private final DataConnectionImpl owner;

	SaveListener(DataConnectionImpl owner, IInfoObjectEventListener superListener)
			throws SDKException {
		this.owner = owner;
		this.superListener = superListener;
	}

	@Override
	protected void processEvent(IInfoObjectEvent pEvent) throws SDKException {
		// The event contents are not read, and serialization errors propagate as SDKException.
		owner.saveConnectionInfo();
	}

	@Override
	protected IInfoObjectEventListener getSuperEventListener() {
		return this.superListener;
	}
}
