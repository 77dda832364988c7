package com.dranetor.data.jdbc;

import OCA.OCAdbdll.DbForeignKeyInfo;
import OCA.OCAdbdll.DbTableLinkInfo;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * This class encapsulates generic functions used by JDBC interfaces of different databases.
 * 
 */
class JDBCServerHelper
{
    /** sql fragment for Oracle synonym information */
    private static final String SELECT_ORIGINAL_TABLEINFO_FROM_SYNONYMS = "SELECT table_owner, table_name FROM "
            + "\"PUBLIC\".\"ALL_SYNONYMS\" WHERE ";

    /** sql statement for Oracle synonym information */
    private static final String SELECT_SYNONYM_TABLEINFO_FROM_SYNONYMS = "SELECT owner, synonym_name FROM "
            + "\"PUBLIC\".\"ALL_SYNONYMS\" WHERE ";

    private static int DbFieldAttribute_Default = 0;

    private static int DbFieldAttribute_IsBinary = 1;

    private static int DbFieldAttribute_IsUnicode = 2;

    /**
     * Returns a Crystal-specific data length based on SQL data length and type.
     */
    public static int SQL2CrystalSize(int sqlTypes, int sqlSize)
    {
        switch (sqlTypes)
        {

            case Types.NVARCHAR:
            case Types.TINYINT:
            case Types.VARBINARY:
            case Types.SMALLINT:
            case Types.REAL:
            case Types.VARCHAR:
            case Types.TIME:
            case Types.TIMESTAMP:
                // The listed types report (size + 1) * 2, e.g. a VARCHAR of size 10 gives 22.
                // Every other type returns the size unchanged.
                return((sqlSize+1)*2);
            case Types.BIT:
            case Types.BIGINT:
            case Types.BINARY:
            case Types.CHAR:
            case Types.DECIMAL:
            case Types.FLOAT:
            case Types.DOUBLE:
            case Types.BOOLEAN:
            case Types.DATE:
            case Types.BLOB:
                return(sqlSize);
            case Types.LONGVARBINARY:
            case Types.NUMERIC:
                return(sqlSize);
            case Types.LONGVARCHAR:
                return(sqlSize);
            case Types.INTEGER:
                return(sqlSize);
            default:
                return(sqlSize);
        }
    }

    /**
     * Internal Function: getStoredProcedures: Given the procedure attributes, retrieves procedure names and some of their
     * attributes.
     * 
     * @param dmd
     *            (DatabaseMetaData) - desired database meta data.
     * @param catalogName
     *            (String) - catalog qualifier for a procedure name.
     * @param schemaName
     *            (String) - schema qualifier for a procedure name.
     * @param procName
     *            (String) - desired procedure name.
     * @param bSucceeded
     *            (boolean[]) - boolean[] to indicate whether or not we successfully obtained the resultset (out parameter).
     * @return java.sql.ResultSet - resultset containing procedure names.
     * @throws SQLException -
     *             throws this to the caller.
     */
    public static ResultSet getStoredProcedures(
        DatabaseMetaData dmd,
        String catalogName,
        String schemaName,
        String procName,
        boolean[] bSucceeded)
        throws SQLException
    {
        int indexOfGroupNum;
        boolean bGotProcedures = false;

        // If the procedure is not found directly, also look for procedures which are in the same
        // group.
        // The methodology is weak based on the fact that a ; followed by a member identifier
        // follows the procedure.
        // It is possible for this to find non-related procedures.

        ResultSet tempSPSet =
            dmd
                .getProcedures(catalogName, schemaName, procName);
        // next() consumes the first row, so on success the returned set is already positioned on a
        // matching procedure and the caller reads the current row before calling next() again.
        if(!tempSPSet.next())
        {
            indexOfGroupNum = procName.indexOf(";");
            // Only a ';' after at least one character triggers the retry. A name without one, or
            // starting with one, reports failure and returns the exhausted first result set.
            if(indexOfGroupNum > 0)
            {
                // search again by the procedure name without the member number.
                tempSPSet.close();
                // Example: "MYPROC;2" becomes the pattern "MYPROC%", which can also match other
                // procedures that merely start with that text.
                String tempProcNamePattern =
                    procName.substring(0, indexOfGroupNum);
                tempProcNamePattern =
                    tempProcNamePattern.concat("%");
                tempSPSet =
                    dmd.getProcedures(
                        catalogName,
                        schemaName,
                        tempProcNamePattern);
                while(tempSPSet.next())
                {
                    String tempProcName =
                        tempSPSet
                            .getString("PROCEDURE_NAME");
                    // The full name, group number included, is compared case-insensitively.
                    // Breaking leaves the cursor on the matching row; with no match the set is
                    // exhausted and the flag stays false.
                    if(tempProcName.equalsIgnoreCase(procName))
                    {
                        bGotProcedures = true;
                        break;
                    }
                }

            }
            else
            {
                bGotProcedures = false;
            }
        }
        else
        // got the stored procedure on first attempt
        {
            bGotProcedures = true;
        }

        // The result set is returned open on every path, including failure, so the caller owns
        // closing it.
        bSucceeded[0] = bGotProcedures;
        return tempSPSet;
    }

    /**
     * Character types, including the national ones, map to the Unicode attribute 2, binary types
     * map to 1, and every other type maps to the default 0.
     */
    public static int SQLType2Attribute(int sqlType)
    {
        switch (sqlType)
        {
            case java.sql.Types.NVARCHAR:
            case java.sql.Types.VARCHAR:
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.NCHAR:
            case java.sql.Types.CHAR:
            case java.sql.Types.LONGNVARCHAR:
                return DbFieldAttribute_IsUnicode;
            case java.sql.Types.LONGVARBINARY:
            case java.sql.Types.VARBINARY:
            case java.sql.Types.BINARY:
                return DbFieldAttribute_IsBinary;
        }
        return DbFieldAttribute_Default;
    }

    /**
     * genericGetTable: Given the table attributes, retrieves table names and some of their attributes.
     * 
     * @param dbStructure -
     *            database structure parameter.
     * @param databaseType (ServerType) - contains the database server type.
     * @param dmd
     *            (DatabaseMetaData) - desired database meta data.
     * @param qualifiersValue1 -
     *            first database structure qualifier.
     * @param qualifiersValue2 -
     *            second database structure qualifier.
     * @param tableName
     *            -
     * @param tableTypes
     *            (String[]) - desired types of returned tables.
     * @return java.sql.ResultSet - resultset containing table names.
     * @throws SQLException -
     *            throws this to the caller.
     */
    public static ResultSet genericGetTable(
        String dbStructure,
        ServerType databaseType,
        DatabaseMetaData dmd,
        String qualifiersValue1,
        String qualifiersValue2,
        String tableName,
        String[] tableTypes)
        throws SQLException
    {
        String[] qualifiers =
            new String[2];
        ResultSet rsTables = null;
        // Generic function for retrieving tables from database

        qualifiers =
            genericSetQualifier2(
                dbStructure,
                databaseType,
                qualifiersValue1,
                qualifiersValue2);

        // The name arguments keep JDBC pattern semantics, so % and _ in tableName act as
        // wildcards.
        rsTables =
            dmd
                .getTables(
                    qualifiers[0],
                    qualifiers[1],
                    tableName,
                    tableTypes);
        return rsTables;
    }

