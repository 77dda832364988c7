package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link Database} that callers use through the IDatabase type.
 */
public interface IDatabase extends IClone
{
    TableLinks getTableLinks();

    TableJoins getTableJoins();

    Tables getTables();

    void setTableLinks(TableLinks tableLinks);

    void setTableJoins(TableJoins tableJoins);

    void setTables(Tables tables);

    Connections getConnections();

    void setConnections(Connections connections);

    ITable getTableByAlias(String tableAlias);

    IField getDBFieldByUniqueName(String fieldUniqueName);
}
