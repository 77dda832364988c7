package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.holder.IntHolder;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKExceptionsCollector;
import com.dranetor.sdk.occa.infostore.CeSecurityID;
import com.dranetor.sdk.occa.infostore.IBatchSecurityItems;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An ordered list of info objects kept in m_list. Callers get proxies back from get, remove and
 * copy, while add, set and addAll store the unproxied object. Packing walks the list with the
 * shared cursor m_nextIter, so a batch can be split over startPack and continuePack calls.
 */
class InfoObjects extends AbstractList
		implements IInfoObjects, IInternalInfoObjects, IPersistInfoObjects, IPersistRights, Serializable
{
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.InfoObjects");

	private static final int UNINITIALIZED = -1;

	private List m_list;

	private ISecuritySession m_session;

	protected IInternalInfoStore m_infoStore;

	private int m_resultSize = UNINITIALIZED;

	/**
	 * Shared cursor for packing. It is null until startPack runs, so continuePack and
	 * hasMoreToPack need startPack first. afterCommit also moves it, to the end of the list.
	 */
	private Iterator m_nextIter;

	private BatchSecurityInfo m_securityInfo;

	// default commit level
	private int m_commitLevel = 0;

	// package visible, only accessed internally
	InfoObjects()
	{
		m_list = null;
	}

	List getList()
	{
		return m_list;
	}

	public void cleanupChanges()
	{
		Iterator iter = m_list.iterator();
		while (iter.hasNext())
		{
			IPersistInfoObject obj = (IPersistInfoObject)iter.next();
			if (obj.isDirty())
				obj.cleanupChanges();
		}
		LOG.debug("cleanupChanges(): exit");
	}

	public void initialize(ISecuritySession session, IInternalInfoStore m_infoStore)
	{
		m_session = session;
		this.m_infoStore = m_infoStore;
		m_list = new ArrayList();
	}

	public boolean isDirty()
	{
		Iterator iter = m_list.iterator();
		while (iter.hasNext())
		{
			IPersistInfoObject obj = (IPersistInfoObject)iter.next();
			if (obj.isDirty())
				return true;
		}
		return false;
	}

	public info_wire_ob3[] startPack(int maxPackSize, boolean dirtyOnly, int forSchedule) throws SDKException
	{
		if (LOG.isDebugEnabled())
		{
			LOG.debug("startPack(): dirtyOnly=" + dirtyOnly + ",forSchedule=" + forSchedule + ",maxPackSize=" + maxPackSize);
		}
		// Restarts packing from the first object.
		m_nextIter = m_list.iterator();
		return continuePack(maxPackSize, dirtyOnly, forSchedule);
	}

	public info_wire_ob3[] continuePack(int maxPackSize, boolean dirtyOnly, int forSchedule) throws SDKException
	{
		// Null, not an empty array, tells the caller nothing is left to pack.
		if (!m_nextIter.hasNext())
			return null;
		List wire = new ArrayList(m_list.size());
		int packedSize = 0;
		switch (forSchedule)
		{
			// scheduling operations
			case CommitFlags.SCHEDULE:
			case CommitFlags.SCHEDULE_ONSELF:
			{
				// SCHEDULE and SCHEDULE_ONSELF share before-event PREPARE_SCHEDULE and differ only in
				// the flag ORed into the packed options.
				if (forSchedule == CommitFlags.SCHEDULE)
				{
					packForNonCommitOperation(dirtyOnly, wire, maxPackSize, packedSize, IInfoObjectEvent.CeEventType.PREPARE_SCHEDULE, IPersistInfoObject.Flags.SCHEDULE);
					break;
				}
				else
				{
					int scheduleOnSelfFlag = IPersistInfoObject.Flags.SCHEDULE | IPersistInfoObject.Flags.INSTANCE_OP;
					packForNonCommitOperation(dirtyOnly, wire, maxPackSize, packedSize, IInfoObjectEvent.CeEventType.PREPARE_SCHEDULE, scheduleOnSelfFlag);
					break;
				}
			}
			// reset of the complete status
			case CommitFlags.SEND_TO:
			{
				packForNonCommitOperation(
					dirtyOnly,
					wire,
					maxPackSize,
					packedSize,
					IInfoObjectEvent.CeEventType.PREPARE_SEND_TO,
					IPersistInfoObject.Flags.SEND_TO);
				break;
			}
			// regular save, pause/resume and reset of logon info
			case CommitFlags.COMMIT:
			case CommitFlags.IMPORT_OBJECT:
			case CommitFlags.DELIVERY_TO_INBOX:
			{
				while (m_nextIter.hasNext())
				{
					final IInternalInfoObject obj = (IInternalInfoObject)m_nextIter.next();
					// Clean objects are skipped before any listener is fired for them.
					if (dirtyOnly && (!obj.isDirty()))
						continue;

					IInfoObjectEventListener listener = null;
					// Flag DELETE selects listener PREPARE_DELETE here and AFTER_DELETE in afterCommit,
					// instead of PREPARE_COMMIT and AFTER_COMMIT.
					if (obj.isFlagSet(IPersistInfoObject.Flags.DELETE))
					{
						listener = obj.getInfoObjectEventListener(IInfoObjectEvent.CeEventType.PREPARE_DELETE);
					}
					else
					{
						listener = obj.getInfoObjectEventListener(IInfoObjectEvent.CeEventType.PREPARE_COMMIT);
					}
					if (listener != null)
						listener.process(new AbstractInfoObjectEvent()
					{
						public IPersistInfoObject getInfoObject()
						{
							return obj;
						}

						public IInternalInfoStore getInfoStore()
						{
							return m_infoStore;
						}
					});

					IInfoObjectEventListener listenerResetNowTime;
					if (forSchedule == CommitFlags.IMPORT_OBJECT)
					{

						listenerResetNowTime = obj.getInfoObjectEventListener(9);
						if (listenerResetNowTime != null)
						{
							listenerResetNowTime.process(new AbstractInfoObjectEvent()
							{
								public IPersistInfoObject getInfoObject()
								{
									return obj;
								}

								public IInternalInfoStore getInfoStore()
								{
									return m_infoStore;
								}
							});
						}

					}

					if (forSchedule == CommitFlags.DELIVERY_TO_INBOX)
					{

						listenerResetNowTime = obj.getInfoObjectEventListener(10);
						if (listenerResetNowTime != null)
						{
							listenerResetNowTime.process(new AbstractInfoObjectEvent()
							{
								public IPersistInfoObject getInfoObject()
								{
									return obj;
								}

								public IInternalInfoStore getInfoStore()
								{
									return m_infoStore;
								}
							});
						}

					}

					// Dirtiness is tested again after the listeners have run, so an object they
					// left clean is not packed.
					if (dirtyOnly && (!obj.isDirty()))
						continue;

					info_wire_ob3 packed = obj.pack(dirtyOnly);

					// IMPORT_OBJECT and DELIVERY_TO_INBOX each mark the packed object with their own options bit.
					if (forSchedule == CommitFlags.IMPORT_OBJECT)
					{
						packed.options |= IPersistInfoObject.Flags.IMPORT_OBJECT;
					}
					if (forSchedule == CommitFlags.DELIVERY_TO_INBOX)
					{
						packed.options |= IPersistInfoObject.Flags.DELIVER_TO_INBOX;
					}

					wire.add(packed);
					// The size check runs only after an object is already in the batch, and only
					// when more objects remain. A batch can therefore pass maxPackSize by one
					// object. With a limit of 100 and sizes 60, 60, 60, the first two are packed
					// (total 120), and the third waits for the next continuePack. A maxPackSize of
					// zero or less means no limit.
					if (m_nextIter.hasNext() && maxPackSize > 0)
					{
						packedSize += OCASizeOf.sizeof(packed);
						if (packedSize > maxPackSize)
						{
							break;
						}
					}
				}
				break;
			}
			default :
				throw new SDKException.OutOfRange(forSchedule, 0, 2);
		}
		if (LOG.isDebugEnabled())
		{
			LOG.debug("pack(): packed size=" + wire.size());
		}
		return (info_wire_ob3[])wire.toArray(new info_wire_ob3[wire.size()]);
	}


	/**
	 * Packs every remaining object, clean or dirty. Here dirtyOnly only tells pack() what to
	 * write. The before-event listener fires first, then persistFlag is ORed into the packed
	 * options. The running size total lives only in this call, and the same size limit applies as
	 * in the save path.
	 */
	private void packForNonCommitOperation(boolean dirtyOnly, List wire, int maxPackSize, int packedSize, final int beforeEvent, int persistFlag) throws SDKException {
		while (m_nextIter.hasNext())
		{
			final IInternalInfoObject obj = (IInternalInfoObject)m_nextIter.next();

			//  BEFORE_ events
			IInfoObjectEventListener listener = obj.getInfoObjectEventListener(beforeEvent);

			if (listener != null)
				listener.process(new AbstractInfoObjectEvent()
			{
				public IPersistInfoObject getInfoObject()
				{
					return obj;
				}

				public IInternalInfoStore getInfoStore()
				{
					return m_infoStore;
				}
			});

			info_wire_ob3 packed = obj.pack(dirtyOnly);

			packed.options |= persistFlag;

			wire.add(packed);

			if (m_nextIter.hasNext() && maxPackSize > 0)
			{
				packedSize += OCASizeOf.sizeof(packed);
				if (packedSize > maxPackSize)
				{
					break;
				}
			}
		}
	}

	/**
	 * Fires the after-commit listener for every object, clean or not. Only the listener for event
	 * 5 is given the security session.
	 */
	void afterCommit() throws SDKException
	{
		m_nextIter = m_list.iterator();
		if (!m_nextIter.hasNext())
			return;
		while (m_nextIter.hasNext())
		{
			final IInternalInfoObject obj = (IInternalInfoObject)m_nextIter.next();
			if (obj.isFlagSet(IPersistInfoObject.Flags.DELETE))
			{
				IInfoObjectEventListener listener = obj.getInfoObjectEventListener(IInfoObjectEvent.CeEventType.AFTER_DELETE);
				if (listener != null)
					listener.process(new AbstractInfoObjectEvent()
				{
					public IPersistInfoObject getInfoObject()
					{
						return obj;
					}

					public IInternalInfoStore getInfoStore()
					{
						return m_infoStore;
					}
				});
			}
			else
			{
				IInfoObjectEventListener listener = obj.getInfoObjectEventListener(IInfoObjectEvent.CeEventType.AFTER_COMMIT);
				if (listener != null)
					listener.process(new AbstractInfoObjectEvent()
				{
					public IPersistInfoObject getInfoObject()
					{
						return obj;
					}

					public IInternalInfoStore getInfoStore()
					{
						return m_infoStore;
					}

					public ISecuritySession getSecuritySession()
					{
						return m_session;
					}
				});
			}
		}
	}

	public void startUnpack(ISecuritySession session, IInternalInfoStore infoStore, info_wire_ob3[] wireObjs) throws SDKException
	{
		m_session = session;
		m_infoStore = infoStore;

		if (LOG.isDebugEnabled())
		{
			LOG.debug("startUnpack(): wire objects size=" + wireObjs.length);
		}
		// Replaces the current contents. continueUnpack only appends to the list.
		m_list = new ArrayList(wireObjs.length);
		continueUnpack(wireObjs);
		LOG.debug("startUnpack(): exit");
	}

	public void continueUnpack(info_wire_ob3[] wireObjs) throws SDKException
	{
		LOG.debug("continueUnpack(): enter");
		LOG.assertNotNull(m_list, "m_list is null.");
		int i;
		for (i = 0; i < wireObjs.length; i++)
		{
			// An object with uid 0 carries scalar query results, not a real object. SI_RESULT_SIZE
			// is read from it and cleared, and it must hold an Integer. The object joins the list
			// only when SI_AGGREGATE_COUNT holds a property bag.
			if (wireObjs[i].uid == 0)
			{
				//
				// Special object with id 0 is sent when executing certain queries
				// The objects is used to carry scalar result properties
				//
				if (LOG.isDebugEnabled())
				{
					LOG.debug("continueUnpack(): handling ID=0 object");
				}
				IInfoObject obj = (IInfoObject)this.newInfoObject();
				IPersistInfoObject persistInfoObject = (IPersistInfoObject)obj;

				persistInfoObject.unpack(m_session, this, wireObjs[i]);
				persistInfoObject.cleanupChanges();
				IProperty prop = obj.properties().getProperty(PropertyIDs.SI_RESULT_SIZE);
				if (prop != null)
				// SI_RESULT_SIZE
				{
					if (LOG.isDebugEnabled())
					{
						LOG.debug("continueUnpack(): result size=" + prop.getValue());
					}
					m_resultSize = ((Integer)prop.getValue()).intValue();
					obj.properties().setProperty(PropertyIDs.SI_RESULT_SIZE, null);
				}

				// ([1]=SI_AGGREGATE_COUNT)
				IProperty countProp = obj.properties().getProperty(PropertyIDs.SI_AGGREGATE_COUNT);
				if (countProp != null && countProp.getValue() instanceof IProperties)
				{
					LOG.debug("SI_AGGREGATE_COUNT found");
					m_list.add(obj);
				}
			}
			else
			{
				// Only the low 15 bits of objType form the plugin type key. For example, 0x8005
				// becomes type 5.
				int type = wireObjs[i].objType & 0x7fff;
				IPersistInfoObject obj = null;
				try
				{
					// Fallback order: the plugin's own object, then an object chosen from the
					// plugin info when the plugin is not found locally, then a plain InfoObject
					// when the CMS lacks the type.
					obj = (IPersistInfoObject)m_infoStore.getPluginMgr().getPluginInterface(new Integer(type), "desktop");
				}
				catch (SDKException.PluginNotFound e)
				{
					LOG.warn("continueUnpack(): plugin not found, type=" + type, e);
					obj = (IPersistInfoObject)newInfoObject(new Integer(type));
				}
				catch (SDKException.PluginNotFoundAtCMS e)
				{
					// No such object type at the CMS.
					// Just use InfoObject object and not populate the typeID
					// and the pluginID properties
					obj = (IPersistInfoObject)newInfoObject();
				}
				obj.unpack(m_session, this, wireObjs[i]);
				// Freshly unpacked objects are marked clean so that a dirtyOnly pack skips them
				// until they are changed.
				obj.cleanupChanges();
				m_list.add(obj);
			}
		}
		LOG.debug("continueUnpack(): exit");
	}

	/**
	 * Factory method, override this to supply specialized object
	 */
	protected Object newInfoObject()
	{
		return new InfoObject();
	}

	/**
	 * Factory method to create specialized InfoObject depending on type.<br>
	 * The plug-in information contains hints about the supported interfaces
	 *
	 * @param plgKey plugin key (e.g type ID or definition properties bag)
	 * @return object from plugin interface if compatible otherwise object unknown type
	 */
	protected Object newInfoObject(final Object plgKey)
	{
		Object obj = null;

		try
		{
			IPluginInfo pi;
			if (plgKey instanceof IPluginInfo)
			{
				pi = (IPluginInfo)plgKey;
			}
			else
			{
				pi = m_infoStore.getPluginMgr().getPluginInfo(plgKey);
			}

			final boolean isSupportCategoryContent = pi.isSupportCategoryContent();
			final boolean isSchedulable = pi.isSchedulable();
			if (isSchedulable && isSupportCategoryContent)
			{
				obj = new SchedulableCategoryContentInfoObject();
			}
			else if (isSchedulable)
			{
				obj = new SchedulableInfoObject();
			}
			else if(isSupportCategoryContent)
			{
				obj = new CategoryContentInfoObject();
			}
		}
		catch (Throwable e)
		{
			if (LOG.isWarnEnabled())
			{
				LOG.warn("newInfoObject(): plugin info not found, type=" + plgKey, e);
			}
		}
		if (obj == null)
		{
			obj = this.newInfoObject();
		}

		return obj;
	}

	public void finishUnpack()
		throws SDKException
	{
	}

	/**
	 * Matches wire objects to list entries by uid. Wire objects with no matching entry are
	 * ignored, and for duplicate uids the last one wins.
	 */
	public void merge(info_wire_ob3[] wireObjs) throws SDKException
	{
		if (wireObjs.length == 0)
			return;
		Map objs = new HashMap();
		for (int i = 0; i < wireObjs.length; i++)
		{
			info_wire_ob3 wireObj = wireObjs[i];
			objs.put(new Integer(wireObj.uid), wireObj);
		}
		Iterator iter = m_list.iterator();
		info_wire_ob3 wire_ob;
		while (iter.hasNext())
		{
			Object object = iter.next();
			if (object instanceof IPersistInfoObject)
			{
				IPersistInfoObject obj = (IPersistInfoObject)object;
				wire_ob = (info_wire_ob3)objs.get(new Integer(((IInfoObject)obj).getID()));
				if (wire_ob != null)
				{
					obj.merge(wire_ob);
				}
			}
		}
		if (LOG.isDebugEnabled())
			LOG.debug("merge(): exit");
	}

	public void saveRights(IRightsAdmin rightsAdmin) throws SDKException
	{
		Iterator iter = m_list.iterator();
		while (iter.hasNext())
		{
			IPersistRights obj = (IPersistRights)iter.next();
			obj.saveRights(rightsAdmin);
		}
	}


	public void saveRights2(ISecRightsAdmin rightsAdmin) throws SDKException
	{
		Iterator iter = m_list.iterator();
		while (iter.hasNext())
		{
			IPersistRights obj = (IPersistRights)iter.next();
			obj.saveRights2(rightsAdmin);
		}
	}

	// overrides from AbstractList
	public Object get(int index)
	{
		// The list holds raw objects, and callers receive the proxy when the object supports one.
		return proxyElement(m_list.get(index));
	}

	public int size()
	{
		return m_list.size();
	}

	// IInfoObjects interfaces
	public IInfoObject add(IPluginInfo info) throws SDKException
	{
		IPersistInfoObject obj;
		try
		{
			obj = (IPersistInfoObject)m_infoStore.getPluginMgr().getPluginInterface(info.getProgID(), "desktop");
		}
		catch (SDKException.PluginNotFound e)
		{
			LOG.warn("add(): plugin not found, progid=" + info.getProgID(), e);
			// fall back to an object chosen from the plugin info
			obj = (IPersistInfoObject)this.newInfoObject(info);
		}
		// New objects get a fresh ID from the store and take on a batch commit level of 1 when one
		// has been set.
		obj.initialize(m_session, this, ((INewID)m_infoStore).newID(), info.getType());

		// batch commit level
		if (m_commitLevel == IInfoObject.CommitLevel.COMMIT_FIRST_WRITE_WINS)
		{
			((IInfoObject)obj).setCommitLevel(IInfoObject.CommitLevel.COMMIT_FIRST_WRITE_WINS);
		}

		m_list.add(obj);
		return (IInfoObject)obj;
	}

	public void delete(IInfoObject object) throws SDKException
	{
		((IPersistInfoObject)object).delete();
	}

	// overrides from AbstractList
	public void add(int index, Object element)
	{
		// Null is rejected with UnsupportedOperationException, and any other non-IInfoObject with
		// ClassCastException.
		if (!(element instanceof IInfoObject))
		{
			if (element != null)
				throw new ClassCastException(element.getClass().toString());
			else
				throw new UnsupportedOperationException();
		}
		m_list.add(index, unproxyElement(element));
	}

	// overrides from AbstractList
	public java.lang.Object remove(int index)
	{
		return proxyElement(m_list.remove(index));
	}

	// overrides from AbstractList
	public java.lang.Object set(int index, java.lang.Object element)
	{
		if (!(element instanceof IInfoObject))
		{
			if (element != null)
				throw new ClassCastException(element.getClass().toString());
			else
				throw new UnsupportedOperationException();
		}
		return m_list.set(index, unproxyElement(element));
	}

	// overrides from AbstractList
	public boolean addAll(int index, Collection c)
	{
		// Every element is checked before any is added, so one bad element leaves the list
		// unchanged.
		Collection col = ensureIInfoObjectTypeAndUnproxy(c);
		return m_list.addAll(index, col);
	}

	// overrides from AbstractList
	public void clear()
	{
		m_list.clear();
	}

	// overrides from AbstractList
	public boolean addAll(Collection c)
	{
		Collection col = ensureIInfoObjectTypeAndUnproxy(c);
		return m_list.addAll(col);
	}

	private Collection ensureIInfoObjectTypeAndUnproxy(Collection c)
	{
		List unProxyElements = new ArrayList(c.size());
		for (Iterator iterator = c.iterator(); iterator.hasNext();)
		{
			Object obj = iterator.next();
			if (!(obj instanceof IInfoObject))
			{
				if (obj != null)
					throw new ClassCastException(obj.getClass().toString());
				else
					throw new UnsupportedOperationException();
			}
			unProxyElements.add(unproxyElement(obj));
		}
		return unProxyElements;
	}

	/* (non-Javadoc)
	 * @see IInfoObjects#copy(IInfoObject, int)
	 */
	public IInfoObject copy(IInfoObject source, int mode) throws SDKException
	{
		source = (IInfoObject)unproxyElement(source);
		// Copy listener 1 fires before the target ID is chosen. Modes 2 and 3 get a new ID, other
		// modes reuse the source ID, and mode 2 also copies the children under the new ID.
		IInfoObjectEventListener listener = ((IPersistInfoObject)source).getInfoObjectEventListener(IInfoObjectEvent.CeEventType.PREPARE_COPY);
		if (listener != null)
		{
			final int iMode = mode;
			final IInternalInfoObject obj = (IInternalInfoObject)source;
			listener.process(new AbstractInfoObjectEvent()
			{
				public IPersistInfoObject getInfoObject()
				{
					return obj;
				}

				public ISecuritySession getSecuritySession()
				{
					return m_session;
				}

				public int getMode()
				{
					return iMode;
				}
			});
		}

		ObjectID_Ex id;
		if(isCopyNewObject(mode))
		{
			id = ((INewID)m_infoStore).newID();
		}
		else
		{
			id = new ObjectID_Ex(source.getID(), null);
		}
		boolean copyWithinCluster = isObjFromSameDeployment(source);
		IPersistInfoObject obj = doCopy(source, id, mode, copyWithinCluster);

		//
		// deep copy mode: recursively copy children
		//
		if (mode == 2)
			// do deep copy
			deepCopy(source, id.id, copyWithinCluster);
		return (IInfoObject)proxyElement(obj);
	}

	// copy modes 3 and 2 create a new object
	static boolean isCopyNewObject(int copyMode)
	{
		return(copyMode == 3 || copyMode == 2);
	}

	private IPersistInfoObject doCopy(
		IInfoObject source,
		ObjectID_Ex id,
		int mode,
		boolean inCluster)
		throws SDKException
	{
		int obType = ((IInternalInfoObject)source).getObjType();
		Object plgKey;

		// Within one cluster the type number is a valid plugin key. Across deployments the progID
		// is looked up at the destination, and that destination's type number is used.
		if (inCluster)
			plgKey = new Integer(((IInternalInfoObject)source).getObjType() & 0x7fff);
		else
		{
			plgKey = ((InfoObject)source).getProgID();
			IPluginInfo plgInfo = m_infoStore.getPluginMgr().getPluginInfo(plgKey);
			obType = plgInfo.getType();
		}

		IPersistInfoObject obj;

		try
		{
			obj = (IPersistInfoObject)m_infoStore.getPluginMgr().getPluginInterface(plgKey, "desktop");
		}
		catch (SDKException.PluginNotFound e)
		{
			LOG.warn("add(): plugin not found, progid=" + plgKey, e);
			// fall back to an object chosen from the plugin info
			obj = (IPersistInfoObject)this.newInfoObject(plgKey);
		}

		obj.copy(m_session, this, id, source, mode);

		((IInternalInfoObject)obj).setObjType(obType);

		m_list.add(obj);
		return obj;
	}

	/**
	 * Shared by deep copy and deep update. Children are fetched in batches ordered by si_id, and
	 * each query resumes after the last ID seen. The loop keeps going while the reported result
	 * size is larger than the number of children gathered so far. Then right 61 is checked on all
	 * children together, and each child is either copied under parentId or, when updating, an
	 * existing copy with the same CUID is updated.
	 */
	private void deepOperation(IInfoObject source, int parentId, boolean isUpdate, boolean inCluster) throws SDKException
	{
		if (!((IPersistInfoObject)source).isDeepCopySupported())
			// not supported
			return;

		int nextBatchStartId = 0;
		IInfoObjects children = null;

		// get the parent object's info store
		IInternalInfoStore srcInfoStore = getInfoStore(source);

		// get the parents child objects
		do
		{
			// run the query
			String query =
				"select * from ci_infoobjects where selectUsingProperty("
					+ source.getID()
					+ ", si_package_components, si_cuid) "
					+ " and si_id > "
					+ nextBatchStartId
					+ " order by si_id";
			IInfoObjects nextCol = srcInfoStore.query(query);

			// exit if no more children
			if (nextCol == null || nextCol.size() == 0)
				break;

			if (children == null)
			{
				children = nextCol;
			}
			else
			{
				// append more children
				children.merge(nextCol);
			}

			// check for more child objects
			IInfoObject lastChild = (IInfoObject)nextCol.get(nextCol.size() - 1);
			// With a result size of 250 and a first batch of 100 whose last ID is 900, the next
			// query asks for si_id > 900. A result of zero ends the loop.
			nextBatchStartId = (children.getResultSize() > children.size() && lastChild != null) ?
			lastChild.getID() : 0;
		}while (nextBatchStartId > 0);

		if (children == null || children.size() == 0)
		{
			if (LOG.isInfoEnabled())
				LOG.info("source object " + source.getID() + " contains no component objects");
			return;
		}

		// do security checks on child objects before doing copies
		if (!((InfoObjects)children).getSecurityInfo().checkRight(CeSecurityID.Right.COPY, null, false))
			throw new SDKException.NoRightChildren(61, parentId);

		// create new object instances in destination infostore for child object

		ObjectID_Ex[] ids = ((INewID)m_infoStore).newIDs(children.size());
		((ArrayList)m_list).ensureCapacity(m_list.size() + children.size());

		int indx = 0;
		IInfoObject nextObj = null;
		Iterator iter = children.iterator();
		while (iter.hasNext())
		{
			nextObj = (IInfoObject)unproxyElement(iter.next());

			// copy the object
			IPersistInfoObject obj = null;
			if (isUpdate)
			{
				obj = getUpdateCopy(nextObj.getCUID());
			}
			if (obj == null)
			{
				// not found ... do copy
				obj = doCopy(nextObj, ids[indx++], 3, inCluster);
				// update properties for parent id
				((IInfoObject)obj).properties().setProperty(PropertyIDs.SI_PARENTID, parentId);

				if (nextObj.getRUID() != null)
				{
					// keep the RUID of the source child object
					((IInfoObject)obj).properties().setProperty(PropertyIDs.SI_RUID, nextObj.getRUID());
				}
			}
			else
			{
				// an existing copy was found, update it from the source child
				obj.update(m_session, nextObj);
			}
		} // end while (...)
	}

	/**
	 * Only objects from another deployment can be used, and right 61 on the source is required.
	 * The target is the first object in this list with the same CUID, and its children are updated
	 * as well.
	 */
	public IInfoObject update(IInfoObject source)
		throws SDKException
	{
		source = (IInfoObject)unproxyElement(source);
		if (isObjFromSameDeployment(source))
			throw new SDKException.SameDeployment();

		ISecurityInfo2 securityInfo = source.getSecurityInfo2();
		if (!securityInfo.checkRight(CeSecurityID.Right.COPY, null, true))
			throw new SecurityInfoException.NoRight(CeSecurityID.Right.COPY, source.getID(), source.getTitle());

		IPersistInfoObject obj = null;
		obj = getUpdateCopy(source.getCUID());
		if(obj == null)
			throw new SDKException.ObjectNotFound(source.getCUID());
		obj.update(m_session, source);
		deepUpdate(source, ((IInfoObject)obj).getID());
		return (IInfoObject)proxyElement(obj);
	}

	/* (non-Javadoc)
	 * @see IInfoObjects#getBatchSecurityItems()
	 */
	public IBatchSecurityItems getBatchSecurityItems()
		throws SDKException
	{
		return new BatchSecurityItems(m_session);
	}

	private boolean isObjFromSameDeployment(IInfoObject source)
	{
		return ((IInternalInfoObject)source)
			.getSession()
			.getClusterName()
			.equalsIgnoreCase(m_session.getClusterName());
	}

	/**
	 * Returns the first object with a matching CUID, or null when there is none.
	 */
	private IPersistInfoObject getUpdateCopy(String srcCUID)
		throws SDKException
	{
		// search in current copy
		IPersistInfoObject existingObj = null;
		Iterator iter = m_list.iterator();
		while (iter.hasNext())
		{
			IInfoObject nextObj = (IInfoObject)iter.next();
			if (nextObj.getCUID().equals(srcCUID))
			{
				existingObj = (IPersistInfoObject)nextObj;
				break;
			}
		}
		return existingObj;
	}

	private void deepCopy(IInfoObject source, int parentId, boolean inCluster) throws SDKException
	{
		deepOperation(source, parentId, false, inCluster);
	}

	private void deepUpdate(IInfoObject source, int parentId) throws SDKException
	{
		deepOperation(source, parentId, true, false);
	}

	private IInternalInfoStore getInfoStore(IInfoObject obj) throws SDKException
	{
		ISecuritySession sec = ((IInternalInfoObject)obj).getSession();
		return
			(IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA(sec.getAPSName(), sec);
	}

	/**
	 * Merge two InfoObjects into a single one with objects from the
	 * original InfoObjects appended with the value of InfoObjects object
	 */
	public void merge(IInfoObjects sourceObjects)
		throws SDKException
	{
		int destAPSVersion = m_session.getAPSVersion();
		int srcAPSVersion = ((InfoObjects)sourceObjects).m_session.getAPSVersion();
		if (destAPSVersion != srcAPSVersion)
			throw new SDKException.DifferentEnterpriseVersion(destAPSVersion, srcAPSVersion);

		String destClusterName = m_session.getClusterName();
		String srcClusterName = ((InfoObjects)sourceObjects).m_session.getClusterName();
		if (!destClusterName.equals(srcClusterName))
			throw new SDKException.DifferentDeployment(destClusterName, srcClusterName);

		// Create a map of the dest ids in the current list for quick lookups
		HashSet destIDs = new HashSet(size(), (float) 0.9);
		for (int destIndex = 0; destIndex < m_list.size(); ++destIndex)
		{
			IInfoObject destObj = (IInfoObject) m_list.get(destIndex);
			int destObjID = destObj.getID();
			destIDs.add(new Integer(destObjID));
		}
		List sourceList = ((InfoObjects)sourceObjects).m_list;

		// iterate through the source list and add new objects from source
		for (int srcIndex = 0; srcIndex < sourceList.size(); ++srcIndex)
		{
			IInfoObject srcObj = (IInfoObject) sourceList.get(srcIndex);
			int srcObjID = srcObj.getID();

			// if this object id is not in the object list, add to list
			if (!destIDs.contains(new Integer(srcObjID)))
			{
				m_list.add(srcObj);
			}
		}
		return;
	}

	/**
	* Run through all instances and commit changes on files.
	* @throws SDKException as some commit errors may happen in Files.
	* @param skippedIDs a Set (of type Integers) containing IDs for the objects that should not be committed.
	*/
	void commitFileChanges(Set skippedIDs) throws SDKException
	{
		// A failure on one object does not stop the rest. Each SDKException is gathered, and the
		// collector is closed once all objects have been visited.
		SDKExceptionsCollector collector = new SDKExceptionsCollector();

		Iterator iter = m_list.iterator();
		while( iter.hasNext() )
		{
			Object element = iter.next();

			if(element instanceof IInfoObject)
			{
				IInfoObject obj = (IInfoObject)element;
				//Check if this object should be skipped:

				if( skippedIDs!=null && skippedIDs.contains(new Integer(obj.getID())) )
					continue;

				IFiles files = null;
				if (obj instanceof IInternalInfoObject)
				{
					files = ((IInternalInfoObject)obj).getFileObjects();
				}
				else
				{
					try
					{
						files = obj.getFiles();
					}
					catch (SDKException e)
					{
						collector.collect(e);
						continue;
					}
				}

				if( files!=null )
				{
					try
					{
						files.commit();
					}
					catch (SDKException e)
					{
						collector.collect(e);
					}
				}
			}
		}

		collector.close();
	}

	/**
	* Run through all instances and abort all pending change on files.
	* @throws SDKException as some commit errors may happen in Files.
	*/
	void abortFileChanges(Set skippedIDs) throws SDKException
	{
		SDKExceptionsCollector collector = new SDKExceptionsCollector();

		Iterator iter = m_list.iterator();

		while( iter.hasNext() )
		{
			Object element = iter.next();
			if(element instanceof IInfoObject)
			{
				IInfoObject obj = (IInfoObject)element;
				//Check if this object should be skipped:
				if( skippedIDs!=null && skippedIDs.contains(new Integer(obj.getID())) )
					continue;

				IFiles files = null;
				if (obj instanceof IInternalInfoObject)
				{
					IInternalInfoObject infoObject = (IInternalInfoObject)obj;
					files = infoObject.getFileObjects();
				}
				else
				{
					try
					{
						files = obj.getFiles();
					}
					catch (SDKException e)
					{
						collector.collect(e);
						continue;
					}
				}

				if( files!=null )
					files.abort();

			}
		}

		collector.close();
	}

	/**
	 * @see IInfoObjects#getResultSize()
	 */
	public int getResultSize()
	{
		// -1 means no result size came with the query, so the list size is used.
		if (m_resultSize != UNINITIALIZED)
		{
			return m_resultSize;
		}
		return size();
	}

	void cleanUpChanges(Set skippedIDs)
	{
		Iterator iter = m_list.iterator();
		while (iter.hasNext())
		{
			IPersistInfoObject obj = (IPersistInfoObject)iter.next();
			IInfoObject infoObject = (IInfoObject)obj;
			if (skippedIDs != null && skippedIDs.contains(new Integer(infoObject.getID())))
				continue;
			if (obj.isDirty())
			{
				obj.cleanupChanges();
			}
		}
	}

	private ISecurityInfo2 getSecurityInfo()
	{
		if (m_securityInfo == null)
		{
			m_securityInfo = new BatchSecurityInfo(this, m_session);
		}
		return m_securityInfo;
	}

	public IInfoObject add(String kind) throws SDKException {
		IPluginInfo info = m_infoStore.getPluginMgr().getPluginInfo(kind);
		return add(info);
	}

	/**
	 * This method replaces the normal writeObject method and
	 * creates an object of type SerializableInfoObjects and sets its
	 * properties based on the current object. This SerializableInfoObjects
	 * object is then written out
	 */
	protected final Object writeReplace ()
				throws ObjectStreamException
	{
		// Serialization writes a SerializableInfoObjects holding the list, store, result size and
		// progID in place of this object.
		return new SerializableInfoObjects(m_list, m_infoStore, m_resultSize, getProgID());
	}

	/**
	 * Set the values of the infoobjects using the packedRootProps
	 */
	public void setSerializedInfoObjects(String packedRootProps) throws SDKException
	{

		// Unpack the property bag data before assigning to each object
		IBagUnpacker unpacker = new WireOb3Unpacker();
		unpacker.initialize(packedRootProps);

		SDKPropertyBag rootBag = new SDKPropertyBag();
		rootBag.merge(unpacker);


		// get the session details
		String sess = rootBag.getString(PropertyIDs.SI_SESSION_ID);
		// The session is rebuilt from the serialized session ID before the store is reached
		// through it.
		m_session = SecurityFactory.getFactory().makeSecuritySession(sess);

		// get the internal info store
		InfoStore infostore = (InfoStore) InfoStoreFactory.getFactory().makeOCCA(m_session.getAPSName(), m_session);
		m_infoStore = infostore.getInternalInfoStore();

		// get the infoobject bags Array one by one & create an array
		Property objsbagProp = rootBag.getItem(PropertyIDs.SI_OBJECTS);
		SDKPropertyBag infoobjectBag = (SDKPropertyBag)objsbagProp.getPropertyBag();
		PropertyArrayHelper bagh = new PropertyArrayHelper(infoobjectBag, PropertyIDs.SI_TOTAL);

		// iterate over that array
		int size = infoobjectBag.getInt(PropertyIDs.SI_TOTAL);
		for (int i = 0; i < size; i++)
		{
			// get each infoobject bag
			String objStr = (String)bagh.get(i);
			IInfoObject obj = InfoObject.getDeserializedInfoObject(m_session, objStr);
			// Appends to m_list, so m_list must already exist.
			m_list.add(obj);
		}
	}

	/**
	 * Fetches a string which is then used by the profile engine
	 * to create an Infoobjects from that string.
	 */
	public String getSerializedInfoObjects(int startIndex, int count, IntHolder nextIndex) throws SDKException
	{
		int size = size();

		// startIndex may equal size, but startIndex + count must stay within the list.
		if(startIndex < 0 || startIndex > size)
		{
			throw new SDKException.InvalidArg("startIndex");
		}
		if(startIndex + count - 1 >= size)
		{
			throw new SDKException.InvalidArg("count");
		}

		SDKPropertyBag rbag = new SDKPropertyBag();

		rbag.add(PropertyIDs.SI_SESSION_ID, m_session.getSessionID(), 0);

		int actualCount = 0;
		int i = 0;

		// add a property bag for the infoobjects themselves
		SDKPropertyBag infoobjectBag = (SDKPropertyBag)rbag.addPropertyBag(PropertyIDs.SI_OBJECTS,null).getPropertyBag();

		PropertyArrayHelper bagh = new PropertyArrayHelper(infoobjectBag, PropertyIDs.SI_TOTAL);
		// iterate over the list of object bags
		for(i = startIndex; i < size && actualCount < count; i++)
		{
			InfoObject obj = (InfoObject) m_list.get(i);

			// check whether this object is a temporary object.
			IProperty ignoreProp = obj.getProperty(PropertyIDs.SI_IGNORE);
			// Objects with SI_IGNORE set are skipped and do not count toward count, so the loop
			// may read past startIndex + count. With five objects, start 0, count 3 and object 1
			// ignored, objects 0, 2 and 3 are written and nextIndex becomes 4.
			if(ignoreProp == null)
			{
				// get the infoobject bag as a string
				String str = obj.getSerializedInfoObject();
				// add into the array
				bagh.add(actualCount, str );

				actualCount++;
			}
		}

		// -1 means the end of the list was reached.
		if(i == size)
			nextIndex.set(-1);
		else
			nextIndex.set(i);

		IBagPacker packer = new WireOb3Packer();
		String packedString = (String) packer.pack(rbag,0,0,false,0,0);

		return packedString;
	}


	/* This will be a wrapper for the other method for making copies of the
	 * objects. It just calls the other method with the right parameters
	 */
	public String getSerializedInfoObjects() throws SDKException
	{
		IntHolder nextIndex = new IntHolder(0);
		return getSerializedInfoObjects(0,size(),nextIndex);
	}

	/**
	 * Utilized by the writeReplace method and indicates that
	 * the progid of the infoobject should be serialized.
	 */
	protected String getProgID()
	{
		return null; // stub method. meant for overriding.
	}


	public void initFromSerialization(List list, IInternalInfoStore infoStore, int resultSize)
	{
		m_list = list;
		m_infoStore = infoStore;
		m_resultSize = resultSize;
		// The session comes from the store and is not serialized.
		m_session = ((InternalInfoStore)m_infoStore).getSecuritySession();
	}

	/**
	* @see IInfoObjects#setCommitLevel(int commitLevel)
	*/
	public void setCommitLevel(int cl) throws SDKException
	{
		// Only 0 and 1 are accepted. The level applies to the objects already listed and to those
		// added later through add.
		if (cl != IInfoObject.CommitLevel.COMMIT_LAST_WRITE_WINS && cl != IInfoObject.CommitLevel.COMMIT_FIRST_WRITE_WINS)
			throw new SDKException.InvalidArg();

		m_commitLevel = cl;
		// now iterate through the list of infoobjects and set their commit level
		Iterator objIter = m_list.iterator();
		while (objIter.hasNext())
		{
			InfoObject infoObj = (InfoObject)objIter.next();
			infoObj.setCommitLevel(cl);
		}
	}

	/**
	 * Checks for a live proxy object and unproxies it
	 */
	static Object unproxyElement(Object element)
	{
		if (element != null && Proxy.isProxyClass(element.getClass()))
		{
			InvocationHandler invocationHandler = Proxy.getInvocationHandler(element);
			// Only proxies whose handler is an IProxyHandler are unwrapped, and anything else is
			// returned as it is.
			if (invocationHandler instanceof IProxyHandler)
			{
				return ((IProxyHandler)invocationHandler).getObject();
			}
		}
		return element;
	}

	/**
	 * Returns the proxy of the specified object if it supports one.
	 */
	static Object proxyElement(Object element)
	{
		if (element instanceof IProxySupport)
		{
			return ((IProxySupport)element).getProxy();
		}
		return element;
	}
	public boolean hasMoreToPack() {
			// Needs startPack to have set the cursor.
			return m_nextIter.hasNext();
	}
}