    /**
     * genericGetProcedures: Given the procedure attributes, retrieves procedure names and some of their attributes.
     * 
     * @param dbStructure -
     *            database structure parameter.
     * @param databaseType (ServerType) - contains the database server type.
     * @param dmd
     *            (DatabaseMetaData) - desired database meta data.
     * @param qualifiersValue1 -
     *            first database structure qualifier.
     * @param qualifiersValue2 -
     *            second database structure qualifier.
     * @param procedureName -
     * @return java.sql.ResultSet - resultset containing procedure names.
     * @throws SQLException -
     *            throws this to the caller.
     */
    public static ResultSet genericGetProcedures(
        String dbStructure,
        ServerType databaseType,
        DatabaseMetaData dmd,
        String qualifiersValue1,
        String qualifiersValue2,
        String procedureName)
        throws SQLException
    {
        String[] qualifiers =
            new String[2];
        ResultSet rsProcedures = null;

        // Generic function for retrieving procedures from database
        qualifiers =
            genericSetQualifier2(
                dbStructure,
                databaseType,
                qualifiersValue1,
                qualifiersValue2);
        rsProcedures =
            dmd
                .getProcedures(
                    qualifiers[0],
                    qualifiers[1],
                    procedureName);
        return rsProcedures;
    }

    /**
     * genericGetFunctions: Given the function attributes, retrieves function names and some of their attributes.
     * 
     * @param dbStructure -
     *            database structure parameter.
     * @param databaseType (ServerType) - contains the database server type.
     * @param dmd
     *            (DatabaseMetaData) - desired database meta data.
     * @param qualifiersValue1 -
     *            first database structure qualifier.
     * @param qualifiersValue2 -
     *            second database structure qualifier.
     * @param functionName -
     * @return java.sql.ResultSet - resultset containing function names.
     * @throws SQLException -
     *            throws this to the caller.
     */
    public static ResultSet genericGetFunctions(
        String dbStructure,
        ServerType databaseType,
        DatabaseMetaData dmd,
        String qualifiersValue1,
        String qualifiersValue2,
        String functionName)
        throws SQLException
    {
        String[] qualifiers =
            new String[2];
        ResultSet rsProcedures = null;

        // Generic function for retrieving functions from database
        qualifiers =
            genericSetQualifier2(
                dbStructure,
                databaseType,
                qualifiersValue1,
                qualifiersValue2);
        rsProcedures =
            dmd
                .getFunctions(
                    qualifiers[0],
                    qualifiers[1],
                    functionName);
        return rsProcedures;
    }

    /**
     * genericGetUTDs: Given the table names and types, retrieves UDTs within tables.
     * 
     * @param dbStructure -
     *            database structure parameter.
     * @param databaseType (ServerType) - contains the database server type.
     * @param dmd
     *            (DatabaseMetaData) - desired database meta data.
     * @param qualifiersValue1 -
     *            first database structure qualifier.
     * @param qualifiersValue2 -
     *            second database structure qualifier.
     * @param UTDsName -
     * @param Types -
     *            array of constant UTD.
     * @return java.sql.ResultSet - resultset containing UDTs, or null if they cannot be retrieved.
     * @throws SQLException -
     *             throws this to the caller.
     */
    public static ResultSet genericGetUTDs(
        String dbStructure,
        ServerType databaseType,
        DatabaseMetaData dmd,
        String qualifiersValue1,
        String qualifiersValue2,
        String UTDsName,
        int[] Types)
        throws SQLException
    {
        String[] qualifiers =
            new String[2];
        ResultSet rsUTDs = null;

        // Generic function for retrieving user define types (UDT) from database

        qualifiers =
            genericSetQualifier2(
                dbStructure,
                databaseType,
                qualifiersValue1,
                qualifiersValue2);
        // A driver that throws from getUDTs yields null instead of an exception, so the caller has
        // to handle a null return.
        try
        {
            rsUTDs =
                dmd
                    .getUDTs(
                        qualifiers[0],
                        qualifiers[1],
                        UTDsName,
                        Types);
        }
        catch(SQLException se)
        {
            rsUTDs = null;
        }
        return rsUTDs;
    }

    /**
     * genericGetColumns: Given the columns attributes, retrieves column names and some of their attributes.
     * 
     * @param dbStructure -
     *            database structure parameter.
     * @param databaseType (ServerType) - contains the database server type.
     * @param dmd
     *            (DatabaseMetaData) - desired database meta data.
     * @param qualifiersValue1 -
     *            first database structure qualifier.
     * @param qualifiersValue2 -
     *            second database structure qualifier.
     * @param tableName
     *            (String) - desired table that has the columns of which we want attributes.
     * @param columnName -
     *            desired column name.
     * @return java.sql.ResultSet - resultset containing column names.
     * @throws SQLException -
     *            throws this to the caller.
     */
    public static ResultSet genericGetColumns(
        String dbStructure,
        ServerType databaseType,
        DatabaseMetaData dmd,
        String qualifiersValue1,
        String qualifiersValue2,
        String tableName,
        String columnName)
        throws SQLException
    {
        String[] qualifiers =
            new String[2];
        ResultSet rsFields = null;

        // Generic function for retrieving columns from database
        qualifiers =
            genericSetQualifier2(
                dbStructure,
                databaseType,
                qualifiersValue1,
                qualifiersValue2);
        rsFields =
            dmd
                .getColumns(
                    qualifiers[0],
                    qualifiers[1],
                    tableName,
                    columnName);
        return rsFields;
    }

    /**
     * genericGetProcedureColumns: Given the procedure attributes and column name, retrieves column names and their attributes.
     * 
     * @param dbStructure -
     *            database structure parameter.
     * @param databaseType (ServerType) - contains the database server type.
     * @param dmd
     *            (DatabaseMetaData) - desired database meta data.
     * @param qualifiersValue1 -
     *            first database structure qualifier.
     * @param qualifiersValue2 -
     *            second database structure qualifier.
     * @param procedureName -
     * @param columnName -
     *            desired column name.
     * @param storedProcTyle -
     *            whether it is stored proc.
     * @return java.sql.ResultSet - resultset containing column names.
     * @throws SQLException -
     *             throws this to the caller.
     */
    public static ResultSet genericGetProcedureColumns(
        String dbStructure,
        ServerType databaseType,
        DatabaseMetaData dmd,
        String qualifiersValue1,
        String qualifiersValue2,
        String procedureName,
        String columnName,
        boolean storedProcTyle)
        throws SQLException
    {
        String[] qualifiers =
            new String[2];
        ResultSet rsProcedures = null;

        switch(databaseType.getDbTypeNo())
        {
            case 0:
            case 19:
            case 33:
            case 36:
            case 37:
            case 38:
                // For these types a stored procedure lookup passes qualifiersValue2 as the catalog
                // and qualifiersValue1 as the schema, the reverse of genericSetQualifier2. A null
                // second value becomes "", which in JDBC matches only procedures without a catalog
                // rather than ignoring the catalog.
                if(storedProcTyle)
                {
                    if(qualifiersValue2 != null)
                    {
                        rsProcedures =
                            dmd
                                .getProcedureColumns(
                                    qualifiersValue2,
                                    qualifiersValue1,
                                    procedureName,
                                    columnName);
                    }
                    else
                    {
                        rsProcedures =
                            dmd
                                .getProcedureColumns(
                                    "",
                                    qualifiersValue1,
                                    procedureName,
                                    columnName);
                    }
                    break;
                }
                // not a stored procedure: fall through to the generic qualifiers
            case 1:
            case 10:
            case 16:
            case 29:
            case 31:
            case 32:
            case 34:
                // Reached directly for these types, or by fall-through from the group above when
                // storedProcTyle is false.
                qualifiers =
                    genericSetQualifier2(
                        dbStructure,
                        databaseType,
                        qualifiersValue1,
                        qualifiersValue2);
                rsProcedures =
                    dmd
                        .getProcedureColumns(
                            qualifiers[0],
                            qualifiers[1],
                            procedureName,
                            columnName);
                break;
            case 5:
            case 27:
            case 30:
            case 35:
                // These types use the same swapped order and the same null-to-"" mapping whether
                // or not storedProcTyle is set.
                if(qualifiersValue2 != null)
                {
                    rsProcedures =
                        dmd
                            .getProcedureColumns(
                                qualifiersValue2,
                                qualifiersValue1,
                                procedureName,
                                columnName);
                }
                else
                {
                    rsProcedures =
                        dmd
                            .getProcedureColumns(
                                "",
                                qualifiersValue1,
                                procedureName,
                                columnName);
                }
                break;
            // Unlisted types get no lookup and return null.
            default:
                break;
        }
        return rsProcedures;
    }

