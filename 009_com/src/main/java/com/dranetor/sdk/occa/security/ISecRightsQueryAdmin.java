package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/**
 * ISecRightsQueryAdmin is used by admin tools to query rights and limits on objects.
 */
public interface ISecRightsQueryAdmin {
    /**
     * Check the right specified for the object and right specified.
     *
     * @param userId the id of the user doing the query
     * @param objIdentifier this can either by an InfoAgent or an Integer representing the ID of the object to query.
     * @param right the right to check for
     * @param mode the querymode to set
     * @exception SDKException if there is an error, generally if it communication errors occur with the promise server,
     *            or permission errors occur
     */
    int checkRight(int userId, Object objIdentifier, int right, int mode) throws SDKException;

    /**
     * Get the security information for a particular user for the object and the right specified.
     *
     * @param userId the id of the user doing the query
     * @param objIdentifier this can either by an InfoAgent or an Integer representing the ID of the object to query.
     * @param right the right to check limitation for
     * @param mode the querymode to set
     * @return SecurityResult Returns back a security result .
     * @exception SDKException if there is an error, generally if it communication errors occur with the promise server,
     *            or permission errors occur
     */
    public ISecurityResult checkLimit(int userId, Object objIdentifier, int right, int mode) throws SDKException;

    /**
     * This method is specially for checking the roles. For the object specified, get the roles applied to this
     * object.
     *
     * @param agentObjId the ID of the object to query.
     * @return a security result object about the roles applied to the object
     * @exception SDKException if there is an error, generally if it communication errors occur with the promise server,
     *            or permission errors occur
     */
    ISecurityResult getExplicitRoles(int agentObjId) throws SDKException;

    /**
     * For the object specified, gets the rights that are explicitly applied to this object.
     *
     * @param agentObjId the ID of the object to query.
     * @return a security result object with the rights explicitly applied to the object
     * @exception SDKException if there is an error, generally if it communication errors occur with the promise server,
     *            or permission errors occur
     */
    ISecurityResult getExplicitRights(int agentObjId) throws SDKException;

    /**
     * Get the limits explicitly applied to the object specified
     *
     * @param agentObjId the ID of the object to query.
     * @return a security result object with the limits explicitly applied to the object
     * @exception SDKException if there is an error, generally if it communication errors occur with the promise server,
     *            or permission errors occur
     */
    ISecurityResult getExplicitLimits(int agentObjId) throws SDKException;

    /**
     * Get the security information for the object specified.
     *
     * @param agentObjId the ID of the object to query.
     * @return a security result object with the security information of the object
     * @exception SDKException where there is an error, generally if it communication errors occur with the promise
     *            server, or permission errors occur
     */
    ISecurityResult getSecurityInfo(int agentObjId) throws SDKException;

    /**
     * Obtain Security information filtered by the type of user.
     *
     * @param agentObjId the ID of the object to query.
     * @param infoTypeFlags A mask of the type of user information is requested.
     * @return a security result object with the security information of the object
     * @exception SDKException where there is an error, generally if it communication errors occur with the promise
     *            server, or permission errors occur
     */
    ISecurityResult getSecurityInfo(int agentObjId, int infoTypeFlags) throws SDKException;

    /**
     * Obtain the SI_IDs for the Users and Groups on an object.
     *
     * @param agentObjId the ID of the object to query.
     * @return a security result object that does contains array of SI_IDs which exists on this object.
     * @exception SDKException if there is an error, generally if it communication errors occur with the promise server
     */
    ISecurityResult getPrincipals(int agentObjId) throws SDKException;

    /**
     * Obtain the SI_IDs for the Users and Groups which have explicitly assigned rights on an object.
     *
     * @param agentObjId the ID of the object to query.
     * @exception SDKException if there is an error, generally if it communication errors occur with the promise server
     */
    ISecurityResult getExplicitPrincipals(int agentObjId) throws SDKException;

    /**
     * Obtain the known rights for this object.
     *
     * @param agentObjId the ID of the object to query.
     * @return a security result object with the known rights of the object
     * @exception SDKException if there is an error, generally if it communication errors occur with the promise server,
     *            or permission errors occur
     */
    public ISecurityResult getKnownRights(int agentObjId) throws SDKException;

    /**
     * Obtain the known limits for this object.
     *
     * @param agentObjId the ID of the object to query.
     * @return a security result object with the known limits of the object
     * @exception SDKException if there is an error, generally if it communication errors occur with the promise server,
     *            or permission errors occur
     */
    ISecurityResult getKnownLimits(int agentObjId) throws SDKException;

    /**
     * Obtain the known roles.
     *
     * @return a security result object with the known roles
     * @exception SDKException if there is an error, generally if it communication errors occur with the promise server,
     *            or permission errors occur
     */
    ISecurityResult getKnownRoles() throws SDKException;

    /**
     * Obtain the known rights by plugin for the object specified.
     *
     * @param agentObjId the ID of the object to query.
     * @return a security result object with the known rights by plugin
     * @exception SDKException if there is an error, generally if it communication errors occur with the promise server,
     *            or permission errors occur
     */
    ISecurityResult getKnownRightsByPlugin(int agentObjId) throws SDKException;
}
