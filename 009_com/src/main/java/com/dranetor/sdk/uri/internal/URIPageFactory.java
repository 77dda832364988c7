package com.dranetor.sdk.uri.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.URIParserException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.uri.IStatelessPageInfo;
import com.dranetor.sdk.uri.IPageResult;
import com.dranetor.sdk.uri.StatelessPagingQueryOptions;

import java.util.Vector;

/**
 * Builds and executes a paging result
 */
public class URIPageFactory {
    private static final ILogger LOG =
            LoggerManager.getLogger(URIPageFactory.class.getName());

    /**
     * These defaults are overwritten by the static block below.
     */
    private static int DEFAULT_PAGE_SIZE = 200;
    public static int NO_PAGING_QUERY_LIMIT = 1000;
    public static boolean USE_PAGING_CACHE = false;
    
    // gets the static value from the config file
    // if it is not there, assume some never changing 
    // defaults
    static
	{
	    // Any Throwable, including a missing properties file, resets all three values to the
	    // built-in defaults. USE_PAGING_CACHE ends up false either way, so the cache branches in
	    // getSQLQueryHolder run only if the public field is set elsewhere.
	    try {
	    	DEFAULT_PAGE_SIZE = ConfigurationHelper.getInstance("META-INF/CrystalEnterprise.Services/URIQueryParser.properties").getPropertyAsInt("defaultPageSize", 200);
	    	NO_PAGING_QUERY_LIMIT = ConfigurationHelper.getInstance("META-INF/CrystalEnterprise.Services/URIQueryParser.properties").getPropertyAsInt("noPagingQueryLimit", 1000);

	        // paging cache is always disabled
	        USE_PAGING_CACHE = false;
	    }
	    catch(Throwable t) {
	    	DEFAULT_PAGE_SIZE = 200;
	    	NO_PAGING_QUERY_LIMIT = 1000;
	        USE_PAGING_CACHE = false;
	    }
	}

    public static IStatelessPageInfo fetchPage(IInfoStore infoStore, String uri,
        StatelessPagingQueryOptions options) throws SDKException {
        SQLQueryHolder query = getSQLQueryHolder(infoStore, uri, options);
        if (query != null) {
            // The whole query is returned, capped at NO_PAGING_QUERY_LIMIT rows.
            return new URIPageInfo(query.getFullQueryTopLimit(NO_PAGING_QUERY_LIMIT));
        }
        else {
            if(LOG.isErrorEnabled())
            {
                LOG.error("Unable to parse URI: " + uri);
            }
            throw new URIParserException.InvalidURI(uri);
        }
    }

    /**
     * Returns a IStatelessPageResult view of the query represented
     * by the path part of the URI.  The response is not cached
     * in the server in anyway and subsequent queries must be
     * executed.
     *
     * @param infoStore IInfoStore to query against
     * @param uri URI identifying the query to run
     * @param options StatelessPagingQueryOptions
     * @return IStatelessPageResult built according to the pageSize method and
     *  the query itself
     * @throws SDKException Invalid URI or Parameter
     */
    public static IPageResult pageResult(IInfoStore infoStore, String uri,
        StatelessPagingQueryOptions options) throws SDKException {

        int pageSize = DEFAULT_PAGE_SIZE;
        // Null options or a page size of zero or less falls back to DEFAULT_PAGE_SIZE.
        if (options != null && options.getPageSize() > 0) {
            pageSize = options.getPageSize();
        }

        SQLQueryHolder query = getSQLQueryHolder(infoStore, uri, options);
        if (query != null) {

            if (query.isPagingNeeded()) {

                // A request for 5000 with a limit of 1000 is cut to 1000 pages of rows each.
                if (pageSize > NO_PAGING_QUERY_LIMIT) {
                    if(LOG.isWarnEnabled())
                    {
                        LOG.warn(
                            "Specified page size was larger than max allowed.  Setting page size to " +
                            NO_PAGING_QUERY_LIMIT + ".");
                    }                    
                    pageSize = NO_PAGING_QUERY_LIMIT;
                }

                if(LOG.isInfoEnabled())
                {
                    LOG.info("Paging SQL Query: Page Size = " + pageSize + ")"
                    +", URI='" + uri + "'"
                    +", Full SQL='" + query + "'");
                }
                
                return getPagedResult(infoStore, uri, query, pageSize);

            }
            else {
                if(LOG.isErrorEnabled())
                {
                    LOG.error(
                        "The given query has already been paged (repaging is not supported).  The full result set of URI='"
                        + uri + "' will be returned (SQL='" + query.getFullQuery()
                        + "')");
                }                
                // A query already limited to a single page is rejected rather than paged again.
                throw new SDKException.InvalidArg(uri);
            }
        }
        else {
            if(LOG.isWarnEnabled())
            {
                LOG.warn(
                    "URIQueryParser indicated no query necessary, returning empty response (URI="
                    + uri + ")");
            }            
            // A null holder from the parser is reported as an invalid argument.
            throw new SDKException.InvalidArg(uri);
        }

    }

