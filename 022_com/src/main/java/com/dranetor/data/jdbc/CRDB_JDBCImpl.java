package com.dranetor.data.jdbc;

import OCA.OCAdbdll.DbBindingHandleHolder;
import OCA.OCAdbdll.DbDLLOperations;
import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbErrorInfo;
import OCA.OCAdbdll.DbErrorInfoHolder;
import OCA.OCAdbdll.DbFetchTableInfoOptions;
import OCA.OCAdbdll.DbFetchTableOptions;
import OCA.OCAdbdll.DbFieldBindingInfo;
import OCA.OCAdbdll.DbFieldInfo;
import OCA.OCAdbdll.DbFieldInfoHolder;
import OCA.OCAdbdll.DbFieldKind;
import OCA.OCAdbdll.DbFieldRangeNode;
import OCA.OCAdbdll.DbForeignKeyInfo;
import OCA.OCAdbdll.DbIndexInfo;
import OCA.OCAdbdll.DbInfoType;
import OCA.OCAdbdll.DbInitializationInfo;
import OCA.OCAdbdll.DbLogonInfo;
import OCA.OCAdbdll.DbLogonInfoHolder;
import OCA.OCAdbdll.DbMatchLogonInfoOptions;
import OCA.OCAdbdll.DbParameterInfo;
import OCA.OCAdbdll.DbQueryDefinition1;
import OCA.OCAdbdll.DbQueryDefinition2;
import OCA.OCAdbdll.DbQueryOptions;
import OCA.OCAdbdll.DbQueryType;
import OCA.OCAdbdll.DbRelationshipValue;
import OCA.OCAdbdll.DbServerFunctionSupportInfoHolder;
import OCA.OCAdbdll.DbSortFieldInfo;
import OCA.OCAdbdll.DbSummaryOperation;
import OCA.OCAdbdll.DbTableInfo;
import OCA.OCAdbdll.DbTableInfoHolder;
import OCA.OCAdbdll.DbTableType;
import OCA.OCAdbdll.DbValue;
import OCA.OCAdbdll.DbValueType;
import OCA.OCAdbdll.SeqDbFieldInfosHolder;
import OCA.OCAdbdll.SeqDbForeignKeyInfosHolder;
import OCA.OCAdbdll.SeqDbIndexInfosHolder;
import OCA.OCAdbdll.SeqDbParameterInfosHolder;
import OCA.OCAdbdll.SeqDbTableInfosHolder;
import OCA.OCAdbdll.SeqDbValuesHolder;
import OCA.OCAdbdll.SeqOctetHolder;
import OCA.OCAdbdll.SeqRowDataHolder;
import OCA.OCAdbdll.SeqWstringHolder;
import OCA.OCAdbdll.datetime_value;
import OCA.OCAdbdll.datum_value;

import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The DbDLL of the JDBC driver (the missing driver class over JDBCServerHelper): a logon opens a JDBC
 * connection, tables and fields come from the database's metadata by JDBCServerHelper's qualifier
 * rules, and a query selects the required fields of their tables. The caller chooses the server and
 * rowset handles. Logon properties (name=value pairs separated by the character 6): "Connection
 * URL", "Database Class Name" (loaded when given), UserID and Password.
 */
public class CRDB_JDBCImpl implements DbDLLOperations
{
    private static class Server
    {
        Connection connection;
        ServerType type;
        String structure;
    }

    private static class Rowset
    {
        Statement statement;
        ResultSet result;
        DbValueType[] types;
        boolean end;
    }

    private final Map<Integer, Server> servers = new ConcurrentHashMap<Integer, Server>();

    private final Map<Integer, Rowset> rowsets = new ConcurrentHashMap<Integer, Rowset>();

    private static DbError ok(DbErrorInfoHolder errInfo)
    {
        errInfo.value = new DbErrorInfo(new DbErrorInfo[0], DbError.DbErr_NoError, "", 0);
        return DbError.DbErr_NoError;
    }

    private static DbError fail(DbErrorInfoHolder errInfo, DbError code, String message, int nativeCode)
    {
        errInfo.value = new DbErrorInfo(new DbErrorInfo[0], code, message == null ? "" : message, nativeCode);
        return code;
    }

    private static DbError fail(DbErrorInfoHolder errInfo, SQLException e)
    {
        return fail(errInfo, DbError.DbErr_Unexpected, e.getMessage(), e.getErrorCode());
    }