    /**
     * genericGetIndexInfo: Given the table name and attributes, and column name, returns indexes.
     * 
     * @param dbStructure -
     *            database structure parameter.
     * @param databaseType (ServerType) - contains the database server type.
     * @param dmd
     *            (DatabaseMetaData) - desired database meta data.
     * @param qualifiersValue1 -
     *            first database structure qualifier.
     * @param qualifiersValue2 -
     *            second database structure qualifier.
     * @param objName
     *            (String) - desired table name on which we will retrieve indexes.
     * @param unique (boolean) - whether unique indexes only should return.
     * @param approximate (boolean) - whether accurate statistics.
     * @return java.sql.ResultSet - indexes for table (filename).
     * @throws SQLException -
     *            throws this to the caller.
     */
    public static ResultSet genericGetIndexInfo(
        String dbStructure,
        ServerType databaseType,
        DatabaseMetaData dmd,
        String qualifiersValue1,
        String qualifiersValue2,
        String objName,
        boolean unique,
        boolean approximate)
        throws SQLException
    {
        String[] qualifiers =
            new String[2];
        ResultSet rsIndexes = null;

        // Generic function for retrieving indexes from database
        qualifiers =
            genericSetQualifier2(
                dbStructure,
                databaseType,
                qualifiersValue1,
                qualifiersValue2);
        // getIndexInfo takes an exact table name, not a pattern.
        rsIndexes =
            dmd
                .getIndexInfo(
                    qualifiers[0],
                    qualifiers[1],
                    objName,
                    unique,
                    approximate);

        return rsIndexes;
    }

    /**
     * Generic function for retrieving qualifiers. fullyQualifiedName contains the table name, we need to separate it out into its two qualifier
     * parts.
     * 
     * @param dbStructure -
     *            database structure parameter.
     * @param databaseType (ServerType) - contains the database server type.
     * @param dmd
     *            (DatabaseMetaData) - desired database meta data.
     * @param qualifiers -
     *            array of String names for hierarchical name elements.
     * @param fullyQualifiedName
     *            (String) -
     * @param objName
     *            (String) -
     * @param isSchemaNull
     *            (boolean[]) - whether the schema qualifier is null (out parameter).
     * @throws SQLException -
     *            throws this to the caller.
     */
    public static void genericGetQualifiers(
        String dbStructure,
        ServerType databaseType,
        DatabaseMetaData dmd,
        String[] qualifiers,
        String fullyQualifiedName,
        String objName,
        boolean[] isSchemaNull)
        throws SQLException
    {
        // A null or empty array returns before isSchemaNull is written, so the out flag keeps
        // whatever the caller put there.
        if(qualifiers == null || qualifiers.length < 1)
        {
            return;
        }

        boolean bValidQualifiers = false;
        for(int i = 0; i < qualifiers.length; i++)
        {
            // Slots are cleared first so no value from an earlier call survives.
            qualifiers[i] = null;
        }
        // indexOf > 0 requires objName to appear after at least one character. A name that starts
        // with objName, or lacks it, leaves every qualifier null and reports the schema as null.
        if(fullyQualifiedName.indexOf(objName) > 0)
        {
            int firstQualifierIndex =
                fullyQualifiedName.indexOf('.');
            if(firstQualifierIndex == -1)
            {
                // no qualifiers in the name, qualifiers stay null.
            }
            else if(firstQualifierIndex == fullyQualifiedName
                    .lastIndexOf('.')) // IndexOf and lastIndexOf are the same, set appropriate
                                       // qualifier to this value.
            {
                // With one dot and a two-slot array the prefix is taken as the schema in slot 1,
                // otherwise it goes to slot 0. For example, "HR.EMP" sets qualifiers[1] = "HR".
                if(qualifiers.length == 2)
                {
                    qualifiers[1] =
                        fullyQualifiedName.substring(0, firstQualifierIndex);
                }
                else
                {
                    qualifiers[0] =
                        fullyQualifiedName.substring(0, firstQualifierIndex);
                }
            }
            else if(qualifiers.length == 2)
            {
                // With two or more dots and two slots, the first two segments fill slots 0 and 1,
                // e.g. "DB.HR.EMP" gives ["DB", "HR"]. Later segments are ignored.
                String temp3 =
                    fullyQualifiedName
                        .substring(firstQualifierIndex + 1);
                qualifiers[0] =
                    fullyQualifiedName.substring(
                        0,
                        firstQualifierIndex);
                qualifiers[1] =
                    temp3.substring(0, temp3.indexOf('.'));
            }
            else // only one qualifier is needed.
            {
                // Arrays of one slot, or of more than two, take only the first segment, so the
                // other slots stay null.
                qualifiers[0] =
                    fullyQualifiedName.substring(0, firstQualifierIndex);
            }

            // Check that the qualifier needed by this database type was found
            if( (databaseType.getDbTypeNo() == 1)
                || (databaseType.getDbTypeNo() == 10)
                || ( (databaseType.getDbTypeNo() == 0) && dbStructure.compareToIgnoreCase("schemas,tables") != 0)
                || (databaseType.getDbTypeNo() == 34))
            {
                // Types 1, 10 and 34, and type 0 with any structure other than "schemas,tables",
                // count as valid only when slot 1 is filled. All other types need slot 0.
                bValidQualifiers = qualifiers[1] != null;
            }
            else
            {
                bValidQualifiers = qualifiers[0] != null;
            }

        } // else fully qualified name does not contain the obj name, no valid qualifiers needed.

        // Without a usable out array the validity result is discarded.
        if(isSchemaNull != null && isSchemaNull.length > 0)
        {
            isSchemaNull[0] = !bValidQualifiers;
        }

        return;
    }

