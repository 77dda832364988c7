package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IActualServiceContainerConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.IExecProps;
import com.torvevia.sdk.plugin.desktop.common.IIntegerProps;
import com.torvevia.sdk.plugin.desktop.common.IServiceContainerConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IStringProps;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class wraps the PropertyBag of configured container properties
 */
public class ConfiguredContainer implements IConfiguredContainer
{

	private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.common.internal.ConfiguredContainer");
	private PropertyBag m_bag;
	private ConfigProperties m_configProps = null;
	private IInternalInfoStore m_infoStore = null;

	/**
	 * When built with an info store, m_configProps starts null and is fetched on demand. This is
	 * the only form setConfigPropsAsDefaults accepts.
	 */
	public ConfiguredContainer(PropertyBag bag, IInternalInfoStore infoStore)
	{
		m_bag = bag;
		m_infoStore = infoStore;
	}

	/**
	 * This form is built with supplied container config props and no info store.
	 * applyContainerConfigProps uses these props directly, and setConfigPropsAsDefaults refuses
	 * this form.
	 */
	public ConfiguredContainer(PropertyBag bag, PropertyBag configProps)
	{
		m_bag = bag;
		m_configProps = new ConfigProperties(configProps);
	}

	/**
	 * Retrieves the config properties.
	 *
	 * @return the config properties.
	 */
	public IServiceContainerConfigProperties getConfigProps()
	{
		PropertyBag confBag = m_bag.getPropertyBag(PropertyIDs.SI_CONFIG);
		if (confBag == null)
		{
			// An empty SI_CONFIG bag is created if absent, so this never returns null, unlike
			// getActualConfigProps.
			confBag = m_bag.addPropertyBag(PropertyIDs.SI_CONFIG, null).getPropertyBag();
		}

		return new ServiceContainerConfigProperties(confBag);
	}

	/**
	 * Retrieves the actual config properties.
	 *
	 * @return the actual config properties, or null if there are none.
	 */
	public IActualServiceContainerConfigProperties getActualConfigProps()
	{
		PropertyBag confBag = m_bag.getPropertyBag(PropertyIDs.SI_CONFIG_ACTUAL);
		if (confBag == null)
		{
			return null;
		}

		return new ActualServiceContainerConfigProperties(confBag);
	}

	/**
	 * Retrieve the exec string properties
	 *
	 * @return the exec string properties
	 */
	public IExecProps getExecProps()
	{
		PropertyBag execBag = m_bag.getPropertyBag(PropertyIDs.SI_EXEC);
		if (execBag == null)
		{
			execBag = m_bag.addPropertyBag(PropertyIDs.SI_EXEC, null).getPropertyBag();
		}

		return new ExecProps(execBag);
	}

	/**
	 * Retrieves the module local files
	 *
	 * @return the local files
	 */
	public IStringProps getLocalFiles()
	{
		PropertyBag localFiles = m_bag.getPropertyBag(PropertyIDs.SI_LOCALFILES);
		if (localFiles == null)
		{
			localFiles = m_bag.addArray(PropertyIDs.SI_LOCALFILES).getPropertyBag();
		}

		return new StringProps(localFiles);
	}

	/**
	* Retrieves the enabled audit events
	*
	* @return the enabled audit events
	*/
	public IIntegerProps getEnabledAuditEvents()
	{
		PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ENABLED_AUDIT_EVENTS);
		if (bag == null)
		{
			bag = m_bag.addArray(PropertyIDs.SI_ENABLED_AUDIT_EVENTS).getPropertyBag();
		}