    private static DbTableInfo emptyTable()
    {
        return new DbTableInfo(0, "", "", "", 0, new String[0], DbTableType.TableType_Unknown, "", false, false, "", false, "", new byte[0], 0, false, "");
    }

    static Map<String, String> parseLogonProperties(String logonProperties)
    {
        Map<String, String> properties = new HashMap<String, String>();
        String[] pairs = logonProperties == null ? new String[0] : logonProperties.split("\u0006");
        for (int i = 0; i < pairs.length; i++)
        {
            String[] pair = pairs[i].split("=", 2);
            if (pair.length == 2)
                properties.put(pair[0], pair[1]);
        }
        return properties;
    }

    /**
     * The value kind of a JDBC column type.
     */
    static DbValueType valueType(int sqlType)
    {
        switch (sqlType)
        {
        case Types.TINYINT:
        case Types.SMALLINT:
            return DbValueType.int16sValue;
        case Types.INTEGER:
            return DbValueType.int32sValue;
        case Types.BIGINT:
        case Types.DECIMAL:
        case Types.NUMERIC:
        case Types.FLOAT:
        case Types.REAL:
        case Types.DOUBLE:
            return DbValueType.numberValue;
        case Types.BIT:
        case Types.BOOLEAN:
            return DbValueType.booleanValue;
        case Types.DATE:
            return DbValueType.dateValue;
        case Types.TIME:
            return DbValueType.timeValue;
        case Types.TIMESTAMP:
            return DbValueType.datetimeValue;
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
        case Types.BLOB:
            return DbValueType.blobValue;
        default:
            return DbValueType.stringValue;
        }
    }

    /**
     * A date as the drivers give it: the month counts from 0, and the milliseconds are those of the
     * day.
     */
    private static datetime_value dateTime(java.util.Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int millis = ((calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) * 60 + calendar.get(Calendar.SECOND)) * 1000
            + calendar.get(Calendar.MILLISECOND);
        return new datetime_value((short) calendar.get(Calendar.YEAR), (short) calendar.get(Calendar.MONTH), (short) calendar.get(Calendar.DAY_OF_MONTH), millis);
    }

    private static datum_value value(ResultSet result, int column, DbValueType type) throws SQLException
    {
        datum_value value = new datum_value();
        switch (type.value())
        {
        case DbValueType._int16sValue:
            value.s16(result.getShort(column));
            break;
        case DbValueType._int32sValue:
            value.s32(result.getInt(column));
            break;
        case DbValueType._numberValue:
            value.number(result.getDouble(column));
            break;
        case DbValueType._booleanValue:
            value.bool(result.getBoolean(column));
            break;
        case DbValueType._dateValue:
            java.sql.Date date = result.getDate(column);
            if (date != null)
                value.date(dateTime(date));
            break;
        case DbValueType._timeValue:
            java.sql.Time time = result.getTime(column);
            if (time != null)
                value.time(dateTime(time));
            break;
        case DbValueType._datetimeValue:
            java.sql.Timestamp timestamp = result.getTimestamp(column);
            if (timestamp != null)
                value.datetime(dateTime(timestamp));
            break;
        case DbValueType._blobValue:
            byte[] bytes = result.getBytes(column);
            if (bytes != null)
                value.blob(bytes);
            break;
        default:
            String text = result.getString(column);
            if (text != null)
                value.text(text);
        }
        if (result.wasNull())
            value._null(true);
        return value;
    }

    private Server server(int serverHandle)
    {
        return servers.get(serverHandle);
    }

    public DbError DbInitialize(DbInitializationInfo initInfo, String callerLanguage, DbErrorInfoHolder errorInfo)
    {
        return ok(errorInfo);
    }

    public DbError DbTerminate(String callerLanguage, DbErrorInfoHolder errorInfo)
    {
        return ok(errorInfo);
    }

    public DbError DbGetInfo(int serverHandle, DbInfoType exprInfoType, IntHolder pReturn, DbErrorInfoHolder errorInfo)
    {
        pReturn.value = 0;
        return ok(errorInfo);
    }

    public DbError DbFetchDatabaseType(String callerLanguage, StringHolder dbType, DbErrorInfoHolder errorInfo)
    {
        dbType.value = "JDBC";
        return ok(errorInfo);
    }

