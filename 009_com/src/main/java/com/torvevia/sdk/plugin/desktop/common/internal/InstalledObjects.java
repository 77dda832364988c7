package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IInstalledObjects;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The installs of a service or service container, one InstalledObject a relation edge. The edge
 * holds the properties the install gives the object by default.
 */
public class InstalledObjects extends ConfiguredObjects implements IInstalledObjects
{
	public void initialize(Integer relationID, String relationName, IInfoObject owner)
	{
		init(relationID, relationName, owner);
	}

	protected Object createConfiguredObject(PropertyBag edge)
	{
		return new InstalledObject(edge);
	}

	public Object get(int id)
	{
		return getByID(id);
	}
}
