/*
 * Adds a scheduling-info property bag to the inherited info object, and gives the object commit,
 * schedule and send-to preparation steps. The bag is bound to this object and its session in
 * initialize, loaded from the wire object's scheduleInfo in unpack, and merged from that field in
 * merge. Any edit to the bag raises flag 8388608, which isDirty reports and cleanupChanges clears.
 * getInfoObjectEventListener wraps the inherited listener for event types 2, 3 and 7, so each runs
 * a preparation step before handing on. Many of the other overrides only delegate to the
 * superclass.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.lang.Integers;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyChangeListener;
import com.dranetor.celib.properties.WirePacker;
import com.dranetor.celib.trace.TraceFactory;
import com.dranetor.celib.trace.Tracer;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IDestination;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISendable;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Set;

public abstract class AbstractSendableObject extends InfoObjectImpl implements IInfoObject, IPersistInfoObject, ISendableInfoObject, IPersistRights, ISendable {
    /**
     * Only the prepareCommit and prepareSchedule steps write to this tracer, each as a debug exit
     * message.
     */
    private static final Tracer logger = TraceFactory.getTracer("com.dranetor.sdk.occa.infostore.internal.AbstractSendableObject");

    /**
     * Created with the object so the constructor can attach its listener to it, and assigned
     * nowhere else in this class; the casts to PropertyBag below depend on SchedulingInfo being
     * one.
     */
    private SchedulingInfo schedulingInfo = new SchedulingInfo();

    protected AbstractSendableObject() {
        // Any change to the scheduling info marks the job info as needing an update.
        PropertyChangeListener listener = new PropertyChangeListener() {
            @Override
            public void propertyChange(Property property) {
                // 8388608 equals IPersistInfoObject.Flags.UPDATE_JOB_INFO; isDirty tests this bit
                // and cleanupChanges clears it.
                AbstractSendableObject.this.addFlags(8388608);
            }
        };
        ((PropertyBag) this.schedulingInfo).addPropertyChangeListener(listener);
    }

    @Override
    public void initialize(ISecuritySession session, IInfoObjects infos, ObjectID_Ex id, short objType) throws SDKException {
        // The inherited state is set up first, and then the scheduling info is bound to this
        // object and session, the same binding that unpack passes to load.
        super.initialize(session, infos, id, objType);
        this.schedulingInfo.initialize(this, session);
    }

    @Override
    public void cleanupChanges() {
        // After this call, edits to the scheduling info made before it no longer make isDirty
        // true, because the bag's change tracking and the job-info bit are both reset.
        super.cleanupChanges();
        ((PropertyBag) this.schedulingInfo).cleanupChanges();
        clearFlags(8388608);
    }

    @Override
    public boolean isDirty() {
        // True when the inherited state reports changes or when any scheduling-info property
        // changed since the last cleanupChanges.
        return super.isDirty() || hasFlags(8388608);
    }

    @Override
    public void unpack(ISecuritySession session, IInfoObjects infoObjects, info_wire_ob3 ob) {
        super.unpack(session, infoObjects, ob);
        // A fresh packer decodes only the wire object's scheduleInfo field; load then fills the
        // bag and binds it to this object and the given session.
        WirePacker packer = createWirePacker();
        packer.unpack(ob.scheduleInfo);
        this.schedulingInfo.load(packer, this, session);
    }

    @Override
    public void merge(info_wire_ob3 ob) {
        super.merge(ob);
        // Same field as in unpack, but its values are merged into the existing bag instead of
        // loaded, and no session is bound.
        WirePacker packer = createWirePacker();
        packer.unpack(ob.scheduleInfo);
        ((PropertyBag) this.schedulingInfo).merge(packer);
    }

    @Override
    public ISchedulingInfo getSchedulingInfo() {
        // Returns the live instance, so a caller's edits go through the change listener and mark
        // this object dirty.
        return this.schedulingInfo;
    }

    @Override
    public String getGUID() throws SDKException {
        return super.getGUID();
    }

    @Override
    public String getCUID() throws SDKException {
        return super.getCUID();
    }

    @Override
    public String getRUID() throws SDKException {
        return super.getRUID();
    }

    /**
     * Run for event type 2 (PREPARE_COMMIT); the scheduling info's destinations are cleared before
     * the inherited commit listener runs.
     */
    private void prepareCommit() {
        this.schedulingInfo.clearDestinations();
        logger.debug("exit: prepareCommit()");
    }

    /**
     * Run for event type 3 (PREPARE_SCHEDULE) through the wrapper built in
     * getInfoObjectEventListener.
     */
    private void prepareSchedule() throws SDKException {
        this.schedulingInfo.prepareSchedule3();
        logger.debug("exit: prepareSchedule()");
    }

    /**
     * Run for event type 7 (PREPARE_SEND_TO). The scheduling info is reset for an immediate run
     * before the destination check. If the check fails, InvalidOperation is thrown and neither the
     * prog ID nor the parent ID is changed.
     */
    private void prepareSendTo() throws SDKException {
        this.schedulingInfo.resetForRunNow();
        if (!isDestinationSupported(this, getSession())) {
            throw new SDKException.InvalidOperation();
        }
        setBagProperty(CePropertyID.SI_PROGID_MACHINE, "CrystalEnterprise.Destination");
        setParentID(49);
    }

    /**
     * Returns true at once when the object accepts unmanaged destinations, and true for an SMTP
     * destination, whose options are changed as a side effect. For any other destination, the
     * plugin manager is asked whether the plugin with that destination's name is managed. For
     * example, a destination named "crystalenterprise.smtp" returns true with no plugin lookup.
     * The first step casts inObj to ISendableInfoObject.
     */
    public static boolean isDestinationSupported(IInfoObject inObj, ISecuritySession session) throws SDKException {
        if (!((ISendableInfoObject) inObj).isUnmanagedDestinationSupported()) {
            IDestination dest = inObj.getSchedulingInfo().getDestination();
            if (!prepareSmtpDestination(dest)) {
                String name = dest.getName();
                IPluginMgr pluginMgr = (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA("", session);
                return pluginMgr.getPluginInfo(name).isManagedDestination();
            }
        }
        return true;
    }

    @Override
    public boolean isUnmanagedDestinationSupported() {
        // Returning false makes isDestinationSupported check the destination for objects of this
        // class.
        return false;
    }

    /**
     * Returns whether the destination is SMTP; if so, attachments are switched off in its schedule options.
     */
    private static boolean prepareSmtpDestination(IDestination dest) {
        // The name is compared without regard to case; any other name returns false and leaves the
        // destination untouched.
        if ("CrystalEnterprise.Smtp".equalsIgnoreCase(dest.getName())) {
            IProperties propBag = dest.properties();
            // With no property bag the destination still counts as SMTP and true is returned, but
            // nothing is changed.
            if (propBag != null) {
                IProperty prop = propBag.getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
                if (prop == null) {
                    // When the destination has no schedule-options entry, one is added with a null
                    // value and the flag given here, so that the attachment setting has somewhere
                    // to go.
                    prop = propBag.add(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, null, 134217728);
                }
                // The options value is used as a nested property bag.
                IProperties schopts = (IProperties) prop.getValue();
                IProperty enableAttachmentProp = schopts.getProperty(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS);
                // A missing or null setting is added as FALSE, a TRUE setting is set to FALSE, and
                // a setting that is already FALSE is left alone, so attachments always end up off.
                if (enableAttachmentProp == null || enableAttachmentProp.getValue() == null) {
                    schopts.add(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS, Boolean.FALSE, 0);
                } else if (((Boolean) enableAttachmentProp.getValue()).booleanValue()) {
                    enableAttachmentProp.setValue(Boolean.FALSE);
                }
            }
            return true;
        }
        return false;
    }

    protected void setProperty(Object id, Object prop) {
        setBagProperty(id, prop);
    }

    /**
     * Booleans are written as the shared Boolean constants, so every bag write goes through
     * setBagProperty with a boxed value.
     */
    protected void setProperty(Object id, boolean prop) {
        Boolean bProp;
        if (prop) {
            bProp = Boolean.TRUE;
        } else {
            bProp = Boolean.FALSE;
        }
        setBagProperty(id, bProp);
    }

    protected void setProperty(Object id, int prop) {
        // Ints are boxed with Integers.valueOf before they are written to the bag.
        setBagProperty(id, Integers.valueOf(prop));
    }

    protected IProperty getProperty(Object key) {
        return findProperty(key);
    }

    @Override
    protected ISecuritySession getSession() {
        return super.getSession();
    }

    @Override
    public void copy(ISecuritySession session, IInfoObjects infos, ObjectID_Ex id, IInfoObject originalData, int flags) throws SDKException {
        super.copy(session, infos, id, originalData, flags);
    }

    @Override
    public void delete() {
        super.delete();
    }

    @Override
    public void setInstanceOperationFlag() {
        super.setInstanceOperationFlag();
    }

    @Override
    public void saveRights(IRightsAdmin admin) throws SDKException {
        super.saveRights(admin);
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    @Override
    public void setDescription(String description) {
        super.setDescription(description);
    }

    @Override
    public int getID() {
        return super.getID();
    }

    @Override
    public boolean isInstance() {
        return super.isInstance();
    }

    @Override
    public int getParentID() {
        return super.getParentID();
    }

    @Override
    public Integer[] propertyIDs() {
        return super.propertyIDs();
    }

    @Override
    public IProperties properties() {
        return super.properties();
    }

    @Override
    public ISecurityInfo getSecurityInfo() {
        return super.getSecurityInfo();
    }

    @Override
    public String getTitle() {
        return super.getTitle();
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public IFiles getFiles() throws SDKException {
        return super.getFiles();
    }

    @Override
    public String getProgID() throws SDKException {
        return super.getProgID();
    }

    @Override
    public String getParentCUID() throws SDKException {
        return super.getParentCUID();
    }

    @Override
    public boolean isDeepCopySupported() {
        return super.isDeepCopySupported();
    }

    @Override
    public void setParentID(int id) {
        super.setParentID(id);
    }

    @Override
    public void update(ISecuritySession session, IInfoObject orgiginalInfo) throws SDKException {
        super.update(session, orgiginalInfo);
    }

    @Override
    protected boolean isNew() {
        return super.isNew();
    }

    @Override
    protected boolean isCopyNewObject(int options) {
        return super.isCopyNewObject(options);
    }

    @Override
    protected Set getCorporateCategories() throws SDKException {
        return super.getCorporateCategories();
    }

    @Override
    protected Set getPersonalCategories() throws SDKException {
        return super.getPersonalCategories();
    }

    @Override
    public IInfoObjectEventListener getInfoObjectEventListener(int iNEventType) {
        // The inherited listener is fetched first so that each wrapper can return it from
        // getSuperEventListener. A new wrapper is made on every call for types 2, 3 and 7. Any
        // other type, such as 4 (PREPARE_DELETE), gets the inherited listener unchanged.
        final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(iNEventType);
        if (iNEventType == 2) {
            return new AbstractInfoObjectEventListener() {
                @Override
                protected void processEvent(IInfoObjectEvent e) throws SDKException {
                    AbstractSendableObject.this.prepareCommit();
                }

                @Override
                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        }
        if (iNEventType == 3) {
            return new AbstractInfoObjectEventListener() {
                @Override
                protected void processEvent(IInfoObjectEvent e) throws SDKException {
                    AbstractSendableObject.this.prepareSchedule();
                }

                @Override
                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        }
        if (iNEventType == 7) {
            return new AbstractInfoObjectEventListener() {
                @Override
                protected void processEvent(IInfoObjectEvent e) throws SDKException {
                    AbstractSendableObject.this.prepareSendTo();
                }

                @Override
                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        }
        return superListener;
    }

    @Override
    protected int getObjType() {
        return super.getObjType();
    }

    @Override
    public IDestination getSendToDestination() throws SDKException {
        // The shared sendable check runs before the destination is read from the scheduling info.
        InfoObjectImpl.checkSendable(this, null);
        return getSchedulingInfo().getDestination();
    }
}