    public DbError DbLogonServer(DbLogonInfo logonInfo, DbLogonInfoHolder logonInfoReturn, String callerDirectory, String callerLanguage, IntHolder serverHandle, DbErrorInfoHolder errorInfo)
    {
        logonInfoReturn.value = logonInfo;
        Map<String, String> properties = parseLogonProperties(logonInfo.logonProperties);
        Server server = new Server();
        try
        {
            if (properties.get("Database Class Name") != null)
                Class.forName(properties.get("Database Class Name"));
            server.connection = DriverManager.getConnection(properties.get("Connection URL"), properties.get("UserID"), properties.get("Password"));
            server.type = ServerType.forProductName(JDBCServerHelper.getDatabaseProductName(server.connection));
            server.structure = JDBCServerHelper.getDatabaseStructure(server.connection);
        }
        catch (ClassNotFoundException e)
        {
            return fail(errorInfo, DbError.DbErr_LogonFailed, "No JDBC driver class " + e.getMessage(), 0);
        }
        catch (SQLException e)
        {
            return fail(errorInfo, DbError.DbErr_LogonFailed, e.getMessage(), e.getErrorCode());
        }
        servers.put(serverHandle.value, server);
        return ok(errorInfo);
    }

    public DbError DbLogoffServer(int hServer, DbErrorInfoHolder errorInfo)
    {
        Server server = servers.remove(hServer);
        try
        {
            if (server != null)
                server.connection.close();
        }
        catch (SQLException e)
        {
            return fail(errorInfo, e);
        }
        return ok(errorInfo);
    }

    public DbError DbFetchServerName(int hServer, StringHolder serverName, DbErrorInfoHolder errorInfo)
    {
        serverName.value = "";
        try
        {
            if (server(hServer) != null)
                serverName.value = server(hServer).connection.getMetaData().getURL();
        }
        catch (SQLException e)
        {
            return fail(errorInfo, e);
        }
        return ok(errorInfo);
    }

    public DbError DbMatchLogonInfo(DbLogonInfo oldLogonInfo, DbLogonInfo newLogonInfo, String oldCallerDirectory, String newCallerDirectory, String callerLanguage, DbMatchLogonInfoOptions[] options, BooleanHolder isMatch)
    {
        isMatch.value = parseLogonProperties(oldLogonInfo.logonProperties).equals(parseLogonProperties(newLogonInfo.logonProperties));
        return DbError.DbErr_NoError;
    }

    public DbError DbUpdateLogonInfo(int hServer, DbLogonInfo newLogonInfo, DbLogonInfoHolder logonInfoReturn, String callerDirectory, String callerLanguage, DbErrorInfoHolder errorInfo)
    {
        logonInfoReturn.value = newLogonInfo;
        return ok(errorInfo);
    }

    public DbError DbFetchLogonUIInfo(int hServer, DbLogonInfo logonInfo, String callerDirectory, String callerLanguage, DbLogonInfoHolder logonUIInfo, DbErrorInfoHolder errorInfo)
    {
        logonUIInfo.value = logonInfo;
        return ok(errorInfo);
    }

    public DbError DbFetchTableQualifiers(int hServer, DbFetchTableOptions options, String initQualifier, SeqWstringHolder qualifiers, IntHolder qualifierCount, DbErrorInfoHolder errorInfo)
    {
        qualifiers.value = new String[0];
        qualifierCount.value = 0;
        return fail(errorInfo, DbError.DbErr_DllMissingFunction, "", 0);
    }

    /**
     * The tables and views under the qualifier ("catalog.schema", or one of them, as the database
     * has them; all when empty).
     */
    public DbError DbFetchTableList(int hServer, DbFetchTableOptions options, String qualifier, boolean fIncludeQualifierNode, SeqDbTableInfosHolder tableInfo, IntHolder tableInfoCount, DbErrorInfoHolder errorInfo)
    {
        tableInfo.value = new DbTableInfo[0];
        tableInfoCount.value = 0;
        Server server = server(hServer);
        if (server == null)
            return fail(errorInfo, DbError.DbErr_InvalidArgument, "Unknown server handle", 0);
        List<DbTableInfo> tables = new ArrayList<DbTableInfo>();
        try
        {
            String[] qualifiers = JDBCServerHelper.getQualifiers(qualifier == null || qualifier.length() == 0 ? null : qualifier,
                server.structure.startsWith("catalogs"), server.structure.contains("schemas"));
            ResultSet rs = JDBCServerHelper.genericGetTable(server.structure, server.type, server.connection.getMetaData(), qualifiers[0], qualifiers[1], "%",
                new String[] { "TABLE", "VIEW" });
            try
            {
                while (rs.next())
                {
                    StringBuffer fullName = new StringBuffer();
                    int[] count = new int[1];
                    String[] tableQualifiers = JDBCServerHelper.getTableQualifers(rs, server.type, server.structure, fullName, count);
                    String name = rs.getString("TABLE_NAME");
                    tables.add(new DbTableInfo(10, name, rs.getString("TABLE_SCHEM") == null ? "" : rs.getString("TABLE_SCHEM"),
                        fullName + name, count[0], tableQualifiers, DbTableType.TableType_BaseTable, "", false, false, "", true, "", new byte[] { 0 }, 0, false, ""));
                }
            }
            finally
            {
                rs.close();
            }
        }
        catch (SQLException e)
        {
            return fail(errorInfo, e);
        }
        tableInfo.value = tables.toArray(new DbTableInfo[tables.size()]);
        tableInfoCount.value = tables.size();
        return ok(errorInfo);
    }

