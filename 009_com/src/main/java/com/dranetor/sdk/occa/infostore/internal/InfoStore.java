package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.category.ICategories;
import com.torvevia.sdk.plugin.desktop.category.ICategory;
import com.torvevia.sdk.plugin.desktop.category.internal.Categories;
import com.torvevia.sdk.plugin.desktop.inbox.IInbox;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.ICategoryPager;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.IFolderPager;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IPagingQuery;
import com.dranetor.sdk.occa.infostore.SearchPattern;
import com.dranetor.sdk.occa.infostore.SortType;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.folder.IFolder;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.uri.IStatelessPageInfo;
import com.dranetor.sdk.uri.IStatelessPageResult;
import com.dranetor.sdk.uri.StatelessPagingQueryOptions;
import com.dranetor.sdk.uri.internal.URIPageFactory;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * 
 * This class is the public implementation of IInfoStore interface.
 */
public class InfoStore implements IInfoStore, IInfoStoreSecurity, Externalizable {
	/**
	 * logger for this class
	 */
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.InfoStore");
	/**
	 * Raw InfoStore object
	 */
	private IInternalInfoStore m_infostore;

	/**
	 * Security Session
	 */
	private ISecuritySession m_secSession;

	/**
	 * Constructs a InfoStore object that uses the given security session for
	 * information.
	 * 
	 * @param svr
	 *            server name with optional port number
	 * @param session
	 *            give a security session for
	 * @exception SDKException
	 *                if the internal info store cannot be created.
	 */
	InfoStore(String svr, ISecuritySession session) throws SDKException {
		// The factory builds the underlying store for this server and session. The session is also
		// kept here because the per-user lookups below read the user name from it.
		m_infostore = (IInternalInfoStore) InternalInfoStoreFactory.getFactory()
				.makeOCCA(svr, session);
		m_secSession = session;
	}

	/**
	 * Returns the security session information.
	 */
	public ISecuritySession getSecuritySession() {
		// This reads the session from the underlying store, not from m_secSession, and relies on
		// the factory having returned an InternalInfoStore.
		InternalInfoStore istore = (InternalInfoStore) m_infostore;
		return istore.getSecuritySession();
	}

	/**
	 * This method will fetch a page result for the given URI.
	 * 
	 * @param infoStoreURI
	 *            URI string which contains query information.
	 * @param sqp
	 *            query options.
	 * @return the page result for the URI.
	 */
	public IStatelessPageResult getStatelessPagingQuery(String infoStoreURI,
			StatelessPagingQueryOptions sqp) throws SDKException {
		//Delegate to URIPageFactory
		return URIPageFactory.pageResult(this, infoStoreURI, sqp);
	}

	/**
	 * This method will fetch a page for the given URI and query options.
	 * 
	 * @param infoStoreURI
	 *            query string.
	 * @param sqp
	 *            additional options for query
	 * @return the page info for the URI.
	 */
	public IStatelessPageInfo getStatelessPageInfo(String infoStoreURI,
			StatelessPagingQueryOptions sqp) throws SDKException {
		//Delegate to URIPageFactory
		return URIPageFactory.fetchPage(this, infoStoreURI, sqp);
	}

	/**
	 * @see IInfoStore#getPagingQuery
	 */
	public IPagingQuery getPagingQuery() throws SDKException {
		return m_infostore.getPagingQuery();
	}

	public void commit(IInfoObjects info) throws SDKException {
		m_infostore.commit(info);
	}

	public void commit(IInfoObjects info, boolean secLink) throws SDKException {
		m_infostore.commit(info, secLink);
	}

	/**
	 * Commit the given infoObjects into the infostore.
	 * 
	 * @param iArg
	 *            a collection of InfoObject objects
	 * @param secLink
	 *            commit flag passed on to the internal info store
	 * @param commitMode
	 *            The commit mode
	 * @return the result of the commit operation
	 */
	public ICommitResult commit(IInfoObjects iArg, boolean secLink, CommitMode commitMode) {
		return m_infostore.commit(iArg, secLink, commitMode);
	}

	/**
	 * @see IInfoStore#newInfoObjectCollection
	 */
	public IInfoObjects newInfoObjectCollection() {
		return m_infostore.newInfoObjectCollection();
	}

