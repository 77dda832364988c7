/*
 * Adds scheduling information to an info object by wrapping the SI_SCHEDULEINFO bag of the root
 * property bag in a SchedulingInfo. That wrapper is kept in step with the object through
 * initialization, wire unpacking, merging, delegation, serialization and cleanup. Commit,
 * schedule, send-to and deliver-to-inbox preparation run through listeners that
 * getInfoObjectEventListener builds for those event types, each handing back the inherited
 * listener through getSuperEventListener. Send-to preparation rejects the object through
 * isDestinationSupported, which also switches attachments off on an SMTP destination. Most other
 * public methods forward to InfoObject unchanged.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IPropertyChangeListener;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IDeliverToInboxPrincipals;
import com.dranetor.sdk.occa.infostore.IDestination;
import com.dranetor.sdk.occa.infostore.IDestinations;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.infostore.ISendable;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Set;

/**
 *
 * AbstractSendableObject implements all of the methods defined by the
 * ISendableInfoObject interface, as well as the methods defined in the IInfoObject,
 * the IPersistInfoObject, and ISendable interface.
 *
 */
public abstract class AbstractSendableObject extends InfoObject implements IInfoObject,
        IPersistInfoObject, ISendableInfoObject, IPersistRights, ISendable {

    /**
     * Assigned once in the static block at the end of the class, and used only for the debug exit
     * messages of the prepare methods.
     */
    private static final ILogger LOG;

    /**
     * Shared by every prepare step and every load path. It is created in the constructor over the
     * root bag's schedule sub-bag and is replaced only by useAsDelegate.
     */
    private SchedulingInfo m_schedulingInfo;

    protected AbstractSendableObject() {
        // Any change inside the schedule sub-bag marks the object for an object update and is
        // passed on to the SI_SCHEDULEINFO item of the root bag, so the parent bag also sees
        // nested changes.
        IPropertyChangeListener jobListener = new IPropertyChangeListener() {
            public void propertyChange(Property property) {
                setFlag(IPersistInfoObject.Flags.UPDATE_OBJECT);
                getRootBag().getItem(PropertyIDs.SI_SCHEDULEINFO).propertyChange(property);
            }
        };
        // The sub-bag is registered on the root bag together with the listener before
        // SchedulingInfo wraps it, so changes in that bag reach the listener from the start.
        this.m_schedulingInfo = new SchedulingInfo((SDKPropertyBag)this.getRootBag().addPropertyBag(PropertyIDs.SI_SCHEDULEINFO, jobListener).getPropertyBag());
    }

    /**
     * The base object is initialized first and the scheduling info second, with true as its last
     * argument. initFromSerialization passes false when no serialized schedule bag exists.
     */
    public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException {
        super.initialize(session, collection, id, type);
        this.m_schedulingInfo.initialize(this, session, true);
    }

    /**
     * The base state is cleared before the scheduling info's own change tracking.
     */
    public void cleanupChanges() {
        super.cleanupChanges();
        m_schedulingInfo.cleanupChanges();
        // Clears flag UPDATE_JOB_INFO, which prepareCommit sets, so a later commit sets it again only if
        // the scheduling info changes again.
        this.clearFlag(IPersistInfoObject.Flags.UPDATE_JOB_INFO);
    }

    /**
     * The base unpack runs first. The unpacker returned by getUnpacker is then re-initialized with
     * the wire object's separate scheduleInfo field, so the schedule is read from its own packed
     * data and not from the main bag.
     */
    public void unpack(ISecuritySession session, IInfoObjects collection, info_wire_ob3 obj) {
        super.unpack(session, collection, obj);
        IBagUnpacker unpacker = this.getUnpacker();
        unpacker.initialize(obj.scheduleInfo);
        this.m_schedulingInfo.unpack(unpacker, this, session);
    }

    /**
     * Adopts the delegate's scheduling info, which must be a SchedulingInfo or the cast fails.
     * When the delegate returns null, this object keeps its own instance.
     */
    public void useAsDelegate(IInternalInfoObject obj) {
        super.useAsDelegate(obj);
        ISchedulingInfo scheInfo = obj.getSchedulingInfo();
        if (scheInfo != null) {
            m_schedulingInfo = (SchedulingInfo)scheInfo;
        }
    }

    /**
     * Merges the wire object in the same order as unpack: the base data first, then the schedule
     * from its own packed field through a re-initialized unpacker.
     */
    public void merge(info_wire_ob3 wireObj) {
        super.merge(wireObj);

      //merge the scheduleInfo into this.
        IBagUnpacker unpacker = this.getUnpacker();
        unpacker.initialize(wireObj.scheduleInfo);
        this.m_schedulingInfo.merge(unpacker);
    }

    public ISchedulingInfo getSchedulingInfo() {
        return this.m_schedulingInfo;
    }

    public String getGUID() throws SDKException {
        return super.getGUID();
    }

    public String getCUID() throws SDKException {
        return super.getCUID();
    }

    public String getRUID() throws SDKException {
        return super.getRUID();
    }

    /**
     * UPDATE_JOB_INFO is set only for an object that already exists and has dirty scheduling info,
     * so a new object never gets the flag. Dirtiness is read before the scheduling info's
     * prepareCommit is called, and that call runs in every case.
     */
    private void prepareSendableCommit() throws SDKException {
        if (!isNew() && m_schedulingInfo.isDirty()) {
            setFlag(IPersistInfoObject.Flags.UPDATE_JOB_INFO);
        }
        m_schedulingInfo.prepareCommit();
        LOG.debug("exit: prepareCommit()");
    }

    private void prepareSchedule() throws SDKException {
        m_schedulingInfo.prepareSchedule();
        LOG.debug("exit: prepareSchedule()");
    }

    /**
     * The scheduling info is prepared first. If the destination check then fails, InvalidOperation
     * is thrown before the prog ID and parent are touched, so the object keeps its previous
     * values.
     */
    private void prepareSendTo() throws SDKException {
        m_schedulingInfo.prepareSendTo();

        if (!isDestinationSupported(this, this.getSession())) {
            throw new SDKException.InvalidOperation();
        }

        // A successful check gives the object a fixed machine prog ID and moves it under the fixed
        // parent ID 49.
        this.setProperty(CePropertyID.SI_PROGID_MACHINE, "CrystalEnterprise.Destination");
        this.setParentID(49);
    }

    /**
     * Preparing delivery to the inbox only re-parents the object to the fixed ID 60. The
     * scheduling info is not changed.
     */
    private void prepareDeliveryToInbox() throws SDKException {
        this.setParentID(60);
        LOG.debug("exit: prepareDeliveryToInbox()");
    }

    /**
    *
    * Determines whether the specified object supports sending to its destination.
    * Objects that support unmanaged destinations always do. Otherwise the object
    * needs a destination (the first one if there are several); an SMTP destination
    * is allowed with attachments disabled, any other destination must be a managed
    * destination according to its plugin info.
    *
    * @see ISendableInfoObject
    *
    */
    public static boolean isDestinationSupported(IInfoObject infoObject, ISecuritySession session) throws SDKException {

        // The cast throws ClassCastException when infoObject is not an ISendableInfoObject. When
        // the object reports support for unmanaged destinations, every check below is skipped and
        // the result is true.
        ISendableInfoObject persistInfoObject = (ISendableInfoObject)infoObject;

        //if this object does not support unmanaged destinations
        if (persistInfoObject.isUnmanagedDestinationSupported() == false) {

            //there must be at least one destination
            IDestination dest = null;

            ISchedulingInfo sinfo = infoObject.getSchedulingInfo();
            // getDestination may throw DeprecatedMethodAccessed. In that case the destination
            // collection is used instead: an empty collection gives false, and with several
            // destinations only the one at index 0 is checked.
            try {
                dest = sinfo.getDestination();
            } catch (SDKRuntimeException.DeprecatedMethodAccessed ex) {
                IDestinations dests = infoObject.getSchedulingInfo().getDestinations();

                int size = dests.size();
                if (size <= 0) {
                    return false;
                } 

                dest = (IDestination)dests.get(0);
            }

            //if the destination isn't the SMTP destination
            if (!isSMTPLinkDestination(dest)) {

                // The destination's name serves as the plugin prog ID.
                String progID = dest.getName();

              //get the plugin info
                IPluginMgr mgr = (IPluginMgr)PluginMgrFactory.getFactory().makeOCCA("", session);

                // The plugin manager is built with an empty string and the caller's session. Only
                // a plugin that reports itself as a managed destination lets a non-SMTP
                // destination pass.
                IPluginInfo info = mgr.getPluginInfo(progID);

                //if the destination isn't managed
                if (info.isManagedDestination() == false) {
                  return false;
                }
            }
        }

        // Reached when unmanaged destinations are allowed, when the destination is SMTP, or when
        // its plugin is managed.
        return true;
    }

  /**
   *
   * Determines if the InfoObject supports sending to destinations that are not
   * managed by Enterprise.
   *
   */
    public boolean isUnmanagedDestinationSupported() {
        // Default for sendable objects. A subclass returning true makes isDestinationSupported
        // accept any destination without checking it.
        return false;
    }

    /**
     * Matches the destination name against the SMTP prog ID ignoring case. On a match it changes
     * the destination as a side effect, forcing SI_SMTP_ENABLEATTACHMENTS to FALSE inside the
     * SI_DEST_SCHEDULEOPTIONS bag. As a result, every call to isDestinationSupported on an SMTP
     * destination leaves attachments disabled.
     */
    private static boolean isSMTPLinkDestination(IDestination dest) {
        String destProgID = dest.getName();

        //if this is the SMTP destination
        if ("CrystalEnterprise.Smtp".equalsIgnoreCase(destProgID)) {
            //IF THIS IS AN SMTP DESTINATION -->> set SI_SMTP_ENABLEATTACHMENTS to FALSE

            IProperties destProperties = dest.properties();
            // When the destination has no properties, nothing is changed, but the destination
            // still counts as SMTP and true is returned.
            if (destProperties != null) {
                IProperty scheduleOptionsProp = destProperties.getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
                           
                if (scheduleOptionsProp == null) {
                    // A missing schedule options bag is created empty, so the attachment flag
                    // always has a bag to go into.
                    scheduleOptionsProp = destProperties.add(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, null, IProperty.BAG);
                }
                IProperties scheduleOptions = (IProperties)scheduleOptionsProp.getValue();
                                
                IProperty isAttachmentEnabledProp = scheduleOptions.getProperty(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS);
                // An existing TRUE is switched to FALSE and an existing FALSE is left alone. A
                // missing property, or one with a null value, gets FALSE added with flag 0.
                if (isAttachmentEnabledProp != null && isAttachmentEnabledProp.getValue() != null) {                    
                    Boolean isAttachmentEnabled = (Boolean)isAttachmentEnabledProp.getValue();
                    if (isAttachmentEnabled) {                     
                        isAttachmentEnabledProp.setValue(Boolean.FALSE);
                    }
                } else {
                    scheduleOptions.add(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS, Boolean.FALSE, 0);
                }
            }

            return true;
        } 
        return false;
    }

    /**
     * Forwards to InfoObject unchanged, as does every accessor and mutator from here down to
     * getPersonalCategories.
     */
    public void copy(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, IInfoObject source, int mode) throws SDKException {
        super.copy(session, collection, id, source, mode);
    }

    public void delete() {
        super.delete();
    }

    public void setInstanceOperationFlag() {
        super.setInstanceOperationFlag();
    }

    public void saveRights(IRightsAdmin rightsAdmin) throws SDKException {
        super.saveRights(rightsAdmin);
    }

    public void saveRights2(ISecRightsAdmin rightsAdmin) throws SDKException{
        super.saveRights2(rightsAdmin);
    }

    public String getDescription() {
        return super.getDescription();
    }

    public void setDescription(String desc) {
        super.setDescription(desc);
    }

    public int getID() {
        return super.getID();
    }

    public boolean isInstance() {
        return super.isInstance();
    }

    public int getParentID() {
        return super.getParentID();
    }

    public Integer[] propertyIDs() {
        return super.propertyIDs();
    }

    public IProperties properties() {
        return super.properties();
    }

    public ISecurityInfo getSecurityInfo() {
        return super.getSecurityInfo();
    }

    public String getTitle() {
        return super.getTitle();
    }

    public void setTitle(String title) {
        super.setTitle(title);
    }

    public IFiles getFiles() throws SDKException {
        return super.getFiles();
    }

    public String getProgID() throws SDKException {
        return super.getProgID();
    }

    public String getParentCUID() throws SDKException {
        return super.getParentCUID();
    }

    public boolean isDeepCopySupported() {
        return super.isDeepCopySupported();
    }

    public void setParentID(int parentId) {
        super.setParentID(parentId);
    }

    public void update(ISecuritySession session, IInfoObject source) throws SDKException {
        super.update(session, source);
    }


    protected Set getCorporateCategories() throws SDKException {
        return super.getCorporateCategories();
    }

    protected Set getPersonalCategories() throws SDKException {
        return super.getPersonalCategories();
    }

    /**
     * The inherited listener is fetched first, whatever the type. PREPARE_COMMIT,
     * PREPARE_SCHEDULE, PREPARE_SEND_TO and type 10 each get a new wrapping listener that runs the
     * matching private prepare method of this object and exposes the inherited listener through
     * getSuperEventListener. Every other type gets the inherited listener unchanged.
     */
    public IInfoObjectEventListener getInfoObjectEventListener(int type) {
        final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(type);

        if (type == IInfoObjectEvent.CeEventType.PREPARE_COMMIT) {
            //need to provide our own override
            return new AbstractInfoObjectEventListener() {

                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    // A new anonymous listener is built on each call, so callers never share
                    // listener instances.
                    AbstractSendableObject.this.prepareSendableCommit();
                }

                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        } else if (type == IInfoObjectEvent.CeEventType.PREPARE_SCHEDULE) {
            //need to provide our own override
            return new AbstractInfoObjectEventListener() {

                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    AbstractSendableObject.this.prepareSchedule();
                }

                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        } else if (type == IInfoObjectEvent.CeEventType.PREPARE_SEND_TO) {
            //need to provide our own override
            return new AbstractInfoObjectEventListener() {

                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    AbstractSendableObject.this.prepareSendTo();
                }

                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        } else if (type == 10) {
            //need to provide our own override
            return new AbstractInfoObjectEventListener() {

                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    AbstractSendableObject.this.prepareDeliveryToInbox();
                }

                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        }

        return superListener;
    }

    public IDestination getSendToDestination() throws SDKException {
        // checkSendable is called with this object before any destination is read.
        checkSendable(this, null);

        ISchedulingInfo sinfo = getSchedulingInfo();
        
        //prefer the destination of the scheduling info; fall back to the first
        //destination of the collection, adding one if it is empty
        IDestination dest = null;
        try {
            dest = sinfo.getDestination();
        } catch (SDKRuntimeException.DeprecatedMethodAccessed ex) {
            IDestinations dests = sinfo.getDestinations(); 
            int size = dests.size();
            if (size > 0) {
                  dest = (IDestination)dests.get(0);
            } else {
                // Falling back on an empty collection adds a destination with an empty name, so
                // the fallback path changes the scheduling info and never returns null.
                dest = dests.add("");
            }
        }
        return dest;
    }

    public void initFromSerialization(ISecuritySession session, String packedRootProps, String packedSerProps,
            IFiles files, ISecurityInfo securityInfo, ISecurityInfo2 securityInfo2) throws SDKException {
        // The base restores the root and serialized bags first, so the main bag can then be
        // searched for a nested schedule bag.
        super.initFromSerialization(session, packedRootProps, packedSerProps, files, securityInfo, securityInfo2);

      //move the schedule information into its own bag
        PropertyBag mainBag = ((Property)this.m_rootBag.get(PropertyIDs.SI_MAINBAG)).getPropertyBag();
        PropertyBag scheduleInfo = mainBag.getPropertyBag(PropertyIDs.SI_SCHEDULEINFO);

      //if there is a top-level schedule info property bag
        if (scheduleInfo != null) {
          //repack it
            IBagPacker packer = this.getPacker();
            // The nested schedule bag is packed to a string so it can go through the same unpack
            // path as a wire object. After that it is removed from the main bag, which leaves
            // SchedulingInfo as its only holder.
            String packedScheduleInfo = (String)packer.pack(scheduleInfo, 0, 0, false, 0, 0);

          //and unpack as it's own
            IBagUnpacker unpacker = this.getUnpacker();
            unpacker.initialize(packedScheduleInfo);
            this.m_schedulingInfo.unpack(unpacker, this, session);

          //and remove from the main bag
            mainBag.removeLocal(PropertyIDs.SI_SCHEDULEINFO);
        } else {
          //otherwise initialize the scheduling info directly
            m_schedulingInfo.initialize(this, session, false);
        }
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.ISendable#getDeliverToInboxPrincipals()
     */
    public IDeliverToInboxPrincipals getDeliverToInboxPrincipals() throws SDKException
    {
    	 // The bag is looked up with true as the second argument. If none is returned, an empty
    	 // bag is added under SI_DELIVER_TO_PRINCIPALS. Each call wraps that same bag in a new
    	 // DeliverToInboxPrincipals, so all the wrappers share its contents.
    	 PropertyBag deliveryToInboxPrinsBag =
            (PropertyBag)this.properties().getProperties(PropertyIDs.SI_DELIVER_TO_PRINCIPALS, true);
    	 if (deliveryToInboxPrinsBag == null){
    		  deliveryToInboxPrinsBag =
              (PropertyBag) this.properties().add(PropertyIDs.SI_DELIVER_TO_PRINCIPALS, null, IProperty.BAG).getValue();
    	 }
        return new DeliverToInboxPrincipals(deliveryToInboxPrinsBag);
    }
    static {
        // The logger is named after the class's fully qualified name.
        LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.AbstractSendableObject");
    }
}
