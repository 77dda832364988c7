package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.holder.internal.IntHolder;

/**
 * IRightsAdmin handles Right Administration and provides methods to
 * manage such functionality.
 */

public interface IRightsAdmin extends IBatch
{

    /**
     * These values are bit flags: 0x1 is the principal on the object, 0x2 the principal on
     * parents, 0x4 groups on the object and 0x8 groups on parents. The other values are OR
     * combinations of these flags.
     */
    public static final int CE_AGG_PRINCIPAL_ON_OBJECT=0x00000001;

    public static final int CE_AGG_PRINCIPAL_ON_PARENTS=0x00000002;

    /**
     * 0x3 is 0x1 | 0x2.
     */
    public static final int CE_AGG_PRINCIPAL_ON_OBJECT_AND_PARENTS=0x00000003;

    public static final int CE_AGG_GROUPS_ON_OBJECT=0x00000004;

    public static final int CE_AGG_PRINCIPAL_AND_GROUPS_ON_OBJECT=0x00000005;

    public static final int CE_AGG_GROUPS_ON_PARENTS=0x00000008;

    public static final int CE_AGG_PRINCIPAL_AND_GROUPS_ON_PARENTS=0x0000000A;

    public static final int CE_AGG_GROUPS_ON_OBJECT_AND_PARENTS=0x0000000C;

    /**
     * 0xE is 0x2 | 0x4 | 0x8, which covers everything except the principal on the object.
     */
    public static final int CE_AGG_GROUPS_ON_OBJECT_AND_PARENTS_PRINCIPAL_ON_PARENTS=0x0000000E;

    /**
     * 0xF sets all four named flags.
     */
    public static final int CE_AGG_PRINCIPAL_AND_GROUPS_ON_OBJECT_AND_PARENTS=0x0000000F;

    /**
     * 0x1F is 0xF plus bit 0x10, and no constant in this interface names that bit alone.
     */
    public static final int CE_AGG_EFFECTIVE=0x0000001F;

    /**
     * <p>This method is used to check a boolean system right against a
     * principal on a specific object.</p>
     *
     * @param aggregation The aggregation of rights for checking permissions
     * @param principal   The name of the principal that has rights on
     *                          the object
     * @param objectIS  The "InfoStore" progID
     * @param objectCUID    The CUID of the object
     * @param right   The right
     *
     */
    public int checkBool(int aggregation,
            String principal,
            String objectIS,
            String objectCUID,
            int right)
                    throws SDKException;

    /**
     * The check works like checkBool, but the value and its range come back through the two
     * holders, which the caller supplies.
     */
    public int checkLong(int aggregation,
            String principal,
            String objectIS,
            String objectCUID,
            int right,
            IntHolder holderValue,
            IntHolder holderRangeValue)
                    throws SDKException;

    /**
     * Results are passed back through the holder that the caller supplies, because a string right
     * can hold more than one value.
     */
    public int checkString(int aggregation,
            String principal,
            String objectIS,
            String objectCUID,
            int right,
            ArrayHolder holderValueList)
                    throws SDKException;

    /** This method is used to find all the object cuids that have custom rights
     * for the input principal.
     *
     * @param principal   The name of the principal that has rights on
     *                          the object
     * @param objectIS The inputted object InfoStore progID
     *
     */
    int getProgIdsWithCustomRights(String principal, String objectIS, ArrayHolder holderObjCuidValueList)
            throws SDKException;

    /**
     *
     * <p>This method is used to get a list of all the principals with
     * specific custom rights on an object.</p>
     *
     *
     * @param objectCUID    The CUID of the object
     * @param right   The right
     * @param holderValueList The list of principals
     *
     */
    public int getPrincipals(String objectCUID,
            String right,
            ArrayHolder holderValueList)
                    throws SDKException;

    /**
     *
     * <p>This method is used to remove custom rights from an object.</p>
     *
     * @param principal The name of the principal
     * @param objectIS  The "InfoStore" Cuid
     * @param objectCUID    The CUID of the object
     */
    public int remove(int agg,
            String principal,
            String objectIS,
            String objectCUID)
                    throws SDKException;

    /**
     *
     * <p>This method is used to set a boolean custom right.</p>
     *
     * @param principal The name of the principal that has rights on
     *                          the object
     * @param objectIS  The "InfoStore" Cuid
     * @param objectCUID    The CUID of the object
     * @param val      The value of rights
     */
    public int setRightBool(int agg,
            String principal,
            String objectIS,
            String objectCUID,
            boolean val)
                    throws SDKException;

    /**
     *
     * <p>This method is used to set a long custom right.</p>
     *
     * @param principal The name of the principal that has rights on
     *                          the object
     * @param objectIS  The "InfoStore" Cuid
     * @param objectCUID    The CUID of the object
     * @param val      The value of rights
     */
    public int setRightLong(int agg,
            String principal,
            String objectIS,
            String objectCUID,
            int val)
                    throws SDKException;

    /**
     * <p>This method is used to set a string custom right.</p>
     *
     * @param principal The name of the principal that has rights on
     *                          the object
     * @param objectIS  The "InfoStore" Cuid
     * @param objectCUID    The CUID of the object
     * @param val      The value of rights
     */
    public int setRightString(int agg,
            String principal,
            String objectIS,
            String objectCUID,
            String val)
                    throws SDKException;

    /**
     * <p>This method is used to get the principals that hold explicit rights on an object.</p>
     *
     * @param objectID The "#"-prefixed id of the object
     * @param out      Receives the principals, an IPrincipal[]
     */
    public int getExplicitPrincipals(String objectID, ArrayHolder out)
                    throws SDKException;

}
