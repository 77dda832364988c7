package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerManager;
import com.dranetor.celib.utils.IntegerCache;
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
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * This is a base class for InfoObjects that can be sent to / scheduled / or scheduled 
 * to a destination ( usually the result of report application run ).
 * <p>
 * It handles generic sendable functionality ( events/scheduling info )
 */
public abstract class AbstractSendableObject extends InfoObject implements IInfoObject,IPersistInfoObject,ISendableInfoObject,IPersistRights,ISendable
{

	/**
	 * Logging for this class
	 */
	private static final ILogger log = LoggerManager.getLogger( "com.dranetor.sdk.occa.infostore.internal.AbstractSendableObject" );

	/**
	 * Scheduling information nested bag
	 */
	private SchedulingInfo schedulingInfo = new SchedulingInfo();


	/**
	 * Registers one listener per instance on the scheduling bag. Any change the bag reports sets
	 * UPDATE_JOB_INFO, so isDirty returns true even when the base object has no changes.
	 */
	protected AbstractSendableObject()
	{
		// register change handler on scheduling info nested bag
		// to mark the InfoObject dirty when needed

		com.dranetor.celib.properties.IPropertyChangeListener listener = new com.dranetor.celib.properties.IPropertyChangeListener()
		{
			// listener implementation
			public void propertyChange(Property p)
			{
				// have a change, mark the object dirty
				addFlags(Flags.UPDATE_JOB_INFO);
			}
		};
		// The flag stays set until cleanupChanges removes it. Changes made by initialize, unpack
		// or merge below also set it if the bag reports them.
		schedulingInfo.addPropertyChangeListener(listener);
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.internal.InfoObject#initialize(com.dranetor.sdk.occa.security.internal.ISecuritySession, com.dranetor.sdk.occa.infostore.IInfoObjects, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex, short)
	 */
	public void initialize(ISecuritySession paramSession, IInfoObjects paramIInfoObjects, ObjectID_Ex paramObjectID_Ex,short paramInt) throws SDKException {
		// The base object is initialized before the scheduling info is bound to this object and
		// the session.
		super.initialize(paramSession, paramIInfoObjects, paramObjectID_Ex, paramInt);

		// initialize the scheduling info
		schedulingInfo.initialize(this,paramSession);
	}

	/**
	 *  @see com.dranetor.sdk.occa.infostore.internal.InfoObject#cleanupChanges()
	 */
	public void cleanupChanges() {

		// Order matters: the base cleans up, then the bag, then the flag is removed. If the bag's
		// cleanup reports a change, the listener sets the flag again, and removing it last still
		// leaves it clear.
		super.cleanupChanges();

		// clean up the scheduling info
		schedulingInfo.cleanupChanges();

		// unset the UPDATE_JOB_INFO flag
		removeFlags(Flags.UPDATE_JOB_INFO);
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.internal.InfoObject#isDirty()
	 */
	public boolean isDirty() {
		// we are dirty if a parent thinks we're dirty 
		// or we're dirty based on our scheduling info
		return  super.isDirty() || hasFlag(Flags.UPDATE_JOB_INFO);
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.internal.InfoObject#unpack(com.dranetor.sdk.occa.security.internal.ISecuritySession, com.dranetor.sdk.occa.infostore.IInfoObjects, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3)
	 */
	public void unpack(
		ISecuritySession paramSession,
		IInfoObjects paramIInfoObjects,
		info_wire_ob3 paramInfo_wire_ob3) {
		// Scheduling data comes from the scheduleInfo field of the wire structure. The bag is
		// rebuilt from a fresh unpacker rather than kept.
		super.unpack(paramSession, paramIInfoObjects, paramInfo_wire_ob3);

		// create an unpacker bag
		com.dranetor.celib.properties.UnpackerBag unpacker = createUnpacker();

		// initialize it with the scheduling info from the wire protocol
		unpacker.load(paramInfo_wire_ob3.scheduleInfo);


		// initialize scheduling info using the contents of the unpacker bag
		schedulingInfo.initializeFromBag(unpacker,this,paramSession);

	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.internal.InfoObject#merge(com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3)
	 */
	public void merge(info_wire_ob3 paramInfo_wire_ob3) {
		// Unlike unpack, this adds the incoming scheduling properties to the existing bag instead
		// of rebuilding it.
		super.merge(paramInfo_wire_ob3);

		// create an unpacker bag
		com.dranetor.celib.properties.UnpackerBag unpacker = createUnpacker();

		// initialize it with the scheduling info from the wire protocol
		unpacker.load(paramInfo_wire_ob3.scheduleInfo);

		// add the properties from unpacker into our bag	
		schedulingInfo.merge(unpacker);
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.internal.ISendableInfoObject#getSchedulingInfo()
	 */
	public ISchedulingInfo getSchedulingInfo()
	{
		return schedulingInfo;
	}


	/**
	 * @see com.dranetor.sdk.occa.infostore.ITraceableInfo#getGUID()
	 */
	public String getGUID() throws SDKException
	{
		return super.getGUID();
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.ITraceableInfo#getCUID()
	 */
	public String getCUID() throws SDKException
	{
		return super.getCUID();
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.ITraceableInfo#getRUID()
	 */
	public String getRUID() throws SDKException
	{
		return super.getRUID();
	}

	//
	//  Event handlers for various operations
	//

	/**
	 * Does all preprocessing before any SendableInfoObject is committed
	 * to the directory services
	 */
	private void prepareCommit2 () throws SDKException  {

		// Runs on PREPARE_COMMIT through the listener from getInfoObjectEventListener.
		schedulingInfo.cleanupDestinations();

		log.trace ( "exit: prepareCommit()" ) ; 
	}

	/**
	 * Does all preprocessing before any SendableInfoObject is scheduled .
	 */
	private void prepareSchedule2 ()  throws SDKException  {

		// Runs on PREPARE_SCHEDULE through the listener from getInfoObjectEventListener.
		schedulingInfo.prepareSchedule4();


		log.trace ( "exit: prepareSchedule()" ) ; 
	}

	/**
	 * Does all preprocessing before sendTo operation.
	 */
	private void prepareSendTo() throws SDKException  {
		// Reset comes first, so the destination check sees the reset scheduling info. If the check
		// throws, the prog ID and parent are left unchanged.
		schedulingInfo.reset();

		if (!isDestinationSupported (this, getSession())) {
			throw new SDKException.InvalidOperation();
		}

		// re-set the program id and the parent folder before sending
		putProperty(CePropertyID.SI_PROGID_MACHINE, "CrystalEnterprise.Destination");
		// Every send-to reparents the object to folder ID 49.
		setParentID( 49);

	}

	/**
	 * @param infoObj The sendable info object instance whose destination information needs to be evaluated
	 */
	public static boolean isDestinationSupported(IInfoObject infoObj, ISecuritySession session) throws SDKException 
	{
		// unless unmanaged destinations are allowed, the destination plug-in
		// has to be a managed one

		if (((ISendableInfoObject)infoObj).isUnmanagedDestinationSupported() == false)	{

			// Reached only when unmanaged destinations are not allowed. The cast throws
			// ClassCastException for objects that are not ISendableInfoObject.
			IDestination destination = infoObj.getSchedulingInfo().getDestination();

			// An SMTP destination is accepted without asking the plug-in manager. As a side
			// effect, its attachment option is forced to false.
			if ( configureSmtpDestination(destination) == false ) {

				String destPlugin = destination.getName();
				IPluginMgr pluginMgr = (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA("", session);
				IPluginInfo pluginInfo = pluginMgr.getPluginInfo(destPlugin);
				// Any other destination is accepted only if its plug-in is registered as managed.
				return pluginInfo.isManagedDestination() == true;
			}
		}

		return true;
	}

	/**
	 * The default forces the managed-destination check; subclasses return true to skip it.
	 */
	public boolean isUnmanagedDestinationSupported(){ return false; }


	/**
	 *  Turns off attachments on a CrystalEnterprise.Smtp destination.
	 * 
	 *  @return true if it is CrystalEnterprise.Smtp destination, false otherwise.
	 */
	private static boolean configureSmtpDestination (IDestination destination) {


		// The name match ignores case.
		if ( "CrystalEnterprise.Smtp".equalsIgnoreCase(destination.getName()) ) {

			IProperties destProps = destination.properties();
			if (destProps != null) {

				IProperty schedOptions = destProps.getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
				if (schedOptions == null) {
					// The options property is created when absent so that the inner bag below can
					// be read and written.
					schedOptions =  destProps.add(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, null, 134217728);
				}

				// The value is assumed to be an IProperties bag; anything else throws
				// ClassCastException.
				IProperties innerProps = (IProperties) schedOptions.getValue();
				IProperty inlineAttachments  = innerProps.getProperty(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS);

				// After this block the option is false: true is changed to false, false is left
				// alone, and a missing or null entry gets false added.
				if ( inlineAttachments != null  &&  inlineAttachments.getValue() != null ) { 

					if ( ((Boolean)inlineAttachments.getValue()).booleanValue() )
					{
						//set ENABLEATTACHMENTS to false
						inlineAttachments.setValue( Boolean.FALSE );
					}
				}
				//default should be false
				else innerProps.add(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS, Boolean.FALSE, 0);
			}
			// Returns true for any SMTP destination, even when it has no properties and nothing
			// was changed.
			return true;
		}
		return false;
	}

	//
	// methods exposed to other sendable object implementation classes

	/*
	 * Sets the property value for the property with id propertyID.
	 * @param propertyID is the id of the property to set.
	 * @param aValue is the value to set.
	 */
	protected void setProperty(Object propertyID, Object aValue)
	{
		putProperty(propertyID,aValue);
	}

	/*
	 * Sets the property value for the property with id propertyID.
	 * @param propertyID is the id of the property to set.
	 * @param aValue is the value to set.
	 */
	protected void setProperty(Object propertyID, boolean aValue)
	{
		putProperty(propertyID,aValue ? Boolean.TRUE : Boolean.FALSE);
	}

	/*
	 * Sets the property value for the property with id propertyID.
	 * @param propertyID is the id of the property to set.
	 * @param aValue is the value to set.
	 */
	protected void setProperty(Object propertyID, int aValue)
	{
		// Boxes through IntegerCache rather than allocating a new Integer.
		putProperty(propertyID,IntegerCache.valueOf(aValue));
	}

	/*
	 * Returns the requested property - null if the property does not exist
	 * @param propertyID is the id of the property to retrieve.
	 */
	protected IProperty getProperty(Object propertyID)
	{
		return findProperty(propertyID);
	}

	/*
	 * Returns the session associated with this object.
	 */
	protected ISecuritySession getSession()
	{
		return super.getSession();
	}


	// Overriding internal InfoObject functions to make them visible at the same
	// package visibility they have in the base class

	//
	// InfoObject Methods
	//

	/**
	 * @see com.dranetor.sdk.occa.infostore.internal.InfoObject#copy(com.dranetor.sdk.occa.security.internal.ISecuritySession, com.dranetor.sdk.occa.infostore.IInfoObjects, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex, com.dranetor.sdk.occa.infostore.IInfoObject, int)
	 */
	public void copy(ISecuritySession paramSession, IInfoObjects paramIInfoObjects, ObjectID_Ex paramObjectID_Ex, IInfoObject paramIInfoObject,int paramInt) throws SDKException {
		//call super
		super.copy(paramSession, paramIInfoObjects, paramObjectID_Ex, paramIInfoObject, paramInt);
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.internal.InfoObject#delete()
	 */
	public void delete() {
		//call super
		super.delete();
	}


	/**
	 * @see com.dranetor.sdk.occa.infostore.internal.InfoObject#setInstanceOperationFlag()
	 */
	public void setInstanceOperationFlag() {
		//call super
		super.setInstanceOperationFlag();
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.internal.InfoObject#saveRights(com.dranetor.sdk.occa.security.internal.IRightsAdmin)
	 */
	public void saveRights(IRightsAdmin paramRightsAdmin)
		throws SDKException {
		//call super
		super.saveRights(paramRightsAdmin);
	}

	//
	// IInfoObject method


	/**
	 * @see com.dranetor.sdk.occa.infostore.IInfoObject#getDescription()
	 */
	public String getDescription() {
		return super.getDescription();
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.IInfoObject#setDescription(java.lang.String)
	 */
	public void setDescription(String paramString) {
		super.setDescription(paramString);
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.IInfoObject#getID()
	 */
	public int getID() {
		return super.getID();
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.IInfoObject#isInstance()
	 */
	public boolean isInstance() {
		return super.isInstance();
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.IInfoObject#getParentID()
	 */
	public int getParentID() {
		return super.getParentID();
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.IInfoObject#propertyIDs()
	 */
	public Integer[] propertyIDs() {
		return super.propertyIDs();
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.IInfoObject#properties()
	 */
	public IProperties properties() {
		return super.properties();
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.IInfoObject#getSecurityInfo()
	 */
	public ISecurityInfo getSecurityInfo() {
		return super.getSecurityInfo();
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.IInfoObject#getTitle()
	 */
	public String getTitle() {
		return super.getTitle();
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.IInfoObject#setTitle(java.lang.String)
	 */
	public void setTitle(String paramString) {
		super.setTitle(paramString);
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.IInfoObject#getFiles()
	 */
	public IFiles getFiles() throws SDKException {
		return super.getFiles();
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.IInfoObject#getProgID()
	 */
	public String getProgID() throws SDKException {
		return super.getProgID();
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.IInfoObject#getParentCUID()
	 */
	public String getParentCUID() throws SDKException {
		return super.getParentCUID();
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject#isDeepCopySupported()
	 */
	public boolean isDeepCopySupported() {
		return super.isDeepCopySupported();
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.IInfoObject#setParentID(int)
	 */
	public void setParentID(int aParentID) {
		super.setParentID(aParentID);
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject#update(com.dranetor.sdk.occa.security.internal.ISecuritySession, com.dranetor.sdk.occa.infostore.IInfoObject)
	 */
	public void update(ISecuritySession paramIInfoStoreSession,
			IInfoObject paramIInfoObject) throws SDKException {
		super.update(paramIInfoStoreSession, paramIInfoObject);
	}

	/**
	 * @see com.dranetor.sdk.occa.infostore.internal.InfoObject#isNew()
	 */
	protected boolean isNew() {
		return super.isNew();
	}

	//
	// Methods forwarded to InfoObject to handle copying
	//

	/**
	 * Forwards the copy check to InfoObject.
	 * @param requestedFlags The requested flags.
	 * @return The result of the InfoObject check.
	 */
	protected boolean isCopyNewObject(int requestedFlags)
	{
		//call super
		return super.isCopyNewObject(requestedFlags);
	}

	/**
	 * Obtains the set of corporate categories.
	 * @return A set corporate categories.
	 */
	protected java.util.Set getCorporateCategories() throws SDKException
	{
		return super.getCorporateCategories();
	}

	/**
	 * Obtains the set of personal categories.
	 * @return The set of personal categories.
	 */
	protected java.util.Set getPersonalCategories() throws SDKException
	{
		return super.getPersonalCategories();
	}

	/**
	 * Returns the Info object type of this InfoObject.
	 * @return The Info object type of this InfoObject.
	 */
	protected int getObjType()
	{
		//call super
		return super.getObjType();
	}

	//
	// Methods to support the destination  
	//




	/**
	 * @see com.dranetor.sdk.occa.infostore.internal.ISendableInfoObject#getSendToDestination()
	 */
	public IDestination getSendToDestination() throws SDKException {
		// checkSendable runs before the destination is read; if it throws, nothing is returned.
		InfoObject.checkSendable(this, null);

		return getSchedulingInfo().getDestination();
	}


	/**
	 * For PREPARE_COMMIT, PREPARE_SCHEDULE and PREPARE_SEND_TO, this wraps the inherited listener
	 * in one that runs this class's preparation step. The inherited listener is still exposed
	 * through getSuperEventListener.
	 */
	public IInfoObjectEventListener getInfoObjectEventListener(int paramInt)
	{

		final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(paramInt);

		if (paramInt == IInfoObjectEvent.CeEventType.PREPARE_COMMIT )
		{
			return new AbstractInfoObjectEventListener ()
			{
				protected void processEvent ( IInfoObjectEvent event ) throws SDKException
				{
					prepareCommit2();
				}

				protected IInfoObjectEventListener getSuperEventListener ( )
				{
					return superListener;
				} 

			};	
		} 
		else

			if  ( paramInt== IInfoObjectEvent.CeEventType.PREPARE_SCHEDULE  )
			{
				return new AbstractInfoObjectEventListener ()
				{
					protected void processEvent ( IInfoObjectEvent event ) throws SDKException
					{
						prepareSchedule2();
					}

					protected IInfoObjectEventListener getSuperEventListener ( )
					{
						return superListener;
					} 

				};	
			}
			else
				if  ( paramInt== IInfoObjectEvent.CeEventType.PREPARE_SEND_TO)
				{
					return new AbstractInfoObjectEventListener ()
					{
						protected void processEvent ( IInfoObjectEvent event ) throws SDKException
						{
							prepareSendTo();
						}

						protected IInfoObjectEventListener getSuperEventListener ( )
						{
							return superListener;
						} 

					};	
				}
				else {
					// All other event types get the inherited listener unchanged.
					return superListener;
				}



	}


}
