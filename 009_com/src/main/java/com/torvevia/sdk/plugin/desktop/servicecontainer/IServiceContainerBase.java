package com.torvevia.sdk.plugin.desktop.servicecontainer;

import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainers;
import com.torvevia.sdk.plugin.desktop.common.IInstalledObjects;
import com.torvevia.sdk.plugin.desktop.common.IIntegerProps;
import com.torvevia.sdk.plugin.desktop.common.IServiceContainerConfigProperties;
import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;
import java.util.Set;

/**
 * <p/>
 * The ServiceContainer is the logical representation of a container application.
 * A container can hold services; it is "installed" and then its
 * container instances are "configured".
 */
public interface IServiceContainerBase
{
   /**
    * May return null when no configuration properties exist yet; addConfigProps creates them.
    */
   IServiceContainerConfigProperties getConfigProps();

   /**
    * Creates the configuration bag if it is absent, otherwise wraps the existing one.
    */
   IServiceContainerConfigProperties addConfigProps();

   /**
    * the Service IDs related to this container
    */
   public Set getServices() throws SDKException;

   /**
    * provides a manager for the container instances
    */
   public IConfiguredContainers getContainerInstances() throws SDKException;

   /**
    * provides a manager for the container installs
    */
   public IInstalledObjects getContainerInstalls() throws SDKException;

   /**
    * @return the server kind of this container
    */
   String getServerKind();

   void setServerKind(String kind);

   /**
    * The implementation creates the audit event bag on first read.
    */
   IIntegerProps getSupportedAuditEvents();

   /**
    * Throws PropertyNotFound when there is no multilingual description.
    */
   public String getDescription(Locale locale) throws SDKException;

   int getMaxServiceCount();

}
