package com.dranetor.sdk.occa.infostore;

import com.torvevia.sdk.plugin.desktop.category.ICategory;
import com.torvevia.sdk.plugin.desktop.inbox.IInbox;
import com.torvevia.sdk.plugin.desktop.recyclebin.RecycleBinFilter;
import com.torvevia.sdk.plugin.desktop.recyclebin.RecycleBinOrder;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.plugin.desktop.folder.IFolder;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.uri.IPageResult;
import com.dranetor.sdk.uri.IStatelessPageInfo;
import com.dranetor.sdk.uri.PagingQueryOptions;

import java.util.HashMap;

/**
 * Access point for the repository behind one session. It offers committing InfoObjects
 * collections, running queries, paging and streaming results, scheduling and delivery, top-level
 * folders and categories, the recycle bin, and server-group lookup. Four commit overloads exist.
 * Two return nothing and throw SDKException. The two that take a CommitMode return an
 * ICommitResult and declare no checked exception, so per-object failures arrive in that result
 * instead of being thrown. Queries come in three forms: a single string, an ICMSQuery built by
 * createCMSQuery, or an array of strings that yields an array of collections. An empty result is a
 * collection with no records, not null. Both paging entry points accept null options to mean
 * defaults. The no-argument getPagingQuery is deprecated in favour of them. getServerGroups
 * reports through its last two arguments: the caller supplies the map and the holder, and they are
 * filled in. Their contents hold only when the method returns true.
 */
public interface IInfoStore 
{
    /**
     *  Saves changes in each object in the InfoObjects collection to the Business Objects Enterprise system.  If this is a new collection of
     *  objects that was obtained from newInfoObjectCollection(), or if the objects are new they will be added to the system.
     *
     * @param infoObjects The InfoObjects collection of objects to save
     *
     * @throws SDKException
     *
     *
     */
    public void commit(IInfoObjects infoObjects) throws SDKException;



    /**
     *  Saves changes in each object in the InfoObjects collection to the Business Objects Enterprise system.  If this is a new collection of objects that was obtained
     *  from newInfoObjectCollection() or if the objects are new they will be added to the system.
     *
     * @param infoObjects [IN] THe InfoObjects collection of objects to save.
     * @param bForce  Perform the commit even if the Name is invalid
     *
     * @throws SDKException
     *
     *
     */
    public void commit(IInfoObjects infoObjects, boolean bForce) throws SDKException;
    
    
    
    /**
     * This method saves the InfoObjects collection passed in as input parameter. If bForce is false, this method will 
     * checks if the name of the objects can be committed successfully; the mode to resolve name confliction defined in
     * enumeration ConflictMode is performed if naming confliction occur. All the successfully committed objects are returned 
     * in ICommitObjectsResult. The failed object is assigned error code and failed reason and returned in ICommitObjectsResult.
     * 
     * 
     *  
     * @param infoObjects (IN) The InfoObjects collection of objects should be committed.
     * @param bForce (IN): If this parameter is true, then <B>CMS force</B> option will be set, and the mode to resolve name confliction defined in
     * enumeration ConflictMode is not performed if confliction occur. 
     * @param mode (IN): The default value should be Null. This parameter will be ignored if bForce value is false, and the mode to resolve name confliction defined in
     *  enumeration ConflictMode will be performed automatically; 
     *  This parameter is only used to resolve the confliction mode of a single object, NOT IInfoObjects collection. 
     *  If this paramter is provided the bForce value should be set true.
     * @return The return value is object of ICommitObjectsResult, which is container of the result returned when the objects have been committed
     * 
     */
    public ICommitResult commit(IInfoObjects infoObjects, boolean bForce,CommitMode mode);
    
