/*
 * Defines the integer property ids for server information by resolving each textual key through
 * PropertyIds.idOf when the class is initialized, so callers use these constants instead of the
 * strings.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.PropertyIds;

/**
 * Property ids of server information.
 */
public class ServerInfoKeys extends PropertyIds
{
    /**
     * The initializers run in declaration order, each calling idFor once; the constants are
     * Integer objects, so compare them with equals rather than ==.
     */
    public static final Integer s_foServerIOR             = ServerInfoKeys.idFor("SI_SERVER_IOR");
	public static final Integer s_foIsServerStopped       = ServerInfoKeys.idFor("SI_SERVER_IS_ALIVE");
    public static final Integer s_foServerName            = ServerInfoKeys.idFor("SI_SERVER_NAME");
    public static final Integer s_foCmsName               = ServerInfoKeys.idFor("SI_NAME");
    public static final Integer SERVER_KIND               = ServerInfoKeys.idFor("SI_SERVER_KIND");
    public static final Integer s_foClusterName           = ServerInfoKeys.idFor("SI_CLUSTER_NAME");
    public static final Integer s_foApsLoad               = ServerInfoKeys.idFor("SI_APS_LOAD");
    public static final Integer s_foSessionId             = ServerInfoKeys.idFor("SI_SESSIONID");
    public static final Integer s_foUserId                = ServerInfoKeys.idFor("SI_USERID");
    public static final Integer s_foFailoverToken         = ServerInfoKeys.idFor("SI_FAILOVER_TOKEN");
    public static final Integer s_foClusterMembers        = ServerInfoKeys.idFor("SI_CLUSTER_MEMBERS");
    public static final Integer s_foServerTotal           = ServerInfoKeys.idFor("SI_TOTAL");
    public static final Integer s_foId                    = ServerInfoKeys.idFor("SI_ID");
    public static final Integer s_foTimestamp             = ServerInfoKeys.idFor("SI_TIMESTAMP");
    public static final Integer s_foGroupMembers          = ServerInfoKeys.idFor("SI_GROUP_MEMBERS");
    public static final Integer s_foSubGroups             = ServerInfoKeys.idFor("SI_SUBGROUPS");
    public static final Integer s_foDisabled              = ServerInfoKeys.idFor("SI_DISABLED");

    /**
     * Package-private, so only classes in this package see the GROUP_ID id.
     */
    static final Integer s_foGroupID = ServerInfoKeys.idFor("GROUP_ID");

    /**
     * Thin wrapper over PropertyIds.idOf that adds no caching or checking of its own.
     */
    public static Integer idFor(String text)
    {
        return PropertyIds.idOf(text);
    }
}
