/*
 * Gives callers a data connection: its connection info, name, description and location, its
 * parameters as Fields, and its tables, table links and navigation hierarchy nodes, each with a
 * getter and setter.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link Connection} that callers use through the IConnection type.
 */
public interface IConnection extends IClone
{
    IConnectionInfo getConnectionInfo();

    void setConnectionInfo(IConnectionInfo connectionInfo);

    String getDescription();

    void setDescription(String description);

    String getName();

    void setName(String name);

    Fields getParameters();

    void setParameters(Fields parameters);

    /**
     * completeMatching is handed to the implementation, which chooses how strictly the two
     * connections are compared.
     */
    boolean isMatch(IConnection otherConnection, boolean completeMatching);

    String getLocation();

    TableLinks getTableLinks();

    Tables getTables();

    /**
     * This flag is kept apart from the tables list; nothing here ties the two together.
     */
    boolean getTablesFetched();

    void setLocation(String location);

    void setTableLinks(TableLinks tableLinks);

    void setTables(Tables tables);

    void setTablesFetched(boolean tablesFetched);

    NavigationHierarchyNodes getNavigationHierarchyNodes();

    void setNavigationHierarchyNodes(NavigationHierarchyNodes navigationHierarchyNodes);
}
