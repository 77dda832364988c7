package com.dranetor.data.xml;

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
import OCA.OCAdbdll.DbFieldRangeNode;
import OCA.OCAdbdll.DbForeignKeyInfo;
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
import OCA.OCAdbdll.DbTableInfo;
import OCA.OCAdbdll.DbTableInfoHolder;
import OCA.OCAdbdll.DbTableType;
import OCA.OCAdbdll.DbValue;
import OCA.OCAdbdll.SeqDbFieldInfosHolder;
import OCA.OCAdbdll.SeqDbForeignKeyInfosHolder;
import OCA.OCAdbdll.SeqDbIndexInfosHolder;
import OCA.OCAdbdll.SeqDbParameterInfosHolder;
import OCA.OCAdbdll.SeqDbTableInfosHolder;
import OCA.OCAdbdll.SeqDbValuesHolder;
import OCA.OCAdbdll.SeqOctetHolder;
import OCA.OCAdbdll.SeqRowDataHolder;
import OCA.OCAdbdll.SeqWstringHolder;
import OCA.OCAdbdll.datum_value;

import com.dranetor.data.ResourceBundleManager;
import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import javax.xml.namespace.QName;

import org.apache.logging.log4j.Level;

/**
 * The DbDLL of the XML and web-service driver (the missing driver class over XmlConnectionInfo,
 * XmlRowSetParser, DataMapping and AllResultSet): a logon opens an XML document (local, over HTTP)
 * or a web service's WSDL, its tables are the element paths its schema gives, and a query reads the
 * rows of the deepest table of its fields. The caller chooses the server and rowset handles.
 * Logon properties (name=value pairs separated by the character 6) use the keys of Constant:
 * XMLDataSourceType (FromLocal, FromHttp or FromWebService), XmlUrl, SchemaUrl, WebServiceUrl,
 * Service, Port, Method, UserID, Password and SocketTimeout.
 */
public class CRDB_XMLImpl implements DbDLLOperations
{
    private final Hashtable connections = new Hashtable();

    private final Hashtable logons = new Hashtable();

    private final Hashtable rowsets = new Hashtable();

    private final ResourceBundleManager resMgr = new ResourceBundleManager(Constant.propertyFileName);

    /**
     * The state of an open rowset: its fields, the table whose rows it reads, and the rows read.
     */
    private static class Rowset
    {
        AllResultSet result;
        FieldInfo[] fields;
        TableInfo rowTable;
    }

    private DbError ok(DbErrorInfoHolder errInfo, ResourceBundle res)
    {
        errInfo.value = new DbErrorInfo(new DbErrorInfo[0], DbError.DbErr_NoError, res.getString("No_error"), 0);
        return DbError.DbErr_NoError;
    }

    /**
     * The error of a failed call: the message of its key in the bundle, and what the failing side
     * said after it.
     */
    private DbError fail(DbErrorInfoHolder errInfo, ResourceBundle res, DbError code, String message)
    {
        String key = message == null ? "Exception" : message.split(":")[0];
        String text = res.containsKey(key) ? res.getString(key) + (message == null ? "" : message.substring(key.length())) : res.getString("Exception") + message;
        errInfo.value = new DbErrorInfo(new DbErrorInfo[0], code, text, 0);
        return code;
    }

    private DbError fail(DbErrorInfoHolder errInfo, ResourceBundle res, WsdlException e)
    {
        Constant.logger.log(Level.FATAL, "An error occurs, the error is: " + e.getMessage(), e);
        return fail(errInfo, res, e.getError() == null ? DbError.DbErr_Unexpected : e.getError(), e.getMessage());
    }

    private XmlConnectionInfo connection(int serverHandle)
    {
        return (XmlConnectionInfo) connections.get(new Integer(serverHandle));
    }

    static Hashtable parseLogonProperties(String logonProperties)
    {
        Hashtable properties = new Hashtable();
        String[] pairs = logonProperties == null ? new String[0] : logonProperties.split("\u0006");
        for (int i = 0; i < pairs.length; i++)
        {
            String[] pair = pairs[i].split("=", 2);
            if (pair.length == 2)
                properties.put(pair[0], pair[1]);
        }
        return properties;
    }