    /**
     * This method accepts only one InfoObject as inputparameter. The value of bForce indicates whether 
     * the CMS option <B>force</B> will be set and enumeration ConflictMode defines the mode to resolve the 
     * name confliction if it occurs and bForce value if set to false.
     *  
     * @param infoObjects (IN): the inforobject to commit to the repository
     * @param bForce (IN): If this parameter is true, then <B>CMS force</B> option ill be set
     * @param mode (IN): If this parameter is not a null, and bForce is false, the name of the inforobject will be changed based on 
     *                      enumeration ConflictMode. 
     * @return object of CommitResult is returned when the object is committed.
     * <P><B>Parameter</B></p>
     * <table border="1">
     * 	<TR><TH>mode</TH><TH>bForce</TH><TH>conflition(naming)</TH><TH>Commit Succeed</TH><TH>returned result</TH><TH>error class</TH></TR>
     * 	<TR><TH>          </TH><TH>true    </TH><TH>no            </TH><TH>yes                   </TH><TH>CommitResult   </TH><TH>             </TH></TR>
     * 	<TR><TH>          </TH><TH>true    </TH><TH>yes           </TH><TH>     yes              </TH><TH>CommitResult   </TH><TH>             </TH></TR>
     * 	<TR><TH>Null      </TH><TH>false   </TH><TH>no            </TH><TH>yes                   </TH><TH>CommitResult   </TH><TH>             </TH></TR>
     *  <TR><TH>Null      </TH><TH>false   </TH><TH>yes           </TH><TH> yes                  </TH><TH>CommitResult   </TH><TH>             </TH></TR>
     *  <TR><TH>QUIT_ENTRE</TH><TH>false   </TH><TH>NO            </TH><TH>, true                </TH><TH>CommitResult   </TH><TH>             </TH></TR>
     *  <TR><TH>QUIT_ENTRE</TH><TH>Flase   </TH><TH>Yes           </TH><TH>No                    </TH><TH>                 </TH><TH>com.dranetor.sdk.exception.BIEngine.CMSConfliction.ID  </TH></TR>
     *  <TR><TH>AUTO_RENAME_ENTRE</TH><TH>Flase   </TH><TH>Yes    </TH><TH>true - Object Renamed</TH><TH>CommitResult</TH><TH>             </TH></TR>
     *  <TR><TH>AUTO_RENAME_ENTRE</TH><TH>Flase   </TH><TH>No     </TH><TH>true                  </TH><TH>CommitResult</TH><TH>             </TH></TR>
     *  <TR><TH>AUTO_REPLACE_ENTRE</TH><TH>false   </TH><TH>NO    </TH><TH> true                 </TH><TH>CommitResult</TH><TH>             </TH></TR>
     *  <TR><TH>AUTO_REPLACE_ENTRE</TH><TH>false   </TH><TH>YES   </TH><TH> FALSE - Old Object Replaced</TH><TH>com.dranetor.sdk.exception.BIEngine.CMSConfliction.ID</TH></TR>
     *  <TR><TH>NULL              </TH><TH>true    </TH><TH>       </TH><TH>true                </TH><TH>com.dranetor.sdk.exception.InvalidArg.ID</TH></TR>
     * </table>
     *</P>                       
     */
	public ICommitResult commit(IInfoObjects infoObjects, boolean bForce,CommitMode mode, String strAppParm);
	
    
    
    /**
     * Creates a new InfoObjects collection.
     *
     * @return an empty InfoObjects collection
     */
    public IInfoObjects newInfoObjectCollection();
    
    
    /**
     * Create a new Properties Collection.
     *
     * @return An empty Properties Collection
     */

    public IProperties newPropertyCollection();
    
    /**
     * Gets the PluginMgr from the associated system.
     * @return the PluginMgr that goes with this InfoStore
     *
     */
    public IPluginMgr getPluginMgr();
    
    /**
     * Executes the query.
     *
     * @param query The query
     *
     * @return the InfoObjects based on the query. If no data is found, zero record is returned.
     *
     * @throws SDKException
     *
     * 
     */
    
    public IInfoObjects query (String query) throws SDKException;
    
    
    /**
     * Executes an CMS query.
     *
     * @param cmsQuery The CMS query
     *
     * @return the InfoObjects based on the query. If no data is found, zero record is returned.
     *
     * @throws SDKException
     *
     * 
     */
    
    public IInfoObjects query(ICMSQuery cmsQuery) throws SDKException;
    
    
    /**
     * Execute an array of queries.
     *
     * @param queries An array of String queries
     *
     * @return An array of InfoObjects
     *
     * @throws SDKException
     *
     * 
     */
    