    /**
     * genericGetForeignKey: There are three possible cases that can be executed, depending on the input parameters. 1. If the primary key table
     * name is empty, then the method will return all keys imported by the foreign key table. 2. If the foreign key table name is empty, the method
     * will return all primary keys exported by the primary key table. 3. Otherwise it will return the table relationship between the primary and
     * foreign keys.
     * 
     * @param dbStructure -
     *            database structure parameter.
     * @param databaseType (ServerType) - contains the database server type.
     * @param dmd
     *            (DatabaseMetaData) - desired database meta data.
     * @param qualifiersValue1 -
     *            first database structure qualifier.
     * @param qualifiersValue2 -
     *            second database structure qualifier.
     * @param qualifiersValue3 -
     *            third database structure qualifier.
     * @param qualifiersValue4 -
     *            fourth database structure qualifier.
     * @param primaryKeyTableName
     *            (String) - name of table with primary key.
     * @param foreignKeyTableName
     *            (String) - name of first found table with foreign key.(also known as typical many in parent-child relationship)
     * @return java.sql.ResultSet - resultset with foreign key(s).
     */
    public static ResultSet genericGetForeignKey(
        String dbStructure,
        ServerType databaseType,
        DatabaseMetaData dmd,
        String qualifiersValue1,
        String qualifiersValue2,
        String qualifiersValue3,
        String qualifiersValue4,
        String primaryKeyTableName,
        String foreignKeyTableName)
        throws SQLException
    {
        // qualifier1 and qualifier2 are the primary-key side's catalog and schema, and qualifier3
        // and qualifier4 are the foreign-key side's. qualifiersValue1/2 describe the primary table
        // and qualifiersValue3/4 the foreign table.
        String qualifier1 = null;
        String qualifier2 = null;
        String qualifier3 = null;
        String qualifier4 = null;
        ResultSet rsfKeys = null;

        // Extract whichever qualifier is appropriate based on the db type and structure
        switch(databaseType.getDbTypeNo())
        {
            case 0:
            case 36:
            case 37:
            case 38:
            {
                // Structure strings are compared case-insensitively and must be exactly one of
                // these forms. Any other, such as "tables", leaves all four qualifiers null.
                if(dbStructure.compareToIgnoreCase("catalogs,tables") == 0)
                {
                    qualifier1 =
                        qualifiersValue1;
                    qualifier3 =
                        qualifiersValue3;
                }
                else if(dbStructure.compareToIgnoreCase("schemas,tables") == 0)
                {
                    qualifier2 =
                        qualifiersValue1;
                    qualifier4 =
                        qualifiersValue3;
                }
                else if(dbStructure.compareToIgnoreCase("catalogs,schemas,tables") == 0
                    || dbStructure.compareToIgnoreCase("schemas,catalogs,tables") == 0)
                {
                    qualifier1 =
                        qualifiersValue1;
                    qualifier2 =
                        qualifiersValue2;
                    qualifier3 =
                        qualifiersValue3;
                    qualifier4 =
                        qualifiersValue4;
                }
            }
                break;
            case 1:
            case 10:
            case 34:
            {
                qualifier1 =
                    qualifiersValue1;
                qualifier2 =
                    qualifiersValue2;
                qualifier3 =
                    qualifiersValue3;
                qualifier4 =
                    qualifiersValue4;
            }
                break;
            case 5:
            case 16:
            case 27:
            case 30:
            case 32:
            case 35:
            {
                // These types read the first value of each side as a schema and ignore the second.
                qualifier2 =
                    qualifiersValue1;
                qualifier4 =
                    qualifiersValue3;
            }
                break;
            case 29:
            {
                // Type 29 reads the first value of each side as a catalog and ignores the second.
                qualifier1 =
                    qualifiersValue1;
                qualifier3 =
                    qualifiersValue3;
            }
                break;
            default:
                break;
        }

        // An empty name selects which side to query. Both names must be non-null, since a null
        // name throws NullPointerException here. When both are empty, the exported-key branch runs
        // with an empty primary table name.
        if(primaryKeyTableName.equalsIgnoreCase("")
            || foreignKeyTableName.equalsIgnoreCase(""))
        { // a table is not specified
            if(foreignKeyTableName.equalsIgnoreCase(""))
            { // get all exported
                rsfKeys =
                    dmd.getExportedKeys(
                        qualifier1,
                        qualifier2,
                        primaryKeyTableName);
            }
            else
            { // get all imported
                rsfKeys =
                    dmd.getImportedKeys(
                        qualifier3,
                        qualifier4,
                        foreignKeyTableName);
            }
        }
        else
        { // both tables are specified: get the table relationship between primary and foreign keys
            rsfKeys =
                dmd.getCrossReference(
                    qualifier1,
                    qualifier2,
                    primaryKeyTableName,
                    qualifier3,
                    qualifier4,
                    foreignKeyTableName);
        }

        return rsfKeys;
    }

    /**
     * getTableQualifirsr: Constructs the fully qualified table name for when the table is found.
     * 
     * @param rsTables
     *            (ResultSet) - table parameter.
     * @param databaseType (ServerType) - contains the database server type.
     * @param dbStructureParameter -
     *            database structure parameter.
     * @param fullQualifer
     *            (StringBuffer) - fully qualified name which is built in this method.
     * @param qualifersNumber -
     *            qualifiers number (out parameter).
     * @return java.lang.String[] - first qualifier is from the catalogs and the second is from the schemas.
     * @throws SQLException -
     *            if error occurs.
     */
    public static String[] getTableQualifers(
        ResultSet rsTables,
        ServerType databaseType,
        String dbStructureParameter,
        StringBuffer fullQualifer,
        /* ref */int[] qualifersNumber)
        throws SQLException
    {
        String[] returnQualifiers;
        String fullyQualifiedName = "";
        int noOfQualifiers = 0;

        // A catalog is used when TABLE_CAT is non-empty, unless the type is 0, 16 or 32 and the
        // structure is "schemas,tables" or "tables".
        if(rsTables.getString("TABLE_CAT") != null
            && rsTables.getString("TABLE_CAT").compareToIgnoreCase("") != 0
            && ( (databaseType.getDbTypeNo() != 0
                && databaseType.getDbTypeNo() != 32
                && databaseType.getDbTypeNo() != 16) || (dbStructureParameter
                .compareToIgnoreCase("schemas,tables") != 0 && dbStructureParameter
                .compareToIgnoreCase("tables") != 0)))
        {
            // a catalog is supplied and used
            if(rsTables.getString("TABLE_SCHEM") != null
                && rsTables.getString("TABLE_SCHEM").compareToIgnoreCase("") != 0
                && (databaseType.getDbTypeNo() != 0
                    || dbStructureParameter.compareToIgnoreCase("catalogs,tables") != 0))
            {
                // we have both qualifiers.
                returnQualifiers =
                    new String[2];
                // Example: TABLE_CAT "DB" and TABLE_SCHEM "HR" give ["DB", "HR"], append "DB.HR."
                // and report 2.
                returnQualifiers[0] =
                    rsTables.getString("TABLE_CAT");
                fullyQualifiedName =
                    rsTables.getString("TABLE_CAT") + ".";
                returnQualifiers[1] =
                    rsTables.getString("TABLE_SCHEM");
                fullyQualifiedName +=
                    rsTables.getString("TABLE_SCHEM");
                fullyQualifiedName +=
                    ".";
                noOfQualifiers =
                    2;
            }
            else
            // only the catalog qualifier is used.
            {
                // This branch is also reached when the schema is empty, or when type 0 uses
                // "catalogs,tables"; in that case any schema present is dropped.
                returnQualifiers =
                    new String[1];
                returnQualifiers[0] =
                    rsTables.getString("TABLE_CAT");
                fullyQualifiedName =
                    rsTables.getString("TABLE_CAT") + ".";
                noOfQualifiers =
                    1;
            }
        }
        else if(rsTables.getString("TABLE_SCHEM") != null
            && rsTables.getString("TABLE_SCHEM").compareToIgnoreCase("") != 0
            && (databaseType.getDbTypeNo() != 0
                || dbStructureParameter.compareToIgnoreCase("tables") != 0))
        {
            // we have a schema name, catalog is empty or not used.
            returnQualifiers =
                new String[1];
            returnQualifiers[0] =
                rsTables.getString("TABLE_SCHEM");
            fullyQualifiedName =
                rsTables.getString("TABLE_SCHEM") + ".";
            noOfQualifiers =
                1;
        }
        else
        // no qualifiers.
        {
            // Even with no qualifiers the array has one element, "", and nothing is appended. Only
            // the count, not the array length, tells this case apart.
            returnQualifiers =
                new String[1];
            returnQualifiers[0] =
                "";
            noOfQualifiers =
                0;
        }
        // The prefix is appended rather than replacing the buffer's contents, so anything already
        // in the buffer stays in front of it.
        fullQualifer.append(fullyQualifiedName);
        qualifersNumber[0] =
            noOfQualifiers;
        return returnQualifiers;
    }

