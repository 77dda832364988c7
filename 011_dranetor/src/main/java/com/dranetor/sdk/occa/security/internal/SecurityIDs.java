package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;

/**
 * Layout of a right id: the base right in the low word, the plug-in type of a plug-in specific
 * right in bits 16 to 28, and bit 29 (0x20000000) for an owner right. For example 0x2002003B is
 * the owner version of right 0x3B of plug-in type 2.
 */
public class SecurityIDs
{
    static final int OWNER_BIT = 0x20000000;
    private static final int TYPE_MASK = 0x1FFF0000;
    private static final int BASE_MASK = 0xFFFF;

    public static boolean isOwnerRight(final int rightID) {
        return (rightID & OWNER_BIT) != 0;
    }

    public static int getBaseRightID(final int rightID) {
        return rightID & BASE_MASK;
    }

    /**
     * 0 for a right that belongs to no plug-in.
     */
    public static int getPluginType(final int rightID) {
        return (rightID & TYPE_MASK) >> 16;
    }

    public static boolean isPluginSpecificRight(final int rightID) {
        return getPluginType(rightID) != 0;
    }

    /**
     * The id of rightID for objects of the given plug-in type; the owner bit of rightID is kept.
     */
    public static int getAuthenticRightID(final int rightID, final int objPluginType) {
        return (rightID & ~TYPE_MASK) | ((objPluginType << 16) & TYPE_MASK);
    }

    /**
     * As above, with the plug-in given by its kind or prog id and resolved through pluginMgr.
     */
    public static int getAuthenticRightID(final int rightID, final String objPluginType, final IPluginMgr pluginMgr)
        throws SDKException {
        return getAuthenticRightID(rightID, pluginMgr.getPluginInfo(objPluginType).getType());
    }

    /**
     * Builds the id of base right baseRight for plug-in kind, as an owner right if ownerRight. An
     * empty or null kind gives a right of no plug-in.
     */
    public static int getAuthenticRightID(final int baseRight, final String kind, final boolean ownerRight,
        final IPluginMgr pluginMgr) throws SDKException {
        int rightID = ownerRight ? (baseRight | OWNER_BIT) : (baseRight & ~OWNER_BIT);
        if (kind == null || kind.length() == 0)
            return rightID & ~TYPE_MASK;
        return getAuthenticRightID(rightID, kind, pluginMgr);
    }

    /**
     * The kind of the plug-in that rightID belongs to, or "" for a right of no plug-in.
     */
    public static String getRightKind(final int rightID, final IPluginMgr pluginMgr) throws SDKException {
        final int type = getPluginType(rightID);
        if (type == 0)
            return "";
        return pluginMgr.getPluginInfo(new Integer(type)).getKind();
    }
}
