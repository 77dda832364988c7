/*
 * Wraps generic file content tagged with a MIME type as an info object. setMimeType writes the
 * MIME type to the SI_MIMETYPE property and caches it in a field. PREPARE_COMMIT events get a
 * MimeTypeCheckListener. Every content accessor works on the file at fileIndex in the object's
 * file list.
 */
package com.torvevia.sdk.plugin.desktop.agnostic.internal;

import com.torvevia.sdk.plugin.desktop.agnostic.IAgnostic;
import com.dranetor.celib.properties.Property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;

class AgnosticObject extends AbstractInfoObject implements IAgnostic {
	private String mimeType;
	/**
	 * Nothing in this class changes it, so the first file of the list is always used.
	 */
	private int fileIndex = 0;

	protected AgnosticObject() {
	}

	public void setMimeType(String mimeType) {
		// Setting the property, not just the field, lets the commit check see the value.
		super.setProperty(PropertyIDs.SI_MIMETYPE, mimeType);
		this.mimeType = mimeType;
	}

	public IInfoObjectEventListener getInfoObjectEventListener(int pEventName) {
		IInfoObjectEventListener superListener = super
				.getInfoObjectEventListener(pEventName);
		switch (pEventName) {
		case IInfoObjectEvent.CeEventType.PREPARE_COMMIT:
			return new MimeTypeCheckListener(this, superListener);
		}
		return superListener;
	}

	public String getMimeType() {
		// After the first read the cached value is returned, so property changes made other than
		// through setMimeType are not seen.
		if (mimeType == null) {
			mimeType = ((Property) getProperty(PropertyIDs.SI_MIMETYPE)).getString();
		}
		return mimeType;
	}

	public byte[] getContent() throws SDKException {
		// Returns null instead of throwing when download reports failure, and commits the file
		// only after a successful download.
		IRemoteFile remoteFile = (IRemoteFile) ((List) getFiles()).get(fileIndex);
		byte[] data = new byte[(int) ((IFile) remoteFile).getSize()];

		if (remoteFile.download(data)) {
			((IFile) remoteFile).commit();
			return data;
		}

		return null;
	}

	public InputStream getInputStream() throws SDKException {
		return ((IRemoteFile) ((List) getFiles()).get(fileIndex))
				.getInputStream();
	}

	/**
	 * On a failed download nothing is committed and nothing is reported.
	 */
	public void writeContent(OutputStream out) throws SDKException {
		IRemoteFile remoteFile = (IRemoteFile) ((List) getFiles())
				.get(fileIndex);
		if (remoteFile.download(out))
			((IFile) remoteFile).commit();
	}

	public long getContentLength() throws SDKException {
		return ((IFile) ((List) getFiles()).get(fileIndex)).getSize();
	}

	public Set getCorporateCategories() throws SDKException {
		return super.getCorporateCategories();
	}

	public Set getPersonalCategories() throws SDKException {
		return super.getPersonalCategories();
	}

	/**
	 * Throws InvalidOperation for every argument.
	 */
	public Object getPluginProcessingInterface(String arg0) throws SDKException {
		throw new SDKException.InvalidOperation();
	}
}