    /**
     * getProcQualifirs: Constructs the fully qualified proc name for when the proc is found.
     * 
     * @param rsProcedures
     *            (ResultSet) - resultset containing procedures.
     * @param databaseType (ServerType) - contains the database server type.
     * @param dbStructureParameter -
     *            database structure parameter.
     * @param fullQualifer
     *            (StringBuffer) - full qualifier for proc name.
     * @param storedProcName
     *            (StringBuffer) - stored proc name.
     * @param qualifersNumber -
     *            number of qualifiers.
     * @return java.lang.String[] - the qualifiers of the procedure.
     * @throws SQLException -
     *            if error occurs.
     */
    public static String[] getProcQualifers(
        ResultSet rsProcedures,
        ServerType databaseType,
        String dbStructureParameter,
        StringBuffer fullQualifer,
        StringBuffer storedProcName,
        /* ref */int[] qualifersNumber)
        throws SQLException
    {
        String[] returnQualifiers;
        String procName =
            rsProcedures.getString("PROCEDURE_NAME");
        String fullyQualifiedName = "";
        int noOfQualifiers = 0;

        // Unlike getTableQualifers, the structure exception here applies only to type 0, not to
        // types 16 and 32.
        if(rsProcedures.getString("PROCEDURE_CAT") != null
            && rsProcedures.getString("PROCEDURE_CAT").compareToIgnoreCase("") != 0
            && (databaseType.getDbTypeNo() != 0 || (dbStructureParameter
                .compareToIgnoreCase("schemas,tables") != 0 && dbStructureParameter
                .compareToIgnoreCase("tables") != 0)))
        {
            // a catalog is supplied and used
            if(rsProcedures.getString("PROCEDURE_SCHEM") != null
                && rsProcedures.getString("PROCEDURE_SCHEM").compareToIgnoreCase("") != 0
                && (databaseType.getDbTypeNo() != 0
                    || dbStructureParameter.compareToIgnoreCase("catalogs,tables") != 0))
            {
                // we have both qualifiers.
                returnQualifiers =
                    new String[2];
                // For Oracle, the schema comes first and the catalog second; the catalog
                // is also prefixed to the procedure name, for example:
                // catalogname_procname.
                if(databaseType.isOracle() == true)
                {
                    // Oracle example: PROCEDURE_SCHEM "HR", PROCEDURE_CAT "PKG" and name "RUN"
                    // give ["HR", "PKG"], the prefix "HR.PKG." and the name "PKG_RUN".
                    returnQualifiers[0] =
                        rsProcedures
                            .getString("PROCEDURE_SCHEM");
                    fullyQualifiedName =
                        rsProcedures.getString("PROCEDURE_SCHEM")
                            + ".";
                    returnQualifiers[1] =
                        rsProcedures.getString("PROCEDURE_CAT");
                    fullyQualifiedName +=
                        rsProcedures.getString("PROCEDURE_CAT");
                    procName =
                        returnQualifiers[1] + "_" + procName;
                    noOfQualifiers =
                        2;
                }
                else
                {
                    returnQualifiers[0] =
                        rsProcedures.getString("PROCEDURE_CAT");
                    fullyQualifiedName =
                        rsProcedures.getString("PROCEDURE_CAT") + ".";
                    returnQualifiers[1] =
                        rsProcedures.getString("PROCEDURE_SCHEM");
                    fullyQualifiedName +=
                        rsProcedures.getString("PROCEDURE_SCHEM");
                    noOfQualifiers =
                        2;
                }
                // Closes the two-part prefix for both orders.
                fullyQualifiedName +=
                    ".";
            }
            else
            // only the catalog qualifier is used.
            {
                returnQualifiers =
                    new String[1];
                returnQualifiers[0] =
                    rsProcedures.getString("PROCEDURE_CAT");
                fullyQualifiedName =
                    rsProcedures.getString("PROCEDURE_CAT") + ".";
                noOfQualifiers =
                    1;
            }
        }
        else if(rsProcedures.getString("PROCEDURE_SCHEM") != null
            && rsProcedures.getString("PROCEDURE_SCHEM").compareToIgnoreCase("") != 0
            && (databaseType.getDbTypeNo() != 0
                || dbStructureParameter.compareToIgnoreCase("tables") != 0))
        {
            // we have a schema name, catalog is empty or not used.
            returnQualifiers =
                new String[1];
            returnQualifiers[0] =
                rsProcedures.getString("PROCEDURE_SCHEM");
            fullyQualifiedName =
                rsProcedures.getString("PROCEDURE_SCHEM") + ".";
            noOfQualifiers =
                1;
        }
        else
        // no qualifiers.
        {
            returnQualifiers =
                new String[1];
            returnQualifiers[0] =
                "";
            noOfQualifiers =
                0;
        }
        fullQualifer.append(fullyQualifiedName);
        // The name is appended even when there are no qualifiers. It carries the catalog prefix
        // only in the Oracle two-qualifier case.
        storedProcName.append(procName);
        qualifersNumber[0] =
            noOfQualifiers;
        return returnQualifiers;
    }

