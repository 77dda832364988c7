/*
 * Info object for a datasource reference. Initialize marks it as a system object parented to a
 * fixed root folder, and isEnabled and setEnabled read and write the same enabled property.
 */
package com.torvevia.sdk.plugin.desktop.datasourcereference.internal;

import com.torvevia.sdk.plugin.desktop.datasourcereference.IDatasourceReference;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Internal implementation of a datasource reference, created by DatasourceReferenceFactory.
 * 
 */
class DatasourceReference extends AbstractInfoObject implements IDatasourceReference
{
	/**
	 * Marks the object as a system object stored under the datasource reference root folder.
	 */
	
	@Override
	public void initialize(final ISecuritySession session, 
	                       final IInfoObjects result,
	                       final ObjectID_Ex objID, 
	                       final short loadType) throws SDKException
	{
		super.initialize(session, result, objID, loadType);
		// These are set after the base initialize, so they take effect on top of whatever the base
		// loaded.
		this.setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
		this.setProperty(PropertyIDs.SI_PARENT_CUID, ROOT_FOLDER_CUID);
	}

    @Override
    public boolean isEnabled()
    {
        return properties().getBoolean(PropertyIDs.SI_ENABLED);
    }

    @Override
    public void setEnabled(final boolean value) throws SDKException
    {
        // Only disabling the default reference is refused; enabling it, or disabling any other
        // reference, proceeds. For example, setEnabled(false) on the default CUID throws
        // InvalidOperation and leaves the property unchanged.
        if ((!value) && (DEFAULT_DATASOURCE_REFERENCE_CUID.equals(this.getCUID())))
            throw new SDKException.InvalidOperation();
        setProperty(PropertyIDs.SI_ENABLED, value);
    }

}
