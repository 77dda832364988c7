package com.torvevia.sdk.plugin.desktop.recyclebin.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.plugin.desktop.recyclebin.IRecycleBinObject;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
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
import com.dranetor.sdk.uri.internal.StringHelper;
import com.sap.tracelog.AdminLog;
import com.sap.tracelog.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 *
 * Represents the recycle bin object that is created when a folder is deleted by the user.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RecycleBinObject extends AbstractInfoObject implements IRecycleBinObject {

	// constants
	/*
	 * Maximum number of objects that can be retrieved at one time.
	 */
	private static final int MAX_QUERY_IDS = 500;
    // The "%%" escapes survive formatting as "%1" and "%2". With the word "Restored" the pattern
    // becomes "%1 Restored (%2)". A missing bundle key gives "%1 null (%2)".
    public static final String RECYCLE_RENAME_PATTERN = "%%1 %s (%%2)";

    // Static join point of initialize, used by the tracing advice
    private static JoinPoint.StaticPart initializeJoinPoint;

	// When the cflow counter is zero, meaning no initialize is already running on this thread, the
	// call goes through the tracing advice. Nested calls run the body directly so they are traced
	// only once.
	@Override
	public void initialize(final ISecuritySession session, final IInfoObjects collection,
			final ObjectID_Ex id, final short type) throws SDKException {
	    if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
	        initializeAdvice(this, session, collection, id, type, LoggingContextAspect.aspectOf(),
	                null, initializeJoinPoint);
	    } else {
			initializeBody(session, collection, id, type);
        }
	}

	@Override
	public IInfoObject getMainRecycledObject() throws SDKException {
		return queryForRecycledObject(getInfoStore());
	}

	IInfoObject queryForRecycledObject(IInternalInfoStore infoStore) throws SDKException {
		/*
		 * Retrieve the IRecycleBinObject in question.
		 */
		IInfoObjects objs = infoStore.query("select si_owner,si_recycled_object,static"
				+ " from ci_appobjects,ci_infoobjects,ci_systemobjects" + " where si_id=" + getMainRecycledObjectId());

		// Returns null when no object with the main recycled ID exists, and returns only the first
		// match.
		return (null != objs && objs.size() > 0) ? (IInfoObject) objs.get(0) : null;
	}

	@Override
	public ICommitResult restoreTo(int parentId) throws SDKException {
		// The previous-parent bag is edited in place before restore. checkPaths then treats
		// parentId like any stored parent, so it must exist or be resolvable. If no entry matches
		// the main object's ID, the original parents are used.
		setNewParentId(parentId);
		return restore();
	}

	protected void setNewParentId(int parentId) {

		IProperties previousParentBag = properties().getProperties(PropertyIDs.nameToID("SI_PREVIOUS_PARENTID"));
		// go through the bag and find the parent id that equals the current restored object id

		int oldMainSiId = getMainRecycledObjectId();
		int siTotal = previousParentBag.getInt(PropertyIDs.SI_TOTAL);

		// The bag is 1-based with SI_TOTAL entries. Only the first entry with a matching SI_ID is
		// changed.
		for (int i = 1; i <= siTotal; i++) {
			IProperties props = previousParentBag.getProperties(Integer.toString(i));
			int prevId = props.getInt(PropertyIDs.SI_ID);
			if (prevId == oldMainSiId) {
				props.setProperty(PropertyIDs.SI_PARENTID, parentId);
				break;
			}
		}
	}

	@Override
	public ICommitResult restore() throws SDKException {
		// checkPaths must run first. It rewrites each unresolved SI_PARENTID to a folder that
		// exists, or throws MissingPathsException before anything is committed.
		checkPaths();
		IInternalInfoStore infoStore = getInfoStore();

		IInfoObjects objs = infoStore.newInfoObjectCollection();
		objs.add(this);

		/* Commit the object and return the result, which might return null. */
		return infoStore.restore(objs);
	}

	@Override
	public void checkPaths() throws SDKException {

		IInternalInfoStore infoStore = getInfoStore();

		IProperties previousParentBag = properties().getProperties(PropertyIDs.nameToID("SI_PREVIOUS_PARENTID"));
		Map<Integer, IProperties> missingParentIds = getMissingPreviousParentIdBags(previousParentBag, infoStore);
		// Recycled parents are restored and existing ones dropped before path lookup, so only
		// parents that are truly gone get a search by folder path.
		try {
			updatePreviousParentIdBags(missingParentIds, infoStore);
		} finally {
			// Entries sharing a missing parent take the SI_PARENTID resolved for the mapped entry.
			int total = previousParentBag.getInt(PropertyIDs.SI_TOTAL);
			for (int i = 1; i <= total; i++) {
				IProperties props = previousParentBag.getProperties(Integer.toString(i));
				IProperties resolved = missingParentIds.get(props.getInt(PropertyIDs.SI_PARENTID));
				if (resolved != null && resolved != props) {
					props.setProperty(PropertyIDs.SI_PARENTID, resolved.getInt(PropertyIDs.SI_PARENTID));
				}
			}
		}
	}

	/*
	 * Retrieves the objects with the given ids, querying in batches of at most 500 ids. Query: select si_id,
	 * si_recycled_object,si_update_ts,si_parentid, si_name, si_previous_parentid from ci_appobjects,ci_infoobjects,
	 * ci_systemobjects where si_id in (id,id..n)
	 */
	protected IInfoObjects queryForObjects(List<Integer> idArray, IInternalInfoStore infoStore) throws SDKException {
		IInfoObjects mainObjsToRestore = infoStore.newInfoObjectCollection();

		// Queries take at most 500 IDs. For 1200 IDs the batches are 0–500, 500–1000 and
		// 1000–1200, and their results are merged into one collection.
		if (idArray.size() > 500) {

			int totalAllocation = 0;

			while (totalAllocation < idArray.size()) {

				int allocationAmount = (idArray.size() - totalAllocation) >= 500 ? 500
						: (idArray.size() - totalAllocation);
				totalAllocation += allocationAmount;

				int startIndex = totalAllocation - allocationAmount;
				int endIndex = startIndex + allocationAmount;
				// subList is a view of idArray, so the list must not be modified while the batches
				// run.
				List<Integer> tempArray = idArray.subList(startIndex, endIndex);

				String recycledObjectsQuery = buildQueryForObjects(tempArray);
				mainObjsToRestore.addAll(infoStore.query(recycledObjectsQuery));
			}

		} else {
			String recycledObjectsQuery = buildQueryForObjects(idArray);
			mainObjsToRestore.addAll(infoStore.query(recycledObjectsQuery));
		}

		return mainObjsToRestore;
	}

	// IDs [3,7] give "... where si_id in (3,7)". An empty list throws InvalidArg rather than
	// producing an invalid "in" clause.
	protected String buildQueryForObjects(List<Integer> ids) throws SDKException {

		StringBuffer initialQuery = new StringBuffer();
		initialQuery.append("select si_id, si_recycled_object, si_update_ts, si_parentid, si_name, si_previous_parentid from "
				+ "ci_appobjects,ci_infoobjects,ci_systemobjects where si_id in ");

		if (ids.size() > 0) {
			initialQuery.append("(");
			boolean firstId = true;
			for (Integer id : ids) {
				if (!firstId) {
					initialQuery.append(",");
				} else
					firstId = false;
				initialQuery.append(id);
			}
			initialQuery.append(")");

		} else {
			throw new SDKException.InvalidArg();
		}

		return initialQuery.toString();

	}

	/*
	 * Adds all of the previous parent id bags to a hash keyed by parent id and returns those whose parent neither exists
	 * outside the recycle bin nor could be restored through its recycled ancestor.
	 */
	protected Map<Integer, IProperties> getMissingPreviousParentIdBags(
			IProperties prevParentIdBag,
			IInternalInfoStore infoStore) throws SDKException {

		HashMap<Integer, IProperties> missingParentIdBags = new HashMap<Integer, IProperties>();
		/*
		 * Get the number of ancenstor paths to be restored.
		 */
		int totalMainObjects = prevParentIdBag.getInt(PropertyIDs.SI_TOTAL);

		/* Collect all of the folder paths into the hash. */
		for (int i = 1; i <= totalMainObjects; i++) {
			IProperties mainObjectParentIdBag = prevParentIdBag.getProperties(Integer.toString(i));
			// The map is keyed by parent ID. When several entries share a parent, only the entry
			// with the highest index stays in the map; checkPaths copies its rewritten
			// SI_PARENTID to the other entries.
			missingParentIdBags.put(mainObjectParentIdBag.getInt(PropertyIDs.SI_PARENTID), mainObjectParentIdBag);
		}

		ArrayList<Integer> ids = new ArrayList<Integer>(missingParentIdBags.keySet());
		// An empty SI_PREVIOUS_PARENTID bag leaves ids empty, and buildQueryForObjects then throws
		// InvalidArg. Parents the query does not return stay in the map as missing.
		IInfoObjects existingParents = queryForObjects(ids, infoStore);

		/*
		 * Check whether any of the parents are recycled objects, with the SI_RECYCLED_OBJECT; parents that are not recycled
		 * already exist, so we remove them to ensure we aren't doing extra work.
		 */
		for (Object obj : existingParents) {
			IInfoObject parent = (IInfoObject) obj;
			if (!parent.properties().getBoolean(PropertyIDs.nameToID("SI_RECYCLED_OBJECT"))) {
				missingParentIdBags.remove(parent.getID());
				continue;
			}
			/*
			 * The parent is recycled, so restore the recycle bin object it belongs to.
			 */
			if (restoreParent(infoStore, parent))
				missingParentIdBags.remove(parent.getID());
		}

		return missingParentIdBags;
	}

	// Returns false when the chain of parent IDs reaches an ID the query cannot return. An
	// SDKException is logged and rethrown, which ends the whole restore. The ancestor's restore
	// runs its own checkPaths, so the restore can recurse.
	private boolean restoreParent(IInternalInfoStore infoStore, IInfoObject parent) throws SDKException {
		try {
			/*
			 * Walks up the ancestors of the parent until a recycle bin object is reached and restores it. If an ancestor
			 * cannot be retrieved, a warning is issued and the parent is not restored.
			 */
			IInfoObject ancestor = parent;
			while (!(ancestor instanceof IRecycleBinObject)) {
				IInfoObjects objs = queryForObjects(Collections.singletonList(ancestor.getParentID()), infoStore);
				if (objs.isEmpty()) {
					ancestor = null;
					break;
				}
				ancestor = (IInfoObject) objs.get(0);
			}
			if (null != ancestor) {
				((IRecycleBinObject) ancestor).restore();
				return true;
			} else {
				AdminLog.Warning("Ancestor Recycle Bin object not found, maybe it belongs to another user.");
			}
		} catch (SDKException e) {
			AdminLog.Warning("Cannot restore parent " + parent.getTitle());
			throw e;
		}
		return false;
	}

	protected void updatePreviousParentIdBags(Map<Integer, IProperties> missingBags, IInternalInfoStore infoStore)
			throws SDKException {
		if (missingBags.size() == 0) {
			// nothing to do
			return;
		}

		/*
		 * Query template for the folder with the given name among the children of the folder with the given SI_ID, within the
		 * "Folder Hierarchy" tree.
		 */
		String queryTemplate = "select si_name,si_id from ci_appobjects,ci_infoobjects,ci_systemobjects "
				+ "where DESCENDANTS(\"si_name='Folder Hierarchy'\", \"si_id=%d\",1) and si_name='%s'";

		Set<Integer> keys = missingBags.keySet();
		ArrayList<IProperties> pathNotFoundBags = new ArrayList<IProperties>();

		// Path entry 1 is the missing parent and gives only its name. Each later entry k is an
		// ancestor one level further up, so the lookup asks for entry k-1's name under entry k's
		// ID.
		for (Integer key : keys) {
			IProperties pathBag = ((IProperties) missingBags.get(key))
					.getProperties(PropertyIDs.nameToID("SI_PARENTID_PATH"));

			int totalEntries = pathBag.getInt(PropertyIDs.SI_TOTAL);

			String previousName = "";

			/*
			 * Keep track of the folderResultSet
			 */
			IInfoObjects foundObjects = infoStore.newInfoObjectCollection();

			/*
			 * Index into the folder path; walk the path until a folder of it is found in the database.
			 */
			int parentPathIndex = 0;

			// Example path: 1 "C", 2 (id 20, "B"), 3 (id 10, "A"). First look for "C" under 20. If
			// 20 is gone, look for "B" under 10. If that finds B with a new ID, the descent below
			// then finds "C" under that ID.
			while (foundObjects.size() == 0 && parentPathIndex++ < totalEntries) {

				IProperties entry = (IProperties) pathBag.getProperties(Integer.toString(parentPathIndex));
				/*
				 * The first entry only supplies the name to look for.
				 */
				if (parentPathIndex == 1) {
					previousName = entry.getString(PropertyIDs.SI_NAME);
					continue;
				}

				int currentId = entry.getInt(PropertyIDs.SI_ID);
				String query = String.format(queryTemplate, new Object[] {Integer.valueOf(currentId), escapeName(previousName)});
				previousName = entry.getString(PropertyIDs.SI_NAME);
				foundObjects = infoStore.query(query);
			}

			/*
			 * Step back to the last entry that was processed.
			 */
			parentPathIndex--;
			/*
			 * Find the right entry in the folder bag, start by taking the parent of the last folder found and searching for its
			 * child and so on until we have found the parent folder on the folder path hierarchy or the parent is at the root
			 * level.
			 */
			while (parentPathIndex-- > 1) {
				// A folder missing partway down ends the descent, and the bag is then reported as
				// not found. A path with only one entry is always reported as not found.
				if (foundObjects.size() == 0)
					/*
					 * Folder not found, stop searching.
					 */
					break;
				/*
				 * The only result folderResultSet folder
				 */
				IInfoObject foundObj = (IInfoObject) foundObjects.get(0);

				/*
				 * The next folder in the folder path hierachy.
				 */
				IProperties entry = pathBag.getProperties(Integer.toString(parentPathIndex));

				/*
				 * The SI_ID from the folder that was found in the query
				 */
				int parentId = foundObj.getID();
				String name = entry.getString(PropertyIDs.SI_NAME);
				/*
				 * Repeat query
				 */
				String query = String.format(queryTemplate, new Object[] {new Integer(parentId), escapeName(name)});
				foundObjects = infoStore.query(query);
			}
			if (foundObjects.size() == 0) {
				// unable to find folder path, add this the the exception with the other exceptional folder paths
				pathNotFoundBags.add(pathBag);
			} else {
				// add the found folder to the prevParentId messageStruct
				IInfoObject newParent = (IInfoObject) foundObjects.get(0);
				((IProperties) missingBags.get(key)).setProperty(PropertyIDs.SI_PARENTID, newParent.getID());
			}
		}

		// The exception is thrown only after every bag has been tried. Bags that were resolved
		// keep their rewritten SI_PARENTID even when the exception is thrown.
		if (pathNotFoundBags.size() > 0) {
			// throw MissingPaths Exception and pass through arraylist of pathbags
			throw new SDKException.MissingPathsException(pathNotFoundBags);
		}

	}

	/*
	 * Escapes a folder name for use inside a quoted query literal.
	 */
	private static String escapeName(String name) throws SDKException {
		// A null name stays null, and String.format then writes it into the query as the text
		// null.
		return name == null ? null : StringHelper.escapeSQL(name);
	}

	@Override
	public int getMainRecycledObjectId() {
		return properties().getInt(PropertyIDs.nameToID("SI_RECYCLED_OBJECT_ID"));
	}

	@Override
	public String getMainRecycledObjectType() {
		return properties().getString(PropertyIDs.nameToID("SI_RECYCLED_OBJKIND"));
	}

	@Override
	public int getUserIdRecycled() {
		return properties().getInt(PropertyIDs.nameToID("SI_RECYCLED_USERID"));
	}

	@Override
	public String getUserNameRecycled() {
		return properties().getString(PropertyIDs.nameToID("SI_RECYCLED_USERNAME"));
	}

	@Override
	public int getMainRecycledObjectOwnerId() {
		return properties().getInt(PropertyIDs.nameToID("SI_RECYCLED_OWNERID"));
	}

    /**
     * Creates a new RecycleBinObject with only the SI_INFOSTORE_RENAMING_PATTERN specified so that a restored object will use
     * that renaming pattern when checked for duplicates.
     *
     * @param session the session to use
     * @return the new RecycleBinObject with the renaming pattern
     */
    public static IInfoObject createRenamingParam(ISecuritySession session) throws SDKException {
        InfoObject paramObj = new RecycleBinObject();
        // If the session cannot supply a locale, English is used so that the pattern is still
        // localized.
        Locale locale;
        try {
            locale = session.getLocale();
        } catch (SDKException sdkE) {
            locale = new Locale("en");
        }
        String localizedRenameStr = String.format(RECYCLE_RENAME_PATTERN, RecycleBinObjectResourceBundle.getString("restored", locale));
        paramObj.initialize(session, null, new ObjectID_Ex(0, "AZEBpfhVGAdKiuhpCJ9Q974"), (short) 62);
        paramObj.properties().setProperty(PropertyIDs.SI_INFOSTORE_RENAMING_PATTERN, localizedRenameStr);
        return paramObj;
    }

    // The counter is incremented and decremented in try/finally, so it stays balanced when
    // super.initialize throws and later calls on the thread are traced again.
    private void initializeBody(final ISecuritySession session, final IInfoObjects collection,
            final ObjectID_Ex id, final short kindId) throws SDKException {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            super.initialize(session, collection, id, kindId);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static Object initializeAdvice(RecycleBinObject target, ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type, LoggingContextAspect aspectInstance, AroundClosure roundClosure, JoinPoint.StaticPart itself) throws SDKException {
        String className = itself.getSignature().getDeclaringTypeName();
        // "a.b.RecycleBinObject" is shortened to "RecycleBinObject" for the trace scope name.
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1) {
            className = className.substring(lastIndex + 1);
        }
        String methodName = itself.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try {
            AroundClosure aroundClosure = roundClosure;
            target.initializeBody(session, collection, id, type);
            return null;
        } finally {
            // The trace scope is popped in finally, so a failed initialize does not leave the
            // scope pushed.
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static void initJoinPointStatics() {
        Factory factory = new Factory("RecycleBinObject.java", RecycleBinObject.class);
        initializeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "initialize", "com.torvevia.sdk.plugin.desktop.recyclebin.internal.RecycleBinObject", "com.dranetor.sdk.occa.security.internal.ISecuritySession:com.dranetor.sdk.occa.infostore.IInfoObjects:com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex:short", "session:collection:id:type", "com.dranetor.sdk.exception.SDKException", "void"), 32);
    }

    static {
        // initializeJoinPoint must be set before initialize runs, because initializeAdvice
        // dereferences it. Initializing it in a static block sets it when the class loads.
        initJoinPointStatics();
    }

}
