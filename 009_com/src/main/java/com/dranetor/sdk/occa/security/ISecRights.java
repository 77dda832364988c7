package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/**
 * The ISecRights is used to query rights and limits on objects.
 */
public interface ISecRights {

    /**
     * Check the right specified for the object specified.
     *
     * @param userId1 the id of the user doing the query
     * @param objId this is the report document Id of the appobject or the agent document ID
     * @param right the right to check for
     * @return the result of the right check
     * @exception SDKException if there is an error, generally if it communication errors occur with the promise server,
     *            or permission errors occur
     */
    public int checkRight(int userId1, Object objId, int right) throws SDKException;

    /**
     * Get the security limit information for a particular user for the object specified.
     *
     * @param userId1 the id of the user doing the query
     * @param objId this is the report document Id which specifies the report on which one should check limit
     * @param right the right to check limitation for
     * @return SecurityResult Returns back a security result .
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    public ISecurityResult checkLimit(int userId1, Object objId, int right) throws SDKException;

}