	/**
	 * @see IInfoStore#newPropertyCollection
	 */
	public IProperties newPropertyCollection() {
		return m_infostore.newPropertyCollection();
	}

	/**
	 * @see IInfoStore#getPluginMgr
	 */
	public IPluginMgr getPluginMgr() {
		return m_infostore.getPluginMgr();
	}

	/**
	 * @see IInfoStore#query
	 */
	public IInfoObjects query(String query) throws SDKException
	{
		return m_infostore.query(query);
	}

	public IInfoObjects[] query(String[] query) throws SDKException
	{
		return m_infostore.query(query);
	}

	/**
	 * @see IInfoStore#schedule
	 */
	public void schedule(IInfoObjects iArg) throws SDKException {
		m_infostore.schedule(iArg);
	}

	/**
	 * @see IInfoStore#sendTo
	 */
	public void sendTo(IInfoObjects iArg) throws SDKException {
		m_infostore.sendTo(iArg);
	}

	/**
	 * @see IInfoStore#deliverToInbox
	 */
	public void deliverToInbox(IInfoObjects iArg) throws SDKException {
		m_infostore.deliverToInbox(iArg);
	}

	/**
	 * @see IInfoStore#find
	 */
	public IInfoObjects find(int type, SearchPattern search_patterns, SortType sort_type)
			throws SDKException {
		// check the validity of the arguments. The type has to be one of the
		// following.
		// 7 for all known properties
		// 1 for metadata only
		// 4 for indexing properties only etc.
		// 2 is for Processing property set (report instance property set).
		if ((type != 7) && (type != 1) && (type != 4) && (type != 2)) {
			// The property set is checked before any InfoObjectsQuery is built, so no query is made
			// for an unsupported type.
			throw new SDKException.InvalidArg("propertySet");
		}

		// Build up a query
		InfoObjectsQuery query = new InfoObjectsQuery(m_infostore,
				"CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS", InfoObjectsQuery.columnsFor(type),
				InfoObjectsQuery.whereClause(search_patterns), InfoObjectsQuery
						.orderByClause(sort_type));

		// The three tables are queried together, so matches can come from info, system and
		// application objects alike.
		IInfoObjects objs = query.query();

		return objs;
	}

	/**
	 * Get top level folders
	 * 
	 * @return an IFolderPager object
	 */
	public IFolderPager getTopFolders() throws SDKException {
		// default is metadata only
		return getTopFolders(1, null, null);
	}

	/**
	 * Get top level folders
	 * 
	 * @param type
	 *            one of the property sets 7, 1, 4 or 2
	 * @return an IFolderPager object
	 */
	public IFolderPager getTopFolders(int type, SearchPattern searchPattern, SortType sortType)
			throws SDKException {
		final String progid = "CrystalEnterprise.Folder";
		final String table = "CI_INFOOBJECTS";
		// copy the search patterns
		SearchPattern search_patterns = new SearchPattern(searchPattern);
		// for Top folders we must set the object kind of the search pattern to
		// Folder, and the parentID to 0.
		search_patterns.setObjectKind("Folder");
		// Any parent ID the caller gave is overwritten here. A parent ID of 0 is not positive, so
		// the folder branch of pagingSetup sets it to 0 again.
		search_patterns.setParentID(0);
		// copy the sort type
		SortType sort_type = new SortType(sortType);
		// This validates the property set and throws InvalidArg before the pager exists. The
		// search pattern copy is changed in place.
		pagingSetup(type, search_patterns, sort_type, progid, table, true);
		FolderPager ans = new FolderPager();
		// The pager receives the adjusted copies, never the caller's objects.
		ans.initialize(m_infostore, table, type, search_patterns, sort_type);
		return ans;
	}