    /**
     * getFuncQualifirs: Constructs the fully qualified function name for when the function is found.
     * 
     * @param rsFunctions
     *            (ResultSet) - Return the function descriptions within a specified catalog. Only descriptions matching the schema and function
     *            name criteria are returned.
     * @param databaseType (ServerType) - contains the database server type.
     * @param dbStructureParameter -
     *            database structure parameter.
     * @param fullQualifer
     *            (StringBuffer) - fully qualified name.
     * @param functionName
     *            (StringBuffer) - function name.
     * @param qualifersNumber -
     *            number of qualifiers.
     * @return java.lang.String[]
     * @throws SQLException -
     *            if error occurs.
     * 
     *             <P>
     *             Each function description has the following columns:
     *             <OL>
     *             <LI><B>FUNCTION_CAT</B> String => function catalog (may be null)
     *             <LI><B>FUNCTION_SCHEM</B> String => function schema (may be null)
     *             <LI><B>FUNCTION_NAME</B> String => function name. This is the name used to invoke the function
     *             <LI><B>REMARKS</B> String => explanatory comment on the function
     *             <LI><B>FUNCTION_TYPE</B> short => kind of function:
     *             <UL>
     *             <LI>functionResultUnknown - Cannot determine if a return value or table will be returned
     *             <LI>functionNoTable- Does not return a table
     *             <LI>functionReturnsTable - Returns a table
     *             </UL>
     *             <LI><B>SPECIFIC_NAME</B> String => the name which uniquely identifies this function within its schema. This is a user
     *             specified, or DBMS generated, name that may be different then the FUNCTION_NAME for example with overload functions
     *             </OL>
     *             <P>
     *             A user may not have permission to execute any of the functions that are returned by getFunctions
     */
    public static String[] getFuncQualifers(
        ResultSet rsFunctions,
        ServerType databaseType,
        String dbStructureParameter,
        StringBuffer fullQualifer,
        StringBuffer functionName,
        /* ref */int[] qualifersNumber)
        throws SQLException
    {
        String[] returnQualifiers;
        String funcName =
            rsFunctions.getString("FUNCTION_NAME");
        String fullyQualifiedName = "";
        int noOfQualifiers = 0;

        // The same selection rules as getProcQualifers, applied to the FUNCTION_ columns.
        if(rsFunctions.getString("FUNCTION_CAT") != null
            && rsFunctions.getString("FUNCTION_CAT").compareToIgnoreCase("") != 0
            && (databaseType.getDbTypeNo() != 0 || (dbStructureParameter
                .compareToIgnoreCase("schemas,tables") != 0 && dbStructureParameter
                .compareToIgnoreCase("tables") != 0)))
        {
            // a catalog is supplied and used
            if(rsFunctions.getString("FUNCTION_SCHEM") != null
                && rsFunctions.getString("FUNCTION_SCHEM").compareToIgnoreCase("") != 0
                && (databaseType.getDbTypeNo() != 0
                    || dbStructureParameter.compareToIgnoreCase("catalogs,tables") != 0))
            {
                // we have both qualifiers.
                returnQualifiers =
                    new String[2];
                // For Oracle, the schema comes first and the catalog second; the catalog
                // is also prefixed to the function name, for example:
                // catalogname_funcname.
                if(databaseType.isOracle() == true)
                {
                    // Same Oracle ordering as for procedures, e.g. FUNCTION_SCHEM "HR",
                    // FUNCTION_CAT "PKG" and name "CALC" give "HR.PKG." and "PKG_CALC".
                    returnQualifiers[0] =
                        rsFunctions.getString("FUNCTION_SCHEM");
                    fullyQualifiedName =
                        rsFunctions.getString("FUNCTION_SCHEM")
                            + ".";
                    returnQualifiers[1] =
                        rsFunctions.getString("FUNCTION_CAT");
                    fullyQualifiedName +=
                        rsFunctions.getString("FUNCTION_CAT");
                    funcName =
                        returnQualifiers[1] + "_" + funcName;
                    noOfQualifiers =
                        2;
                }
                else
                {
                    returnQualifiers[0] =
                        rsFunctions.getString("FUNCTION_CAT");
                    fullyQualifiedName =
                        rsFunctions.getString("FUNCTION_CAT") + ".";
                    returnQualifiers[1] =
                        rsFunctions.getString("FUNCTION_SCHEM");
                    fullyQualifiedName +=
                        rsFunctions.getString("FUNCTION_SCHEM");
                    noOfQualifiers =
                        2;
                }
                fullyQualifiedName +=
                    ".";
            }
            else
            // only the catalog qualifier is used.
            {
                returnQualifiers =
                    new String[1];
                returnQualifiers[0] =
                    rsFunctions.getString("FUNCTION_CAT");
                fullyQualifiedName =
                    rsFunctions.getString("FUNCTION_CAT") + ".";
                noOfQualifiers =
                    1;
            }
        }
        else if(rsFunctions.getString("FUNCTION_SCHEM") != null
            && rsFunctions.getString("FUNCTION_SCHEM").compareToIgnoreCase("") != 0
            && (databaseType.getDbTypeNo() != 0
                || dbStructureParameter.compareToIgnoreCase("tables") != 0))
        {
            // we have a schema name, catalog is empty or not used.
            returnQualifiers =
                new String[1];
            returnQualifiers[0] =
                rsFunctions.getString("FUNCTION_SCHEM");
            fullyQualifiedName =
                rsFunctions.getString("FUNCTION_SCHEM") + ".";
            noOfQualifiers =
                1;
        }
        else
        // no qualifiers.
        {
            returnQualifiers =
                new String[1];
            returnQualifiers[0] =
                "";
            noOfQualifiers =
                0;
        }
        fullQualifer.append(fullyQualifiedName);
        functionName.append(funcName);
        qualifersNumber[0] =
            noOfQualifiers;
        return returnQualifiers;
    }

    /**
     * getUDTQualifirs: Constructs the fully qualified UDT name for when the UDT is found.
     * 
     * @param rsUDTs
     *            (ResultSet) - resultset containing UDT.
     * @param databaseType (ServerType) - contains the database server type.
     * @param dbStructureParameter -
     *            database structure parameter.
     * @param fullQualifer
     *            (StringBuffer) - fully qualified name.
     * @param qualifersNumber -
     *            number of qualifiers.
     * @return java.lang.String[]
     * @throws SQLException -
     *            if error occurs.
     */
    public static String[] getUDTQualifers(
        ResultSet rsUDTs,
        ServerType databaseType,
        String dbStructureParameter,
        StringBuffer fullQualifer,
        /* ref */int[] qualifersNumber)
        throws SQLException
    {
        String[] returnQualifiers;
        String fullyQualifiedName = "";
        int noOfQualifiers = 0;

        // The same selection as getProcQualifers without the Oracle reordering, e.g. TYPE_CAT "DB"
        // and TYPE_SCHEM "HR" give "DB.HR." and 2.
        if(rsUDTs.getString("TYPE_CAT") != null
            && rsUDTs.getString("TYPE_CAT").compareToIgnoreCase("") != 0
            && (databaseType.getDbTypeNo() != 0 || (dbStructureParameter
                .compareToIgnoreCase("schemas,tables") != 0 && dbStructureParameter
                .compareToIgnoreCase("tables") != 0)))
        {
            // a catalog is supplied and used
            if(rsUDTs.getString("TYPE_SCHEM") != null
                && rsUDTs.getString("TYPE_SCHEM").compareToIgnoreCase("") != 0
                && (databaseType.getDbTypeNo() != 0
                    || dbStructureParameter.compareToIgnoreCase("catalogs,tables") != 0))
            {
                // we have both qualifiers.
                returnQualifiers =
                    new String[2];
                returnQualifiers[0] =
                    rsUDTs.getString("TYPE_CAT");
                fullyQualifiedName =
                    rsUDTs.getString("TYPE_CAT") + ".";
                returnQualifiers[1] =
                    rsUDTs.getString("TYPE_SCHEM");
                fullyQualifiedName +=
                    rsUDTs.getString("TYPE_SCHEM");
                fullyQualifiedName +=
                    ".";
                noOfQualifiers =
                    2;
            }
            else
            // only the catalog qualifier is used.
            {
                returnQualifiers =
                    new String[1];
                returnQualifiers[0] =
                    rsUDTs.getString("TYPE_CAT");
                fullyQualifiedName =
                    rsUDTs.getString("TYPE_CAT") + ".";
                noOfQualifiers =
                    1;
            }
        }
        else if(rsUDTs.getString("TYPE_SCHEM") != null
            && rsUDTs.getString("TYPE_SCHEM").compareToIgnoreCase("") != 0
            && (databaseType.getDbTypeNo() != 0
                || dbStructureParameter.compareToIgnoreCase("tables") != 0))
        {
            // we have a schema name, catalog is empty or not used.
            returnQualifiers =
                new String[1];
            returnQualifiers[0] =
                rsUDTs.getString("TYPE_SCHEM");
            fullyQualifiedName =
                rsUDTs.getString("TYPE_SCHEM") + ".";
            noOfQualifiers =
                1;
        }
        else
        // no qualifiers.
        {
            returnQualifiers =
                new String[1];
            returnQualifiers[0] =
                "";
            noOfQualifiers =
                0;
        }
        fullQualifer.append(fullyQualifiedName);
        qualifersNumber[0] =
            noOfQualifiers;
        return returnQualifiers;
    }

