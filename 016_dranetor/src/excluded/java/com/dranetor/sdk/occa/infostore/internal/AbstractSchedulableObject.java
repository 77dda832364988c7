package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.encryption.EncrypterFactory;
import com.dranetor.celib.encryption.IEncrypter;
import com.dranetor.celib.properties.IPropertyChangeListener;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyBuilder;
import com.dranetor.celib.properties.WirePropertyBag;
import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.celib.util.IntegerCache;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * The SchedulableInfoObject extends InfoObject by adding the following
 * possible behaviors:
 * <ul>
 *  <li>It provides an ISchedulingInfo.</li>
 *  <li>It provides an IProcessingInfo.</li>
 * </ul>
 */
public abstract class AbstractSchedulableObject extends InfoObject
        implements IInfoObject, IPersistInfoObject, IPersistRights
{

    private static final ILogger LOG = LoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject");
    private SchedulingInfoImpl schedulingInfo = new SchedulingInfoImpl();
    private SDKPropertyBag processingInfo = new ProcessingInfoImpl();
    private final static property[] NO_PROPERTIES = {};

    private final static IEncrypter encrypter2 = EncrypterFactory.getEncrypter();

    // this is a property change listener that we attach to the
    // SchedulingInfo and ProcessingInfo objects
    // we do this so that we can set the special UpdateJobInfo flag
    // when a property of one of those objects changes.
    protected AbstractSchedulableObject()
    {
        // One shared listener for both bags: any property change in scheduling or processing info
        // sets UPDATE_JOB_INFO, which isDirty then reports even when the base object itself is
        // clean.
        IPropertyChangeListener listener = new IPropertyChangeListener()
        {
            public void propertyChange(Property evt)
            {
                addFlags(IPersistInfoObject.Flags.UPDATE_JOB_INFO);
            }
        };

        ((PropertyBag) schedulingInfo).addPropertyChangeListener(listener);
        ((PropertyBag) processingInfo).addPropertyChangeListener(listener);
    }

    // from InfoObject
    public void initialize(ISecuritySession session, IInfoObjects infoObjects, ObjectID_Ex id, short paindex)
    {
        // The base object must be initialized before schedulingInfo is bound to this object and
        // session.
        super.initialize(session, infoObjects, id, paindex);
        schedulingInfo.initialize(this, session);
        // Merging an empty bag resets processing info to a loaded, empty state.
        WirePropertyBag newPb = newPropertyBag();
        newPb.load(NO_PROPERTIES);
        ((PropertyBag) processingInfo).merge(newPb);
        ((PropertyBag) processingInfo).setEncrypter(encrypter2);
    }

    // from InfoObject
    public void cleanupChanges()
    {
        // Bags are cleaned first and the UPDATE_JOB_INFO flag is removed last, so afterwards
        // isDirty is false unless the base object is still dirty.
        super.cleanupChanges();
        ((PropertyBag) schedulingInfo).cleanupChanges();
        ((PropertyBag) processingInfo).cleanupChanges();
        // now clear the UpdateJobInfo flag
        this.removeFlags(IPersistInfoObject.Flags.UPDATE_JOB_INFO);
    }

    // from InfoObject
    public boolean isDirty()
    {
        if (super.isDirty())
        {
            return true;
        }
        else
        {
            // Catches scheduling or processing changes that the base dirty check does not see.
            return this.hasFlags(IPersistInfoObject.Flags.UPDATE_JOB_INFO);
        }
    }

    // from InfoObject
    public info_wire_ob pack(boolean whole)
    {
        info_wire_ob ret = super.pack(whole);

        PropertyBuilder builder = newPropertyBuilder();

        int flags = 0;
        // The extra build flag is set only for a whole pack of an object that already exists in
        // the repository; new objects and dirty-only packs use 0.
        if (whole && !isNew())
            flags |= 536870912;

        ret.scheduleInfo = (property[]) builder.build(schedulingInfo, flags, 33554432, false);

        ret.processingInfo = (property[]) builder.build(processingInfo, flags, 33554432, false);

        return ret;
    }

    // from InfoObject
    public void unpack(ISecuritySession session, IInfoObjects infoObjects, info_wire_ob wire)
    {
        super.unpack(session, infoObjects, wire);

        // One temporary bag is reused: it is loaded with schedule info, consumed, then loaded
        // again with processing info. The order of load and use must stay paired.
        WirePropertyBag tempPb = newPropertyBag();

        tempPb.load(wire.scheduleInfo);
        schedulingInfo.unpack(tempPb, this, session);

        // The encrypter is set again after each unpack, as in initialize, so processing info
        // always has it after being rebuilt from the wire.
        tempPb.load(wire.processingInfo);
        ((PropertyBag) processingInfo).unpack(tempPb);
        ((PropertyBag) processingInfo).setEncrypter(encrypter2);
    }

    // from InfoObject
    public void merge(info_wire_ob wire)
    {
        super.merge(wire);

        WirePropertyBag tempPb = newPropertyBag();

        // Merge, unlike unpack, does not reset the encrypter on processing info.
        tempPb.load(wire.scheduleInfo);
        ((PropertyBag) schedulingInfo).merge(tempPb);

        tempPb.load(wire.processingInfo);
        ((PropertyBag) processingInfo).merge(tempPb);
    }

    /**
     * Returns the ProcessingInfo object for this InfoObject.
     */
    public IProcessingInfo getProcessingInfo()
    {
        return (IProcessingInfo) processingInfo;
    }
    /**
     * Returns the ISchedulingInfo object for this InfoObject.
     */
    public ISchedulingInfo getSchedulingInfo()
    {
        return schedulingInfo;
    }

    public String getGUID() throws SDKException
    {
        return super.getGUID();
    }
    public String getCUID() throws SDKException
    {
        return super.getCUID();
    }

    public String getRUID() throws SDKException
    {
        return super.getRUID();
    }

    /**
     * Called when the InfoObject is committed to the repository.
     */
    protected void prepareCommit() throws SDKException
    {
        super.prepareCommit();

        // Scheduling info is prepared before SI_FILES is copied, and both run after the base
        // commit preparation.
        schedulingInfo.prepareCommit();

        // the Files bag may have to be copied from the
        // Properties bag into the ProcessingInfo when committing.
        checkFilesBag2();
        LOG.debug("exit: prepareCommit()");
    }

    protected void prepareCopy(ISecuritySession session, int flags) throws SDKException
    {
        super.prepareCopy(session, flags);
    }

    // so that we can call it when Scheduling
    void prepareSchedule()
    {
        schedulingInfo.prepareSchedule();

        // and the Files bag may need to be copied
        // (properties may have been changed between saving and scheduling)
        this.checkFilesBag2();
        LOG.debug("exit: prepareSchedule()");
    }

    // To make sure that any changes to the Files bag in the Properties bag
    // are reflected in the ProcessingInfo, we copy the Files bag there.
    // Called in prepareCommit or prepareSchedule.
    private void checkFilesBag2()
    {
        // check if Files bag needs to be copied
        IProperty filesProp = this.properties().getProperty(PropertyIDs.SI_FILES);

        // No SI_FILES property means nothing is copied, and processing info keeps whatever Files
        // bag it already had.
        if (filesProp != null)
        {
            boolean copy = false;

            // two cases where we do copy
            if (this.isNew())
            {
                // 1. The object is new.
                copy = true;
                LOG.info("checkFilesBag(): new object, copying SI_FILES");
            }
            else
            {
                // 2. The object has been saved before, and the Files bag that we are
                //     binding to is dirty.
                Object filesVal = filesProp.getValue();
                if (filesVal instanceof PropertyBag)
                {
                    boolean dirty = ((PropertyBag) filesVal).isDirty();
                    if (dirty)
                    {
                        copy = true;
                        LOG.info("checkFilesBag(): SI_FILES is dirty, copying");
                    }
                }
            }

            // A copy is stored, not the live bag, so later edits to SI_FILES reach processing info
            // only on the next commit or schedule.
            if (copy)
            {
                // copy the files bag
                ((PropertyBag) processingInfo).setProperty(PropertyIDs.SI_FILES, ((PropertyBag) filesProp.getValue()).copy());
            }
        }
        LOG.debug("exit: checkFilesBag()");
    }

   
    protected void setProperty(Object id, Object value)
    {
        this.putProperty(id, value);
    }

    protected void setProperty(Object id, boolean value)
    {
        // Booleans are boxed to the shared TRUE/FALSE constants.
        this.putProperty(id, value ? Boolean.TRUE : Boolean.FALSE);
    }

    protected void setProperty(Object id, int value)
    {
        this.putProperty(id, IntegerCache.valueOf(value));
    }

    protected IProperty getProperty(Object id)
    {
        return this.findProperty(id);
    }
    
    protected ISecuritySession getSession()
    {
        return super.getSession();
    }

  // from InfoObject
    public void copy(ISecuritySession session, IInfoObjects infoObjects, ObjectID_Ex id, IInfoObject source, int flags)
            throws SDKException
    {
        super.copy(session, infoObjects, id, source, flags);
    }

    
    public void delete()
    {
        super.delete();
    }

    public void setInstanceOperationFlag()
    {
        super.setInstanceOperationFlag();
    }

    public void saveRights(IRightsAdmin rightsAdmin) throws SDKException
    {
        super.saveRights(rightsAdmin);
    }

    public String getDescription()
    {
        return super.getDescription();
    }

    public void setDescription(String description)
    {
        super.setDescription(description);
    }

    public int getID()
    {
        return super.getID();
    }

    public boolean isInstance()
    {
        return super.isInstance();
    }

    public int getParentID()
    {
        return super.getParentID();
    }

    public Integer[] propertyIDs()
    {
        return super.propertyIDs();
    }

    public IProperties properties()
    {
        return super.properties();
    }

    public ISecurityInfo getSecurityInfo()
    {
        return super.getSecurityInfo();
    }

    public String getTitle()
    {
        return super.getTitle();
    }

    public void setTitle(String title)
    {
        super.setTitle(title);
    }

    public IFiles getFiles() throws SDKException
    {
        return super.getFiles();
    }


    public String getProgID() throws SDKException
    {
        return super.getProgID();
    }

    public String getParentCUID() throws SDKException
    {
        return super.getParentCUID();
    }

    public boolean isDeepCopySupported()
    {
        return super.isDeepCopySupported();
    }

    public void setParentID(int parentID)
    {
        super.setParentID(parentID);
    }

    public void update(ISecuritySession session, IInfoObject infoObject) throws SDKException
    {
        super.update(session, infoObject);
    }

    protected boolean isNew()
    {
        return super.isNew();
    }
    
    protected boolean isCopyNewObject(int flags)
    {
        return super.isCopyNewObject(flags);
    }
}
