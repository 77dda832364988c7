package com.dranetor.data.jdbc;

/**
 * The database server type of a JDBC connection (the missing class that JDBCServerHelper's
 * callers hand in): its number chooses JDBCServerHelper's rules for catalog and schema qualifiers.
 * Type 0 is the generic one, whose qualifiers follow the structure the driver reports; the Oracle
 * types are those whose synonyms JDBCServerHelper resolves, and OORACLE, the first of them, takes
 * the schema as its one qualifier.
 */
public class ServerType
{
    public static final ServerType GENERIC = new ServerType(0);

    public static final ServerType OORACLE = new ServerType(5);

    private final int dbTypeNo;

    private ServerType(int dbTypeNo)
    {
        this.dbTypeNo = dbTypeNo;
    }

    public int getDbTypeNo()
    {
        return dbTypeNo;
    }

    public boolean isOracle()
    {
        return JDBCServerHelper.NeedConvertSynonymTableInfo(this);
    }

    /**
     * The type of a database by the product name its driver gives.
     */
    public static ServerType forProductName(String productName)
    {
        return productName != null && productName.toLowerCase().contains("oracle") ? OORACLE : GENERIC;
    }
}