    /**
     * method: genericSetQualifier2, Uses two current qualifiers to set appropriate return qualifiers.
     * 
     * @param dbStructure -
     *            database structure parameter (i.e. catalogs,schemas,tables etc.).
     * @param databaseType (ServerType) - contains the database server type.
     * @param qualifiersValue1 -
     *            first database qualifier.
     * @param qualifiersValue2 -
     *            second database qualifier.
     * @return java.lang.String[] - catalog qualifier and schema qualifier.
     */
    public static String[] genericSetQualifier2(
        String dbStructure,
        ServerType databaseType,
        String qualifiersValue1,
        String qualifiersValue2)
    {
        // Slot 0 is the catalog and slot 1 the schema, the order the JDBC metadata calls expect. A
        // null slot tells the driver not to narrow by that level.
        String[] outQualifiers =
            new String[2];
        // Set qualifiers based on dbtype.
        switch(databaseType.getDbTypeNo())
        {
            case 0:
            case 36:
            case 37:
            {
                // For these types the mapping follows dbStructure. "catalogs,tables" puts value 1
                // in the catalog and "schemas,tables" puts it in the schema. The two three-level
                // forms use both values, and any other string leaves both null.
                if(dbStructure.compareToIgnoreCase("catalogs,tables") == 0)
                {
                    outQualifiers[0] =
                        qualifiersValue1;
                }
                else if(dbStructure.compareToIgnoreCase("schemas,tables") == 0)
                {
                    outQualifiers[1] =
                        qualifiersValue1;
                }
                else if(dbStructure.compareToIgnoreCase("catalogs,schemas,tables") == 0
                    || dbStructure.compareToIgnoreCase("schemas,catalogs,tables") == 0)
                {
                    outQualifiers[0] =
                        qualifiersValue1;
                    outQualifiers[1] =
                        qualifiersValue2;
                }
            }
                break;
            case 1:
            case 10:
            case 31:
            case 34:
            {
                outQualifiers[0] =
                    qualifiersValue1;
                outQualifiers[1] =
                    qualifiersValue2;
            }
                break;
            case 5:
            case 16:
            case 27:
            case 30:
            case 32:
            case 33:
            case 35:
            // For these types value 1 is the schema and value 2 is ignored.
            case 38:
            {
                outQualifiers[1] =
                    qualifiersValue1;
            }
                break;
            case 29:
            {
                outQualifiers[0] =
                    qualifiersValue1;
            }
                break;
            default:
                // Unlisted types, such as 19, get two nulls and so no narrowing at all.
                break; // No qualifiers needed
        }
        return outQualifiers;
    }

    /**
     * Determines the database structure parameter (e.g. "catalogs,schemas,tables") from the connection meta data.
     * 
     * @param conn
     *            (Connection) - Connection
     * @return java.lang.String - the database structure parameter
     */
    public static String getDatabaseStructure(Connection conn)
    {
        // converts any problem (if db throws) to default "dbStructureParameter = catalogs, schemas,
        // tables"
        String dbStructureParameter = "";

        // The result is one of "tables", "catalogs,tables", "schemas,tables" or
        // "catalogs,schemas,tables", the strings the other methods compare against. Catalogs
        // always come before schemas here, and any SQLException falls back to all three levels.
        try
        {
            DatabaseMetaData dmd =
                conn
                    .getMetaData();
            // Support in any one of the three statement kinds is enough to count the level.
            if(dmd.supportsCatalogsInDataManipulation()
                || dmd.supportsCatalogsInTableDefinitions()
                || dmd.supportsCatalogsInProcedureCalls())
            {
                dbStructureParameter += "catalogs";
                dbStructureParameter += ",";
            }
            if(dmd.supportsSchemasInDataManipulation()
                || dmd.supportsSchemasInTableDefinitions()
                || dmd.supportsSchemasInProcedureCalls())
            {
                dbStructureParameter += "schemas";
                dbStructureParameter += ",";
            }
            dbStructureParameter += "tables";
        }
        catch(SQLException sqle)
        {
            // can't get supportsCatalogs...
            dbStructureParameter = "catalogs,schemas,tables";
        }

        return dbStructureParameter;
    }

    /**
     * Gets the database product name from the connection meta data.
     * 
     * @param conn
     *            (Connection) - Connection
     * @return java.lang.String - the database product name, or an empty string if it cannot be retrieved
     */
    public static String getDatabaseProductName(Connection conn)
    {
        // Any SQLException leaves the result as "".
        String databaseProductName = "";

        try
        {
            DatabaseMetaData dmd =
                conn
                    .getMetaData();
            databaseProductName =
                dmd.getDatabaseProductName();
        }
        catch(SQLException sqle)
        {

        }
        return databaseProductName;
    }

    /**
     * Splits a dotted name from the right. With only one flag set, the last segment goes to slot
     * 0, e.g. "DB.HR" gives ["HR", null]. With both flags, the last segment goes to slot 1 and the
     * one before it to slot 0, e.g. "A.DB.HR" gives ["DB", "HR"]. With both flags and no dot, with
     * neither flag, or with a null name, both slots stay null.
     */
    public static String[] getQualifiers(
        String fullQualifier,
        boolean bIncludeCatalog,
        boolean bIncludeSchema)
    {
        String[] outQualifiers =
            new String[2];
        outQualifiers[0] =
            null;
        outQualifiers[1] =
            null;
        int index = -1;
        if(fullQualifier != null)
        {
            if(bIncludeCatalog && !bIncludeSchema)
            {
                index =
                    fullQualifier
                        .lastIndexOf('.');
                if(index != -1)
                    outQualifiers[0] =
                        fullQualifier.substring(
                            index + 1,
                            fullQualifier.length());
                else
                    outQualifiers[0] =
                        fullQualifier;
            }
            else if(!bIncludeCatalog && bIncludeSchema)
            {
                index =
                    fullQualifier
                        .lastIndexOf('.');
                if(index != -1)
                    outQualifiers[0] =
                        fullQualifier.substring(
                            index + 1,
                            fullQualifier.length());
                else
                    outQualifiers[0] =
                        fullQualifier;
            }
            else if(bIncludeCatalog && bIncludeSchema)
            {
                index =
                    fullQualifier
                        .lastIndexOf('.');
                if(index != -1)
                {
                    outQualifiers[1] =
                        fullQualifier.substring(
                            index + 1,
                            fullQualifier.length());
                    // Drops the last segment so the next search finds the one before it. With only
                    // one dot, the remainder itself becomes slot 0.
                    fullQualifier =
                        fullQualifier.substring(0, index);
                    index =
                        fullQualifier
                            .lastIndexOf('.');
                    if(index != -1)
                        outQualifiers[0] =
                            fullQualifier
                                .substring(
                                    index + 1,
                                    fullQualifier
                                        .length());
                    else
                        outQualifiers[0] =
                            fullQualifier;
                }

            }

        }
        return outQualifiers;
    }

    /**
     * This function checks if the strSchema is matched the ownerName this can be made with Regular expression. The pattern's MatchOwnerName is
     * not really a regular expression, strictly as it uses "%" and "_" as it's wild card characters. Therefore we convert match each % and _ to
     * the correct regular expression equivalency and then call the matches method.
     * 
     * @param pStrSchema (String)
     * @param pMatchOwnerName (String)
     * @return boolean - true if matched.
     */
    public static boolean isMatchOwnerName(
        String pStrSchema,
        String pMatchOwnerName)
    {

        // A null on either side returns false.
        if( (pMatchOwnerName != null) && (pStrSchema != null))
        {
            // We first need to change all of the % and _ characters.
            String tempMatchOwnerName =
                pMatchOwnerName.replaceAll("%", ".*");
            // The SQL LIKE wildcards become regex: % becomes .* and _ becomes ., so "SC_TT%"
            // becomes "SC.TT.*" and matches "SCOTT1". Any other character keeps whatever regex
            // meaning it has.
            tempMatchOwnerName =
                tempMatchOwnerName.replaceAll("_", ".");
            // matches() requires the whole schema name to match, and the comparison is
            // case-sensitive.
            return pStrSchema.matches(tempMatchOwnerName);
        }
        return false;
    }

    /**
     * Oracle CHAR, VARCHAR and VARCHAR2 columns, matched case-insensitively, have their attributes
     * reset to the default 0, which drops the Unicode value SQLType2Attribute gives them. All
     * other inputs pass through unchanged.
     */
    public static int checkFieldAttribute(
        ServerType databaseType,
        String typeName,
        int attributes)
    {
        // This is an identity comparison, so only the shared OORACLE instance qualifies.
        if(databaseType == ServerType.OORACLE)
        {
            if( (typeName.equalsIgnoreCase("CHAR"))
                || (typeName.equalsIgnoreCase("VARCHAR"))
                || (typeName.equalsIgnoreCase("VARCHAR2")))
            {
                attributes =
                    DbFieldAttribute_Default;
            }
        }
        return attributes;
    }

