package com.dranetor.sdk.occa.infostore;

import com.torvevia.sdk.plugin.desktop.category.ICategory;
import com.torvevia.sdk.plugin.desktop.inbox.IInbox;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.plugin.desktop.folder.IFolder;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.uri.IStatelessPageInfo;
import com.dranetor.sdk.uri.IStatelessPageResult;
import com.dranetor.sdk.uri.StatelessPagingQueryOptions;

/**
 * IInfoStore interface
 */
public interface IInfoStore
{

    /**
     * The two-argument overload adds an open flag to this call. Both declare SDKException.
     */
    void commit(IInfoObjects objs) throws SDKException;

    void commit(IInfoObjects objs, boolean open) throws SDKException;

    /**
     * Unlike the two overloads above, this one declares no SDKException and returns an
     * ICommitResult instead.
     */
    ICommitResult commit(IInfoObjects objs, boolean open, CommitMode mode);

    IInfoObjects newInfoObjectCollection();

    IProperties newPropertyCollection();

    IPluginMgr getPluginMgr();

    IInfoObjects query(String query) throws SDKException;

    /**
     * Batch form of query, taking and returning arrays in place of a single string and collection.
     */
    IInfoObjects[] query(String[] query) throws SDKException;

    void schedule(IInfoObjects objs) throws SDKException;

    void sendTo(IInfoObjects objs) throws SDKException;

    void deliverToInbox(IInfoObjects objs) throws SDKException;

    int getSessionFolderID() throws SDKException;

    /**
     * Page info is requested by application ID, while getStatelessPagingQuery below takes a
     * context ID. Both take the same options type.
     */
    IStatelessPageInfo getStatelessPageInfo(String applicationID,
        StatelessPagingQueryOptions opts) throws SDKException;

    IStatelessPageResult getStatelessPagingQuery(String contextID,
        StatelessPagingQueryOptions opts) throws SDKException;

    /**
     * Create the IPagingQuery object to run the paging query
     */
    IPagingQuery getPagingQuery() throws SDKException;

    /**
     * Find a set of InfoObjects using a search pattern
     * 
     * @param kind
     * @param searchPattern the pattern to apply on search
     * @param sortType the sort type
     */
    IInfoObjects find(int kind, SearchPattern searchPattern, SortType sortType)
        throws SDKException;

    /**
     * Return the list of the top level folder objects
     */
    IFolderPager getTopFolders() throws SDKException;

    /**
     * Return the list of top level folder objects matching the search criteria
     * 
     * @param kind
     * @param searchPattern the pattern to apply on search
     * @param sortType the sort type
     */
    IFolderPager getTopFolders(int kind, SearchPattern searchPattern,
        SortType sortType) throws SDKException;

    /**
     * Return the "My Favourites" folder
     */
    IFolder getMyFavoritesFolder() throws SDKException;

    /**
     * Return the list of the top level category objects the user has the right to
     * view.
     */
    ICategoryPager getTopCategories() throws SDKException;

    /**
     * Return the list of the top level category objects the user has the right to
     * view and can contain objects of the specified kind, matching the search
     * pattern.
     * 
     * @param kind
     * @param searchPattern the pattern to apply on search
     * @param sortType the sort type to apply on search
     */
    ICategoryPager getTopCategories(int kind, SearchPattern searchPattern,
        SortType sortType) throws SDKException;

    /**
     * Return the caller's personal category.
     */
    ICategory getMyPersonalCategory() throws SDKException;

    /**
     * Return the caller's inbox.
     */
    IInbox getMyInbox() throws SDKException;

}