		return new IntegerProps(bag, false);
	}

	/**
	 * Retrieves the configured container id.
	 *
	 * @return the configured container id.
	 */
	public int getID()
	{
		return m_bag.getInt(PropertyIDs.SI_ID);
	}

	/**
	 * Checks if the configured container uses the container config props.
	 *
	 * @return true if using the container config props and false if the config props are custom.
	 */
	public boolean isUsingContainerConfigProps()
	{
		return m_bag.getBoolean(PropertyIDs.SI_USE_DEFAULT_VALUES);
	}

	/**
	 * Make this config props use the default values of the container, and applies them.
	 *
	 * @throws SDKException
	 */
	public void useContainerConfigProps() throws SDKException
	{
		// Values are applied before the flag is set, so if applying throws, the flag keeps its
		// previous setting.
		applyContainerConfigProps();
		m_bag.setProperty(PropertyIDs.SI_USE_DEFAULT_VALUES, Boolean.TRUE);
	}

	/**
	 * Use a custom set of config props for the configured container.
	 */
	public void useCustomConfigProps()
	{
		// This only flips the flag; the current values are kept as the custom set.
		m_bag.setProperty(PropertyIDs.SI_USE_DEFAULT_VALUES, Boolean.FALSE);
	}

	/**
	 * Applies the existing container config props as custom values in the current configured container.
	 *
	 * @throws SDKException
	 */
	public void resetToContainerConfigProps() throws SDKException
	{
		// This makes the same copy as useContainerConfigProps but leaves SI_USE_DEFAULT_VALUES as
		// it is.
		applyContainerConfigProps();
	}

	/**
	 * Resets the config props of the current configured container.
	 *
	 * @throws SDKException
	 */
	public void resetToFactoryConfigProps() throws SDKException
	{
		((ConfigProperties) getConfigProps()).reset();
	}

	/**
	 * Copies the current config props to the parent container, and use them there as default values.
	 * The new defaults are then applied to the container's configured containers that use the container config props.
	 *
	 * @throws SDKException
	 */
	public void setConfigPropsAsDefaults() throws SDKException
	{

		// A non-null m_infoStore marks a container built with an info store; the other form has no
		// store to query.
		if (m_infoStore != null)
		{
			IInfoObjects objs = m_infoStore.query("select SI_CONFIG, SI_CONTAINER_INSTANCES from CI_SYSTEMOBJS where SI_PARENTID = 55 and SI_ID = " + getID());

			// Exactly one matching object is required; zero or several are reported as an invalid
			// id.
			if (objs.size() != 1)
			{
				throw new SDKException.InvalidObjectID(getID());
			}

			IServiceContainer sc = (IServiceContainer) objs.get(0);

			// Order matters here. The container's props are updated first, so the loop below
			// pushes the new defaults rather than the old ones.
			copyConfigPropsToContainer((ConfigProperties) sc.getConfigProps());

			//updates children containers' props
			ConfiguredContainers ccs = (ConfiguredContainers) sc.getContainerInstances();

			//start by getting all the edge config props from children containers
			Iterator edgeIter = ccs.iterator();
			while (edgeIter.hasNext())
			{
				ConfiguredContainer cc = (ConfiguredContainer) edgeIter.next();
				//if config props are containerconfigprops then reset what is defaultable for each props
				if (cc.isUsingContainerConfigProps())
				{
					ArrayList edgeCP = new ArrayList();
					ArrayList containerCP = new ArrayList();

					edgeCP.add(cc.getConfigProps());
					containerCP.add(sc.getConfigProps());

					// This is a breadth-first walk over nested groups. edgeCP and containerCP are
					// parallel queues: each removal pairs a child group with the container group
					// of the same name, so items must always be added to and removed from both
					// together.
					while (edgeCP.size() > 0)
					{

						ConfigProperties edgeProps = (ConfigProperties) edgeCP.remove(0);
						ConfigProperties containerProps = (ConfigProperties) containerCP.remove(0);

						Iterator edgeConfigPropsIter = edgeProps.iterator();
						while (edgeConfigPropsIter.hasNext())
						{
							ConfigProperty edgeConfigProp = (ConfigProperty) edgeConfigPropsIter.next();

							if (edgeConfigProp.getValue() instanceof ConfigProperties)
							{
								edgeCP.add(edgeConfigProp.getValue());
								containerCP.add(containerProps.getProp(edgeConfigProp.getName()).getValue());
							}
							else
							{
								// Only defaultable properties that are not final are overwritten.
								// Children using custom props are skipped entirely by the check
								// above.
								if (edgeConfigProp.getDefaultable() && ((edgeConfigProp.getIsFinal() == null) || (!edgeConfigProp.getIsFinal())))
								{
									edgeConfigProp.setValue(containerProps.getProp(edgeConfigProp.getName()).getValue());
								}
							}
						}
					}
				}
			}

			// This is the only save call; the child updates above are made on containers obtained
			// from sc.
			sc.save();

		}
		else
		{
			LOG.error("setConfigPropsAsDefaults(): must obtain the configured container from the Server");

			throw new SDKException.InvalidOperation();
		}
	}

	public PropertyBag getPropertyBag()
	{
		return m_bag;
	}

	private void ensureConfigProps() throws SDKException
	{
		IInfoObjects objs = m_infoStore.query("select SI_CONFIG from CI_SYSTEMOBJS where SI_PARENTID = 55 and SI_ID = " + getID());

		if (objs.size() != 1)
		{
			throw new SDKException.InvalidObjectID(getID());
		}

		IInfoObject obj = (IInfoObject) objs.get(0);

		// The property must be present even when the object is found; its bag becomes the cached
		// container config props.
		IProperty prop = obj.properties().getProperty(PropertyIDs.SI_CONFIG);
		if (prop == null)
		{
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_CONFIG);
		}

		m_configProps = new ConfigProperties(((Property) prop).getPropertyBag());
	}

	/**
	 * Copies the values of this configured container's config props into the given container config props,
	 * walking nested ConfigProperties level by level. Properties marked final in the container are skipped.
	 */
	private void copyConfigPropsToContainer(ConfigProperties containerProps) throws SDKException
	{
		// first copy current ConfiguredContainer's config props recursively
		ArrayList currNested = new ArrayList();
		ArrayList origNested = new ArrayList();

		currNested.add(this.getConfigProps());
		origNested.add(containerProps);

		while (currNested.size() > 0)
		{
			ConfigProperties currConfigProps = (ConfigProperties) currNested.remove(0);
			ConfigProperties origConfigProps = (ConfigProperties) origNested.remove(0);

			Iterator currIter = currConfigProps.iterator();
			while (currIter.hasNext())
			{
				ConfigProperty currProp = (ConfigProperty) currIter.next();
				String propName = currProp.getName();

				if (currProp.getValue() instanceof ConfigProperties)
				{
					currNested.add(currProp.getValue());
					origNested.add(origConfigProps.getProp(propName).getValue());
				}
				else
				{
					// Make sure not to change properties with SI_FINAL set to true
					ConfigProperty origCP = (ConfigProperty) origConfigProps.getProp(propName);
					// The final check is made on the container side here, whereas
					// applyContainerConfigProps checks the configured container's own flag.
					if ((origCP.getIsFinal() != null) && (origCP.getIsFinal().booleanValue()))
					{
						continue;
					}

					Object val = currProp.getValue();
					if (val == null)
					{
						// Throwing mid-walk leaves the values already copied in place.
						throw new SDKException.PropertyNotFound(PropertyIDs.SI_VALUE);
					}

					origCP.setValue(val);
				}
			}
		}
	}

	public void applyContainerConfigProps() throws SDKException
	{
		// The props are fetched once from the server and cached; later calls reuse them.
		if (m_configProps == null)
		{
			ensureConfigProps();
		}
		// apply the container's config props to the current ones, walking nested props
		ArrayList currNested = new ArrayList();
		ArrayList origNested = new ArrayList();

		currNested.add(this.getConfigProps());
		origNested.add(m_configProps);

		while (currNested.size() > 0)
		{
			ConfigProperties currConfigProps = (ConfigProperties) currNested.remove(0);
			ConfigProperties origConfigProps = (ConfigProperties) origNested.remove(0);

			Iterator currIter = currConfigProps.iterator();
			while (currIter.hasNext())
			{
				ConfigProperty currProp = (ConfigProperty) currIter.next();
				String propName = currProp.getName();

				if (currProp.getValue() instanceof ConfigProperties)
				{
					currNested.add(currProp.getValue());
					origNested.add(origConfigProps.getProp(propName).getValue());
				}
				else
				{
					// Properties that are final or not defaultable keep their current values.
					if (currProp.getDefaultable() && ((currProp.getIsFinal() == null) || (!currProp.getIsFinal())))
					{
						ConfigProperty origCP = (ConfigProperty) origConfigProps.getProp(propName);

						Object defaultVal = origCP.getValue();
						if (defaultVal == null)
						{
							throw new SDKException.PropertyNotFound(PropertyIDs.SI_VALUE);
						}

						currProp.setValue(defaultVal);
					}
				}
			}
		}
	}

}
