package com.dranetor.data.javaserver;

import OCA.OCAcrlov.ErrorInfo;
import OCA.OCAcrlov.ErrorInfoHolder;
import OCA.OCAcrlov.SeqOctetHolder;
import OCA.OCAdbdll.DbBindingHandleHolder;
import OCA.OCAdbdll.DbDLLOperations;
import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbErrorInfoHolder;
import OCA.OCAdbdll.DbFetchTableInfoOptions;
import OCA.OCAdbdll.DbFetchTableOptions;
import OCA.OCAdbdll.DbFieldBindingInfo;
import OCA.OCAdbdll.DbFieldInfoHolder;
import OCA.OCAdbdll.DbFieldRangeNode;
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
import OCA.OCAdbdll.DbValue;
import OCA.OCAdbdll.SeqDbFieldInfosHolder;
import OCA.OCAdbdll.SeqDbForeignKeyInfosHolder;
import OCA.OCAdbdll.SeqDbIndexInfosHolder;
import OCA.OCAdbdll.SeqDbParameterInfosHolder;
import OCA.OCAdbdll.SeqDbTableInfosHolder;
import OCA.OCAdbdll.SeqDbValuesHolder;
import OCA.OCAdbdll.SeqRowDataHolder;
import OCA.OCAdbdll.SeqWstringHolder;
import OCA.OCAjavaserver.JavaServerError;
import OCA.OCAjavaserver.JavaServerErrorInfo;
import OCA.OCAjavaserver.JavaServerErrorInfoHolder;
import OCA.OCAjavaserver.JavaServerPOA;

import com.dranetor.data.jdbc.CRDB_JDBCImpl;
import com.dranetor.data.oData.CRDB_oDataImpl;
import com.dranetor.data.xml.CRDB_XMLImpl;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.POAHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The servant of JavaServer, the Java data server that the report engine starts (the missing servant
 * and its start). Each DbDLL call goes to the driver that the logon names in its "Database DLL"
 * property (crdb_odata.dll, crdb_xml.dll, crdb_jdbc.dll), and every later call of its server or rowset handle to
 * the same driver; the server hands out the handles. The crlov calls, which ask for the rows of a
 * report file, have nothing here that serves them and answer DbErr_DllMissingFunction.
 * <p>
 * Start: {@code JavaServerImpl <IOR file> [idle interval in ms]}. The server writes its IOR into the
 * file and serves until ActMonitor ends it: when no call has come for the interval (10 s unless
 * given), on shutdownServer, or when the parent process, whose id ends the IOR file's name, is gone.
 */
public class JavaServerImpl extends JavaServerPOA
{
    public static final String DRIVER_PROPERTY = "Database DLL";

    private final Map<String, DbDLLOperations> drivers = new LinkedHashMap<String, DbDLLOperations>();

    private final Map<Integer, DbDLLOperations> servers = new ConcurrentHashMap<Integer, DbDLLOperations>();

    private final Map<Integer, DbDLLOperations> rowsets = new ConcurrentHashMap<Integer, DbDLLOperations>();

    private final AtomicInteger nextHandle = new AtomicInteger(1);

    private final ActMonitor monitor;

    // the driver of the latest logon answers the calls that name no handle and no logon
    private volatile DbDLLOperations lastDriver;

