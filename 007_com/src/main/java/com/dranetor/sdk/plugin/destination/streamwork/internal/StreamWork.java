/*
 * Info object for a stream-work destination plugin that gives its property bags the default string
 * handler. unpack sets that handler on the object's own properties. getScheduleOptions creates the
 * schedule-options bag property when it is missing, sets the handler on its value, and wraps the
 * value in a new StreamWorkOptions on each call. Direct initialize is refused.
 */
package com.dranetor.sdk.plugin.destination.streamwork.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.destination.streamwork.IStreamWork;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class StreamWork extends AbstractInfoObject implements IStreamWork {

    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.destination.streamwork.internal.StreamWork");

    /**
     * The same handler instance goes to both the main property bag and the schedule-options bag.
     */
    private StringHandler s_encrypter = StringHandlerFactory.getDefaultStringHandler();

    /**
     * Always fails: this plugin cannot be initialized this way.
     */
    public void initialize(ISecuritySession session, IInfoObjects collection,
            ObjectID_Ex id, short type) throws SDKException {
        throw new SDKException.PluginInitialization("CrystalEnterprise.StreamWork");
    }

    public void unpack(ISecuritySession session, IInfoObjects collection,
            info_wire_ob3 obj) {
        // The superclass unpack has to run first so that properties() holds the unpacked bag
        // before the handler is set on it.
        super.unpack(session, collection, obj);
        ((PropertyBag) properties()).setStringHandler(s_encrypter);
    }

    /**
     * Gets the schedule options for this object.
     * 
     * @return Object the schedule options.
     */
    public Object getScheduleOptions() {
        IProperty pSchedule = getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        if (pSchedule == null) {
            // A missing property is added as a BAG with a null value, so the bag read below may be
            // null and the null check then skips the handler.
            pSchedule = properties().add(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, null,
                    IProperty.BAG);
        }

        PropertyBag propertyBag = (PropertyBag) pSchedule.getValue();

        if (propertyBag != null) {
            propertyBag.setStringHandler(s_encrypter);
        }
        LOG.assertNotNull(pSchedule, "pSchedule is null.");
        StreamWorkOptions swOptions = new StreamWorkOptions();
        // Each call builds a new wrapper around the current bag, even when that bag is null.
        swOptions.initialize(propertyBag, false);

        return swOptions;
    }

}