    public DbError DbFetchTableInfoEx(int hServer, String tableName, DbFetchTableInfoOptions options, DbTableInfoHolder tableInfo, DbErrorInfoHolder errorInfo)
    {
        tableInfo.value = emptyTable();
        return fail(errorInfo, DbError.DbErr_DllMissingFunction, "", 0);
    }

    public DbError DbFreeTableInfo(DbTableInfo tableInfo)
    {
        return DbError.DbErr_NoError;
    }

    private static String qualifier(DbTableInfo table, int i)
    {
        return table.nQualifiers > i && table.qualifiers.length > i ? table.qualifiers[i] : null;
    }

    public DbError DbFetchTableFields(int hServer, DbTableInfo tableInfo, int parameterCount, DbParameterInfo[] parameters, DbValue[] parameterValues, IntHolder fieldCount, SeqDbFieldInfosHolder fieldInfos, DbErrorInfoHolder errorInfo)
    {
        fieldInfos.value = new DbFieldInfo[0];
        fieldCount.value = 0;
        Server server = server(hServer);
        if (server == null)
            return fail(errorInfo, DbError.DbErr_InvalidArgument, "Unknown server handle", 0);
        List<DbFieldInfo> fields = new ArrayList<DbFieldInfo>();
        try
        {
            ResultSet rs = JDBCServerHelper.genericGetColumns(server.structure, server.type, server.connection.getMetaData(), qualifier(tableInfo, 0),
                qualifier(tableInfo, 1), tableInfo.tableName, "%");
            try
            {
                while (rs.next())
                {
                    int sqlType = rs.getInt("DATA_TYPE");
                    int attributes = JDBCServerHelper.checkFieldAttribute(server.type, rs.getString("TYPE_NAME"), JDBCServerHelper.SQLType2Attribute(sqlType));
                    fields.add(new DbFieldInfo(0, tableInfo, DbFieldKind.DbFieldKind_Database, rs.getString("COLUMN_NAME"), "", DbSummaryOperation.NoOp, "",
                        valueType(sqlType), JDBCServerHelper.SQL2CrystalSize(sqlType, rs.getInt("COLUMN_SIZE")), attributes, rs.getInt("DECIMAL_DIGITS")));
                }
            }
            finally
            {
                rs.close();
            }
        }
        catch (SQLException e)
        {
            return fail(errorInfo, e);
        }
        if (fields.isEmpty())
            return fail(errorInfo, DbError.DbErr_TableNotFound, "No table " + tableInfo.fullyQualifiedName, 0);
        fieldInfos.value = fields.toArray(new DbFieldInfo[fields.size()]);
        fieldCount.value = fields.size();
        return ok(errorInfo);
    }

    public DbError DbFetchTableParameters(int hServer, DbTableInfo tableInfo, IntHolder parameterCount, SeqDbParameterInfosHolder parameters, DbErrorInfoHolder errorInfo)
    {
        parameters.value = new DbParameterInfo[0];
        parameterCount.value = 0;
        return ok(errorInfo);
    }

    public DbError DbFetchTableIndexes(int hServer, DbTableInfo tableInfo, IntHolder indexCount, SeqDbIndexInfosHolder indexes, DbErrorInfoHolder errorInfo)
    {
        indexes.value = new DbIndexInfo[0];
        indexCount.value = 0;
        return fail(errorInfo, DbError.DbErr_DllMissingFunction, "", 0);
    }

    public DbError DbGetForeignKeyInfo(int hServer, DbTableInfo primaryKeyTableInfo, DbTableInfo foreignKeyTableInfo, IntHolder foreignKeyCount, SeqDbForeignKeyInfosHolder foreignKeyInfo, DbErrorInfoHolder errorInfo)
    {
        foreignKeyInfo.value = new DbForeignKeyInfo[0];
        foreignKeyCount.value = 0;
        return fail(errorInfo, DbError.DbErr_DllMissingFunction, "", 0);
    }