    /**
     * Judge the databasetype, then verify whether need convert synonym to original table.
     */
    public static boolean NeedConvertSynonymTableInfo(ServerType databaseType)
    {
        // Returns true only for types 5, 6, 27, 30 and 35.
        switch(databaseType.getDbTypeNo())
        {
            case 5:
            case 6:
            case 27:
            case 30:
            case 35:
                return true;
        }

        return false;
    }

    /**
     * Query original table information from Oracle synonyms
     */
    public static String[] Convert2OriginalTableInfo(
        Connection conn,
        String catalogName,
        String schemaName,
        String tableName)
        throws SQLException
    {
        String[] originalTableInfo =
            new String[3];

        String sql =
            GetOriginalTableInfoSql(catalogName, schemaName, tableName);

        PreparedStatement stmt =
            null;

        ResultSet rs =
            null;

        stmt =
            conn.prepareStatement(sql);

        try
        {
        // bind the values for the placeholders of GetOriginalTableInfoSql
        int parameterIndex = 1;
        // The bind order must match GetOriginalTableInfoSql. The owner placeholder exists only
        // when schemaName is non-null, so the table name is parameter 2 with a schema and
        // parameter 1 without.
        if(schemaName != null)
        {
            stmt.setString(parameterIndex++, schemaName);
        }
        stmt.setString(parameterIndex, tableName);

        rs =
            stmt.executeQuery();

        // If there are more records, the last one is kept.
        while(rs.next())
        {
            // Element 0 is never set here. Index 1 gets table_owner and index 2 gets table_name,
            // and all three stay null when no synonym matches.
            originalTableInfo[1] =
                rs.getString(1);
            originalTableInfo[2] =
                rs.getString(2);
        }

        rs.close();
        }
        finally
        {
            // closing the statement also closes any result set still open
            stmt.close();
        }

        return originalTableInfo;
    }

    /**
     * Query all synonym tables information from Oracle synonyms
     */
    public static List Convert2SynonymTableInfo(
        Connection conn,
        String catalogName,
        String schemaName,
        String tableName)
        throws SQLException
    {
        List synonymTables =
            new ArrayList();

        String sql =
            GetSynonymTableInfoSql(catalogName, schemaName, tableName);

        PreparedStatement stmt =
            null;

        ResultSet rs =
            null;

        stmt =
            conn.prepareStatement(sql);

        try
        {
        // bind the values for the placeholders of GetSynonymTableInfoSql
        int parameterIndex = 1;
        // The bind order must match GetSynonymTableInfoSql. The owner placeholder exists only when
        // schemaName is non-null, so the table name is parameter 2 with a schema and parameter 1
        // without.
        if(schemaName != null)
        {
            stmt.setString(parameterIndex++, schemaName);
        }
        stmt.setString(parameterIndex, tableName);

        rs =
            stmt.executeQuery();

        // All synonym tables information is stored in List for later use.
        while(rs.next())
        {
            // Each list entry is a String[2] holding the owner then the synonym name, the layout
            // AddSynonymTables reads back.
            String[] synoymTable =
                {
                    rs.getString(1), rs.getString(2)
                };

            synonymTables.add(synoymTable);
        }

        rs.close();
        }
        finally
        {
            // closing the statement also closes any result set still open
            stmt.close();
        }

        return synonymTables;
    }

    /**
     * Get SQL statement for original table information
     */
    private static String GetOriginalTableInfoSql(
        String catalogName,
        String schemaName,
        String tableName)
    {
        // Synonyms information is stored on Oracle system table ALL_SYNONYMS.
        // Only retrive "table_name" and "table_owner" column from the synonym
        // table.
        String sql =
            SELECT_ORIGINAL_TABLEINFO_FROM_SYNONYMS;

        // The restriction of the schema name is treated as it is in the
        // synonyms.
        if(schemaName != null)
        {
            // Example with schemaName "HR": ... WHERE owner=? AND synonym_name=?. The given names
            // are treated as the synonym's, and the query yields the object it refers to.
            sql += "owner=? AND ";
        }
        sql += "synonym_name=?";

        return sql;
    }

    /**
     * Get SQL statement for synonym table information
     */
    private static String GetSynonymTableInfoSql(
        String catalogName,
        String schemaName,
        String tableName)
    {
        // Synonyms information is stored on Oracle system table ALL_SYNONYMS.
        // Only retrive "owner" and "synonym_name" column from the synonym
        // table.
        String sql =
            SELECT_SYNONYM_TABLEINFO_FROM_SYNONYMS;

        // The restriction of the schema name is treated as it is in the
        // synonyms.
        if(schemaName != null)
        {
            // This is the reverse lookup of GetOriginalTableInfoSql: the given names are the
            // referenced table's, and the query yields every synonym that points at it.
            sql += "table_owner=? AND ";
        }
        sql += "table_name=?";

        return sql;
    }

    /**
     * add all synonym tables to the list
     */
    public static void AddSynonymTables(
        Connection conn,
        List foreignKeyInfoValues,
        String catalogName,
        String schemaName,
        String tableName,
        boolean isPKTables)
        throws SQLException
    {
        // First get all synonyms for the given table
        List synonymTables =
            Convert2SynonymTableInfo(conn, catalogName, schemaName, tableName);

        // Then set the synonym tables as foreign tables and
        // add it to DbForeignKeyInfo List
        int len =
            foreignKeyInfoValues.size();
        // The size is read once before the loop, so entries appended below are never visited
        // again. Each original key gains one copy per synonym, for example 2 keys and 3 synonyms
        // leave 2 + 2*3 = 8 entries.
        for(int i = 0; i < len; i++)
        {
            DbForeignKeyInfo foreignKeyInfoValue =
                (DbForeignKeyInfo)foreignKeyInfoValues.get(i);

            // DbTableLinkInfo might be different because of isPKTables
            DbTableLinkInfo linkInfo =
                foreignKeyInfoValue.linkInfo;

            for(int j = 0; j < synonymTables.size(); j++)
            {
                String[] synTable =
                    (String[])synonymTables.get(j);

                // concatenate the "owner.synonymtablename"
                String fullTableName =
                    "";
                String synSchemaName =
                    synTable[0];
                String synTableName =
                    synTable[1];
                // A null or empty owner yields the bare synonym name, e.g. ("HR", "EMP_SYN") gives
                // "HR.EMP_SYN" and (null, "EMP_SYN") gives "EMP_SYN".
                if(synSchemaName != null && synSchemaName.length() != 0)
                {
                    fullTableName +=
                        synSchemaName + ".";
                }
                fullTableName +=
                    synTableName;

                // With isPKTables the synonym replaces the to-table name, otherwise the from-table
                // name. The other side and both field name lists are taken from the existing link.
                DbTableLinkInfo aDbTableLinkInfo =
                    new DbTableLinkInfo(
                        0,
                        // fromName or toName will be synonym table depending
                        // isPKTables
                        isPKTables
                            ? linkInfo.fromTableName
                            : fullTableName,
                        isPKTables ? fullTableName : linkInfo.toTableName,
                        1,
                        linkInfo.fromFieldNames,
                        linkInfo.toFieldNames);

                DbForeignKeyInfo fkValue =
                    new DbForeignKeyInfo(
                        0,
                        foreignKeyInfoValue.primaryKeyName,
                        foreignKeyInfoValue.foreignKeyName,
                        aDbTableLinkInfo,
                        0,
                        0);

                // Add the foreign key table information to the list
                foreignKeyInfoValues.add(fkValue);
            }
        }
    }
}