	/**
	 * @see IInfoStore.getMyFavoritesFolder
	 */
	public IFolder getMyFavoritesFolder() throws SDKException {
		String userName = m_secSession.getUserInfo().getUserName();
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("SI_PROGID = 'CrystalEnterprise.FavoritesFolder' ");
		// Example: user O'Neil gives SI_PROGID = 'CrystalEnterprise.FavoritesFolder' AND SI_NAME =
		// 'O''Neil'. A null user name is appended by StringBuffer as the text null.
		whereClause.append("AND SI_NAME = '");
		// quotes in the user name are doubled so they stay inside the literal
		whereClause.append(userName == null ? null : userName.replace("'", "''"));
		whereClause.append("'");

		InfoObjectsQuery query = new InfoObjectsQuery(m_infostore, "CI_INFOOBJECTS",
				"SI_ID, SI_CUID, SI_NAME, SI_PARENTID, SI_PARENT_CUID, SI_KIND, SI_INSTANCE",
				whereClause.toString());
		IInfoObjects fldrs = query.query();
		// An empty result is logged and raised as ObjectNotFound with an empty message, so callers
		// never receive null.
		if (fldrs.size() == 0) {
			LOG.error("Couldn't get my favoritefolder");
			throw new SDKException.ObjectNotFound("");
		}

		// use the first favorite folder found
		return (com.dranetor.sdk.plugin.desktop.folder.IFolder) fldrs.get(0);
	}

	/**
	 * Returns the internal info store.
	 */
	public IInternalInfoStore getInternalInfoStore() {
		return m_infostore;
	}

	/**
	 * This method returns the session folder ID.
	 * 
	 * @return the ID of the session folder
	 * @throws SDKException
	 *             if the query fails.
	 */
	public int getSessionFolderID() throws SDKException {
		return m_infostore.getSessionFolderID();
	}

	/**
	 * Get top level category
	 * 
	 * @return an ICategoryPager object
	 */
	public ICategoryPager getTopCategories() throws SDKException {
		// default is metadata only
		return getTopCategories(1, null, null);
	}

	public ICategoryPager getTopCategories(int type, SearchPattern search_patterns,
			SortType sort_type) throws SDKException {
		final String progid = "CrystalEnterprise.Category";
		final String table = "CI_INFOOBJECTS";
		// copy the search_patterns so we won't changed client's search_patterns
		SearchPattern s = new SearchPattern(search_patterns);
		// for Top category we must set the object kind of the search pattern to
		// Category, and the parent_id to 45 which is const code for top category
		s.setParentID(45);
		s.setObjectKind("Category");
		// set the paging info of this pager object
		pagingSetup(type, s, sort_type, progid, table, false);
		// The parent ID is already 45, so pagingSetup keeps it and does not ask the plugin manager
		// for the category root. sort_type goes to the pager as given, not copied.
		CategoryPager ans = new CategoryPager();
		ans.initialize(m_infostore, table, type, s, sort_type);
		return ans;
	}

	public ICategory getMyPersonalCategory() throws SDKException {
		// Get the infoobject of the personal category
		String owner = m_secSession.getUserInfo().getUserName();
		SearchPattern searchPattern = new SearchPattern();
		searchPattern.setOwner(owner);
		// This uses property set 1 (metadata only) and the personal branch, which sets parent ID
		// 47 on a copy of the pattern.
		ICategories cat = getCategoriesHelper(1, searchPattern, null,
				true);

		// Only the first category of the result is returned.
		return cat.getCategory(0);
	}

	protected ICategories getCategoriesHelper(int type, SearchPattern initsearchPattern,
			SortType sort_type, boolean PersonalCategory) throws SDKException {
		// check the validity of the arguments. The type has to be one of the
		// following.
		// 7 for all known properties
		// 1 for metadata only
		// 4 for indexing properties only etc.
		// 2 is for Processing property set (report instance property set).
		if ((type != 7) && (type != 1) && (type != 4) && (type != 2)) {
			throw new SDKException.InvalidArg("propertySet");
		}

		SearchPattern searchPattern = new SearchPattern(initsearchPattern);
		// if PersonalCategory is true, when fetching the children under "top
		// category", the parentID should be set to 47
		IPluginInfo info = null;
		// Any parent ID in the caller's pattern is replaced here, unlike the paging methods, which
		// keep a positive one.
		if (PersonalCategory) {
			searchPattern.setParentID(47);
		} else {
			searchPattern.setParentID(45); //top category
		}
		// The collection is created with a null plugin info and filled by executeQuery, which lets
		// the result be cast to ICategories.
		Categories objs = new Categories(info);

		InfoObjectsQuery query = new InfoObjectsQuery(m_infostore, "CI_INFOOBJECTS",
				InfoObjectsQuery.columnsFor(type), InfoObjectsQuery.whereClause(searchPattern),
				InfoObjectsQuery.orderByClause(sort_type));

		return (ICategories) query.queryInto(objs);
	}

