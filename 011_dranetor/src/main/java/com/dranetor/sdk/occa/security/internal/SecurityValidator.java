package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;

/**
 * Checks and resolves the parts of a right description given by callers: the kind of the right
 * (a plug-in kind, prog id or type), its scope and the right id that results.
 */
public class SecurityValidator
{
    static final String ANY = "Any";
    static final String SCOPE_THIS = "this";
    static final String SCOPE_DESCENDANTS = "descendants";

    /**
     * A null or empty kind, or plug-in type 0 (as a right's own descriptor gives it), stands for no plug-in.
     */
    public static boolean isEmptyType(final Object kind) {
        return kind == null || "".equals(kind) || kind instanceof Number && ((Number) kind).intValue() == 0;
    }

    public static boolean isANYKind(final Object kind) {
        return kind instanceof String && ANY.equalsIgnoreCase((String) kind);
    }

    public static short getRightTypeID(final IPluginMgr pluginMgr, final Object kind) throws SDKException {
        return pluginMgr.getPluginInfo(kind).getType();
    }

    /**
     * The plug-in kind named by kind; null and "" are returned as they are, plug-in type 0 as "".
     */
    public static String getRealKind(final IPluginMgr pluginMgr, final Object kind) throws SDKException {
        if (isEmptyType(kind))
            return kind instanceof Number ? "" : (String) kind;
        return pluginMgr.getPluginInfo(kind).getKind();
    }

    public static String getRealProgID(final IPluginMgr pluginMgr, final Object kind) throws SDKException {
        return pluginMgr.getPluginInfo(kind).getProgID();
    }

    /**
     * The right id for right id of the given kind: id itself for an empty kind, otherwise the
     * right of that plug-in's type; with the owner bit when isOwner.
     */
    public static int getRealRightID(final IPluginMgr pluginMgr, final int id, final Object kind, final boolean isOwner)
        throws SDKException {
        final int rightID = isOwner ? (id | SecurityIDs.OWNER_BIT) : id;
        if (isEmptyType(kind))
            return rightID;
        return SecurityIDs.getAuthenticRightID(rightID, getRightTypeID(pluginMgr, kind));
    }

    /**
     * "this" or "descendants" in any letter case come back in lower case; a null or empty scope,
     * which stands for both, comes back as "". Any other scope throws InvalidArg.
     */
    public static String validateScope(final String scope) throws SDKException {
        if (scope == null || scope.length() == 0)
            return "";
        if (SCOPE_THIS.equalsIgnoreCase(scope))
            return SCOPE_THIS;
        if (SCOPE_DESCENDANTS.equalsIgnoreCase(scope))
            return SCOPE_DESCENDANTS;
        throw new SDKException.InvalidArg(scope);
    }
}
