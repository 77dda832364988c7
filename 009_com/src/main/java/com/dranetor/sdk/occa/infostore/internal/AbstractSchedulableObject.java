/*
 * Defines an abstract info object that can be scheduled. Beside its main properties it keeps a
 * processing-info bag, stored under SI_PROCESSINFO in the root bag and wrapped by a
 * ProcessingInfo. The constructor creates that bag, and initialize, unpack, merge and
 * initFromSerialization fill it from wire or serialized data. Commit and schedule events are
 * chained onto the superclass listeners; before the work goes on, they mark job info for update
 * and copy the SI_FILES bag into processing info. The class also queries this object's instances
 * and turns job server error bags into localized messages.
 */
package com.dranetor.sdk.occa.infostore.internal;

import java.util.ArrayList;
import java.util.List;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.encryption.Encryption;
import com.dranetor.celib.encryption.EncryptionFactory;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IPropertyChangeListener;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.ISchedulable;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.infostore.ISortDimension;
import com.dranetor.sdk.occa.infostore.ISupportJobServer;
import com.dranetor.sdk.occa.infostore.SearchPattern;
import com.dranetor.sdk.occa.infostore.SortType;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public abstract class AbstractSchedulableObject extends AbstractSendableObject implements ISchedulable, IInfoObject, IPersistInfoObject, IPersistRights, ISupportJobServer
{
    /**
     * Logger and encryptor are set once in the static block and shared by every instance.
     */
    private static final ILogger LOG;
    /**
     * Wraps the SI_PROCESSINFO bag made in the constructor, so it is set from construction on;
     * useAsDelegate may replace it with the parent object's processing info.
     */
    private ProcessingInfo m_processingInfo;
    private static final Encryption s_encryptor;
    
    protected AbstractSchedulableObject() {
        // Any change inside the processing bag sets UPDATE_OBJECT on this object and forwards the
        // change to the root bag's SI_PROCESSINFO item, so the root bag sees nested edits.
        final IPropertyChangeListener jobListener = new IPropertyChangeListener() {
            public void propertyChange(final Property p) {
                AbstractSchedulableObject.this.setFlag(IPersistInfoObject.Flags.UPDATE_OBJECT);
                AbstractSchedulableObject.this.getRootBag().getItem(PropertyIDs.SI_PROCESSINFO).propertyChange(p);
            }
        };
        // The bag is registered with the listener before it is wrapped, so edits made through
        // m_processingInfo reach the listener.
        this.m_processingInfo = new ProcessingInfo((SDKPropertyBag)this.getRootBag().addPropertyBag(PropertyIDs.SI_PROCESSINFO, jobListener).getPropertyBag());
    }
    
    public void initialize(final ISecuritySession secSession, final IInfoObjects parentCollection, final ObjectID_Ex objID, final short family) throws SDKException {
        super.initialize(secSession, parentCollection, objID, family);
        final IBagUnpacker up = this.getUnpacker();
        // The unpacker is initialized from an empty string rather than wire data; the encrypter is
        // attached only after the merge.
        up.initialize("");
        this.m_processingInfo.merge(up);
        this.m_processingInfo.setEncrypter(AbstractSchedulableObject.s_encryptor);
    }
    
    public void useAsDelegate(final IInternalInfoObject parentObj) {
        super.useAsDelegate(parentObj);
        final IProcessingInfo pi = parentObj.getProcessingInfo();
        // Only a non-null parent processing info replaces this object's own; otherwise the bag
        // built in the constructor stays in use.
        if (pi != null) {
            this.m_processingInfo = (ProcessingInfo)pi;
        }
    }
    
    public void cleanupChanges() {
        super.cleanupChanges();
        this.m_processingInfo.cleanupChanges();
        // Clearing UPDATE_JOB_INFO here means the next commit sets it again only if processing
        // info has become dirty after this clean-up.
        this.clearFlag(IPersistInfoObject.Flags.UPDATE_JOB_INFO);
    }
    
    public void unpack(final ISecuritySession secSess, final IInfoObjects parentCollection, final info_wire_ob3 obWire) {
        super.unpack(secSess, parentCollection, obWire);
        final IBagUnpacker up = this.getUnpacker();
        // Reads the processing part of the wire object into processing info; unlike merge, unpack
        // also re-attaches the encrypter afterwards.
        up.initialize(obWire.processingInfo);
        this.m_processingInfo.unpack(up);
        this.m_processingInfo.setEncrypter(AbstractSchedulableObject.s_encryptor);
    }
    
    public void merge(final info_wire_ob3 obWire) {
        super.merge(obWire);
        final IBagUnpacker up = this.getUnpacker();
        up.initialize(obWire.processingInfo);
        this.m_processingInfo.merge(up);
    }
    
    public IProcessingInfo getProcessingInfo() {
        return this.m_processingInfo;
    }
    
    /**
     * This method and the plain overrides below only call the superclass method and return its
     * result.
     */
    public String getGUID() throws SDKException {
        return super.getGUID();
    }
    
    public String getCUID() throws SDKException {
        return super.getCUID();
    }
    
    public String getRUID() throws SDKException {
        return super.getRUID();
    }
    
    private void prepareSchedulableCommit() throws SDKException {
        // UPDATE_JOB_INFO is set only for existing objects whose processing info changed; new
        // objects skip the flag but still sync SI_FILES.
        if (!this.isNew() && this.m_processingInfo.isDirty()) {
            this.setFlag(IPersistInfoObject.Flags.UPDATE_JOB_INFO);
        }
        this.checkFilesBag();
        AbstractSchedulableObject.LOG.debug("exit: prepareCommit()");
    }
    
    private void prepareSchedule() {
        this.checkFilesBag();
        // Files are synced before touchAll is called, so the copied SI_FILES bag is already in
        // processing info when it runs.
        this.m_processingInfo.touchAll();
        AbstractSchedulableObject.LOG.debug("exit: prepareSchedule()");
    }
    
    /**
     * Keeps processing info's SI_FILES in line with the main SI_FILES. A new object gets a copy
     * only if processing info has none yet. An existing object gets a fresh copy, replacing any
     * older one, each time the main bag is a PropertyBag that is dirty. Nothing happens when the
     * main object has no SI_FILES.
     */
    private void checkFilesBag() {
        final IProperty filesProp = this.properties().getProperty(PropertyIDs.SI_FILES);
        if (filesProp != null) {
            if (this.isNew()) {
                AbstractSchedulableObject.LOG.info("checkFilesBag(): new object, copying SI_FILES");
                if (this.m_processingInfo.properties().getProperty(PropertyIDs.SI_FILES) == null) {
                    this.m_processingInfo.properties().setProperty(PropertyIDs.SI_FILES, ((PropertyBag)filesProp.getValue()).copy());
                }
            }
            else {
                final Object value = filesProp.getValue();
                if (value instanceof PropertyBag && ((PropertyBag)value).isDirty()) {
                    AbstractSchedulableObject.LOG.info("checkFilesBag(): SI_FILES is dirty, copying");
                    this.m_processingInfo.properties().setProperty(PropertyIDs.SI_FILES, ((PropertyBag)filesProp.getValue()).copy());
                }
            }
        }
        AbstractSchedulableObject.LOG.debug("exit: checkFilesBag()");
    }
    
    public void copy(final ISecuritySession secSession, final IInfoObjects parentCollection, final ObjectID_Ex objID, final IInfoObject progenitor, final int depth) throws SDKException {
        super.copy(secSession, parentCollection, objID, progenitor, depth);
    }
    
    public void delete() {
        super.delete();
    }
    
    public void setInstanceOperationFlag() {
        super.setInstanceOperationFlag();
    }
    
    public void saveRights2(final ISecRightsAdmin rightsAdmin) throws SDKException {
        super.saveRights2(rightsAdmin);
    }
    
    public String getDescription() {
        return super.getDescription();
    }
    
    public void setDescription(final String desc) {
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
    
    public void setTitle(final String title) {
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
    
    public void setParentID(final int id) {
        super.setParentID(id);
    }
    
    public void update(final ISecuritySession secSession, final IInfoObject progenitor) throws SDKException {
        super.update(secSession, progenitor);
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
    public IInfoObjectEventListener getInfoObjectEventListener(final int eventType) {
        // Only PREPARE_COMMIT and PREPARE_SCHEDULE get a wrapping listener that runs this class's
        // prepare step and hands on the superclass listener; every other event type gets the
        // superclass listener unchanged.
        final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(eventType);
        if (eventType == IInfoObjectEvent.CeEventType.PREPARE_COMMIT) {
            return new AbstractInfoObjectEventListener() {
                @Override
                protected void processEvent(final IInfoObjectEvent oEvent) throws SDKException {
                    AbstractSchedulableObject.this.prepareSchedulableCommit();
                }
                
                @Override
                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        }
        if (eventType == IInfoObjectEvent.CeEventType.PREPARE_SCHEDULE) {
            return new AbstractInfoObjectEventListener() {
                @Override
                protected void processEvent(final IInfoObjectEvent oEvent) throws SDKException {
                    AbstractSchedulableObject.this.prepareSchedule();
                }
                
                @Override
                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        }
        return superListener;
    }
    
    public IInfoObjects getInstances() throws SDKException {
        // Defaults to property set 1, with no extra filter and no caller sort.
        return this.getInstances(1, null, null);
    }
    
    public IInfoObjects getInstances(final int properties, final SearchPattern srchPtn, final SortType sortTypes) throws SDKException {
        // Only property sets 1, 2, 4 and 7 are accepted; any other value, such as 3, throws
        // InvalidArg before any query runs.
        if (properties != 7 && properties != 1 && properties != 4 && properties != 2) {
            throw new SDKException.InvalidArg("propertySet");
        }
        // The caller's pattern is taken as a base and narrowed to objects whose parent ID is this
        // object's ID.
        final SearchPattern searchPattern = new SearchPattern(srchPtn);
        searchPattern.setParentID(this.getID());
        final SortType sort = new SortType(sortTypes);
        // Newest update first is added unless the caller already sorts by update time in either
        // direction. A caller sort by title, for example, gets UPDATE_TS_DESC added as well.
        if (!sort.contains(ISortDimension.UPDATE_TS_ASC) && !sort.contains(ISortDimension.UPDATE_TS_DESC)) {
            sort.addSortDimension(ISortDimension.UPDATE_TS_DESC);
        }
        final String strWhere = InfoObjectsQuery.whereClause(searchPattern);
        // Restricts the results to instance objects, on top of the parent ID filter.
        final String where = strWhere + " AND (SI_INSTANCE = 1)";
        // Opens a store through the factory, using this session and its APS name.
        final IInternalInfoStore isStore = (IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA(this.getSession().getAPSName(), this.getSession());
        final InfoObjectsQuery settings = new InfoObjectsQuery(isStore, "CI_INFOOBJECTS,CI_APPOBJECTS", InfoObjectsQuery.columnsFor(properties), where, InfoObjectsQuery.orderByClause(sort));
        return settings.query();
    }
    
    public IInfoObject getLatestInstance() throws SDKException {
        return this.getLatestInstance(1, null);
    }
    
    public IInfoObject getLatestInstance(final int properties, final SearchPattern srchPtn) throws SDKException {
        if (properties != 7 && properties != 1 && properties != 4 && properties != 2) {
            throw new SDKException.InvalidArg("propertySet");
        }
        final SearchPattern searchPattern = new SearchPattern(srchPtn);
        searchPattern.setParentID(this.getID());
        // The caller's sort is not used here; a fixed newest-first order with a row limit of 1
        // makes the single result the latest instance.
        final SortType sort = new SortType();
        sort.addSortDimension(ISortDimension.UPDATE_TS_DESC);
        final String strSort = InfoObjectsQuery.orderByClause(sort);
        final IInternalInfoStore isStore = (IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA(this.getSession().getAPSName(), this.getSession());
        final InfoObjectsQuery settings = new InfoObjectsQuery(isStore, "CI_INFOOBJECTS, CI_APPOBJECTS", InfoObjectsQuery.columnsFor(properties), InfoObjectsQuery.whereClause(searchPattern) + " AND (SI_INSTANCE = 1)", strSort, 1);
        final IInfoObjects objs = settings.query();
        // No matching instance yields null, not an exception.
        if (objs.size() == 0) {
            return null;
        }
        return (IInfoObject)objs.get(0);
    }
    
    public void schedule() throws SDKException {
        final IInternalInfoStore isStore = (IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA(this.getSession().getAPSName(), this.getSession());
        // Wraps this one object in a new collection, because the store schedules collections.
        final IInfoObjects objs = isStore.newInfoObjectCollection();
        ((InfoObjects)objs).add(this);
        isStore.schedule(objs);
    }
    
    /**
     * Builds one localized message from an error bag. SI_RESOURCE_ID selects the pattern, and a
     * missing SI_RESOURCE_ID throws PropertyNotFound. If no pattern exists for the ID, the
     * missing-resource pattern is used instead, with the ID as argument 0 and the substitution
     * text as argument 1. For example, a found pattern "Failed on {0}" with a plain substitution
     * value "X" gives "Failed on X".
     */
    public String formatJobServerError(final Locale locale, final IProperties errorBag) {
        final IProperty resourceID = errorBag.getProperty(PropertyIDs.SI_RESOURCE_ID);
        if (resourceID == null) {
            throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.SI_RESOURCE_ID);
        }
        final String id = resourceID.getValue().toString();
        final String pattern = ServerMsgResourcesBundle.getString(id, locale);
        final boolean foundID = pattern != null;
        final String patternToUse = foundID ? pattern : ServerMsgResourcesBundle.getMissingResourcePattern(locale);
        String errorMsg = null;
        final IProperty substStrings = errorBag.getProperty(PropertyIDs.SI_SUBST_STRINGS);
        if (substStrings == null) {
            // With no substitution strings, a found pattern is returned as it stands, without
            // MessageFormat, so its placeholders and quotes stay literal; a missing ID gets an
            // empty second argument.
            errorMsg = (foundID ? patternToUse : MessageFormat.format(patternToUse, id, ""));
        }
        else {
            final Object value = substStrings.getValue();
            if (value instanceof PropertyBag) {
                // The substitution bag is read as an array whose length comes from SI_TOTAL, and
                // each element fills the argument at the same position.
                final PropertyArrayHelper substStringsHelper = new PropertyArrayHelper((PropertyBag)value, PropertyIDs.SI_TOTAL);
                final Object[] argArray = new Object[substStringsHelper.size()];
                final Iterator e = substStringsHelper.iterator();
                int i = 0;
                while (e.hasNext()) {
                    final Object nextArg = e.next();
                    if (nextArg instanceof IProperties) {
                        // A nested error bag is formatted recursively into its own message, which
                        // then serves as this argument.
                        argArray[i] = this.formatJobServerError(locale, (IProperties)nextArg);
                    }
                    else {
                        argArray[i] = nextArg;
                    }
                    ++i;
                }
                // For a missing ID, all the arguments are joined with no separator into argument
                // 1. For example, arguments "a" and "b" become "ab".
                errorMsg = (foundID ? MessageFormat.format(patternToUse, argArray) : MessageFormat.format(patternToUse, id, concatenateStrings(argArray)));
            }
            else {
                // A substitution value that is not a bag is turned into a string and used as the
                // only argument.
                errorMsg = (foundID ? MessageFormat.format(patternToUse, value.toString()) : MessageFormat.format(patternToUse, id, value.toString()));
            }
        }
        return errorMsg;
    }
    
    /**
     * The bag is either one error (it holds SI_RESOURCE_ID) or an array of errors (SI_TOTAL and the
     * numbered error bags); each error gives one message, in order.
     */
    public List<String> formatJobServerErrors(final Locale locale, final IProperties errors) {
        final List<String> messages = new ArrayList<String>();
        if (errors.getProperty(PropertyIDs.SI_RESOURCE_ID) != null) {
            messages.add(this.formatJobServerError(locale, errors));
            return messages;
        }
        // A bag without SI_RESOURCE_ID is read as an array sized by SI_TOTAL; elements that are
        // not property bags are skipped, so an empty array gives an empty list.
        final Iterator e = new PropertyArrayHelper((PropertyBag)errors, PropertyIDs.SI_TOTAL).iterator();
        while (e.hasNext()) {
            final Object next = e.next();
            if (next instanceof IProperties) {
                messages.add(this.formatJobServerError(locale, (IProperties)next));
            }
        }
        return messages;
    }

    public void setCommitLevel(final int level) throws SDKException {
        super.setCommitLevel(level);
    }
    
    public int getCommitLevel() {
        return super.getCommitLevel();
    }
    
    /**
     * Joins each element's toString() in array order, with no separator.
     */
    private static String concatenateStrings(final Object[] strings) {
        final StringBuffer buf = new StringBuffer();
        for (int i = 0; i < strings.length; ++i) {
            final Object string = strings[i];
            buf.append(string.toString());
        }
        return buf.toString();
    }
    
    public void initFromSerialization(final ISecuritySession session, final String rootProps, final String serProps, final IFiles serFiles, final ISecurityInfo secInfo, final ISecurityInfo2 secInfo2) throws SDKException {
        super.initFromSerialization(session, rootProps, serProps, serFiles, secInfo, secInfo2);
        final IBagUnpacker packer;
        // Takes the processing bag out of the serialized main bag; a bag that lacks SI_MAINBAG
        // would fail at this cast.
        final PropertyBag rootBag = ((Property)this.m_rootBag.get(PropertyIDs.SI_MAINBAG)).getPropertyBag();
        final SDKPropertyBag processingBag = (SDKPropertyBag)rootBag.getPropertyBag(PropertyIDs.SI_PROCESSINFO);
        if (processingBag != null) {
            final IBagPacker actor = this.getPacker();
            // The nested bag is packed to a string and unpacked again, the same path wire data
            // takes, so processing info is filled the way unpack fills it.
            final String packed = (String)actor.pack(processingBag, 0, 0, false, 0, 0);
            packer = this.getUnpacker();
            packer.initialize(packed);
            this.m_processingInfo.unpack(packer);
            // Removing the nested bag afterwards leaves the processing data only in
            // m_processingInfo and not also in the main bag.
            rootBag.removeLocal(PropertyIDs.SI_PROCESSINFO);
        }
        // The encrypter is attached whether or not a serialized processing bag was found.
        this.m_processingInfo.setEncrypter(AbstractSchedulableObject.s_encryptor);
    }
    
    static {
        // Runs once per class load; the shared default encryption is attached to processing info
        // in initialize, unpack and initFromSerialization.
        LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject");
        s_encryptor = EncryptionFactory.getDefaultEncryption();
    }
}