    public IInfoObjects[] query(String[] queries) throws SDKException;
    
    
    /**
     * Schedule an IInfoObjects
     *
     * @throws SDKException
     * 
     */  
    public void schedule(IInfoObjects infoObjects ) throws SDKException;
    
    
    /**
     *  Send an IInfoObjects
     *
     * @throws SDKException
     * 
     */  
    public void sendTo(IInfoObjects infoObjects) throws SDKException;
    
    
    /**
     *   Deliver an IInfoObjects to the Inbox
     *
     * @throws SDKException
     * 
     */  
    public void deliverToInbox(IInfoObjects infoObjects) throws SDKException;
    
    
    /**
     *
     *    This method returns the session folder ID (which is just getting the top of CI_SONS).
     *<p><B>Prerequisite:</B></p>
     * <UL>
     * <LI>set up the connection to the Business Objects Enterprise system environment</LI>
     * </UL>
     * @return Integer, the SessionFolder ID
     * @exception SDKException
     *
     */
     public int getSessionFolderID() throws SDKException;
    
     
     /**
      * Returns an object for paging through query results.
      *
      * @param query The query whose results you want to page through.
      * @param queryOptions Options for the paging query. If null, the 
      * defaults will be used.
      * @return the results of the query in the form of a IPageResult object 
      * object.
      * @throws SDKException
      */
      public IPageResult getPagingQuery( String query, PagingQueryOptions queryOptions ) throws SDKException;
      
     
     
     /**
      * Returns an object for fetching query pages of an IInfoObjects. 
      * Implements the hybrid approach, i.e. primed data, if the query 
      * is small and paging data after that.
      * 
      * @param query The query whose results you want to page through.
      * @param queryOptions Options for the paging query. If null, the 
      * defaults will be used.
      * @return an object that can retrieve the specified page.
      * 
      * @throws SDKException
      */
      public IStatelessPageInfo getStatelessPageInfo( String query, PagingQueryOptions queryOptions ) throws SDKException;
      
      /**
       * Returns an object to perform a paging query
       *
       * @return an object to perform a paging query
       * @throws SDKException
       * @deprecated use getPagingQuery(String, PagingQueryOptions) 
       * or getStatelessPageInfo(String, PagingQueryOptions) instead
       */
       @Deprecated
     public IPagingQuery getPagingQuery() throws SDKException;
    
     
     
     /**
      *  Performs a search.
      *
      * @param propSet       Answer set of properties to return in the query (deep, minimum or full).
      * @param searchPattern The search pattern specifies what is relevant for the search.
      * @param sortType      Specifies the sort order to be used.
      *
      * @return              Returns the result of the search in an InfoObjects collection.
      *
      * @see IInfoObjects
      * @see SearchPattern
      * @see SortType
      *
     
      */
    
    public IInfoObjects find(int propSet, SearchPattern searchPattern, SortType sortType) throws SDKException;
    
    
    
    
    /**
     *            This method gets all the top level Folders.
     *
     *            If no parameters are specified then the defaults are the Child properties, Search Sub Tree of
     *            ALL_SPECIFICALLY is set to none (only Top level folders), and the Sort Order is Name Ascending.
     *
     * @return A pager over the top level Folders.
     *
     * @throws SDKException
     *
     *
     *
     * @see SortType
     *
     */

    public IFolderPager getTopFolders() throws SDKException;

    
    /**
     * Explicit form of getTopFolders(). The no-argument form's documentation lists the defaults it
     * stands for: child properties, top-level folders only, and name-ascending order. Callers
     * passing their own mask, pattern and sort take over all three choices. The parameters line up
     * with getTopCategories(int, SearchPattern, SortType).
     */
    public IFolderPager getTopFolders(int mask, SearchPattern sp, SortType st) throws SDKException;

    /**
     * Returns a folder handle of My Favorites Folder.
     *
     * @return a handle of My Favorites Folder
     *
     * @throws SDKException
     *
     */
    public IFolder getMyFavoritesFolder() throws SDKException;


    /**
     * This method returns the top level categories. The Sort Order will be Name Ascending.
     *
     * @return a pager over the top level categories
     *
     * @throws SDKException
     */

    public ICategoryPager getTopCategories() throws SDKException;


    /**
     *  This method returns the top level categories. SortType can be "Name Ascending" or
     *  "Name Descending" mode all others will be ignored. If this parameter is null, then default is
     * "Name Ascending".
     *
     * @param answerSet binary mask representing properties to return in the query. See {@link AnswerSet}
     * @param searchPattern the search pattern
     * @param sortType the sorting criteria
     *
     * @return a pager over the top level categories
     *
     * @throws SDKException
     */
    public ICategoryPager getTopCategories(int answerSet, SearchPattern searchPattern, SortType sortType)
            throws SDKException;