    private static String sourceType(String location)
    {
        return location.startsWith("http:") || location.startsWith("https:") ? Constant.FROM_HTTP : Constant.FROM_LOCAL;
    }

    public DbError DbInitialize(DbInitializationInfo initInfo, String languageCode, DbErrorInfoHolder errInfo)
    {
        return ok(errInfo, resMgr.getResBundleByLangCode(languageCode));
    }

    public DbError DbTerminate(String languageCode, DbErrorInfoHolder errInfo)
    {
        return ok(errInfo, resMgr.getResBundleByLangCode(languageCode));
    }

    public DbError DbGetInfo(int serverHandle, DbInfoType infoType, IntHolder value, DbErrorInfoHolder errInfo)
    {
        value.value = 0;
        return ok(errInfo, resMgr.getResBundleByServerHandle(serverHandle));
    }

    public DbError DbFetchDatabaseType(String languageCode, StringHolder databaseType, DbErrorInfoHolder errInfo)
    {
        databaseType.value = "XML";
        return ok(errInfo, resMgr.getResBundleByLangCode(languageCode));
    }

    public DbError DbLogonServer(DbLogonInfo inLogonInfo, DbLogonInfoHolder outLogonInfo, String currentDirectory, String languageCode, IntHolder serverHandle, DbErrorInfoHolder errInfo)
    {
        ResourceBundle res = resMgr.getResBundleByLangCode(languageCode);
        outLogonInfo.value = inLogonInfo;
        Hashtable properties = parseLogonProperties(inLogonInfo.logonProperties);
        String type = (String) properties.get(Constant.XML_DATASOURCE_TYPE);
        String userName = (String) properties.get(Constant.USERID);
        String password = (String) properties.get(Constant.PASSWORD);
        String timeout = (String) properties.get(Constant.SOCKET_TIME_OUT);
        XmlConnectionInfo connection;
        try
        {
            connection = new XmlConnectionInfo(timeout == null ? XmlConnectionInfo.timeout : Long.parseLong(timeout));
        }
        catch (NumberFormatException e)
        {
            return fail(errInfo, res, DbError.DbErr_LogonFailed, e.getMessage());
        }
        try
        {
            if (Constant.FROM_WEBSERVICE.equals(type))
            {
                String wsdl = (String) properties.get(Constant.WEBSERVICE_URL);
                if (wsdl == null)
                    throw new WsdlException(DbError.DbErr_LogonFailed, "WebServiceLocation");
                connection.getConnectionFromWsdl(wsdl, userName, password, sourceType(wsdl));
                String service = (String) properties.get(Constant.SERVICE);
                if (service != null)
                    connection.setWebServiceParameter(service, (String) properties.get(Constant.PORT),
                            (String) properties.get(Constant.METHOD), null);
            }
            else
            {
                String xml = (String) properties.get(Constant.XML_URL);
                if (xml == null)
                    throw new WsdlException(DbError.DbErr_LogonFailed, "OpenStreamFailed");
                String localOrHttp = type == null ? sourceType(xml) : type;
                String schema = (String) properties.get(Constant.SCHEMA_URL);
                if (schema != null)
                {
                    connection.getConnectionFromSchema(schema, userName, password, localOrHttp, Constant.SCHEMA_EXTERNAL);
                    connection.setXmlHandle(xml, userName, password, localOrHttp);
                }
                else
                    connection.getConnectionFromXml(xml, userName, password, localOrHttp);
            }
            connection.getRootNames();
        }
        catch (WsdlException e)
        {
            connection.close();
            return fail(errInfo, res, e);
        }
        connections.put(new Integer(serverHandle.value), connection);
        logons.put(new Integer(serverHandle.value), properties);
        resMgr.putServerHandleLangCode(serverHandle.value, languageCode);
        return ok(errInfo, res);
    }

