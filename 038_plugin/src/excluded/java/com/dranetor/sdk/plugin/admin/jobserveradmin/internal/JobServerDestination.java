package com.dranetor.sdk.plugin.admin.jobserveradmin.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyNames;
import com.dranetor.celib.properties.ValuePacker;
import com.dranetor.celib.properties.ValueUnpacker;
import com.dranetor.celib.uri.PropertyURI;
import com.dranetor.enterprise.ocaframework.OCAValuePacker;
import com.dranetor.enterprise.ocaframework.OCAValueUnpacker;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.enadmin.internal.IServiceAdmin;
import com.dranetor.sdk.occa.infostore.IDestinationPlugin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.admin.jobserveradmin.IJobServerDestination;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

/**
 * Internal implementation of IJobServerDestination.
 * <P>
 * The constructor keeps references to the IServiceAdmin and the IInfoStore
 * and reads the m_name property of the destination bag, which identifies the
 * associated destination plugin. The enabled state and the schedule options
 * are stored through the IServiceAdmin.
 */
class JobServerDestination implements IJobServerDestination {
    // kind associated with the destination, this is found on the IJobServer
    // properties (Look for the destination tag)
    private final static String destinationKind = "JSDR";

    // kind for storing the settings object, these properties are saved using
    // the IServiceAdmin
    private final static String settingsKind = "JSDS";

    // kind for the schedule options
    private final static String propertyBagKind = "JSDPB";

    /**
     * Only bags of the destination kind are accepted; any other kind throws Unexpected. The plugin
     * starts as null and is loaded on first use by loadPlugin.
     */
    JobServerDestination(PropertyBag bag, IServiceAdmin serv, IInfoStore info) {
	String kind = bag.getString(PropertyNames.KIND);
	if (destinationKind.equals(kind)) {
	    // our name is found in the m_name property
	    destinationName = bag.getString("m_name");
	    // save the service admin so we can use it to set information on the
	    // associated object
	    serviceAdmin = serv;
	    // info store also required to create the appropriate IDestination
	    // object.
	    infoStore = info;
	    // set the saved plugin to a negative state, this is an indication
	    // that when the getPluginInterface is called it must initialize it.
	    plugin = null;
	} else {
	    // this is a 'sanity' check to insure that we did not get an
	    // invalid bag into this code.
	    throw new SDKRuntimeException.Unexpected();
	}
    }

    /**
     * Retrieves the name of the associated job server destination.
     */
    public String getName() throws SDKException {
	return destinationName;
    }

    /**
     * Retrieves the plugin interface asociated with the destination. The
     * plugin's schedule options are modified on the 'persistance' object
     * (IServiceAdmin) and users of this object, must invoke the commit method.
     * 
     * @return the plugin object, cast this object to the appropriate schedule
     *         options interface.
     */
    public Object getPluginInterface() throws SDKException {
	// Load the plugin.
	loadPlugin();
	// build the schedule options key.
	String key = buildScheduleOptionsKey();
	// get the associated value (which is a packed object)
	String packed = (String) serviceAdmin.getServerProperty(key);
	// extract the actual value off the plugin object


	//ensure the property exists
	PropertyBag util = (PropertyBag) plugin.properties().add(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, null, 134217728).getValue();
		
	// The packed options stored on the service admin are unpacked into the plugin's schedule
	// options bag, which the add call above creates if it is missing. The returned options
	// therefore reflect the staged server value rather than what the query loaded.
	ValueUnpacker valueunpacker = new OCAValueUnpacker();
	valueunpacker.load(packed);
	util.unpack(valueunpacker);
	// get the actual schedule options.
	return plugin.getScheduleOptions();
    }

    /**
     * Determines whether the job server can schedule jobs for the associated
     * destination type.
     */
    public boolean isEnabled() throws SDKException {
	// Create the key
	String key = buildSettingsKey();
	// get the value found at the key, value in system objects
	Boolean res = (Boolean) serviceAdmin.getServerProperty(key);
	// An absent setting reads as disabled.
	boolean ret = (res == null) ? false : res.booleanValue();
	return ret;
    }

