/*
 * Administrative access to rights on objects: list the principals on an object, set boolean, long
 * or string rights for principals, remove rights for principals or groups, and check a right's
 * value. Results come back as int codes, while lists and values are written into ArrayHolder or
 * InternalIntHolder arguments that the caller passes in. Through IBatch the interface also carries
 * batch, commit and rollback.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.holder.internal.InternalIntHolder;

public interface IRightsAdmin extends IBatch
{

    /**
     * Scope bits combined by OR: 1 is principal on the object, 2 is principal on parents, 4 is
     * groups on the object and 8 is groups on parents. So 3 = 1|2, 10 = 2|8, 14 = 2|4|8, and
     * CE_AGG_EFFECTIVE is 15, all four bits.
     */
    public static final int CE_AGG_PRINCIPAL_ON_OBJECT = 1;
    public static final int CE_AGG_PRINCIPAL_ON_PARENTS = 2;
    public static final int CE_AGG_PRINCIPAL_ON_OBJECT_AND_PARENTS = 3;
    public static final int CE_AGG_GROUPS_ON_OBJECT = 4;
    public static final int CE_AGG_PRINCIPAL_AND_GROUPS_ON_OBJECT = 5;
    public static final int CE_AGG_GROUPS_ON_PARENTS = 8;
    public static final int CE_AGG_PRINCIPAL_AND_GROUPS_ON_PARENTS = 10;
    public static final int CE_AGG_GROUPS_ON_OBJECT_AND_PARENTS = 12;
    public static final int CE_AGG_GROUPS_ON_OBJECT_AND_PARENTS_PRINCIPAL_ON_PARENT = 14;
    public static final int CE_AGG_EFFECTIVE = 15;

    
	/**
	 * Get a list of principals on a specific object.
	 */
	int  getPrincipals(String objectId, String cnxId, ArrayHolder principals)
		    throws SDKException;
	
	
	/**
	 * Set a right bool to an principal
	 */
    int setRightBool(int flags, String principalAccessToken, String objectId, String rightId,
            boolean value) throws SDKException;
	
	/**
	 * Remove rights of a principal
	 */
    int remove(int flags, String objectId, String principalIds, String groupIds)
		    throws SDKException;
	
	/**
	 * Get array of Ids with custom right
	 */
    int getProgIdsWithCustomRights(String objectId, String principals, ArrayHolder objectIds)
		    throws SDKException;
	
	/**
	 * Set right Long to a principal
	 */
    int setRightLong(int flags, String objectId, String rightId, String principalIds,
            int value) throws SDKException;
	
	/**
	 * Set right String to a principal
	 */
    int setRightString(int flags, String objectId, String rightId, String principalIds,
            String value) throws SDKException;

	
    int checkBool(int flags, String rightId, String objectId, String clientContext, int aggegrateOrSet)
            throws SDKException;


    /**
     * Two outputs, aggregatedOrSetOutput and value, each come back in its own InternalIntHolder,
     * apart from the int result.
     */
    int checkLong(int flags, String rightId, String objectId, String clientContext, int aggegrateOrSet,
            InternalIntHolder aggregatedOrSetOutput, InternalIntHolder value) throws SDKException;

	
    int checkString(int flags, String rightId, String objectId, String clientContext, int aggegrateOrSet,
            ArrayHolder stringOfValues) throws SDKException;

}
