package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/**
 * ISecCacheController is used by admin tools to cache server side role information/rights and limits tables within administrative tools to speed up role or user Examination
 */
public interface ISecCacheController extends IBatch {
    /**
     * Cache the security information for the object and right specified.
     *
     * @param userId the id of the user doing the query
     * @param objIdentifier this can either by an InfoAgent or an Integer representing the ID of the object to query.
     * @param right the right to check
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    void cacheRight(int userId, Object objIdentifier, int right) throws SDKException;

    /**
     * Cache the security limit for the object and right specified.
     *
     * @param userId the id of the user doing the query
     * @param objIdentifier this can either by an InfoAgent or an Integer representing the ID of the object to query.
     * @param right the right to check
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    void cacheLimit(int userId, Object objIdentifier, int right) throws SDKException;
}
