package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * This interface defines properties and methods used for security actions such
 * as checking and setting permissions to different objects in the Enterprise
 * system. Permissions can be based on different actions such as the ability to
 * modify, delete, or move the object.
 * 
 */
public interface ISecurityInfo
{
    /**
     * 
     * Checks security rights with the associated rights flag generated using a
     * defined bit-wise combination.
     * 
     * @param rights A bit-wise flag of rights to check.
     * @return This method returns true if all rights are granted; otherwise,
     *         the method returns false.
     */
    boolean checkRight(int rights) throws SDKException;

    /**
     * 
     * Checks security rights with the associated right flag generated using
     * defined bit-wise combination.
     * 
     * @param rights Array containing the list of rights to check.
     * @return A result set containing the outcome of the rights.
     */
    boolean[] checkRights(int[] rights) throws SDKException;

    /**
     * 
     * Checks security rights with the associated rights flag generated using
     * defined bit-wise combination.
     * 
     * @param rightIDs Array containing the list of rights to check.
     * @param ignoreOwnerRights Indicates whether to ignore owner's rights or
     *        not.
     * @return A result set array containing outcome of the rights.
     */
    boolean[] checkRights(int[] rightIDs, boolean ignoreOwnerRights) throws SDKException;

    /**
     * 
     * Retrieves the list of known rights in CMS.
     * 
     * @return The list of all known rights.
     */
    IRightID[] getKnownRights() throws SDKException;

    /**
     * 
     * Retrieves the list of Object Principal and their rights for the current
     * InfoObject.
     * 
     * @return IObjectPrincipals received from CMS.
     * @throws SDKException If an error occurs while retrieving the list of all
     *         rights for current InfoObject.
     */
    IObjectPrincipals getObjectPrincipals() throws SDKException;

    /**
     * Looks up a single principal by its numeric ID, such as CeSecurityID.User.EVERYONE (1),
     * ADMINISTRATORS (2) or GUEST (11). It returns one IObjectPrincipal, where getObjectPrincipals
     * returns the whole list for this InfoObject. It is declared to throw SDKException, so callers
     * must handle a failed lookup.
     */
    IObjectPrincipal getAnyPrincipal(int id) throws SDKException;

    /**
     * 
     * Retrieves the list of known Limits in CMS.
     * 
     * @return List of all known Limits.
     * @throws SDKException If an error occurs while retrieving the list of all
     *         known Limits.
     */
    IRightID[] getKnownLimits() throws SDKException;

}
