/*
 * Exposes a container's ID, execution properties, local files, enabled audit events, and both its
 * declared and actual configuration properties. Callers can switch between custom and container
 * settings, reset to the container or factory settings, or save the current settings as defaults.
 * Every switch except useCustomConfigProps may throw SDKException.
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

public interface IConfiguredContainer {
    public IExecProps getExecProps();

    public IStringProps getLocalFiles();

    public IIntegerProps getEnabledAuditEvents();

    public int getID();

    public IServiceContainerConfigProperties getConfigProps();

    public IActualServiceContainerConfigProperties getActualConfigProps();

    public boolean isUsingContainerConfigProps();

    public void useCustomConfigProps();

    public void useContainerConfigProps() throws SDKException;

    public void resetToContainerConfigProps() throws SDKException;

    public void resetToFactoryConfigProps() throws SDKException;

    public void setConfigPropsAsDefaults() throws SDKException;
}
