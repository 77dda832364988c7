/*
 * Declares the full set of remote database operations a servant must implement, in the CORBA
 * operations-interface style: each method returns a DbError status, and any further results come
 * back through Holder arguments whose value field the callee sets. The signatures form a chain of
 * int handles. DbLogonServer fills an IntHolder named serverHandle, and the catalog, query and
 * logoff calls take an int server handle. DbExecuteQuery fills an IntHolder named rowset, and the
 * filter, sort, bind, read and close calls take an int rowset. Nothing in the interface itself
 * enforces that order of calls.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

public interface DbDLLOperations {
    /**
     * Besides the DbError result, most operations take a DbErrorInfoHolder as their last argument,
     * a second channel through which the callee can describe a failure. DbMatchLogonInfo and
     * DbFreeTableInfo take none.
     */
    public DbError DbInitialize(
            DbInitializationInfo initInfo,
            String callerLanguage,
            DbErrorInfoHolder errorInfo
    );

    public DbError DbTerminate(
            String callerLanguage,
            DbErrorInfoHolder errorInfo
    );

    public DbError DbGetInfo(
            int serverHandle,
            DbInfoType exprInfoType,
            IntHolder pReturn,
            DbErrorInfoHolder errorInfo
    );

    public DbError DbFetchDatabaseType(
            String callerLanguage,
            StringHolder dbType,
            DbErrorInfoHolder errorInfo
    );

    /**
     * Here logonInfoReturn and serverHandle are both outputs. The int written into serverHandle is
     * the kind of value that the hServer-taking operations below are shaped to receive.
     */
    public DbError DbLogonServer(
            DbLogonInfo logonInfo,
            DbLogonInfoHolder logonInfoReturn,
            String callerDirectory,
            String callerLanguage,
            IntHolder serverHandle,
            DbErrorInfoHolder errorInfo
    );

    public DbError DbLogoffServer(
            int hServer,
            DbErrorInfoHolder errorInfo
    );

    public DbError DbFetchServerName(
            int hServer,
            StringHolder serverName,
            DbErrorInfoHolder errorInfo
    );

    /**
     * Compares two logon descriptions without any server handle, so it needs no prior logon. The
     * verdict comes back only through isMatch, and with no error-info holder a failure can show
     * only in the returned DbError.
     */
    public DbError DbMatchLogonInfo(
            DbLogonInfo oldLogonInfo,
            DbLogonInfo newLogonInfo,
            String oldCallerDirectory,
            String newCallerDirectory,
            String callerLanguage,
            DbMatchLogonInfoOptions[] options,
            BooleanHolder isMatch
    );

    public DbError DbUpdateLogonInfo(
            int hServer,
            DbLogonInfo newLogonInfo,
            DbLogonInfoHolder logonInfoReturn,
            String callerDirectory,
            String callerLanguage,
            DbErrorInfoHolder errorInfo
    );

    public DbError DbFetchLogonUIInfo(
            int hServer,
            DbLogonInfo logonInfo,
            String callerDirectory,
            String callerLanguage,
            DbLogonInfoHolder logonUIInfo,
            DbErrorInfoHolder errorInfo
    );

    /**
     * Sequence results come paired with an IntHolder count, as with qualifiers and qualifierCount
     * here. The same pairing recurs in the table list, fields, parameters, indexes, foreign-key
     * and rowset-field calls, and the signature does not tie the count to the sequence length.
     */
    public DbError DbFetchTableQualifiers(
            int hServer,
            DbFetchTableOptions options,
            String initQualifier,
            SeqWstringHolder qualifiers,
            IntHolder qualifierCount,
            DbErrorInfoHolder errorInfo
    );

    public DbError DbFetchTableList(
            int hServer,
            DbFetchTableOptions options,
            String qualifier,
            boolean fIncludeQualifierNode,
            SeqDbTableInfosHolder tableInfo,
            IntHolder tableInfoCount,
            DbErrorInfoHolder errorInfo
    );

    public DbError DbFetchTableInfoEx(
            int hServer,
            String tableName,
            DbFetchTableInfoOptions options,
            DbTableInfoHolder tableInfo,
            DbErrorInfoHolder errorInfo
    );

    /**
     * Takes the DbTableInfo itself rather than a server handle and has no error-info holder, so
     * only the returned DbError reports trouble.
     */
    public DbError DbFreeTableInfo(
            DbTableInfo tableInfo
    );

    /**
     * Input counts also travel beside their arrays: parameterCount goes with parameters and
     * parameterValues. The signature gives no link between that count and the array lengths.
     */
    public DbError DbFetchTableFields(
            int hServer,
            DbTableInfo tableInfo,
            int parameterCount,
            DbParameterInfo[] parameters,
            DbValue[] parameterValues,
            IntHolder fieldCount,
            SeqDbFieldInfosHolder fieldInfos,
            DbErrorInfoHolder errorInfo
    );

    public DbError DbFetchTableParameters(
            int hServer,
            DbTableInfo tableInfo,
            IntHolder parameterCount,
            SeqDbParameterInfosHolder parameters,
            DbErrorInfoHolder errorInfo
    );

    public DbError DbFetchTableIndexes(
            int hServer,
            DbTableInfo tableInfo,
            IntHolder indexCount,
            SeqDbIndexInfosHolder indexes,
            DbErrorInfoHolder errorInfo
    );

    public DbError DbGetForeignKeyInfo(
            int hServer,
            DbTableInfo primaryKeyTableInfo,
            DbTableInfo foreignKeyTableInfo,
            IntHolder foreignKeyCount,
            SeqDbForeignKeyInfosHolder foreignKeyInfo,
            DbErrorInfoHolder errorInfo
    );

    /**
     * Takes the same pair of query definitions and options as DbExecuteQuery. This one returns SQL
     * text in sqlCommand, with forDisplay as a flag, while DbExecuteQuery takes a command string
     * and hands back a rowset handle.
     */
    public DbError DbBuildCommand(
            int hServer,
            DbQueryDefinition1 qd1,
            DbQueryDefinition2 qd2,
            DbQueryOptions options,
            boolean forDisplay,
            StringHolder sqlCommand,
            DbErrorInfoHolder errorInfo
    );

    /**
     * paramValues is a holder, so values can flow both into and out of the call. rowset receives
     * the int that the rowset operations below take.
     */
    public DbError DbExecuteQuery(
            int hServer,
            DbQueryType queryType,
            DbQueryDefinition1 qd1,
            DbQueryDefinition2 qd2,
            DbQueryOptions options,
            String command,
            DbRelationshipValue hierarchyInfo,
            IntHolder rowset,
            SeqDbValuesHolder paramValues,
            DbErrorInfoHolder errorInfo
    );

    public DbError DbCancelQuery(
            int hServer,
            int rowset,
            DbErrorInfoHolder errorInfo
    );

    public DbError DbCloseRowset(
            int rowset,
            DbErrorInfoHolder errorInfo
    );

    public DbError DbUpdateFilter(
            int rowset,
            DbFieldRangeNode nodeRange,
            DbErrorInfoHolder errorInfo
    );

    public DbError DbUpdateSort(
            int rowset,
            int sortFieldCount,
            DbSortFieldInfo[] sortFieldInfo,
            DbErrorInfoHolder errorInfo
    );

    public DbError DbFetchRowsetFields(
            int rowset,
            IntHolder fieldCount,
            SeqDbFieldInfosHolder fieldInfo,
            DbErrorInfoHolder errorInfo
    );

    public DbError DbBindToFieldEx(
            int rowset,
            DbFieldBindingInfo fieldBindingInfo,
            DbBindingHandleHolder bindingHandle,
            DbErrorInfoHolder errorInfo
    );

    /**
     * DbReadNRecords and DbReadNRecordValues differ in the holder type used for the rows. Both
     * report back through numberReturned and eof, separately from the requested numberOfRecords.
     */
    public DbError DbReadNRecords(
            int rowset,
            int numberOfRecords,
            SeqRowDataHolder rowData,
            IntHolder numberReturned,
            BooleanHolder eof,
            DbErrorInfoHolder errorInfo
    );

    public DbError DbReadNRecordValues(
            int rowset,
            int numberOfRecords,
            SeqDbValuesHolder rowValues,
            IntHolder numberReturned,
            BooleanHolder eof,
            DbErrorInfoHolder errorInfo
    );

    /**
     * Unlike its neighbours, this operation has no Db prefix. It takes the binding handle as a
     * plain int along with an offset and returns the bytes in a SeqOctetHolder.
     */
    public DbError ReadLOB(
            int rowset,
            int bindingHandle,
            int offset,
            short LOBDataType,
            SeqOctetHolder returnBlob,
            DbErrorInfoHolder errorInfo
    );

    /**
     * Here the error holder is named fetchResultIn, but it has the same DbErrorInfoHolder type as
     * in the other operations.
     */
    public DbError DbGetServerFunctionInfo(
            int dllServerHandle, int language,
            DbServerFunctionSupportInfoHolder serverFunctionSupportInfo,
            DbErrorInfoHolder fetchResultIn
    );

    /**
     * The field description arrives in a holder, so the callee may replace it. tableCount again
     * travels beside the table array with nothing linking the two.
     */
    public DbError DbParseExpressionOnServer(
            int hServer, DbFieldInfoHolder fieldInfoInHolder, int tableCount,
            DbTableInfo[] tableCateInfoIn, DbErrorInfoHolder errorInfo
    );

    //*********** Service Requests ***********

    public DbError DbHandleUIPropertyRequest(
            int hServer,
            int action,
            String propertyName,
            String dllDir,
            String language,
            String oldData,
            StringHolder newData,
            DbErrorInfoHolder errorInfo
    );
}
