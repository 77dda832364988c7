package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.RightDescriptor;

/**
 * ISecRightsAdmin inherits from ISecRightsQueryAdmin. It extends itslef to include right and limit modification
 * functionality
 */
public interface ISecRightsAdmin extends ISecRightsQueryAdmin, IBatch {
    /**
     * Remove the right specified for the IInfoStore object and right specified.
     *
     * @param rightDesc the right to remove.
     * @param userId the id of the user doing the query
     * @param infoObjectId this represent the IInfoObject on which the right must be removed.
     * @return the queryID
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    int removeRight(RightDescriptor rightDesc, int userId, int infoObjectId) throws SDKException;

    /**
     * Remove the limit specified for the IInfoStore object and right specified.
     *
     * @param rightDesc the right to check for
     * @param userId the id of the user doing the query
     * @param agentObjectId this represent the IInfoObject on which the limit must be removed.
     * @return the queryID
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    int removeLimit(RightDescriptor rightDesc, int userId, int agentObjectId) throws SDKException;

    /**
     * Remove the role applied to infoObjectId by userId
     *
     * @param userId the id of the user doing the query
     * @param roleId the ID of the role to delete
     * @param infoObjectId this represent a/an Role on which one should remove the role specified
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    int removeRole(int userId, int roleId, int infoObjectId) throws SDKException;

    /**
     * Set the applicable right for the IInfoStore object and right specified.
     *
     * @param rightDesc the right to check for
     * @param userId the id of the user doing the query
     * @param infoObjectId this represent the IInfoObject on which the right must be applied.
     * @param grant the flag for the right ( yes/no) to apply
     * @return the queryID
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    int setRight(RightDescriptor rightDesc, int userId, int infoObjectId, boolean grant) throws SDKException;

    /**
     * Set the applicable limit for the IInfoStore object and right specified.
     *
     * @param rightDesc the limit to check for
     * @param userId the id of the user doing the query
     * @param agentObjectId this represent the IInfoObject on which the limit must be applied.
     * @param limit the actual limit(number of rows , minutes of time,etc) to apply
     * @return the queryID
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    int setLimit(RightDescriptor rightDesc, int userId, int agentObjectId, int limit) throws SDKException;

    /**
     * Apply the role specified for the object and right specified.
     *
     * @param userId the id of the user doing the query
     * @param roleId the ID of the Role to apply
     * @param infoObjectId this represent a/an Role on which one should apply the role specified
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    int setRole(int userId, int roleId, int infoObjectId) throws SDKException;

    /**
     * Set the InheritFolders flag to bEnabled for a specific user. If it is true, then the user will try to inherit
     * rights for the top level folders from Root folder.
     *
     * @param userId the id of the user doing the query
     * @param infoObjectId this is the Id of Info object, the method is applied.
     * @param bEnabled the boolean flag to reset
     * @return the queryID
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    int setInheritFoldersForPrincipal(int userId, int infoObjectId, boolean bEnabled) throws SDKException;

    /**
     * Set the InheritGroups flag to bEnabled for the User.
     *
     * @param userId the id of the user doing the query
     * @param infoObjectId this is the Id of Info object, the method is applied.
     * @param bEnabled the boolean flag to set
     * @return the queryID
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    int setInheritGroupsForPrincipal(int userId, int infoObjectId, boolean bEnabled) throws SDKException;

    /**
     * Sets the global setting for folder inheritance.
     *
     * @param userId the id of the user doing the query
     * @param bEnabled is the flag bit to be set
     * @return the queryID
     * @exception SDKException if there is an error, generally if it communication errors occur with the RAS server, or
     *            permission errors occur
     */
    int setGlobalFolderInheritance(int userId, boolean bEnabled) throws SDKException;
}
