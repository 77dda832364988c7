/*
 * Wraps an internal info store, created from a server name and a security session, and passes most
 * calls straight through to it. It adds argument checks, builds lookups for the user's favorites
 * folder, personal category and inbox from personal object IDs in the session's user info, and
 * sets up folder and category pagers whose search pattern always carries a parent ID. For paged
 * CMS queries it updates the query's page count after each fetch. Both fields are written and read
 * back in the same order for Externalizable, which also needs the public no-argument constructor.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.category.ICategory;
import com.torvevia.sdk.plugin.desktop.category.internal.Categories;
import com.torvevia.sdk.plugin.desktop.inbox.IInbox;
import com.torvevia.sdk.plugin.desktop.recyclebin.RecycleBinFilter;
import com.torvevia.sdk.plugin.desktop.recyclebin.RecycleBinOrder;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.ICMSQuery;
import com.dranetor.sdk.occa.infostore.ICategoryPager;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.IFolderPager;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IPagingQuery;
import com.dranetor.sdk.occa.infostore.IStreamingQuery;
import com.dranetor.sdk.occa.infostore.SearchPattern;
import com.dranetor.sdk.occa.infostore.SortType;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.folder.IFolder;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.uri.IPageResult;
import com.dranetor.sdk.uri.IStatelessPageInfo;
import com.dranetor.sdk.uri.PagingQueryOptions;
import com.dranetor.sdk.uri.internal.URIPageFactory;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class InfoStore implements IInfoStore, IInfoStoreSecurity, Externalizable {
    /**
     * Target of nearly every call; stays null after the no-argument constructor until readExternal
     * fills it.
     */
    private IInternalInfoStore m_infostore;

    /**
     * Used to look up the user's personal object IDs for the favorites folder, personal category
     * and inbox queries.
     */
    private ISecuritySession m_secSession;

    /**
     * Rejects any property set other than 7, 1, 4 or 2 with InvalidArg, then fills in a parent ID
     * only if the pattern lacks a positive one. The pattern is changed in place, so callers pass a
     * pattern they built themselves.
     */
    private void pagingSetup(int propSet, SearchPattern searchPattern, SortType sortType, String progid, String table,
            boolean bTopLevel) throws SDKException {
        if (propSet != 7 && propSet != 1 && propSet != 4 && propSet != 2) {
            throw new SDKException.InvalidArg();
        }
        if (bTopLevel) {
            modifySearchPattern(searchPattern, 0);
        } else {
            modifySearchPattern(searchPattern, progid);
        }
    }

    /**
     * Keeps any positive parent ID; otherwise asks the plugin manager for the root folder ID of
     * the given plugin. For example, a parent of 0 is replaced, but a parent of 12 is kept.
     */
    private void modifySearchPattern(SearchPattern pattern, String progid) throws SDKException {
        int parentid = pattern.getParentID();
        if (parentid > 0) {
            return;
        }
        int rootFolderID = m_infostore.getPluginMgr().getPluginInfo(progid).getRootFolderID();
        pattern.setParentID(rootFolderID);
    }

    /**
     * Same rule with a fixed fallback: getTopFolders sets parent 0 and passes 0, so the parent
     * stays 0.
     */
    private void modifySearchPattern(SearchPattern pattern, int parentID) {
        int parentid = pattern.getParentID();
        if (parentid > 0) {
            return;
        }
        pattern.setParentID(parentID);
    }

    /**
     * Logs the failures when the favorites folder or inbox query returns nothing.
     */
    private static final ILogger LOG;
    static {
        LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.InfoStore");
    }

    public InfoStore()
    {
    }

    InfoStore(String svr, ISecuritySession session) throws SDKException
    {
        // The factory's result is cast, so it must implement IInternalInfoStore or construction
        // fails with ClassCastException.
        m_infostore = (IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA(svr, session);
        m_secSession = session;
    }

    @Override
    public ISecuritySession getSecuritySession()
    {
        // Casts to the concrete InternalInfoStore and returns that object's session, not the
        // m_secSession field.
        InternalInfoStore istore = (InternalInfoStore)m_infostore;
        return istore.getSecuritySession();
    }

    @Override
    public IPageResult getPagingQuery(String uri, PagingQueryOptions options) throws SDKException
    {
        // Passes this store so the page factory can run its queries through it.
        return URIPageFactory.pageResult(this, uri, options);
    }

    @Override
    public IStatelessPageInfo getStatelessPageInfo(String uri, PagingQueryOptions options) throws SDKException
    {
        return URIPageFactory.fetchPage(this, uri, options);
    }

    @Override
    @Deprecated
    public IPagingQuery getPagingQuery() throws SDKException
    {
        return m_infostore.getPagingQuery();
    }

    @Override
    public void commit(IInfoObjects objects) throws SDKException
    {
        m_infostore.commit(objects);
    }

    @Override
    public void commit(IInfoObjects objects, boolean atomic) throws SDKException
    {
        m_infostore.commit(objects, atomic);
    }

    @Override
    public ICommitResult commit(IInfoObjects objects, boolean atomic, CommitMode mode)
    {
        return m_infostore.commit(objects, atomic, mode);
    }

    @Override
    public ICommitResult commit(IInfoObjects objects, boolean atomic, CommitMode mode, String renamePattern)
    {
        return m_infostore.commit(objects, atomic, mode, renamePattern);
    }

    @Override
    public int getBatchExpiryTimeSeconds()
    {
        return m_infostore.getBatchExpiryTimeSeconds();
    }

    @Override
    public void setBatchExpiryTimeSeconds(int batchExpiryTimeSeconds)
    {
        m_infostore.setBatchExpiryTimeSeconds(batchExpiryTimeSeconds);
    }

    @Override
    public IInfoObjects newInfoObjectCollection()
    {
        return m_infostore.newInfoObjectCollection();
    }

    @Override
    public IProperties newPropertyCollection()
    {
        return m_infostore.newPropertyCollection();
    }

    @Override
    public IPluginMgr getPluginMgr()
    {
        return m_infostore.getPluginMgr();
    }

    @Override
    public IInfoObjects query(String query) throws SDKException
    {
        return m_infostore.query(query);
    }

    @Override
    public boolean getServerGroups(int objId, int userId, String machine, String choice, String propBagName,
            HashMap<Integer, Integer> serverGrps, BooleanHolder useCommonPool) throws SDKException
    {
        // Empty strings count as missing here, as nulls do, so a call with an empty machine name
        // throws InvalidArg before the internal store is reached.
        if (machine == null || machine.length() <= 0 || choice == null || choice.length() <= 0 || propBagName == null
                || propBagName.length() <= 0 || serverGrps == null || useCommonPool == null) {
            throw new SDKException.InvalidArg();
        }

        return m_infostore.getServerGroups(objId, userId, machine, choice, propBagName, serverGrps, useCommonPool);

    }

    @Override
    public IInfoObjects query(ICMSQuery query) throws SDKException
    {
        // Only CMSQuery instances are accepted; any other ICMSQuery implementation fails this
        // cast.
        CMSQuery internalQuery = (CMSQuery) query;
        IInfoObjects result = null;
        int pageNum = internalQuery.getCurrentPageNumber();
        int pageSize = internalQuery.getPageSize();
        int numPages = internalQuery.getEstimatedNumPages();
        // True while the page count is only a guess, which lets the next fetch extend it.
        boolean isPagesEstimate = !internalQuery.isNumPagesAccurate();
        //if this query is decorated with page size and page number run type getNext or getPrevious or getCurrent
        if (pageNum > 0) {
            // At or past the estimated last page, the query is run in its "plus next" form so the
            // result shows whether another page exists.
            if (numPages <= pageNum && isPagesEstimate) {
                IInfoObjects objs = m_infostore.query(internalQuery.toStringPlusNext());
                // With pageSize 10 on page 3 and 11 rows back, the surplus last row is dropped and
                // the estimated count becomes 4. With 7 rows, page 3 is recorded as the accurate
                // last page.
                if (objs.size() > pageSize) {
                    internalQuery.updateNumPages(pageNum + 1, true);
                    objs.remove(objs.size() - 1);
                } else if (objs.size() > 0) {
                    internalQuery.updateNumPages(pageNum, false);
                } else if (pageNum == 1) {
                    internalQuery.updateNumPages(0, false);
                }

                result = objs;
            } else {

                result = m_infostore.query(internalQuery.toString());
                // Within the known count, an empty page resets the count to 0, and a short page
                // before the last marks this page as the accurate end.
                if (pageNum <= numPages) {
                    if (result.size() == 0) {
                        internalQuery.updateNumPages(0, true);
                    } else if (pageNum < numPages && result.size() < pageSize) {
                        internalQuery.updateNumPages(pageNum, false);
                    }
                } else if (pageNum > numPages && result.size() > 0) {
                    internalQuery.updateNumPages(pageNum, true);
                }
            }
        } else {
            // A page number of 0 or less runs the query once with no page tracking.
            result = m_infostore.query(internalQuery.toString());// normal run type

        }
        // The query's configuration is cleaned after every branch, before the result is returned.
        QueryConfiguration internalConfig = (QueryConfiguration) internalQuery.getQueryConfig();
        internalConfig.clean();
        return result;
    }

    @Override
    public IInfoObjects[] query(String[] queries) throws SDKException
    {
        return m_infostore.query(queries);
    }

    @Override
    public void schedule(IInfoObjects objects) throws SDKException
    {
        m_infostore.schedule(objects);
    }

    @Override
    public void sendTo(IInfoObjects objects) throws SDKException
    {
        m_infostore.sendTo(objects);
    }

    @Override
    public void deliverToInbox(IInfoObjects objects) throws SDKException
    {
        m_infostore.deliverToInbox(objects);
    }

    @Override
    public IInfoObjects find(int propertySet, SearchPattern searchPattern, SortType sortType) throws SDKException
    {
        // Uses the same four allowed property sets as pagingSetup and reports the bad argument by
        // name.
        if (propertySet != 7 && propertySet != 1 && propertySet != 4 && propertySet != 2) {
            throw new SDKException.InvalidArg("propertySet");
        }
        // Searches across the three object tables at once; columns, filter and order are all built
        // from the arguments.
        InfoObjectsQuery query = new InfoObjectsQuery(m_infostore, "CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS",
            InfoObjectsQuery.columnsFor(propertySet), InfoObjectsQuery.whereClause(searchPattern),
            InfoObjectsQuery.orderByClause(sortType));
        return query.query();
    }

    @Override
    public IFolderPager getTopFolders() throws SDKException
    {
        // Defaults to property set 1 with no pattern or sort.
        return getTopFolders(1, null, null);
    }

    @Override
    public IFolderPager getTopFolders(int propertySet, SearchPattern searchPattern, SortType sortType)
            throws SDKException
    {
        String progid = "CrystalEnterprise.Folder";
        String table = "CI_INFOOBJECTS";
        // Changes kind and parent on a new SearchPattern built from the caller's, not on the
        // caller's object itself.
        SearchPattern topSearch = new SearchPattern(searchPattern);
        topSearch.setObjectKind("Folder");
        // Parent 0 makes the top-level path of pagingSetup keep it at 0, so no root-folder lookup
        // happens.
        topSearch.setParentID(0);
        SortType topSortType = new SortType(sortType);
        pagingSetup(propertySet, topSearch, topSortType, progid, table, true);
        FolderPager ans = new FolderPager();
        // The pager receives the same table, property set, pattern and sort that were checked
        // above.
        ans.initialize(m_infostore, table, propertySet, topSearch, topSortType);
        return ans;
    }

    @Override
    public IFolder getMyFavoritesFolder() throws SDKException
    {
        StringBuffer whereClause = new StringBuffer(50);
        // Filters on the single ID the user info holds for the favorites folder.
        whereClause.append("SI_ID=").append(m_secSession.getUserInfo().getPersonalObjectID("FavoritesFolder"));
        InfoObjectsQuery query = new InfoObjectsQuery(m_infostore, "CI_INFOOBJECTS",
            "SI_ID, SI_CUID, SI_NAME, SI_PARENTID, SI_PARENT_CUID, SI_KIND, SI_INSTANCE", whereClause.toString());
        IInfoObjects fldrs = query.query();
        // An empty result is logged and turned into ObjectNotFound rather than returned.
        if (fldrs.size() == 0) {
            LOG.error("Couldn't get my favoritefolder");
            throw new SDKException.ObjectNotFound("");
        }
        // The first row is cast to IFolder, so the object with that ID must be a folder.
        return (IFolder) fldrs.get(0);
    }

    /**
     * Exposes the wrapped store itself, not a copy, so callers can reach members beyond
     * IInfoStore.
     */
    public IInternalInfoStore getInternalInfoStore()
    {
        return m_infostore;
    }

    @Override
    public int getSessionFolderID() throws SDKException
    {
        return m_infostore.getSessionFolderID();
    }

    public int getSessionFolderIDRestricted() throws SDKException
    {
        // This method exists only on the concrete class, hence the cast.
        return ((InternalInfoStore) m_infostore).getSessionFolderIDRestricted();
    }

    @Override
    public ICategoryPager getTopCategories() throws SDKException
    {
        return getTopCategories(1, null, null);
    }

    @Override
    public ICategoryPager getTopCategories(int propertySet, SearchPattern searchPattern, SortType sortType)
            throws SDKException
    {
        String progid = "CrystalEnterprise.Category";
        String table = "CI_INFOOBJECTS";
        SearchPattern mySearch = new SearchPattern(searchPattern);
        // Parent 45 is positive, so pagingSetup's non-top-level path returns early and never asks
        // the plugin manager for a root folder.
        mySearch.setParentID(45);
        mySearch.setObjectKind("Category");
        // The caller's sortType goes in directly here, unlike getTopFolders, which builds a new
        // SortType.
        pagingSetup(propertySet, mySearch, sortType, progid, table, false);
        CategoryPager ans = new CategoryPager();
        ans.initialize(m_infostore, table, propertySet, mySearch, sortType);
        return ans;
    }

    @Override
    public ICategory getMyPersonalCategory() throws SDKException
    {
        StringBuffer whereClause = new StringBuffer(50);
        whereClause.append("SI_ID=").append(m_secSession.getUserInfo().getPersonalObjectID("PersonalCategory"));
        Categories cats = new Categories(null);
        InfoObjectsQuery query = new InfoObjectsQuery(m_infostore, "CI_INFOOBJECTS",
            "SI_ID, SI_CUID, SI_NAME, SI_PARENTID, SI_PARENT_CUID, SI_KIND, SI_INSTANCE", whereClause.toString());
        // The query fills the Categories collection, and the first entry is read with no size
        // check of its own.
        cats = (Categories) query.queryInto(cats);
        return cats.getCategory(0);
    }

    @Override
    public IInbox getMyInbox() throws SDKException
    {
        StringBuffer whereClause = new StringBuffer();
        whereClause.append("SI_ID=").append(m_secSession.getUserInfo().getPersonalObjectID("Inbox"));
        // Same columns as the favorites folder lookup plus SI_INBOX_USER.
        String properties = "SI_ID, SI_CUID, SI_NAME, SI_PARENTID, SI_PARENT_CUID, SI_KIND, SI_INSTANCE, SI_INBOX_USER";
        InfoObjectsQuery query = new InfoObjectsQuery(m_infostore, "CI_INFOOBJECTS", properties, whereClause.toString());
        IInfoObjects fldrs = query.query();
        // As with the favorites folder, an empty result is logged and raised as ObjectNotFound.
        if (fldrs.size() == 0) {
            LOG.error("Couldn't get my inbox");
            throw new SDKException.ObjectNotFound("");
        }
        return (IInbox) fldrs.get(0);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The write order must match readExternal: store first, then session.
        out.writeObject(m_infostore);
        out.writeObject(m_secSession);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Reads back in the order writeExternal wrote, casting each object to its field type.
        m_infostore = (IInternalInfoStore) in.readObject();
        m_secSession = (ISecuritySession) in.readObject();
    }

    @Override
    public IStreamingQuery getStreamingQuery(String query) throws SDKException
    {
        // Forwards to the internal store's streaming query support, whose method has a different
        // name.
        return m_infostore.getStreamingQuerySupport(query);

    }

    @Override
    public ICMSQuery createCMSQuery(String initQuery) throws SDKException
    {
        // The new query keeps a reference to this store.
        return new CMSQuery(this, initQuery);
    }

    @Override
    public ICMSQuery createCMSQuery(String initQuery, boolean maintainTopN) throws SDKException
    {
        return new CMSQuery(this, initQuery, maintainTopN);
    }

    @Override
    public IInfoObjects getRecycleBinObjects(int startPosition, int batchSize, RecycleBinOrder order, RecycleBinFilter filter) throws SDKException
    {
        // Start position, batch size, order and filter are passed through unchecked.
        return m_infostore.getRecycleBinObjects(startPosition, batchSize, order, filter);
    }

    @Override
    public ICommitResult restore(IInfoObjects recycleBinObjects) throws SDKException
    {
        return m_infostore.restore(recycleBinObjects);
    }
}
