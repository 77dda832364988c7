/*
 * Represents one job server destination by name and reads or writes its per-destination server
 * properties through the service admin. Property keys are built by serializing a PropertyURI with
 * a tag and the destination name, so the same name always maps to the same enabled key and the
 * same schedule-options key. The matching destination plugin object is looked up in the info store
 * on first need and kept. getPluginInterface loads the stored packed schedule options into that
 * plugin, and saveScheduleOptions, called from the admin's commit, packs them back into the server
 * property.
 */
package com.dranetor.sdk.plugin.admin.jobserveradmin.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.ObURLPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.uri.PropertyURI;
import com.dranetor.enterprise.ocaframework.XRLPacker;
import com.dranetor.enterprise.ocaframework.XRLUnpacker;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.enadmin.internal.IServiceAdmin;
import com.dranetor.sdk.occa.infostore.IDestinationPlugin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.admin.jobserveradmin.IJobServerDestination;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

class JobServerDestinationImpl implements IJobServerDestination {
    private static final String recordTag = "JSDR";
    private static final String enabledTag = "JSDS";
    private static final String scheduleOptionsTag = "JSDPB";

    private String name;
    private IInfoStore infoStore;
    private IServiceAdmin serviceAdmin;
    private IDestinationPlugin plugin;

    /**
     * The bag must carry recordTag under the class-name key; any other record raises an unchecked
     * Unexpected exception. The plugin starts unloaded.
     */
    JobServerDestinationImpl(PropertyBag bag, IServiceAdmin serviceAdminArg, IInfoStore infoStoreArg) {
        if (!recordTag.equals(bag.getString(ObURLPacker.CLASS_NAME))) {
            throw new SDKRuntimeException.Unexpected();
        }
        name = bag.getString("m_name");
        serviceAdmin = serviceAdminArg;
        infoStore = infoStoreArg;
        plugin = null;
    }

    public String getName() throws SDKException {
        return name;
    }

    /**
     * Loads the plugin, fetches the packed schedule-options string from the server, adds a
     * schedule-options bag to the plugin's properties and unpacks the string into it, then returns
     * the plugin's schedule options. Changes made through that object reach the server only when
     * saveScheduleOptions runs.
     */
    public Object getPluginInterface() throws SDKException {
        loadPlugin();
        String scheduleOptions = buildScheduleOptionsKey();
        String packed = (String) serviceAdmin.getServerProperty(scheduleOptions);
        PropertyBag pb = (PropertyBag) plugin.properties().add(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, null, 0x8000000).getValue();
        IBagUnpacker unpacker = new XRLUnpacker();
        unpacker.initialize(packed);
        pb.unpack(unpacker);

        return plugin.getScheduleOptions();
    }

    public boolean isEnabled() throws SDKException {
        String valKey = buildEnabledKey();
        Boolean val = (Boolean) serviceAdmin.getServerProperty(valKey);
        // A missing property reads as disabled.
        return val == null ? false : val.booleanValue();
    }

    public void setEnabled(boolean arg) throws SDKException {
        // The right check runs before anything is written, and it also loads the plugin, so a
        // failed lookup or a missing right throws first.
        checkManageRight();
        String valKey = buildEnabledKey();
        serviceAdmin.setServerProperty(valKey, (arg) ? Boolean.TRUE : Boolean.FALSE);
    }

    private String buildEnabledKey() {
        PropertyURI parser = new PropertyURI();
        parser.setTag(enabledTag);
        parser.getProperties().setProperty("m_name", name);
        return parser.toString();
    }

    private String buildScheduleOptionsKey() {
        PropertyURI parser = new PropertyURI();
        parser.setTag(scheduleOptionsTag);
        parser.getProperties().setProperty("m_name", name);
        return parser.toString();
    }

    /**
     * Throws SDKException.NoRight when right 62 is not granted on the plugin object, so a false
     * return never reaches the caller.
     */
    private boolean checkManageRight() throws SDKException {
        loadPlugin();
        boolean hasRight = ((IInfoObject) plugin).getSecurityInfo().checkRight(62);
        if (!hasRight)
            throw new SDKException.NoRight(62);
        return hasRight;
    }

    /**
     * Queries system objects under parent 29 for this destination's name, selecting its
     * schedule-options property, and keeps the first match. No match raises
     * SDKException.PluginNotFound, and later calls return at once.
     */
    private void loadPlugin() throws SDKException {
        if (plugin != null)
            return;

        StringBuffer query = new StringBuffer();
        query.append("SELECT SI_NAME,");
        query.append(PropertyIDs.idToName(PropertyIDs.SI_DEST_SCHEDULEOPTIONS));
        query.append(" FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=");
        query.append(29);
        query.append(" AND SI_NAME='");
        appendQuoted(query, name);
        query.append("'");

        List queryList = infoStore.query(query.toString());

        if (queryList.size() == 0)
            throw new SDKException.PluginNotFound(name);

        plugin = (IDestinationPlugin) queryList.get(0);
    }

    /**
     * Doubles each single quote so the name stays inside the quoted literal; for example O'Neil
     * becomes O''Neil. A null name appends nothing, which leaves SI_NAME=''.
     */
    private static void appendQuoted(StringBuffer query, String value) {
        if (value == null)
            return;
        for (int i = 0; i < value.length(); ++i) {
            char c = value.charAt(i);
            if (c == '\'')
                query.append('\'');
            query.append(c);
        }
    }

    /**
     * Does nothing when the plugin was never loaded. Otherwise it checks the manage right, packs
     * the plugin's schedule-options bag with XRLPacker and stores it under the same key that
     * getPluginInterface reads; a missing bag raises an unexpected runtime exception.
     */
    public void saveScheduleOptions() throws SDKException {
        if (plugin == null)
            return;
        checkManageRight();

        PropertyBag pbBag = (PropertyBag) ((PropertyBag) plugin.properties()).getPropertyBag(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        if (pbBag == null)
            throw new SDKRuntimeException.Unexpected();

        String packed = (String) new XRLPacker().pack(pbBag, 0, 0, false);
        String scheduleOptions = buildScheduleOptionsKey();

        serviceAdmin.setServerProperty(scheduleOptions, packed);
    }

}
