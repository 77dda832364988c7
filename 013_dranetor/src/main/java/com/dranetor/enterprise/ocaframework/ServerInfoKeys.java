/*
 * Holds the Integer property ids for server information keys, each made by PropertyIDs.makeID from
 * its key text when the class initializes. The upper-case constants are the very same Integer
 * objects as their lower-case counterparts, so comparing them with == or equals gives the same
 * result. idFor makes an id for any other key text.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.PropertyIDs;

public class ServerInfoKeys {
    public static final Integer serverIor = PropertyIDs.makeID("SI_SERVER_IOR");
    public static final Integer serverAlive = PropertyIDs.makeID("SI_SERVER_IS_ALIVE");
    public static final Integer serverName = PropertyIDs.makeID("SI_SERVER_NAME");
    public static final Integer infoName = PropertyIDs.makeID("SI_NAME");
    public static final Integer serverKind = PropertyIDs.makeID("SI_SERVER_KIND");
    public static final Integer clusterName = PropertyIDs.makeID("SI_CLUSTER_NAME");
    public static final Integer apsLoad = PropertyIDs.makeID("SI_APS_LOAD");
    public static final Integer sessionId = PropertyIDs.makeID("SI_SESSIONID");
    public static final Integer userId = PropertyIDs.makeID("SI_USERID");
    public static final Integer failoverToken = PropertyIDs.makeID("SI_FAILOVER_TOKEN");
    public static final Integer clusterMembers = PropertyIDs.makeID("SI_CLUSTER_MEMBERS");
    public static final Integer total = PropertyIDs.makeID("SI_TOTAL");
    public static final Integer infoId = PropertyIDs.makeID("SI_ID");
    public static final Integer timestamp = PropertyIDs.makeID("SI_TIMESTAMP");
    public static final Integer groupMembers = PropertyIDs.makeID("SI_GROUP_MEMBERS");
    public static final Integer subgroups = PropertyIDs.makeID("SI_SUBGROUPS");
    public static final Integer disabled = PropertyIDs.makeID("SI_DISABLED");

    /**
     * Package-private, unlike the other keys, and its key text lacks the SI_ prefix the rest use.
     */
    static final Integer groupId = PropertyIDs.makeID("GROUP_ID");

    /**
     * The same ids under the names that newer callers use.
     */
    public static final Integer NAME = infoName;
    public static final Integer SERVER_IS_ALIVE = serverAlive;
    public static final Integer SERVER_IOR = serverIor;
    public static final Integer SERVER_KIND = serverKind;
    public static final Integer CLUSTER_NAME = clusterName;
    public static final Integer DISABLED = disabled;
    public static final Integer TOTAL = total;

    /**
     * Returns the id of the key text, defining it first if it is not known yet.
     */
    public static Integer idFor(String text) {
        return PropertyIDs.makeID(text);
    }
}