    public DbError DbLogoffServer(int serverHandle, DbErrorInfoHolder errInfo)
    {
        ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
        XmlConnectionInfo connection = (XmlConnectionInfo) connections.remove(new Integer(serverHandle));
        if (connection != null)
            connection.close();
        logons.remove(new Integer(serverHandle));
        resMgr.removeServerHandlelangCode(serverHandle);
        return ok(errInfo, res);
    }

    public DbError DbFetchServerName(int serverHandle, StringHolder serverName, DbErrorInfoHolder errInfo)
    {
        Hashtable properties = (Hashtable) logons.get(new Integer(serverHandle));
        serverName.value = "";
        if (properties != null)
        {
            Object location = properties.containsKey(Constant.XML_URL) ? properties.get(Constant.XML_URL) : properties.get(Constant.WEBSERVICE_URL);
            serverName.value = location == null ? "" : (String) location;
        }
        return ok(errInfo, resMgr.getResBundleByServerHandle(serverHandle));
    }

    public DbError DbMatchLogonInfo(DbLogonInfo logonInfo1, DbLogonInfo logonInfo2, String currentDirectory1, String currentDirectory2, String languageCode, DbMatchLogonInfoOptions[] matchOptions, BooleanHolder matchFound)
    {
        matchFound.value = parseLogonProperties(logonInfo1.logonProperties).equals(parseLogonProperties(logonInfo2.logonProperties));
        return DbError.DbErr_NoError;
    }

    public DbError DbUpdateLogonInfo(int serverHandle, DbLogonInfo newLogonInfo, DbLogonInfoHolder logonInfoReturn, String currentDirectory, String languageCode, DbErrorInfoHolder errInfo)
    {
        logonInfoReturn.value = newLogonInfo;
        return ok(errInfo, resMgr.getResBundleByServerHandle(serverHandle));
    }

    public DbError DbFetchLogonUIInfo(int serverHandle, DbLogonInfo logonInfo, String currentDirectory, String languageCode, DbLogonInfoHolder logonUIInfo, DbErrorInfoHolder errInfo)
    {
        logonUIInfo.value = logonInfo;
        return ok(errInfo, resMgr.getResBundleByServerHandle(serverHandle));
    }

    public DbError DbFetchTableQualifiers(int serverHandle, DbFetchTableOptions options, String initQualifier, SeqWstringHolder qualifiers, IntHolder qualifierCount, DbErrorInfoHolder errInfo)
    {
        ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
        qualifiers.value = new String[0];
        qualifierCount.value = 0;
        XmlConnectionInfo connection = connection(serverHandle);
        if (connection == null)
            return fail(errInfo, res, DbError.DbErr_InvalidArgument, "ConnectionIsClosed");
        try
        {
            qualifiers.value = connection.getRootNames();
        }
        catch (WsdlException e)
        {
            return fail(errInfo, res, e);
        }
        qualifierCount.value = qualifiers.value.length;
        return ok(errInfo, res);
    }

    private static DbTableInfo dbTable(TableInfo table)
    {
        String root = XmlRowSetParser.prefixAndLocal(table.getQNames()[0]);
        return new DbTableInfo(10, table.getName(), "", table.getName(), 1, new String[] { root }, DbTableType.TableType_BaseTable,
                "", true, false, "", table.getLinkedTable() != null, "", new byte[] { 0 }, 0, false, "");
    }

    public DbError DbFetchTableList(int serverHandle, DbFetchTableOptions options, String qualifier, boolean fIncludeQualifierNode, SeqDbTableInfosHolder tableInfo, IntHolder tableInfoCount, DbErrorInfoHolder errInfo)
    {
        ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
        tableInfo.value = new DbTableInfo[0];
        tableInfoCount.value = 0;
        XmlConnectionInfo connection = connection(serverHandle);
        if (connection == null)
            return fail(errInfo, res, DbError.DbErr_InvalidArgument, "ConnectionIsClosed");
        List tables = new ArrayList();
        try
        {
            String[] roots = (qualifier != null && qualifier.length() > 0) ? new String[] { qualifier } : connection.getRootNames();
            for (int i = 0; i < roots.length; i++)
                tables.addAll(Arrays.asList(connection.getTableListByRoot(roots[i])));
        }
        catch (WsdlException e)
        {
            return fail(errInfo, res, e);
        }
        tableInfo.value = new DbTableInfo[tables.size()];
        for (int i = 0; i < tables.size(); i++)
            tableInfo.value[i] = dbTable((TableInfo) tables.get(i));
        tableInfoCount.value = tables.size();
        return ok(errInfo, res);
    }