    /**
     * With the cache off, every call parses the URI afresh. A cached query is first updated with
     * the paging in the URI, and if it still needs paging it is parsed again anyway.
     */
    private static SQLQueryHolder getSQLQueryHolder(IInfoStore infoStore,
        String uri, StatelessPagingQueryOptions options)
        throws SDKException {
        SQLQueryHolder query = null;
        // only do this if USE_PAGING_CACHE is enabled
        URIQueryCache queryCache = null;
        if(USE_PAGING_CACHE)
        {
            queryCache = URIQueryCache.getCache();
            query = queryCache.findQuery(uri);
        }

        if (query != null) {
            if(LOG.isInfoEnabled())
            {
                LOG.info(
                    "Query with URI='" + uri
                    + "' was found in the cache.  Attempting to use cached query...");
            }            
            query.updatePaging(StringHelper.encodeURI(uri, "\\"));
        }

        if (query == null || query.isPagingNeeded()) {
            if(LOG.isInfoEnabled())
            {
                LOG.info(
                    "Query with URI='" + uri
                    + "' needs to be parsed (either the query was not in the cache or the query needs to be repaged).");
            }            

            URIQueryParser parser = new URIQueryParser(infoStore);
            if (options != null) {
                // The security fields and the temp-storage exclusion are added only when options
                // are supplied.
                query = parser.processURI(uri,
                    options.isOptionSet(StatelessPagingQueryOptions.SKIP_QUERY_URI_DECODE));
                if (query != null && options.isOptionSet(
                    StatelessPagingQueryOptions.INCLUDE_SECURITY)) {
                    if(LOG.isInfoEnabled())
                    {
                        LOG.info(
                            "Appending Security fields to select list of URI='"
                            + uri + "'.");
                    }                    
                    query.addSecurityFields();
                }
                if (query != null && options.isOptionSet(
                    StatelessPagingQueryOptions.EXCLUDE_TEMP_STORAGE)) {
                    if(LOG.isInfoEnabled())
                    {
                        LOG.info(
                            "Appending exclusion fields to the where list of URI='"
                            + uri + "'.");
                    }                     
                    query.dropTempStorageObjects();
                }
            }
            else {
                query = parser.processURI(uri, false);
            }

            //add this query, even if it needs to be repaged, it may be more difficult
            // to see if a query is repagable...lets just override and use the most
            // recent query.
            if(LOG.isInfoEnabled())
            {
                LOG.info("Adding query with URI='" + uri + "' to the cache, full SQL='"
                            + query + "'.");
            }
            // queryCache is non-null only when this same flag was set above.
            if(USE_PAGING_CACHE)
            {
                queryCache.putQuery(uri, query);
            }
            
        }

        return query;
    }

    /**
     * Runs the index query and builds one URI per page by appending paging parameters for that
     * page's bounds. With 450 objects and a page size of 200, the pages span 0-199, 200-399 and
     * 400-449.
     */
    private static URIPageResult getPagedResult(IInfoStore infoStore, String uri,
        SQLQueryHolder query, int pageSize) throws SDKException {

        String indexQuery = query.getIndexQuery();

        boolean parametersInURI = uri.indexOf('?') >= 0; //if no parameters already exist, the pageParameters need to be prefixed with ?, otherwise with &

        IInfoObjects infoObjects = infoStore.query(indexQuery);

        if (infoObjects != null) {
            int numObjects = infoObjects.size();


            // Zero objects yields an empty result with a size of 0 and a page size of 0.
            if (numObjects > 0) {

                if (numObjects > pageSize) {

                    Vector pageURIs = new Vector();

                    //for each page within pageSize of numObjects
                    for (int i = 0; i < numObjects; i = i + pageSize) {

                        int lowerBound = i;
                        int upperBound = -1;

                        // The last page is clipped to the final object.
                        if (i + pageSize - 1 < numObjects) {
                            upperBound = i + pageSize - 1;
                        }
                        else {
                            upperBound = numObjects - 1;
                        }

                        // Each page URI starts again from the original URI.
                        StringBuffer pagePath = new StringBuffer(uri);

                        if (parametersInURI) {
                            pagePath.append("&");
                        }
                        else {
                            pagePath.append("?");
                        }

                        //generate the parameters to add to the uri for this page, pass 0 as an offset for returnColumns because the
                        //internal instance query should not have any additional columns
                        PageBlock thisPageBlock =
                            PageBlock.buildPageBlock(
                                infoObjects,
                                lowerBound,
                                upperBound,
                                query.getOrderByEntries(),
                                0);

                        //add the parameters to the URI
                        pagePath.append(
                            thisPageBlock.getPagingParameters());

                        //add the uri to the list
                        pageURIs.add(pagePath.toString());
                    }

                    return new URIPageResult(pageURIs, numObjects, pageSize);
                }
                else {
                    // user has specified a page size >= of the entire result set
                    Vector pageURIList = new Vector();
                    // When everything fits on one page, that page is the original URI, unchanged.
                    pageURIList.add(uri);
                    return new URIPageResult(pageURIList, numObjects, pageSize);

                }
            }
            // empty result
            return new URIPageResult(new Vector(), 0 , 0);
        }
        else {
            LOG.error(
                "IInfoStore returned null on a query call for query: "
                + indexQuery);
            // A null from the info store is reported as an invalid SQL query.
            throw new URIParserException.InvalidSQLQuery(indexQuery);
        }

    }

}