    /**
     * Sets whether the job server can schedule jobs for the associated
     * destination type.
     */
    public void setEnabled(boolean enable) throws SDKException {
	// require right ...
	checkEditRight();
	// Create the key
	String key = buildSettingsKey();
	// set the value found at the key
	serviceAdmin.setServerProperty(key, enable ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Constructs the 'Settings' key needed to set the associated destination
     * properties. The key has the settings kind and carries the destination
     * name in its m_name property.
     * 
     * @return the key as described above.
     */
    private String buildSettingsKey() {
	// This key differs from the schedule options key only by kind, so one destination name yields
	// two distinct server properties.
	PropertyURI buri = new PropertyURI();
	buri.setKind(settingsKind);
	PropertyBag bag = buri.getPropertyBag();
	bag.setProperty("m_name", destinationName);
	return buri.toString();
    }

    /**
     * builds the schedule options key needed to set the associated destination
     * schedule options.
     * 
     * @return the schedule options key needed to act on the IServiceAdmin
     */
    private String buildScheduleOptionsKey() {
	PropertyURI buri = new PropertyURI();
	buri.setKind(propertyBagKind);
	PropertyBag bag = buri.getPropertyBag();
	bag.setProperty("m_name", destinationName);
	return buri.toString();
    }

    /**
     * Determines whether the user owning this right can execute this operation.
     * 
     * @return true if the user can
     */
    private boolean checkEditRight() throws SDKException {
	// load our plugin
	loadPlugin();
	IInfoObject o = (IInfoObject) plugin;
	// A missing right throws NoRight, so this method never returns false.
	boolean ret = o.getSecurityInfo().checkRight(62);
	if (!ret) {
	    throw new SDKException.NoRight(62);
	}
	return ret;
    }

    /**
     * Loads a db based plugin object.
     */
    private void loadPlugin() throws SDKException {
	// The plugin is loaded once and cached. getPluginInterface, setEnabled and saveScheduleOptions
	// all share the same object, so edits made through the returned options are what gets saved.
	if (plugin == null) {
	    // compose a sql expression that will retrieve the parent object
	    // corresponding to the plugin and get the schedule options. We use
	    // our internal property ids
	    StringBuffer buffer = new StringBuffer();
	    // This selects the name and schedule options of the system object whose parent id is 29
	    // and whose name equals the destination name.
	    buffer.append("SELECT SI_NAME,");
	    buffer.append(PropertyIDs.idToName(PropertyIDs.SI_DEST_SCHEDULEOPTIONS));
	    buffer.append(" FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=");
	    buffer.append(29);
	    buffer.append(" AND SI_NAME='");
	    buffer.append(destinationName);
	    buffer.append("'");
	    List res = infoStore.query(buffer.toString());
	    // there should be at least one object
	    if (res.size() == 0) {
		// No match throws PluginNotFound; if several match, the first is used.
		throw new SDKException.PluginNotFound(destinationName);
	    }
	    // there should exactly one but let use first.
	    plugin = (IDestinationPlugin) res.get(0);
	}
    }

    /**
     * Saves the schedule options associated with this IJobServerDestination
     * object into the IServiceAdmin; they are persisted when the service
     * admin is committed.
     */
    public void saveScheduleOptions() throws SDKException {
	// If nothing ever loaded the plugin, there is nothing to save, and this returns without any
	// rights check.
	if (plugin == null) {
	    // nothing to do, the plugin was never loaded
	    return;
	}
	// first thing we need to ensure that our state is valid
	checkEditRight();
	// get the property bag associated with the IDestinationPlugin object,
	PropertyBag bag = (PropertyBag)plugin.properties();

	// A loaded plugin without a schedule options bag is treated as an internal error.
	PropertyBag pbSO = bag.getPropertyBag(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);

	if (pbSO != null) {
	    ValuePacker packer = new OCAValuePacker();
	    // The options are packed into the same string form that getPluginInterface unpacks.
	    String sz = (String) packer.pack(pbSO, 0, 0, false);
	    // store the packed options under the schedule options key

	    String key = buildScheduleOptionsKey();
	    serviceAdmin.setServerProperty(key, sz);
	} else {
	    throw new SDKRuntimeException.Unexpected();
	}
    }

    /** used for retrieving the original name of the destination */
    private String destinationName;

    /** the reference service admin object to save the data to */
    private IServiceAdmin serviceAdmin;

    /** the destination plugin, loaded only when actually needed */
    private IDestinationPlugin plugin;

    /** need to query to obtain the actual schedule options */
    private IInfoStore infoStore;
}
