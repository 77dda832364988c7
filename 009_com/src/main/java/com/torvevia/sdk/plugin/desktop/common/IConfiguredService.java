/*
 * Exposes a configured service's declared and actual configuration properties, execution
 * properties, local files, deployment settings and enabled audit events. It also exposes its
 * status, configuration error, version, type and CUID, each with a setter. Callers can switch
 * between custom and service configuration, reset to service or factory settings, or save the
 * current settings as defaults.
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.server.IServiceDeploymentConfig;

public interface IConfiguredService {
    public IServiceConfigProperties getConfigProps();

    public IActualServiceConfigProperties getActualConfigProps();

    public IExecProps getExecProps();

    public IStringProps getLocalFiles();

    public IServiceDeploymentConfig getDeploymentConfig();

    /**
     * The status and error getters return boxed Integer values, which can be null, while their
     * setters take plain int values.
     */
    public Integer getServiceStatus();

    public void setServiceStatus(int nServiceStatus);

    public Integer getConfigError();

    public void setConfigError(int nConfigError);

    public int getServiceVersion();

    public void setServiceVersion(int nServiceVersion);

    public String getType();

    public void setType(String sType);

    public String getCUID();

    public void setCUID(String sCUID);

    public IIntegerProps getEnabledAuditEvents();

    public boolean isUsingServiceConfigProps();

    public void useCustomConfigProps();

    /**
     * Of the configuration switches, useCustomConfigProps is the only one that declares no
     * SDKException.
     */
    public void useServiceConfigProps() throws SDKException;

    public void resetToServiceConfigProps() throws SDKException;

    public void resetToFactoryConfigProps() throws SDKException;

    public void setConfigPropsAsDefaults() throws SDKException;
}
