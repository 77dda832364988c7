package com.torvevia.sdk.plugin.desktop.recyclebin.internal;

import com.torvevia.sdk.plugin.desktop.recyclebin.IRecycleBinObject;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.AdminLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The Recycle Bin Object that refers to the objects that need to be restored.
 */
public class RecycleBinObject extends AbstractInfoObject implements IRecycleBinObject
{
	/**
	 * The maximum number of object ids used in a single query.
	 */
	private static final int MAX_QUERY_IDS = 500;

	/**
	 * The rename pattern applied to restored objects.
	 */
	public static final String RECYCLE_RENAME_PATTERN = "%%1 %s (%%2)";

	public RecycleBinObject()
	{
	}

	@Override
	public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type)
		throws SDKException
	{
		super.initialize(session, collection, id, type);
	}

	/**
	 * @see IRecycleBinObject#getMainRecycledObject()
	 */
	public IInfoObject getMainRecycledObject()
		throws SDKException
	{
		return queryForRecycledObject(getInfoStore());
	}

	/**
	 * Queries the main recycled object.
	 */
	IInfoObject queryForRecycledObject(IInternalInfoStore infoStore)
		throws SDKException
	{
		IInfoObjects objs = infoStore.query("select si_owner,si_recycled_object,static from ci_appobjects,ci_infoobjects,ci_systemobjects where si_id="
			+ getMainRecycledObjectId());
		// Yields null rather than throwing when the query finds nothing.
		return (objs != null && objs.size() > 0) ? (IInfoObject) objs.get(0) : null;
	}

	/**
	 * @see IRecycleBinObject#restoreTo(int)
	 */
	public ICommitResult restoreTo(int parentId)
		throws SDKException
	{
		setNewParentId(parentId);
		return restore();
	}

	/**
	 * Set a new parent folder for the object to be restored.
	 * 
	 * @param parentId	the parent container
	 */
	protected void setNewParentId(int parentId)
	{
		IProperties previousParentBag = properties().getProperties(PropertyIDs.nameToID("SI_PREVIOUS_PARENTID"));

		int oldMainSiId = getMainRecycledObjectId();
		int siTotal = previousParentBag.getInt(PropertyIDs.SI_TOTAL);
		// Bag entries are keyed "1" through SI_TOTAL. Only the first entry for the main object is
		// changed; if none matches, the previous parent is kept.
		for (int i = 1; i <= siTotal; i++)
		{
			IProperties props = previousParentBag.getProperties(Integer.toString(i));
			if (props.getInt(PropertyIDs.SI_ID) == oldMainSiId)
			{
				props.setProperty(PropertyIDs.SI_PARENTID, parentId);
				break;
			}
		}
	}

	/**
	 * @see IRecycleBinObject#restore()
	 */
	public ICommitResult restore()
		throws SDKException
	{
		// checkPaths may restore recycled parents or repoint parent ids, and throws
		// MissingPathsException before anything is restored if a path cannot be rebuilt.
		checkPaths();

		IInternalInfoStore infoStore = getInfoStore();
		IInfoObjects objs = infoStore.newInfoObjectCollection();
		objs.add(this);
		return infoStore.restore(objs);
	}

	/**
	 * @see IRecycleBinObject#checkPaths()
	 */
	public void checkPaths()
		throws SDKException
	{
		IInternalInfoStore infoStore = getInfoStore();
		IProperties previousParentBag = properties().getProperties(PropertyIDs.nameToID("SI_PREVIOUS_PARENTID"));
		Map<Integer, IProperties> missingParentIds = getMissingPreviousParentIdBags(previousParentBag, infoStore);
		updatePreviousParentIdBags(missingParentIds, infoStore);
	}

	/**
	 * Query a list of objects.
	 * 
	 * @param idArray
	 * @param infoStore
	 * @return the objects found
	 * @throws SDKException
	 */
	protected IInfoObjects queryForObjects(List<Integer> idArray, IInternalInfoStore infoStore) throws SDKException
	{
		IInfoObjects mainObjsToRestore;
		mainObjsToRestore = infoStore.newInfoObjectCollection();

		// Ids are queried in batches of at most MAX_QUERY_IDS; 1234 ids give three queries of 500,
		// 500 and 234.
		if (idArray.size() > MAX_QUERY_IDS)
		{
			int totalAllocation = 0;
			while (totalAllocation < idArray.size())
			{
				int allocationAmount = (idArray.size() - totalAllocation >= MAX_QUERY_IDS)
					? MAX_QUERY_IDS
					: idArray.size() - totalAllocation;
				totalAllocation += allocationAmount;
				int startIndex = totalAllocation - allocationAmount;
				int endIndex = startIndex + allocationAmount;

				List<Integer> tempArray = idArray.subList(startIndex, endIndex);
				String recycledObjectsQuery = buildQueryForObjects(tempArray);

				mainObjsToRestore.addAll(infoStore.query(recycledObjectsQuery));
			}
		}
		else
		{
			String recycledObjectsQuery = buildQueryForObjects(idArray);
			mainObjsToRestore.addAll(infoStore.query(recycledObjectsQuery));
		}

		return mainObjsToRestore;
	}

	/**
	 * Build a query selecting the objects with the given ids.
	 * @param ids
	 */
	protected String buildQueryForObjects(List<Integer> ids) throws SDKException
	{
		StringBuffer initialQuery = new StringBuffer();

		initialQuery.append("select si_id, si_recycled_object, si_update_ts, si_parentid, si_name,"
			+ " si_previous_parentid from ci_appobjects,ci_infoobjects,ci_systemobjects where si_id in ");

		// An empty id list is rejected with InvalidArg rather than producing an "in ()" clause, so
		// callers must pass at least one id.
		if (ids.size() > 0)
		{

			initialQuery.append("(");
			boolean firstId = true;

			for (Integer id : ids)
			{
				if (!firstId)
				{
					initialQuery.append(",");
				}
				else
				{
					firstId = false;
				}
				initialQuery.append(id);
			}

			initialQuery.append(")");
			return initialQuery.toString();
		}

		throw new SDKException.InvalidArg();
	}

	/**
	 * Find the previous parent ids that cannot be matched with object's ids
	 * 
	 * @param prevParentIdBag
	 * @param infoStore
	 * @return a map of property bags keyed by parent id
	 * @throws SDKException
	 */
	protected Map<Integer, IProperties> getMissingPreviousParentIdBags(IProperties prevParentIdBag, IInternalInfoStore infoStore)
		throws SDKException
	{
		HashMap<Integer, IProperties> missingParentIdBags = new HashMap<Integer, IProperties>();

		int totalMainObjects = prevParentIdBag.getInt(PropertyIDs.SI_TOTAL);

		// Put all the previous parent bags in a map using the parent id as key
		for (int i = 1; i <= totalMainObjects; i++)
		{
			IProperties mainObjectParentIdBag = prevParentIdBag.getProperties(Integer.toString(i));
			// Bags are keyed by parent id, so when two main objects share a parent only the last
			// bag is kept and updated.
			missingParentIdBags.put(mainObjectParentIdBag.getInt(PropertyIDs.SI_PARENTID), mainObjectParentIdBag);
		}

		// We remove the parent bags containing objects whose ids have been found
		// So only the not found ids will really be in the map
		ArrayList<Integer> ids = new ArrayList<Integer>(missingParentIdBags.keySet());
		IInfoObjects existingParents = queryForObjects(ids, infoStore);

		for (Object obj : existingParents)
		{
			IInfoObject parent = (IInfoObject) obj;

			// Its id was found and it is not in the Recycle Bin, so the parent exists
			if (!parent.properties().getBoolean(PropertyIDs.nameToID("SI_RECYCLED_OBJECT")))
			{
				missingParentIdBags.remove(parent.getID());
			}
			else
			{
				// Restore parent
				if (restoreParent(infoStore, parent))
				{
					missingParentIdBags.remove(parent.getID());
				}
			}
		}

		return missingParentIdBags;
	}

	/**
	 * Restore the parent of the RB object
	 * 
	 * @param infoStore
	 * @param parent
	 * @return <code>true</code> if the parent was restored
	 * @throws SDKException
	 */
	private boolean restoreParent(IInternalInfoStore infoStore, IInfoObject parent) throws SDKException
	{
		try
		{
			IInfoObject ancestor = parent;
			// Climbs parent ids until a Recycle Bin object is reached; a level the query cannot
			// return ends the walk with no ancestor.
			while (!(ancestor instanceof IRecycleBinObject))
			{
				IInfoObjects objs = queryForObjects(Collections.singletonList(ancestor.getParentID()), infoStore);
				if (objs.isEmpty())
				{
					ancestor = null;
					break;
				}
				else
				{
					ancestor = (IInfoObject) objs.get(0);
				}
			}
			if (ancestor != null)
			{
				((IRecycleBinObject) ancestor).restore();
				return true;
			}
			else
			{
				AdminLog.Warning("Ancestor Recycle Bin object not found, maybe it belongs to another user.");
				return false;
			}
		}
		catch (SDKException sdkE)
		{
			AdminLog.Warning("Cannot restore parent " + parent.getTitle());
			// The failure is logged and rethrown, so the caller's restore stops here.
			throw sdkE;
		}
	}

	/**
	 * Try to find the hierarchy that changed its path.
	 * 
	 * @param missingBags property bags of the parents that were not found, keyed by parent id
	 * @param infoStore
	 * @throws SDKException
	 */
	protected void updatePreviousParentIdBags(Map<Integer, IProperties> missingBags, IInternalInfoStore infoStore)
		throws SDKException
	{
		if (missingBags.size() == 0)
		{
			return;
		}
		// Finds an object one level below the folder with the given id whose name equals the given
		// literal.
		final String queryTemplate = "select si_name,si_id from ci_appobjects,ci_infoobjects,ci_systemobjects "
			+ "where DESCENDANTS(\"si_name='Folder Hierarchy'\", \"si_id=%d\",1) and si_name='%s'";

		Set<Integer> keys = missingBags.keySet();
		ArrayList<IProperties> pathNotFoundBags = new ArrayList<IProperties>();
		for (Integer key : keys)
		{
			IProperties pathBag = missingBags.get(key).getProperties(PropertyIDs.nameToID("SI_PARENTID_PATH"));

			int totalEntries = pathBag.getInt(PropertyIDs.SI_TOTAL);

			String previousName = "";
			IInfoObjects foundObjects = infoStore.newInfoObjectCollection();
			int parentPathIndex = 0;

			// Start retrieving the list of ids in top-down order
			// to find the top level object and get its id
			while (foundObjects.size() == 0 && parentPathIndex++ < totalEntries)
			{
				IProperties entry = pathBag.getProperties(Integer.toString(parentPathIndex));

				if (parentPathIndex == 1)
				{
					previousName = entry.getString(PropertyIDs.SI_NAME);
					continue;
				}

				int currentId = entry.getInt(PropertyIDs.SI_ID);
				String query = String.format(queryTemplate, currentId, quoteLiteral(previousName));

				previousName = entry.getString(PropertyIDs.SI_NAME);

				foundObjects = infoStore.query(query);
			}

			// Decrement what it was incremented to enter the loop.
			parentPathIndex--;

			// From the top-level object using the ids retrieved and the level name
			// Retrieve the subobjects of the hierarchy and rebuild the path top-down
			while ((parentPathIndex--) > 1 && foundObjects.size() != 0)
			{
				IInfoObject foundObj = (IInfoObject) foundObjects.get(0);

				IProperties entry = pathBag.getProperties(Integer.toString(parentPathIndex));

				int parentId = foundObj.getID();
				String name = entry.getString(PropertyIDs.SI_NAME);

				String query = String.format(queryTemplate, new Integer(parentId), quoteLiteral(name));

				foundObjects = infoStore.query(query);
			}

			if (foundObjects.size() == 0)
			{
				pathNotFoundBags.add(pathBag);
			}
			else
			{
				// Matching is by name only; when several siblings share a name the first result
				// wins.
				IInfoObject newParent = (IInfoObject) foundObjects.get(0);
				missingBags.get(key).setProperty(PropertyIDs.SI_PARENTID, newParent.getID());
			}

		}

		// Every key is processed before throwing, so the exception lists every unresolved path,
		// and bags already resolved keep their new parent ids.
		if (pathNotFoundBags.size() > 0)
		{
			throw new SDKException.MissingPathsException(pathNotFoundBags);
		}
	}

	/**
	 * Escapes a value for use inside a single-quoted query string literal.
	 */
	private static String quoteLiteral(String value)
	{
		// Doubling single quotes keeps a name such as a'b inside the literal as a''b; null becomes
		// an empty name.
		return (value == null) ? "" : value.replace("'", "''");
	}

	/**
	 * @see IRecycleBinObject#getMainRecycledObjectId()
	 */
	public int getMainRecycledObjectId()
	{
		return properties().getInt(PropertyIDs.nameToID("SI_RECYCLED_OBJECT_ID"));
	}

	/**
	 * @see IRecycleBinObject#getMainRecycledObjectType()
	 */
	public String getMainRecycledObjectType()
	{
		return properties().getString(PropertyIDs.nameToID("SI_RECYCLED_OBJKIND"));
	}

	/**
	 * @see IRecycleBinObject#getUserIdRecycled()
	 */
	public int getUserIdRecycled()
	{
		return properties().getInt(PropertyIDs.nameToID("SI_RECYCLED_USERID"));
	}

	/**
	 * @see IRecycleBinObject#getUserNameRecycled()
	 */
	public String getUserNameRecycled()
	{
		return properties().getString(PropertyIDs.nameToID("SI_RECYCLED_USERNAME"));
	}

	/**
	 * @see IRecycleBinObject#getMainRecycledObjectOwnerId()
	 */
	public int getMainRecycledObjectOwnerId()
	{
		return (properties().getInt(PropertyIDs.nameToID("SI_RECYCLED_OWNERID")));
	}

	/**
	 * Create the parameter object carrying the localized rename pattern for restored objects.
	 * 
	 * @throws SDKException 
	 */
	public static IInfoObject createRenamingParam(ISecuritySession session)
		throws SDKException
	{
		InfoObject paramObj = new RecycleBinObject();
		Locale locale;
		try
		{
			locale = session.getLocale();
		}
		catch (SDKException sdkE)
		{
			// An unreadable session locale falls back to English rather than failing the whole
			// restore.
			locale = new Locale("en");
		}
		// The doubled percent signs survive formatting as %1 and %2 for later substitution; a
		// bundle word of "Restored" gives "%1 Restored (%2)".
		String localizedRenameStr = String.format(RECYCLE_RENAME_PATTERN, RecycleBinObjectResourceBundle.getString("restored",
			locale));

		paramObj.initialize(session, null, new ObjectID_Ex(0, "AZEBpfhVGAdKiuhpCJ9Q974"), (short) 62);
		paramObj.properties().setProperty(PropertyIDs.SI_INFOSTORE_RENAMING_PATTERN, localizedRenameStr);

		return paramObj;
	}

}