	/**
	 * @see IInfoStore#getMyInbox
	 */
	public com.torvevia.sdk.plugin.desktop.inbox.IInbox getMyInbox() throws SDKException {
		String userName = m_secSession.getUserInfo().getUserName();
		StringBuffer whereClause = new StringBuffer();
		// Inboxes are matched by parent ID 48 and the user name. Quoting follows the same rule as
		// in getMyFavoritesFolder.
		whereClause.append("SI_PARENTID=48 AND ");
		whereClause.append("SI_NAME = '");
		// quotes in the user name are doubled so they stay inside the literal
		whereClause.append(userName == null ? null : userName.replace("'", "''"));
		whereClause.append("'");

		InfoObjectsQuery query = new InfoObjectsQuery(m_infostore, "CI_INFOOBJECTS",
				"SI_ID, SI_CUID, SI_NAME, SI_PARENTID, SI_PARENT_CUID, SI_KIND, SI_INSTANCE",
				whereClause.toString());
		IInfoObjects fldrs = query.query();
		// As with favorites, an empty result is logged and becomes ObjectNotFound.
		if (fldrs.size() == 0) {
			LOG.error("Couldn't get my inbox");
			throw new SDKException.ObjectNotFound("");
		}

		// use the first "my inbox" found
		return (com.torvevia.sdk.plugin.desktop.inbox.IInbox) fldrs.get(0);
	}

	//
	// Implementation Plumbing
	//

	private void pagingSetup(int type, SearchPattern search_patterns, SortType sort_type,
			String progid, String table, boolean isFolder) throws SDKException {
		// check the validity of the arguments. The type has to be one of the
		// following.
		// 7 for all known properties
		// 1 for metadata only
		// 4 for indexing properties only etc.
		// 2 is for Processing property set (report instance property set).
		if ((type != 7) && (type != 1) && (type != 4) && (type != 2)) {
			// Unlike find and getCategoriesHelper, this InvalidArg carries no argument name.
			throw new SDKException.InvalidArg();
		}
		// modify search_patterns for specified plugin before it's used
		if (isFolder) {
			// do not replace search_patterns's if it's specified by user
			modifySearchPattern(search_patterns, 0); // 0 is the parent ID
			// of top level folders
		} else {
			// On this path, only a parent ID of 0 or less triggers a plugin manager lookup for the
			// plugin's root folder.
			modifySearchPattern(search_patterns, progid);
		}

	}

	/**
	 * Modify search pattern to use the plugin's root folder as parent ID when
	 * one is not specified. This is a plumbing method.
	 * 
	 * @param s
	 *            the search pattern
	 * @param progID
	 *            plugin ID
	 * @throws SDKException
	 *             any error from OCA calls.
	 */
	private void modifySearchPattern(SearchPattern s, String progID) throws SDKException {
		int id = s.getParentID();
		if (id <= 0) {
			// This is reached only when no positive parent ID was set, so an explicit parent from
			// the caller is kept.
			id = m_infostore.getPluginMgr().getPluginInfo(progID).getRootFolderID();
			s.setParentID(id);
		}
	}

	/**
	 * Modify the search pattern to use the given parent ID when one is not
	 * specified. This is a plumbing method.
	 * @param s
	 *            the search pattern
	 * @param folderParentID
	 *            Parent ID
	 */
	private void modifySearchPattern(SearchPattern s, int folderParentID) {
		int id = s.getParentID();
		if (id <= 0) {
			s.setParentID(folderParentID);
		}
	}

	/**
	 * Externalizable requires a public no-argument constructor. The fields are filled by
	 * readExternal.
	 */
	public InfoStore() {
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		// readExternal reads these in this same order, so both objects must be serializable.
		out.writeObject(m_infostore);
		out.writeObject(m_secSession);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		m_infostore = (IInternalInfoStore) in.readObject();
		m_secSession = (ISecuritySession) in.readObject();
	}
}