    public DbError DbFetchTableInfoEx(int serverHandle, String tableName, DbFetchTableInfoOptions options, DbTableInfoHolder tableInfo, DbErrorInfoHolder errInfo)
    {
        ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
        XmlConnectionInfo connection = connection(serverHandle);
        TableInfo table = connection == null ? null : connection.getTableInfo(tableName);
        if (table == null)
        {
            tableInfo.value = new DbTableInfo(0, "", "", "", 0, new String[0], DbTableType.TableType_Unknown, "", false, false, "", false, "", new byte[0], 0, false, "");
            return fail(errInfo, res, DbError.DbErr_TableNotFound, "NoOutputTable");
        }
        tableInfo.value = dbTable(table);
        return ok(errInfo, res);
    }

    public DbError DbFreeTableInfo(DbTableInfo tableInfo)
    {
        return DbError.DbErr_NoError;
    }

    public DbError DbFetchTableFields(int serverHandle, DbTableInfo tableInfo, int parameterCount, DbParameterInfo[] parameters, DbValue[] parameterValues, IntHolder fieldCount, SeqDbFieldInfosHolder fieldInfos, DbErrorInfoHolder errInfo)
    {
        ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
        fieldInfos.value = new DbFieldInfo[0];
        fieldCount.value = 0;
        XmlConnectionInfo connection = connection(serverHandle);
        TableInfo table = connection == null ? null : connection.getTableInfo(tableInfo.tableName);
        if (table == null)
            return fail(errInfo, res, DbError.DbErr_TableNotFound, "InvalidTableName");
        FieldInfo[] fields = table.getFields();
        List result = new ArrayList();
        for (int i = 0; i < fields.length; i++)
        {
            try
            {
                DbFieldInfo field = DataMapping.getDbField(fields[i]);
                field.table = tableInfo;
                result.add(field);
            }
            catch (WsdlException e)
            {
                // a field of a type the driver can't give is left out
            }
        }
        fieldInfos.value = (DbFieldInfo[]) result.toArray(new DbFieldInfo[result.size()]);
        fieldCount.value = fieldInfos.value.length;
        return ok(errInfo, res);
    }

    /**
     * The input parameters of the web service method of the logon.
     */
    public DbError DbFetchTableParameters(int serverHandle, DbTableInfo tableInfo, IntHolder parameterCount, SeqDbParameterInfosHolder parameters, DbErrorInfoHolder errInfo)
    {
        ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
        parameters.value = new DbParameterInfo[0];
        parameterCount.value = 0;
        Hashtable properties = (Hashtable) logons.get(new Integer(serverHandle));
        if (properties == null || !properties.containsKey(Constant.SERVICE))
            return ok(errInfo, res);
        try
        {
            WsdlParameter[] wsdlParameters = connection(serverHandle).getWebServiceParameter();
            parameters.value = new DbParameterInfo[wsdlParameters.length];
            for (int i = 0; i < wsdlParameters.length; i++)
                parameters.value[i] = new DbParameterInfo(wsdlParameters[i].getName().getLocalPart());
        }
        catch (WsdlException e)
        {
            return fail(errInfo, res, e);
        }
        parameterCount.value = parameters.value.length;
        return ok(errInfo, res);
    }

    public DbError DbFetchTableIndexes(int serverHandle, DbTableInfo tableInfo, IntHolder indexCount, SeqDbIndexInfosHolder indexes, DbErrorInfoHolder errInfo)
    {
        indexes.value = new OCA.OCAdbdll.DbIndexInfo[0];
        indexCount.value = 0;
        return ok(errInfo, resMgr.getResBundleByServerHandle(serverHandle));
    }

