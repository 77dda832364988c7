package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyChangeListener;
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
import com.dranetor.sdk.occa.infostore.ISortDimension;
import com.dranetor.sdk.occa.infostore.ISupportJobServer;
import com.dranetor.sdk.occa.infostore.SearchPattern;
import com.dranetor.sdk.occa.infostore.SortType;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Base class for schedulable info objects.
 */
public abstract class AbstractSchedulableObject extends AbstractSendableObject implements ISchedulable, IInfoObject, IPersistInfoObject, IPersistRights, ISupportJobServer
{
    /**
    * Logger category.
    */
    private final static com.dranetor.celib.trace.ILogger logger = com.dranetor.celib.trace.LoggerManager.getLogger( "com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject" );

    /**
     * PropertyBag holding the processing info.
     */
    private SDKPropertyBag propertyBag;

    /**
     * Encrypter for properties in the propertyBag.
     */
    private final static com.dranetor.celib.encryption.IEncrypter encrypter = com.dranetor.celib.encryption.EncrypterFactory.getEncrypter();

    /**
     * Initialize propertyBag.
     */
    protected AbstractSchedulableObject() {
        // The processing info is kept in a bag of its own, apart from the object's main
        // properties, so it is loaded, merged and cleaned up separately below.
        propertyBag = new ProcessingInfoBag();
        // Any change to a property in the bag sets this flag on the object. cleanupChanges clears
        // the same flag.
        PropertyChangeListener m_listener = new PropertyChangeListener()
        {
            public void propertyChange(Property p)
            {
                // mark the processing info as changed
                addFlags(8388608);
            }
        };
        propertyBag.addPropertyChangeListener(m_listener);
    }

    /**
     * Initialize an object.
     *
     * @param session The internal session object.
     * @param container The container associated with this instance.
     * @param objID The ID associated with this instance.
     * @param flags The flags associated with this instance.
     */
    public void initialize(ISecuritySession session, IInfoObjects container, ObjectID_Ex objID, short flags) throws SDKException
    {
        super.initialize(session, container, objID, flags);
        com.dranetor.celib.properties.PropertyBagReader b;
        b = this.createPropertyBagReader();
        // The bag is filled before the encrypter is set, here and in unpack.
        b.load("");
        propertyBag.merge(b);
        propertyBag.setEncrypter(encrypter);
    }

    /**
     * Reset the change bits.
     */
    public void cleanupChanges()
    {
        // The base change bits, the bag's change bits and the flag set by the bag listener are all
        // cleared together, so all three start clean at the same point.
        super.cleanupChanges();
        this.propertyBag.cleanupChanges();
        removeFlags(8388608);
    }

    /**
     * Initialize from transfer object.
     *
     * @param session The internal session object.
     * @param container The container associated with this instance.
     * @param xob The transfer object being unpacked into this instance.
     */
    public void unpack(ISecuritySession session, IInfoObjects container, info_wire_ob3 xob)
    {
        // unpack rebuilds the bag from the wire object's processingInfo, while merge below only
        // updates the existing bag.
        super.unpack(session, container, xob);
        com.dranetor.celib.properties.PropertyBagReader bag;
        bag = this.createPropertyBagReader();
        bag.load(xob.processingInfo);
        propertyBag.unpack(bag);
        propertyBag.setEncrypter(encrypter);
    }

