/*
 * Resolves the property IDs used on server entries once, when the class loads, from their names.
 * Callers then look up and compare properties by these shared Integer keys instead of by name.
 * ServerController, for example, reads the IOR it returns through serverIor.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.PropertyIDs;

public class ServerPropertyKeys
{
    /**
     * Key of the IOR string that ServerController.getServerIor returns from the chosen entry.
     */
    public static final Integer serverIor = PropertyIDs.getID("SI_SERVER_IOR");
    public static final Integer serverIsAlive = PropertyIDs.getID("SI_SERVER_IS_ALIVE");
    public static final Integer serverName = PropertyIDs.getID("SI_SERVER_NAME");
    public static final Integer name = PropertyIDs.getID("SI_NAME");
    public static final Integer serverKind = PropertyIDs.getID("SI_SERVER_KIND");
    public static final Integer clusterName = PropertyIDs.getID("SI_CLUSTER_NAME");
    public static final Integer apsLoad = PropertyIDs.getID("SI_APS_LOAD");
    public static final Integer sessionId = PropertyIDs.getID("SI_SESSIONID");
    public static final Integer userId = PropertyIDs.getID("SI_USERID");
    public static final Integer failoverToken = PropertyIDs.getID("SI_FAILOVER_TOKEN");
    public static final Integer clusterMembers = PropertyIDs.getID("SI_CLUSTER_MEMBERS");
    public static final Integer total = PropertyIDs.getID("SI_TOTAL");
    public static final Integer id = PropertyIDs.getID("SI_ID");
    public static final Integer timestamp = PropertyIDs.getID("SI_TIMESTAMP");
    public static final Integer groupMembers = PropertyIDs.getID("SI_GROUP_MEMBERS");
    public static final Integer subgroups = PropertyIDs.getID("SI_SUBGROUPS");
    public static final Integer disabled = PropertyIDs.getID("SI_DISABLED");
    /**
     * Package-private, unlike the other keys, so only code in this package can use the group ID
     * key.
     */
    static final Integer groupId = PropertyIDs.getID("GROUP_ID");
}
