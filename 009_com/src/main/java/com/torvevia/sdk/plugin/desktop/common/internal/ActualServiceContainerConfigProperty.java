/*
 * Service-container configuration setting that keeps all the base class's behaviour, including its
 * setPropertiesValue, which returns a plain ActualConfigProperties.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IActualServiceContainerConfigProperty;
import com.dranetor.celib.properties.PropertyBag;

public class ActualServiceContainerConfigProperty extends ActualConfigProperty implements IActualServiceContainerConfigProperty
{
	public ActualServiceContainerConfigProperty(PropertyBag svcPropertyBag)
	{
		super(svcPropertyBag);
	}
}