    /**
     * Get the top level Personal Category for the currently logged in user. This should be called from two different users' perspective,
     * i.e., as administator and as individual user, in order to get totally different Personal Category Forlder Handles for each of them respectively.
     * @return Returning the personal Category with all properties.
     * @throws SDKException
     */
    public ICategory getMyPersonalCategory() throws SDKException;












    /**
     * Get handle to user's Inbox.
     *
     * @return a handle of Inbox
     *
     * @throws SDKException
     *
     */
    public IInbox getMyInbox() throws SDKException;



    /**
     * Returns a streaming query object.
     *
     * @param query The query whose results you want to stream through.
     *
     * @return the results of the query in the form of an IStreamingQuery object.
     *
     * @throws SDKException
     */

    public IStreamingQuery getStreamingQuery(String query) throws SDKException;








    /**
     * Creates a new ICMSQuery object for the given query string.
     *
     * @param querystring the query
     *
     * @return a new ICMSQuery object.
     *
     * @throws SDKException
     */
    public ICMSQuery createCMSQuery(String querystring) throws SDKException;


    /**
     * Creates a new ICMSQuery object. Queries are executed with InfoView restrictions.    The
     * user can choose to disable InfoView restrictions on a per query basis by passing in checkInfoViewRestrictions as
     * false.
     *
     * @param queryString the query
     * @param checkInfoViewRestrictions whether the InfoView restrictions apply to this query
     *
     * @return a new ICMSQuery object
     *
     * @throws SDKException
     */
    public ICMSQuery createCMSQuery(String queryString, boolean checkInfoViewRestrictions) throws SDKException;

    /**
     * Get the value of the BatchExpirationTime.So you don't have to wait the Commit() process to finish to continue doing work.
     *
     * @return The BatchExpirationTime in SECONDS.   the returned value will be -1,0 if BackgroundProcess is not enabled.
     *
     *
     */
    int getBatchExpiryTimeSeconds();


    /**
     * Set the value of the integer BatchExpirationTime.
     * With the BackgroundProcess enalbed,you don't have to wait the Commit() process to finish to continue doing work. If a ERROR_TIME_OUT error occurs,
     * please adjust the BatchExpirationTime to a bigger value.
     *
     * @param value The BatchExpirationTime in SECONDS.
     *
     */
    public void setBatchExpiryTimeSeconds(int value);






    /**
     * Return the objects in the Recycle Bin currently filtered according to the values previously set.
     *
     *
     * @param from zero-based starting index
     * @param count number of RBObjects to return
     * @param order the sortType used (name, size, date)
     * @param mask the filter to apply
     *
     * @return Series of RBInfoObjects
     */

    public IInfoObjects getRecycleBinObjects(int from, int count, RecycleBinOrder order, RecycleBinFilter mask)
            throws SDKException;

    /**
     * restore all the objects in iobjs to the main store of the file repository.
     *
     * @return CommitResult - returns an object of CommitResult the CommitResult is a collection of ICommitObjectsResult
     *
     *
     */
    public ICommitResult restore(IInfoObjects iobjs) throws SDKException;




    /* ***********************************************************************
       The following group of methods are supposed to be internal use only.
       *********************************************************************** */
    /**
     * This method is for internal use only.    It provides a list of groups with matching KIND/FLAGS parameters and
     * optionally can be used to check whether given entity exists in the group.
     *
     * @param kind zero to ignore the matching kind
     * @param flags zero to ignore the matching flags
     * @param strEntityID entity to be matched, pass in null to ignore it
     * @param stratgy Order in which groups should be matched. Either "up" (search group tree from bottom to top), or
     * "down"(search group tree top to bottom) or null if it doesn't matter. Note: This parmeter will be ignored if
     * SERVERGROUPRELATIONSHIP::FINDMATCHINGUPOK/FINDMATCHINGDOWNOK is not set in entity->Flags().
     * @param strUserID ID of the user in behalf of which the query should be done, pass in null if it doesn't matter
     * @param relationshipMap map from the container to the entities.
     * @param isKindMatched flag to show result of match
     *
     * @return true if the request is executed successfully. (it means the hashMap and isKindMatched returned is valid)
     *
     */

	public boolean getServerGroups(
		int kind,
		int flags,
		String strEntityID,
		String stratgy,
		String strUserID,
		HashMap<Integer, Integer> relationshipMap,
		BooleanHolder isKindMatched)
		throws SDKException;





}