    public DbError DbGetForeignKeyInfo(int serverHandle, DbTableInfo primaryKeyTableInfo, DbTableInfo foreignKeyTableInfo, IntHolder foreignKeyCount, SeqDbForeignKeyInfosHolder foreignKeyInfo, DbErrorInfoHolder errInfo)
    {
        XmlConnectionInfo connection = connection(serverHandle);
        DbForeignKeyInfo[] links = connection == null || foreignKeyTableInfo == null ? null : connection.getTableLinkInfo(foreignKeyTableInfo.tableName);
        foreignKeyInfo.value = links == null ? new DbForeignKeyInfo[0] : links;
        foreignKeyCount.value = foreignKeyInfo.value.length;
        return ok(errInfo, resMgr.getResBundleByServerHandle(serverHandle));
    }

    public DbError DbBuildCommand(int serverHandle, DbQueryDefinition1 qd1, DbQueryDefinition2 qd2, DbQueryOptions options, boolean forDisplay, StringHolder sqlCommand, DbErrorInfoHolder errInfo)
    {
        sqlCommand.value = "";
        return ok(errInfo, resMgr.getResBundleByServerHandle(serverHandle));
    }

    /**
     * Opens a rowset over the rows of the deepest table of the required fields; a field of a table
     * that encloses it takes the value of the enclosing element. Query parameters go to the web
     * service's method, or as the query string of an XML document read over HTTP.
     */
    public DbError DbExecuteQuery(int serverHandle, DbQueryType queryType, DbQueryDefinition1 qd1, DbQueryDefinition2 qd2, DbQueryOptions options, String command, DbRelationshipValue hierarchyInfo, IntHolder rowset, SeqDbValuesHolder paramValues, DbErrorInfoHolder errInfo)
    {
        ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
        paramValues.value = new DbValue[0];
        XmlConnectionInfo connection = connection(serverHandle);
        if (connection == null)
            return fail(errInfo, res, DbError.DbErr_InvalidArgument, "ConnectionIsClosed");
        Rowset state = new Rowset();
        state.fields = new FieldInfo[qd1.nRequiredFields];
        List qualifiers = new ArrayList();
        for (int i = 0; i < qd1.nRequiredFields; i++)
        {
            DbFieldInfo required = qd1.requiredFields[i];
            TableInfo table = connection.getTableInfo(required.table.tableName);
            String name = required.name.startsWith(required.table.tableName + Constant.dotDelemiter)
                    ? required.name.substring(required.table.tableName.length() + 1) : required.name;
            state.fields[i] = table == null ? null : table.getColumn(table.getName() + Constant.dotDelemiter + name);
            if (state.fields[i] == null)
                return fail(errInfo, res, DbError.DbErr_InvalidArgument, "InvalidTableName");
            if (state.rowTable == null || table.getPath().length > state.rowTable.getPath().length)
                state.rowTable = table;
            List path = new ArrayList(Arrays.asList(table.getPath()));
            path.add(state.fields[i].getQName());
            qualifiers.add(path.toArray(new QName[path.size()]));
        }
        if (state.rowTable == null)
            return fail(errInfo, res, DbError.DbErr_InvalidArgument, "NoOutputTable");
        try
        {
            Hashtable properties = (Hashtable) logons.get(new Integer(serverHandle));
            String parameterString = "";
            for (int i = 0; i < qd2.nParameters; i++)
                parameterString += (i == 0 ? "?" : Constant.parameterDelemiter) + qd2.parameters[i].name.trim() + "="
                        + DataMapping.getStringFromDbValue(qd2.parameterInputValues[i]).trim();
            if (parameterString.length() > 0)
                connection.setParameters(parameterString);
            else if (properties.containsKey(Constant.SERVICE))
                connection.setWebServiceParameter((String) properties.get(Constant.SERVICE), (String) properties.get(Constant.PORT),
                        (String) properties.get(Constant.METHOD), new ArrayList());
            QName root = state.rowTable.getQNames()[0];
            connection.setQualifier(root);
            TableInfo[] tables = connection.getTableListByRoot(XmlRowSetParser.prefixAndLocal(root));
            XmlRowSetParser parser = new XmlRowSetParser(connection.getXmlReader(), new ArrayList(Arrays.asList(tables)),
                    new ArrayList(Arrays.asList(state.rowTable.getPath())), Arrays.asList(connection.getRootNames()));
            state.result = new AllResultSet(Arrays.asList(state.fields), qualifiers, parser);
        }
        catch (WsdlException e)
        {
            return fail(errInfo, res, e);
        }
        rowsets.put(new Integer(rowset.value), state);
        resMgr.putRowsetHandleServerHandle(rowset.value, serverHandle);
        return ok(errInfo, res);
    }

