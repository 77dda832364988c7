/*
 * Acts as the PREPARE_COMMIT listener of an AgnosticObject and throws PropertyNotFound when a new
 * object has no SI_MIMETYPE property; objects that are not new pass unchecked. It keeps the base
 * listener so getSuperEventListener can return it.
 */
package com.torvevia.sdk.plugin.desktop.agnostic.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class MimeTypeCheckListener extends AbstractInfoObjectEventListener {
	private final IInfoObjectEventListener superListener;
	private final AgnosticObject owner;

	MimeTypeCheckListener(AgnosticObject owner, IInfoObjectEventListener superListener) {
		this.owner = owner;
		this.superListener = superListener;
	}

	protected IInfoObjectEventListener getSuperEventListener() {
		return this.superListener;
	}

	@Override
	protected void processEvent(IInfoObjectEvent pEvent) throws SDKException {
		// Checks the property rather than the owner's cached field; setMimeType sets both, so
		// calling it before commit satisfies the check.
		if ((owner.isNew()) && (owner.getProperty(PropertyIDs.SI_MIMETYPE) == null))
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_MIMETYPE);
	}
}