    /**
     * SELECT of the required fields from their tables, each name quoted as the database quotes
     * identifiers.
     */
    private static String select(Server server, DbQueryDefinition1 qd1) throws SQLException
    {
        String quote = server.connection.getMetaData().getIdentifierQuoteString().trim();
        List<String> tables = new ArrayList<String>();
        String columns = "";
        for (int i = 0; i < qd1.nRequiredFields; i++)
        {
            DbTableInfo table = qd1.requiredFields[i].table;
            String from = "";
            for (int j = 0; j < table.nQualifiers && j < table.qualifiers.length; j++)
                from += quote + table.qualifiers[j] + quote + ".";
            from += quote + table.tableName + quote;
            if (!tables.contains(from))
                tables.add(from);
            String name = qd1.requiredFields[i].name;
            if (name.startsWith(table.tableName + "."))
                name = name.substring(table.tableName.length() + 1);
            columns += (i == 0 ? "" : ", ") + from + "." + quote + name + quote;
        }
        return "SELECT " + columns + " FROM " + String.join(", ", tables);
    }

    public DbError DbBuildCommand(int hServer, DbQueryDefinition1 qd1, DbQueryDefinition2 qd2, DbQueryOptions options, boolean forDisplay, StringHolder sqlCommand, DbErrorInfoHolder errorInfo)
    {
        sqlCommand.value = "";
        Server server = server(hServer);
        if (server == null)
            return fail(errorInfo, DbError.DbErr_InvalidArgument, "Unknown server handle", 0);
        try
        {
            sqlCommand.value = select(server, qd1);
        }
        catch (SQLException e)
        {
            return fail(errorInfo, e);
        }
        return ok(errorInfo);
    }

    /**
     * Runs the command, or, when it is empty, the SELECT that DbBuildCommand gives.
     */
    public DbError DbExecuteQuery(int hServer, DbQueryType queryType, DbQueryDefinition1 qd1, DbQueryDefinition2 qd2, DbQueryOptions options, String command, DbRelationshipValue hierarchyInfo, IntHolder rowset, SeqDbValuesHolder paramValues, DbErrorInfoHolder errorInfo)
    {
        paramValues.value = new DbValue[0];
        Server server = server(hServer);
        if (server == null)
            return fail(errorInfo, DbError.DbErr_InvalidArgument, "Unknown server handle", 0);
        Rowset state = new Rowset();
        try
        {
            String sql = command == null || command.trim().length() == 0 ? select(server, qd1) : command;
            state.statement = server.connection.createStatement();
            state.result = state.statement.executeQuery(sql);
            ResultSetMetaData columns = state.result.getMetaData();
            state.types = new DbValueType[columns.getColumnCount()];
            for (int i = 0; i < state.types.length; i++)
                state.types[i] = valueType(columns.getColumnType(i + 1));
        }
        catch (SQLException e)
        {
            if (state.statement != null)
            {
                try
                {
                    state.statement.close();
                }
                catch (SQLException ignored)
                {
                }
            }
            return fail(errorInfo, e);
        }
        rowsets.put(rowset.value, state);
        return ok(errorInfo);
    }

    public DbError DbCancelQuery(int hServer, int rowset, DbErrorInfoHolder errorInfo)
    {
        Rowset state = rowsets.get(rowset);
        try
        {
            if (state != null)
                state.statement.cancel();
        }
        catch (SQLException e)
        {
            return fail(errorInfo, e);
        }
        return ok(errorInfo);
    }

    public DbError DbCloseRowset(int rowset, DbErrorInfoHolder errorInfo)
    {
        Rowset state = rowsets.remove(rowset);
        try
        {
            if (state != null)
                state.statement.close();
        }
        catch (SQLException e)
        {
            return fail(errorInfo, e);
        }
        return ok(errorInfo);
    }

    public DbError DbUpdateFilter(int rowset, DbFieldRangeNode nodeRange, DbErrorInfoHolder errorInfo)
    {
        return fail(errorInfo, DbError.DbErr_DllMissingFunction, "", 0);
    }

    public DbError DbUpdateSort(int rowset, int sortFieldCount, DbSortFieldInfo[] sortFieldInfo, DbErrorInfoHolder errorInfo)
    {
        return fail(errorInfo, DbError.DbErr_DllMissingFunction, "", 0);
    }