    public DbError DbCancelQuery(int serverHandle, int rowset, DbErrorInfoHolder errInfo)
    {
        return ok(errInfo, resMgr.getResBundleByServerHandle(serverHandle));
    }

    public DbError DbCloseRowset(int rowset, DbErrorInfoHolder errInfo)
    {
        ResourceBundle res = resMgr.getResBundleByRowsetHandle(rowset);
        rowsets.remove(new Integer(rowset));
        resMgr.removeRowsetHandleServerHandle(rowset);
        return ok(errInfo, res);
    }

    public DbError DbUpdateFilter(int rowset, DbFieldRangeNode nodeRange, DbErrorInfoHolder errInfo)
    {
        return ok(errInfo, resMgr.getResBundleByRowsetHandle(rowset));
    }

    public DbError DbUpdateSort(int rowset, int sortFieldCount, DbSortFieldInfo[] sortFieldInfo, DbErrorInfoHolder errInfo)
    {
        return ok(errInfo, resMgr.getResBundleByRowsetHandle(rowset));
    }

    public DbError DbFetchRowsetFields(int rowset, IntHolder fieldCount, SeqDbFieldInfosHolder fieldInfo, DbErrorInfoHolder errInfo)
    {
        ResourceBundle res = resMgr.getResBundleByRowsetHandle(rowset);
        fieldInfo.value = new DbFieldInfo[0];
        fieldCount.value = 0;
        Rowset state = (Rowset) rowsets.get(new Integer(rowset));
        if (state == null)
            return fail(errInfo, res, DbError.DbErr_InvalidArgument, "ConnectionIsClosed");
        fieldInfo.value = new DbFieldInfo[state.fields.length];
        try
        {
            for (int i = 0; i < state.fields.length; i++)
            {
                fieldInfo.value[i] = DataMapping.getDbField(state.fields[i]);
                fieldInfo.value[i].table = new DbTableInfo(0, "", "", "", 0, new String[0], DbTableType.TableType_BaseTable, "", false, false, "", false, "", new byte[] { 0 }, 0, false, "");
            }
        }
        catch (WsdlException e)
        {
            fieldInfo.value = new DbFieldInfo[0];
            return fail(errInfo, res, e);
        }
        fieldCount.value = state.fields.length;
        return ok(errInfo, res);
    }

    public DbError DbBindToFieldEx(int rowset, DbFieldBindingInfo fieldBindingInfo, DbBindingHandleHolder bindingHandle, DbErrorInfoHolder errInfo)
    {
        return ok(errInfo, resMgr.getResBundleByRowsetHandle(rowset));
    }

    /**
     * The values of one row of the row table: each field from the row, or from the latest row of
     * the enclosing table it belongs to.
     */
    private static List record(Rowset state, TableInfo row, List rowSets)
    {
        List record = new ArrayList();
        for (int i = 0; i < state.fields.length; i++)
        {
            FieldInfo value = row.getColumn(state.fields[i].getFullName());
            for (int j = 0; value == null && j < rowSets.size(); j++)
            {
                RowSet rowSet = (RowSet) rowSets.get(j);
                if (rowSet.size() > 0 && state.fields[i].getFullName().startsWith(rowSet.getTableInfo().getName() + Constant.dotDelemiter))
                    value = rowSet.get(rowSet.size() - 1).getColumn(state.fields[i].getFullName());
            }
            record.add(value);
        }
        return record;
    }