    /**
     * Update from a transfer object.
     *
     * @param b3 The transfer object to operate with.
     */
    public void merge(info_wire_ob3 b3)
    {
        // Merges into the existing bag and leaves in place the encrypter that initialize or unpack
        // already set.
        super.merge(b3);
        com.dranetor.celib.properties.PropertyBagReader bag;
        bag = this.createPropertyBagReader();
        bag.load(b3.processingInfo);
        propertyBag.merge(bag);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.ISchedulable#getProcessingInfo()
     */
    public IProcessingInfo getProcessingInfo()
    {
        // Returns the bag held by this object. Changes made through the returned IProcessingInfo
        // fire the listener and set the change flag on this object.
        return (IProcessingInfo) this.propertyBag;
    }

    /**
     * Provide the globally unique id (GUID) for the object.
     */
    public String getGUID() throws SDKException
    {
        return super.getGUID();
    }

    /**
     * Provide the cluster universal id (CUID) for the object.
     */
    public String getCUID() throws SDKException
    {
        return super.getCUID();
    }

    /**
     * Provide the replication universal id (RUID) for the object.
     */
    public String getRUID() throws SDKException
    {
        return super.getRUID();
    }

    /**
     * Prepare object for commit.
     */
    private void prepareCommit() throws SDKException
    {
        // Before a commit, only SI_FILES is reconciled. Unlike prepareSchedule, the other
        // properties in the bag are not touched.
        checkFilesBag();
        logger.debug("exit: prepareCommit()");
    }

    /**
     * Reconcile the changes to the SI_FILES with the PropertyBag.
     */
    private void prepareSchedule() {
        checkFilesBag();
        // Before a schedule, every property in the bag is touched, not only SI_FILES.
        propertyBag.touchAll();
        logger.debug("exit: prepareSchedule()");
    }

    /**
     * Reconcile changes to the SI_FILES bag.
     */
    private void checkFilesBag()
    {
        // Keeps the SI_FILES entry in the processing-info bag in step with the object's own
        // SI_FILES. If the object has no SI_FILES, nothing changes.
        IProperty sf = this.properties().getProperty( PropertyIDs.SI_FILES );
        if(sf != null)
        {
            if(this.isNew())
            {
                logger.info("checkFilesBag(): new object, copying SI_FILES");
                // For a new object, the files are copied only when the bag has no SI_FILES yet. An
                // entry already in the bag is kept as it is.
                if(this.propertyBag.getProperty(PropertyIDs.SI_FILES) == null)
                {
                    // For a new object, SI_FILES must hold a PropertyBag, or this cast throws
                    // ClassCastException. A copy is stored, not the object's own bag.
                    this.propertyBag.setProperty(PropertyIDs.SI_FILES, ((PropertyBag)sf.getValue()).copy());
                }

            }
            else
            {
                //check if the SI_FILES in the bag is dirty
                Object ob = sf.getValue();
                // For an existing object, the bag's entry is replaced only when SI_FILES is a
                // PropertyBag and is dirty. A clean bag or a value of another type leaves the
                // entry as it is.
                if(ob instanceof PropertyBag)
                {
                    if(((PropertyBag)ob).isDirty())
                    {
                        logger.info("checkFilesBag(): SI_FILES is dirty, copying");
                        this.propertyBag.setProperty(PropertyIDs.SI_FILES, ((PropertyBag)sf.getValue()).copy());
                    }
                }
            }
        }

        logger.debug("exit: checkFilesBag()");
    }

    /**
     * Overrides setProperty(Object,Object) to store the property via putProperty.
     */
    protected void setProperty(Object id, Object value)
    {
        // Every setProperty overload routes through putProperty, so the value goes into this
        // object at once.
        this.putProperty(id, value);
    }

    /**
     * Overrides setProperty(Object ID, boolean value) - put the property into here right away.
     */
    protected void setProperty(Object ID, boolean value)
    {
        // The boolean is boxed to the shared Boolean.TRUE or Boolean.FALSE constants.
        this.putProperty(ID, value?Boolean.TRUE:Boolean.FALSE);
    }

    /**
     * Overrides setProperty(Object ID, int value) - put the property into here right away.
     */
    protected void setProperty(Object ID, int value)
    {
        this.putProperty(ID, com.dranetor.celib.lang.IntegerCache.valueOf(value));
    }

    /**
     * Looks up the property with the given ID.
     */
    protected IProperty getProperty(Object ID)
    {
        return this.findProperty(ID);
    }

    /**
     * Returns the session.
     */
    protected ISecuritySession getSession()
    {
        return super.getSession();
    }

	/*
	 * (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.IInfoObject#copy(com.dranetor.sdk.occa.security.internal.ISecuritySession, com.dranetor.sdk.occa.infostore.IInfoObjects, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex, com.dranetor.sdk.occa.infostore.IInfoObject, int)
	 */
    public void copy( ISecuritySession session, IInfoObjects outputContainer, ObjectID_Ex srcId, IInfoObject outputParent, int kindOfCopy) throws SDKException
	{
    	super.copy( session, outputContainer, srcId, outputParent, kindOfCopy);
	}

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#delete()
     */
    public void delete() {
        super.delete();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#setInstanceOperationFlag()
     */
    public void setInstanceOperationFlag() {
        super.setInstanceOperationFlag();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.internal.IPersistRights#saveRights(com.dranetor.sdk.occa.security.internal.IRightsAdmin)
     */
    public void saveRights(IRightsAdmin admin) throws SDKException
    {
        super.saveRights(admin);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#getDescription()
     */
    public String getDescription() {
        return super.getDescription();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#setDescription(java.lang.String)
     */
    public void setDescription(String description) {
        super.setDescription(description);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#getID()
     */
    public int getID() {
        return super.getID();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#isInstance()
     */
    public boolean isInstance() {
        return super.isInstance();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#getParentID()
     */
    public int getParentID() {
        return super.getParentID();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject#propertyIDs()
     */
    public Integer[] propertyIDs() {
        return super.propertyIDs();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#properties()
     */
    public IProperties properties()
    {
        return super.properties();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.internal.IPersistRights#getSecurityInfo()
     */
    public ISecurityInfo getSecurityInfo() {
        return super.getSecurityInfo();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#getTitle()
     */
    public String getTitle() {
        return super.getTitle();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#setTitle(java.lang.String)
     */
    public void setTitle(String title) {
        super.setTitle(title);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#getFiles()
     */
    public IFiles getFiles() throws SDKException
    {
        return super.getFiles();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#getProgID()
     */
    public String getProgID() throws SDKException
    {
        return super.getProgID();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#getParentCUID()
     */
    public String getParentCUID() throws SDKException
    {
        return super.getParentCUID();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#isDeepCopySupported()
     */
    public boolean isDeepCopySupported()
    {
        return super.isDeepCopySupported();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject#setParentID(int)
     */
    public void setParentID(int parentID)
    {
        super.setParentID(parentID);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#update(com.dranetor.sdk.occa.security.internal.ISecuritySession, com.dranetor.sdk.occa.infostore.IInfoObject)
     */
    public void update(ISecuritySession session, IInfoObject object) throws SDKException
    {
        super.update(session, object);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#isNew()
     */
    protected boolean isNew() {
        return super.isNew();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#isCopyNewObject(int)
     */
    protected boolean isCopyNewObject(int kindOfCopy) {
        return super.isCopyNewObject(kindOfCopy);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#getCorporateCategories()
     */
    protected Set getCorporateCategories() throws SDKException {
        return super.getCorporateCategories();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#getPersonalCategories()
     */
    protected Set getPersonalCategories() throws SDKException {
        return super.getPersonalCategories();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#getInfoObjectEventListener(int)
     */
    public IInfoObjectEventListener getInfoObjectEventListener(final int event) {
        // For events 2 and 3, the returned listener keeps the inherited listener reachable through
        // getSuperEventListener. For any other event, the inherited listener is returned
        // unchanged.
        final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(event);
        // event 2: before commit
        if (event == 2)
        {
            return new AbstractInfoObjectEventListener()
            {
                /* (non-Javadoc)
                 * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener#processEvent(com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent)
                 */
                protected void processEvent(IInfoObjectEvent evt) throws SDKException
                {
                    prepareCommit();
                }

                /* (non-Javadoc)
                 * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener#getSuperEventListener()
                 */
                protected IInfoObjectEventListener getSuperEventListener()
                {
                    return superListener;
                }
            };
        }
        // event 3: before schedule
        else if(event == 3)
        {
            return new AbstractInfoObjectEventListener()
            {
                /* (non-Javadoc)
                 * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener#processEvent(com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent)
                 */
                protected void processEvent(IInfoObjectEvent evt) throws SDKException
                {
                    prepareSchedule();
                }

                /* (non-Javadoc)
                 * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener#getSuperEventListener()
                 */
                protected IInfoObjectEventListener getSuperEventListener()
                {
                    return superListener;
                }
            };
        }
        else
        {
        	return superListener;
        }
    }

    /**
     * Uses property set 1, no caller search pattern and no caller sort.
     */
    public IInfoObjects getInstances() throws SDKException
    {
        return this.getInstances( 1, null, null );
    }

    public IInfoObjects getInstances(int propertySet, SearchPattern patternText, SortType orderBy) throws SDKException
    {
        // only the property sets 7, 1, 4 and 2 are accepted
        if (propertySet != 7 && propertySet != 1 && propertySet != 4 && propertySet != 2)
        {
            // Any other property set is rejected before a store or query is built.
            throw new SDKException.InvalidArg("propertySet");
        }
        // make a local copy of the SearchPattern so it doesn't get changed underneath
        SearchPattern sp = new SearchPattern(patternText);
        // only look at objects whose parent is this
        sp.setParentID(this.getID());
        // default to sorting by update time descending (newest first)
        SortType sort = new SortType(orderBy);
        // A caller sort that already orders by update time, in either direction, is kept as given.
        // Otherwise descending update time is added.
        if(!sort.contains(ISortDimension.UPDATE_TS_ASC) && !sort.contains(ISortDimension.UPDATE_TS_DESC))
        {
        	sort.addSortDimension(ISortDimension.UPDATE_TS_DESC);
        }
        IInternalInfoStore im;

        // The where clause is narrowed to SI_INSTANCE = 1, so only instances among this object's
        // children are returned.
        String where = InfoObjectQuery.whereClause(sp);
        where += " AND (SI_INSTANCE = 1)";
        // Each call makes a new store from the session's APS name.
        im = (IInternalInfoStore) InternalInfoStoreFactory.getFactory().makeOCCA(this.getSession().getAPSName(),
                                                                                 this.getSession());
        // No row limit is passed here, unlike getLatestInstance, so every matching instance is
        // returned.
        InfoObjectQuery parent = new InfoObjectQuery(im, "CI_INFOOBJECTS,CI_APPOBJECTS", InfoObjectQuery.columnsFor(propertySet), where, InfoObjectQuery.orderByClause(sort));
        return parent.query();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.ISchedulable#getLatestInstance()
     */
    public IInfoObject getLatestInstance() throws SDKException {
        // Uses property set 1 with no caller search pattern.
        return getLatestInstance(1, null);
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.ISchedulable#getLatestInstance(int, SearchPattern)
     */
    public IInfoObject getLatestInstance(int propertySet, SearchPattern sp) throws SDKException
    {

        //check propertySet sets are valid
        //if it is not then throw an exception
        if(propertySet != 7 
        		&& propertySet != 1
        		&& propertySet != 4
        		&& propertySet != 2){
           // The same four property sets are accepted here as in getInstances.
           throw new SDKException.InvalidArg("propertySet");
        }

        // Clone the SearchPattern and then set the parent ID.
        sp = new SearchPattern(sp);
        // The parent ID is set on a copy of the pattern, so the caller's argument is left
        // unchanged.
        sp.setParentID(this.getID());
        // Latest version is just the most recent instance.
        // Define search parameters to sort descending by update time.
        SortType sort = new SortType();
        // Only descending update time is used here, because this method takes no caller sort.
        sort.addSortDimension(ISortDimension.UPDATE_TS_DESC);
        String orderByClause = InfoObjectQuery.orderByClause(sort);
        IInternalInfoStore im = (IInternalInfoStore) InternalInfoStoreFactory.getFactory().makeOCCA(this.getSession().getAPSName(),this.getSession());
        // A row limit of 1 keeps only the newest match. The where clause comes from the pattern
        // and is narrowed to SI_INSTANCE = 1, as in getInstances.
        InfoObjectQuery latestInstanceQuery = new InfoObjectQuery(im, "CI_INFOOBJECTS, CI_APPOBJECTS", InfoObjectQuery.columnsFor(propertySet), InfoObjectQuery.whereClause(sp) + " AND (SI_INSTANCE = 1)", orderByClause, 1);
        List infoObjs = latestInstanceQuery.query();
        // Returns null, not an exception, when nothing matches.
        if (infoObjs.size() == 0) {
            return null;
        } else {
            return (IInfoObject) infoObjs.get(0);
        }
    }

    public void schedule() throws SDKException {

        // Wraps this object in a one-element collection to use the collection-based schedule call.
        // The cast assumes newInfoObjectCollection returns an InfoObjectCollection.
        IInternalInfoStore im = (IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA(this.getSession().getAPSName(), this.getSession());

        IInfoObjects infoObjs = im.newInfoObjectCollection();
        ((InfoObjectCollection)infoObjs).add(this);
        im.schedule(infoObjs);
    }

    /**
     * Returns the object type.
     *
     * @return The object type.
     */
    protected int getObjType()
    {
        return super.getObjType();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.ISupportJobServer#formatJobServerError(java.util.Locale, com.dranetor.sdk.properties.IProperties)
     */
    public String formatJobServerError(Locale userLocale, IProperties properties)
    {
        // SI_RESOURCE_ID is required. Without it, a PropertyNotFound runtime exception is thrown
        // instead of a message being returned.
        IProperty prop = properties.getProperty(PropertyIDs.SI_RESOURCE_ID);

        if (prop == null)
        {
            throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.SI_RESOURCE_ID);
        }
        String resourceId = prop.getValue().toString();

        String strMsg = ServerMsgResourcesBundle.getString(resourceId, userLocale);

        // When the locale has no message for the ID, the missing-resource pattern is used instead.
        // That pattern is always formatted with the resource ID as {0} and the substitution text
        // as {1}.
        boolean resourceFound = strMsg != null;
        if ( !resourceFound )
        {
            String pattern = ServerMsgResourcesBundle.getMissingResourcePattern(userLocale);
            strMsg=pattern;
        }

        prop = properties.getProperty(PropertyIDs.SI_SUBST_STRINGS);
        if( prop == null )
        {
            if (resourceFound)
            {
                // A message that was found and has no substitutions is returned without going
                // through MessageFormat, so quotes and braces in it stay literal.
                return strMsg;
            }
            // For a missing resource with no substitutions, {0} is the resource ID and {1} is
            // empty.
            return MessageFormat.format(strMsg, new String[] {resourceId, ""});
        }

        Object value = prop.getValue();
        if (value instanceof PropertyBag)        {
            // A bag of substitutions becomes an array sized by SI_TOTAL. For example, entries "a"
            // and "b" fill {0} and {1} of a message that was found.
            Object[] arguments = new PropertyArrayHelper((PropertyBag) value,
                                                         PropertyIDs.SI_TOTAL).toArray();
            if (resourceFound)
            {
                return MessageFormat.format(strMsg, arguments);
            }
            // For a missing resource, the substitutions are joined with no separator. For example,
            // "a" and "b" become "ab" in {1}.
            String concat = concatenate(arguments);
            return MessageFormat.format(strMsg, new String[] {resourceId, concat});
        }

        //TODO what if multiple substitutables
        if (resourceFound)
        {
            // A single value that is not a bag fills {0} of a message that was found. For a
            // missing resource, it fills {1}, after the resource ID.
            return MessageFormat.format(strMsg, new String[] {value.toString()});
        }
        return MessageFormat.format(strMsg, new String[] {resourceId, value.toString()});
    }

    /**
     * Joins the toString() of each element in order, with no separator. A null element throws
     * NullPointerException.
     */
    private static String concatenate(Object[] objects)
    {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < objects.length; i++)
        {
            buff.append(objects[i].toString());
        }
        return buff.toString();
    }
}