    public DbError DbFetchRowsetFields(int rowset, IntHolder fieldCount, SeqDbFieldInfosHolder fieldInfo, DbErrorInfoHolder errorInfo)
    {
        fieldInfo.value = new DbFieldInfo[0];
        fieldCount.value = 0;
        Rowset state = rowsets.get(rowset);
        if (state == null)
            return fail(errorInfo, DbError.DbErr_InvalidArgument, "Unknown rowset handle", 0);
        try
        {
            ResultSetMetaData columns = state.result.getMetaData();
            fieldInfo.value = new DbFieldInfo[state.types.length];
            for (int i = 0; i < state.types.length; i++)
                fieldInfo.value[i] = new DbFieldInfo(0, emptyTable(), DbFieldKind.DbFieldKind_Database, columns.getColumnLabel(i + 1), "", DbSummaryOperation.NoOp, "",
                    state.types[i], JDBCServerHelper.SQL2CrystalSize(columns.getColumnType(i + 1), columns.getPrecision(i + 1)),
                    JDBCServerHelper.SQLType2Attribute(columns.getColumnType(i + 1)), columns.getScale(i + 1));
        }
        catch (SQLException e)
        {
            fieldInfo.value = new DbFieldInfo[0];
            return fail(errorInfo, e);
        }
        fieldCount.value = state.types.length;
        return ok(errorInfo);
    }

    public DbError DbBindToFieldEx(int rowset, DbFieldBindingInfo fieldBindingInfo, DbBindingHandleHolder bindingHandle, DbErrorInfoHolder errorInfo)
    {
        return fail(errorInfo, DbError.DbErr_DllMissingFunction, "", 0);
    }

    public DbError DbReadNRecords(int rowset, int numberOfRecords, SeqRowDataHolder rowData, IntHolder numberReturned, BooleanHolder eof, DbErrorInfoHolder errorInfo)
    {
        rowData.value = new datum_value[0][];
        numberReturned.value = 0;
        eof.value = true;
        Rowset state = rowsets.get(rowset);
        if (state == null || numberOfRecords <= 0)
            return fail(errorInfo, DbError.DbErr_InvalidArgument, "Unknown rowset handle or no records asked for", 0);
        List<datum_value[]> rows = new ArrayList<datum_value[]>();
        try
        {
            while (rows.size() < numberOfRecords && !state.end)
            {
                state.end = !state.result.next();
                if (state.end)
                    break;
                datum_value[] row = new datum_value[state.types.length];
                for (int i = 0; i < row.length; i++)
                    row[i] = value(state.result, i + 1, state.types[i]);
                rows.add(row);
            }
        }
        catch (SQLException e)
        {
            return fail(errorInfo, e);
        }
        rowData.value = rows.toArray(new datum_value[rows.size()][]);
        numberReturned.value = rows.size();
        eof.value = state.end;
        return ok(errorInfo);
    }

    public DbError DbReadNRecordValues(int rowset, int numberOfRecords, SeqDbValuesHolder rowValues, IntHolder numberReturned, BooleanHolder eof, DbErrorInfoHolder errorInfo)
    {
        rowValues.value = new DbValue[0];
        numberReturned.value = 0;
        eof.value = true;
        return fail(errorInfo, DbError.DbErr_DllMissingFunction, "", 0);
    }

    public DbError ReadLOB(int rowset, int bindingHandle, int offset, short LOBDataType, SeqOctetHolder returnBlob, DbErrorInfoHolder errorInfo)
    {
        returnBlob.value = new byte[0];
        return fail(errorInfo, DbError.DbErr_DllMissingFunction, "", 0);
    }

    public DbError DbGetServerFunctionInfo(int dllServerHandle, int language, DbServerFunctionSupportInfoHolder serverFunctionSupportInfo, DbErrorInfoHolder fetchResultIn)
    {
        return fail(fetchResultIn, DbError.DbErr_DllMissingFunction, "", 0);
    }

    public DbError DbParseExpressionOnServer(int hServer, DbFieldInfoHolder fieldInfoInHolder, int tableCount, DbTableInfo[] tableCateInfoIn, DbErrorInfoHolder errorInfo)
    {
        return fail(errorInfo, DbError.DbErr_DllMissingFunction, "", 0);
    }

    public DbError DbHandleUIPropertyRequest(int hServer, int action, String propertyName, String dllDir, String language, String oldData, StringHolder newData, DbErrorInfoHolder errorInfo)
    {
        newData.value = oldData;
        return ok(errorInfo);
    }
}