    public JavaServerImpl(ORB orb, ActMonitor monitor)
    {
        this.monitor = monitor;
        CRDB_oDataImpl oData = new CRDB_oDataImpl();
        oData.setORB(orb);
        drivers.put("crdb_odata.dll", oData);
        drivers.put("crdb_xml.dll", new CRDB_XMLImpl());
        drivers.put("crdb_jdbc.dll", new CRDB_JDBCImpl());
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length < 1)
        {
            System.err.println("usage: JavaServerImpl <IOR file> [idle interval in ms]");
            System.exit(2);
        }
        String iorFile = new File(args[0]).getAbsolutePath();
        long interval = args.length > 1 ? Long.parseLong(args[1]) : 10000L;
        if (System.getProperty("com.sun.corba.ee.ORBServerHost") == null)
            System.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
        ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
        POA rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        rootPOA.the_POAManager().activate();
        JavaServerImpl servant = new JavaServerImpl(orb, new ActMonitor("ActMonitor", interval, iorFile));
        String ior = orb.object_to_string(rootPOA.servant_to_reference(servant));
        Files.write(new File(iorFile).toPath(), ior.getBytes(StandardCharsets.US_ASCII));
        System.out.println("Java data server: IOR written to " + iorFile + ", listening on " + System.getProperty("com.sun.corba.ee.ORBServerHost"));
        orb.run();
    }

    /**
     * Every call but shutdownServer counts as activity for ActMonitor while it runs.
     */
    public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler)
    {
        if (opName.equals("shutdownServer"))
            return super._invoke(opName, in, handler);
        monitor.incrRefCounter();
        try
        {
            return super._invoke(opName, in, handler);
        }
        finally
        {
            monitor.decrRefCounter();
        }
    }

    private DbDLLOperations driver(DbLogonInfo logonInfo)
    {
        String[] pairs = logonInfo.logonProperties == null ? new String[0] : logonInfo.logonProperties.split("\u0006");
        for (int i = 0; i < pairs.length; i++)
        {
            if (pairs[i].startsWith(DRIVER_PROPERTY + "="))
            {
                DbDLLOperations driver = drivers.get(pairs[i].substring(DRIVER_PROPERTY.length() + 1).trim().toLowerCase());
                if (driver != null)
                    return driver;
                throw new BAD_PARAM("no driver named " + pairs[i].substring(DRIVER_PROPERTY.length() + 1));
            }
        }
        throw new BAD_PARAM("the logon names no driver in " + DRIVER_PROPERTY);
    }

    private static DbDLLOperations handle(Map<Integer, DbDLLOperations> handles, int handle)
    {
        DbDLLOperations driver = handles.get(handle);
        if (driver == null)
            throw new BAD_PARAM("unknown handle " + handle);
        return driver;
    }

    private DbDLLOperations server(int handle)
    {
        return handle(servers, handle);
    }

    private DbDLLOperations rowset(int handle)
    {
        return handle(rowsets, handle);
    }

    // ---- JavaServer's own calls

    public void ping()
    {
    }

    public JavaServerError initSession(String sServerName, String sRPCNamingSvcAddress, JavaServerErrorInfoHolder pErrorInfo)
    {
        pErrorInfo.value = new JavaServerErrorInfo();
        return JavaServerError.from_int(0);
    }

    public void shutdownServer()
    {
        monitor.terminate();
    }

    // ---- DbDLL calls, handed to the drivers

    public DbError DbInitialize(DbInitializationInfo initInfo, String callerLanguage, DbErrorInfoHolder errorInfo)
    {
        DbError result = DbError.DbErr_NoError;
        for (Iterator<DbDLLOperations> i = drivers.values().iterator(); i.hasNext() && result == DbError.DbErr_NoError;)
            result = i.next().DbInitialize(initInfo, callerLanguage, errorInfo);
        return result;
    }

    public DbError DbTerminate(String callerLanguage, DbErrorInfoHolder errorInfo)
    {
        DbError result = DbError.DbErr_NoError;
        for (Iterator<DbDLLOperations> i = drivers.values().iterator(); i.hasNext() && result == DbError.DbErr_NoError;)
            result = i.next().DbTerminate(callerLanguage, errorInfo);
        return result;
    }

    public DbError DbGetInfo(int serverHandle, DbInfoType exprInfoType, IntHolder pReturn, DbErrorInfoHolder errorInfo)
    {
        return server(serverHandle).DbGetInfo(serverHandle, exprInfoType, pReturn, errorInfo);
    }

    public DbError DbFetchDatabaseType(String callerLanguage, StringHolder dbType, DbErrorInfoHolder errorInfo)
    {
        if (lastDriver == null)
            throw new BAD_PARAM("no logon names a driver yet");
        return lastDriver.DbFetchDatabaseType(callerLanguage, dbType, errorInfo);
    }

    public DbError DbLogonServer(DbLogonInfo logonInfo, DbLogonInfoHolder logonInfoReturn, String callerDirectory, String callerLanguage, IntHolder serverHandle, DbErrorInfoHolder errorInfo)
    {
        DbDLLOperations driver = driver(logonInfo);
        serverHandle.value = nextHandle.getAndIncrement();
        DbError result = driver.DbLogonServer(logonInfo, logonInfoReturn, callerDirectory, callerLanguage, serverHandle, errorInfo);
        if (result == DbError.DbErr_NoError)
        {
            servers.put(serverHandle.value, driver);
            lastDriver = driver;
        }
        return result;
    }

    public DbError DbLogoffServer(int hServer, DbErrorInfoHolder errorInfo)
    {
        DbError result = server(hServer).DbLogoffServer(hServer, errorInfo);
        servers.remove(hServer);
        return result;
    }

    public DbError DbFetchServerName(int hServer, StringHolder serverName, DbErrorInfoHolder errorInfo)
    {
        return server(hServer).DbFetchServerName(hServer, serverName, errorInfo);
    }

    public DbError DbMatchLogonInfo(DbLogonInfo oldLogonInfo, DbLogonInfo newLogonInfo, String oldCallerDirectory, String newCallerDirectory, String callerLanguage, DbMatchLogonInfoOptions[] options, BooleanHolder isMatch)
    {
        DbDLLOperations driver = driver(oldLogonInfo);
        if (driver != driver(newLogonInfo))
        {
            isMatch.value = false;
            return DbError.DbErr_NoError;
        }
        return driver.DbMatchLogonInfo(oldLogonInfo, newLogonInfo, oldCallerDirectory, newCallerDirectory, callerLanguage, options, isMatch);
    }

    public DbError DbUpdateLogonInfo(int hServer, DbLogonInfo newLogonInfo, DbLogonInfoHolder logonInfoReturn, String callerDirectory, String callerLanguage, DbErrorInfoHolder errorInfo)
    {
        return server(hServer).DbUpdateLogonInfo(hServer, newLogonInfo, logonInfoReturn, callerDirectory, callerLanguage, errorInfo);
    }

    public DbError DbFetchLogonUIInfo(int hServer, DbLogonInfo logonInfo, String callerDirectory, String callerLanguage, DbLogonInfoHolder logonUIInfo, DbErrorInfoHolder errorInfo)
    {
        return server(hServer).DbFetchLogonUIInfo(hServer, logonInfo, callerDirectory, callerLanguage, logonUIInfo, errorInfo);
    }

    public DbError DbFetchTableQualifiers(int hServer, DbFetchTableOptions options, String initQualifier, SeqWstringHolder qualifiers, IntHolder qualifierCount, DbErrorInfoHolder errorInfo)
    {
        return server(hServer).DbFetchTableQualifiers(hServer, options, initQualifier, qualifiers, qualifierCount, errorInfo);
    }

    public DbError DbFetchTableList(int hServer, DbFetchTableOptions options, String qualifier, boolean fIncludeQualifierNode, SeqDbTableInfosHolder tableInfo, IntHolder tableInfoCount, DbErrorInfoHolder errorInfo)
    {
        return server(hServer).DbFetchTableList(hServer, options, qualifier, fIncludeQualifierNode, tableInfo, tableInfoCount, errorInfo);
    }

    public DbError DbFetchTableInfoEx(int hServer, String tableName, DbFetchTableInfoOptions options, DbTableInfoHolder tableInfo, DbErrorInfoHolder errorInfo)
    {
        return server(hServer).DbFetchTableInfoEx(hServer, tableName, options, tableInfo, errorInfo);
    }

    public DbError DbFreeTableInfo(DbTableInfo tableInfo)
    {
        DbError result = DbError.DbErr_NoError;
        for (Iterator<DbDLLOperations> i = drivers.values().iterator(); i.hasNext() && result == DbError.DbErr_NoError;)
            result = i.next().DbFreeTableInfo(tableInfo);
        return result;
    }

    public DbError DbFetchTableFields(int hServer, DbTableInfo tableInfo, int parameterCount, DbParameterInfo[] parameters, DbValue[] parameterValues, IntHolder fieldCount, SeqDbFieldInfosHolder fieldInfos, DbErrorInfoHolder errorInfo)
    {
        return server(hServer).DbFetchTableFields(hServer, tableInfo, parameterCount, parameters, parameterValues, fieldCount, fieldInfos, errorInfo);
    }

    public DbError DbFetchTableParameters(int hServer, DbTableInfo tableInfo, IntHolder parameterCount, SeqDbParameterInfosHolder parameters, DbErrorInfoHolder errorInfo)
    {
        return server(hServer).DbFetchTableParameters(hServer, tableInfo, parameterCount, parameters, errorInfo);
    }

    public DbError DbFetchTableIndexes(int hServer, DbTableInfo tableInfo, IntHolder indexCount, SeqDbIndexInfosHolder indexes, DbErrorInfoHolder errorInfo)
    {
        return server(hServer).DbFetchTableIndexes(hServer, tableInfo, indexCount, indexes, errorInfo);
    }

    public DbError DbGetForeignKeyInfo(int hServer, DbTableInfo primaryKeyTableInfo, DbTableInfo foreignKeyTableInfo, IntHolder foreignKeyCount, SeqDbForeignKeyInfosHolder foreignKeyInfo, DbErrorInfoHolder errorInfo)
    {
        return server(hServer).DbGetForeignKeyInfo(hServer, primaryKeyTableInfo, foreignKeyTableInfo, foreignKeyCount, foreignKeyInfo, errorInfo);
    }

    public DbError DbBuildCommand(int hServer, DbQueryDefinition1 qd1, DbQueryDefinition2 qd2, DbQueryOptions options, boolean forDisplay, StringHolder sqlCommand, DbErrorInfoHolder errorInfo)
    {
        return server(hServer).DbBuildCommand(hServer, qd1, qd2, options, forDisplay, sqlCommand, errorInfo);
    }

    public DbError DbExecuteQuery(int hServer, DbQueryType queryType, DbQueryDefinition1 qd1, DbQueryDefinition2 qd2, DbQueryOptions options, String command, DbRelationshipValue hierarchyInfo, IntHolder rowset, SeqDbValuesHolder paramValues, DbErrorInfoHolder errorInfo)
    {
        DbDLLOperations driver = server(hServer);
        rowset.value = nextHandle.getAndIncrement();
        DbError result = driver.DbExecuteQuery(hServer, queryType, qd1, qd2, options, command, hierarchyInfo, rowset, paramValues, errorInfo);
        if (result == DbError.DbErr_NoError)
            rowsets.put(rowset.value, driver);
        return result;
    }

    public DbError DbCancelQuery(int hServer, int rowset, DbErrorInfoHolder errorInfo)
    {
        return server(hServer).DbCancelQuery(hServer, rowset, errorInfo);
    }

    public DbError DbCloseRowset(int rowset, DbErrorInfoHolder errorInfo)
    {
        DbError result = rowset(rowset).DbCloseRowset(rowset, errorInfo);
        rowsets.remove(rowset);
        return result;
    }

    public DbError DbUpdateFilter(int rowset, DbFieldRangeNode nodeRange, DbErrorInfoHolder errorInfo)
    {
        return rowset(rowset).DbUpdateFilter(rowset, nodeRange, errorInfo);
    }

    public DbError DbUpdateSort(int rowset, int sortFieldCount, DbSortFieldInfo[] sortFieldInfo, DbErrorInfoHolder errorInfo)
    {
        return rowset(rowset).DbUpdateSort(rowset, sortFieldCount, sortFieldInfo, errorInfo);
    }

    public DbError DbFetchRowsetFields(int rowset, IntHolder fieldCount, SeqDbFieldInfosHolder fieldInfo, DbErrorInfoHolder errorInfo)
    {
        return rowset(rowset).DbFetchRowsetFields(rowset, fieldCount, fieldInfo, errorInfo);
    }

    public DbError DbBindToFieldEx(int rowset, DbFieldBindingInfo fieldBindingInfo, DbBindingHandleHolder bindingHandle, DbErrorInfoHolder errorInfo)
    {
        return rowset(rowset).DbBindToFieldEx(rowset, fieldBindingInfo, bindingHandle, errorInfo);
    }

    public DbError DbReadNRecords(int rowset, int numberOfRecords, SeqRowDataHolder rowData, IntHolder numberReturned, BooleanHolder eof, DbErrorInfoHolder errorInfo)
    {
        return rowset(rowset).DbReadNRecords(rowset, numberOfRecords, rowData, numberReturned, eof, errorInfo);
    }

    public DbError DbReadNRecordValues(int rowset, int numberOfRecords, SeqDbValuesHolder rowValues, IntHolder numberReturned, BooleanHolder eof, DbErrorInfoHolder errorInfo)
    {
        return rowset(rowset).DbReadNRecordValues(rowset, numberOfRecords, rowValues, numberReturned, eof, errorInfo);
    }

    public DbError ReadLOB(int rowset, int bindingHandle, int offset, short LOBDataType, OCA.OCAdbdll.SeqOctetHolder returnBlob, DbErrorInfoHolder errorInfo)
    {
        return rowset(rowset).ReadLOB(rowset, bindingHandle, offset, LOBDataType, returnBlob, errorInfo);
    }

    public DbError DbGetServerFunctionInfo(int dllServerHandle, int language, DbServerFunctionSupportInfoHolder serverFunctionSupportInfo, DbErrorInfoHolder fetchResultIn)
    {
        return server(dllServerHandle).DbGetServerFunctionInfo(dllServerHandle, language, serverFunctionSupportInfo, fetchResultIn);
    }

    public DbError DbParseExpressionOnServer(int hServer, DbFieldInfoHolder fieldInfoInHolder, int tableCount, DbTableInfo[] tableCateInfoIn, DbErrorInfoHolder errorInfo)
    {
        return server(hServer).DbParseExpressionOnServer(hServer, fieldInfoInHolder, tableCount, tableCateInfoIn, errorInfo);
    }

    public DbError DbHandleUIPropertyRequest(int hServer, int action, String propertyName, String dllDir, String language, String oldData, StringHolder newData, DbErrorInfoHolder errorInfo)
    {
        return server(hServer).DbHandleUIPropertyRequest(hServer, action, propertyName, dllDir, language, oldData, newData, errorInfo);
    }

    // ---- crlov calls: nothing here serves them

    private static final int NOT_SERVED = DbError._DbErr_DllMissingFunction;

    private static int notServed(SeqOctetHolder out, ErrorInfoHolder errInfo)
    {
        if (out != null)
            out.value = new byte[0];
        if (errInfo != null)
            errInfo.value = new ErrorInfo(NOT_SERVED, "The Java data server serves no report rowsets.");
        return NOT_SERVED;
    }

    public int initialization(String sLocale, String sRptFilePath, String sConfigFilePath, IntHolder plRepositoryHandle)
    {
        return notServed(null, null);
    }

    public int putGroupPaths(int lRepositoryHandle, byte[][] xmlGroupPaths)
    {
        return notServed(null, null);
    }

    public int getSchema(int lRepositoryHandle, SeqOctetHolder pSchema)
    {
        return notServed(pSchema, null);
    }

    public int putRowsetMetaData(int lRepositoryHandle, byte[] xmlRowsetsMetaData)
    {
        return notServed(null, null);
    }

    public int putBatchSize(int lRepositoryHandle, int plRecordsPerBatch)
    {
        return notServed(null, null);
    }

    public int getBatchSize(int lRepositoryHandle, IntHolder plRecordsPerBatch)
    {
        return notServed(null, null);
    }

    public int getFirstRecordBatch(int lRepositoryHandle, SeqOctetHolder pdmRecordBatch)
    {
        return notServed(pdmRecordBatch, null);
    }

    public int getNextRecordBatch(int lRepositoryHandle, SeqOctetHolder pdmRecordBatch, BooleanHolder pbLastRecord)
    {
        pbLastRecord.value = true;
        return notServed(pdmRecordBatch, null);
    }

    public int getConnInfosForMissingInfo(int lRepositoryHandle, SeqOctetHolder xmlConnInfo)
    {
        return notServed(xmlConnInfo, null);
    }

    public int putConnInfosForMissingInfo(int lRepositoryHandle, byte[] xmlConnInfos)
    {
        return notServed(null, null);
    }

    public int getParametersForMissingInfo(int lRepositoryHandle, SeqOctetHolder xmlParameterInfo)
    {
        return notServed(xmlParameterInfo, null);
    }

    public int putParameterValuesForMissingInfo(int lRepositoryHandle, byte[] xmlParameterWithValues)
    {
        return notServed(null, null);
    }

    public int termination(int lRepositoryHandle)
    {
        return notServed(null, null);
    }

    public int initializationEx(String sLocaleId, String sRptDocument, String sXmlRepositoryData, IntHolder plReportId, ErrorInfoHolder pErrInfo)
    {
        return notServed(null, pErrInfo);
    }

    public int getDbSchema(int lReportId, SeqOctetHolder xmlSchema, ErrorInfoHolder pErrInfo)
    {
        return notServed(xmlSchema, pErrInfo);
    }

    public int createRowsets(int lReportId, byte[][] xmlGroupPaths, byte[] xmlPagingInfos, ErrorInfoHolder pErrInfo)
    {
        return notServed(null, pErrInfo);
    }

    public int setMaximumRecords(int lReportId, int lMaximumRecords, ErrorInfoHolder pErrInfo)
    {
        return notServed(null, pErrInfo);
    }

    public int getNextRowset(int lReportId, SeqOctetHolder xmlRowsetRP, BooleanHolder pbLastRecord, ErrorInfoHolder pErrInfo)
    {
        pbLastRecord.value = true;
        return notServed(xmlRowsetRP, pErrInfo);
    }

    public int getConnectionInfosForMissingInfo(int lReportId, SeqOctetHolder xmlConnInfo, ErrorInfoHolder pErrInfo)
    {
        return notServed(xmlConnInfo, pErrInfo);
    }

    public int putConnectionInfosForMissingInfo(int lReportId, byte[] xmlConnInfo, ErrorInfoHolder pErrInfo)
    {
        return notServed(null, pErrInfo);
    }

    public int getParamsForMissingInfo(int lReportId, SeqOctetHolder xmlParamInfo, ErrorInfoHolder pErrInfo)
    {
        return notServed(xmlParamInfo, pErrInfo);
    }

    public int putParamValuesForMissingInfo(int lReportId, byte[] xmlParamInfo, ErrorInfoHolder pErrInfo)
    {
        return notServed(null, pErrInfo);
    }

    public int terminationEx(int lReportId, ErrorInfoHolder pErrInfo)
    {
        return notServed(null, pErrInfo);
    }
}
