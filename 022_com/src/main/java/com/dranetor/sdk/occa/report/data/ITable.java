/*
 * Describes a data source table: its name, alias, qualified name and description, its data fields
 * and indexes, a connection and its connection info, and an int table type. A linkable flag can be
 * set but not read through this interface.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link Table} that callers use through the ITable type.
 */
public interface ITable extends IClone
{
    String getAlias();

    IConnectionInfo getConnectionInfo();

    Fields<IField> getDataFields();

    String getDescription();

    String getName();

    String getQualifiedName();

    Indexes getIndexes();

    void setAlias(String alias);

    void setConnectionInfo(IConnectionInfo connectionInfo);

    void setDataFields(Fields<IField> dataFields);

    void setDescription(String description);

    void setName(String name);

    void setQualifiedName(String qualifiedName);

    void setIndexes(Indexes indexes);

    IConnection getConnection();

    void setConnection(IConnection connection);

    void setIsLinkable(boolean isLinkable);

    /**
     * A plain int, so no enum type limits the values passed in.
     */
    void setTableType(int m_TableType);

    int getTableType();
}
