package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/**
 * ISecCacheControllerAdmin is used by admin tools to cache server side role information/rights and limits tables within
 * administrative tools to speed up role or user Examination
 */
public interface ISecCacheControllerAdmin extends IBatch {
    /**
     * Cache the security information for the IInfoStore object and right specified.
     *
     * @param userId the id of the user doing the query
     * @param infoObject this represent the object to query.
     * @param right the right to check for
     * @param mode the querymode to set
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    void cacheRight(int userId, Object infoObject, int right, int mode) throws SDKException;

    /**
     * Cache the security information for the object and the right specified.
     *
     * @param userId the id of the user doing the query
     * @param infoObject this represent the IInfoObject to query.
     * @param right the right to check for
     * @param mode the querymode to set
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    void cacheLimit(int userId, Object infoObject, int right, int mode) throws SDKException;

    /**
     * Cache the security information for all the roles that are applied to a certain object.
     *
     * @param objIdentifier the ID of the object
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    void cacheExplicitRoles(int objIdentifier) throws SDKException;

    /**
     * Cache the security information for all the rights that are explicitly applied to an object.
     *
     * @param objIdentifier the ID of the object
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    void cacheExplicitRights(int objIdentifier) throws SDKException;

    /**
     * Cache the security information for all the limits that are explicitly applied to an object.
     *
     * @param objIdentifier the ID of the object
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    void cacheExplicitLimits(int objIdentifier) throws SDKException;

    /**
     * Cache the security information for the object specified.
     *
     * @param objIdentifier the ID of the object
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    void cacheSecurityInfo(int objIdentifier) throws SDKException;

    /**
     * Cache the security information for the object specified.
     *
     * @param objIdentifier the ID of the object
     * @param infoTypeFlags the kind of information that shoud be returned.
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    void cacheSecurityInfo(int objIdentifier, int infoTypeFlags) throws SDKException;

    /**
     * Cache the SI_ID's of the principals which have rights attached to the object specified.
     *
     * @param objIdentifier the ID of the object
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    void cachePrincipals(int objIdentifier) throws SDKException;

    /**
     * Cache the SI_ID's of the principals which have explicitly assigned rights to an object.
     *
     * @param objIdentifier the ID of the object
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    void cacheExplicitPrincipals(int objIdentifier) throws SDKException;

    /**
     * Cache security information for the known rights for the object specified.
     *
     * @param objIdentifier the ID of the object
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    void cacheKnownSecurityInfo(int objIdentifier) throws SDKException;

    /**
     * Cache security information for the known rights by plugin for the object specified.
     *
     * @param objIdentifier the ID of the object
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    void cacheKnownRightsByPlugin(int objIdentifier) throws SDKException;
}