    public DbError DbReadNRecords(int rowset, int numberOfRecords, SeqRowDataHolder rowData, IntHolder numberReturned, BooleanHolder eof, DbErrorInfoHolder errInfo)
    {
        ResourceBundle res = resMgr.getResBundleByRowsetHandle(rowset);
        rowData.value = new datum_value[0][];
        numberReturned.value = 0;
        eof.value = true;
        Rowset state = (Rowset) rowsets.get(new Integer(rowset));
        if (state == null || numberOfRecords <= 0)
            return fail(errInfo, res, DbError.DbErr_InvalidArgument, "ConnectionIsClosed");
        AllResultSet result = state.result;
        XmlRowSetParser parser = result.getxmlStreamParse();
        List rows = new ArrayList();
        try
        {
            while (result.size() < numberOfRecords && !parser.isNoMoreData())
            {
                List rowSets = parser.getRowSets();
                RowSet rowSet = parser.findRowSet(state.rowTable);
                for (int i = 0; rowSet != null && i < rowSet.size(); i++)
                    result.addRecord(record(state, rowSet.get(i), rowSets));
            }
            // the rows given leave the result; the rest wait for the next call
            while (rows.size() < numberOfRecords && result.size() > 0)
            {
                List record = result.getRecord(0);
                result.removeRecord(0);
                datum_value[] values = new datum_value[record.size()];
                for (int i = 0; i < values.length; i++)
                {
                    FieldInfo value = (FieldInfo) record.get(i);
                    if (value == null || value.getValue() == null)
                    {
                        values[i] = new datum_value();
                        values[i]._null(true);
                    }
                    else
                        values[i] = DataMapping.valueMapping(state.fields[i].getSchemaType(), value);
                }
                rows.add(values);
            }
        }
        catch (WsdlException e)
        {
            return fail(errInfo, res, e);
        }
        rowData.value = (datum_value[][]) rows.toArray(new datum_value[rows.size()][]);
        numberReturned.value = rows.size();
        eof.value = result.size() == 0 && parser.isNoMoreData();
        return ok(errInfo, res);
    }

    public DbError DbReadNRecordValues(int rowset, int numberOfRecords, SeqDbValuesHolder rowValues, IntHolder numberReturned, BooleanHolder eof, DbErrorInfoHolder errInfo)
    {
        rowValues.value = new DbValue[0];
        numberReturned.value = 0;
        eof.value = true;
        return fail(errInfo, resMgr.getResBundleByRowsetHandle(rowset), DbError.DbErr_DllMissingFunction, null);
    }

    public DbError ReadLOB(int rowset, int bindingHandle, int offset, short LOBDataType, SeqOctetHolder returnBlob, DbErrorInfoHolder errInfo)
    {
        returnBlob.value = new byte[0];
        return fail(errInfo, resMgr.getResBundleByRowsetHandle(rowset), DbError.DbErr_DllMissingFunction, null);
    }

    public DbError DbGetServerFunctionInfo(int dllServerHandle, int language, DbServerFunctionSupportInfoHolder serverFunctionSupportInfo, DbErrorInfoHolder fetchResultIn)
    {
        return fail(fetchResultIn, resMgr.getResBundleByServerHandle(dllServerHandle), DbError.DbErr_DllMissingFunction, null);
    }

    public DbError DbParseExpressionOnServer(int hServer, DbFieldInfoHolder fieldInfoInHolder, int tableCount, DbTableInfo[] tableCateInfoIn, DbErrorInfoHolder errorInfo)
    {
        return fail(errorInfo, resMgr.getResBundleByServerHandle(hServer), DbError.DbErr_DllMissingFunction, null);
    }

    public DbError DbHandleUIPropertyRequest(int hServer, int action, String propertyName, String dllDir, String language, String oldData, StringHolder newData, DbErrorInfoHolder errorInfo)
    {
        newData.value = oldData;
        return ok(errorInfo, resMgr.getResBundleByServerHandle(hServer));
    }
}
