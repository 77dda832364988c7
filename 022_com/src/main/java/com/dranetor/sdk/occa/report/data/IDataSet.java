package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link DataSet} that callers use through the IDataSet type.
 */
public interface IDataSet extends IClone
{
    Rowsets getRowsets();

    TableLinks getTableLinks();

    TableJoins getTableJoins();

    Tables getTables();

    void setRowsets(Rowsets rowsets);

    void setTableLinks(TableLinks tableLinks);

    void setTableJoins(TableJoins tableJoins);

    void setTables(Tables tables);
}
