/*
 * Adapts any DbDLLOperations implementation into a servant by inheriting the DbDLLPOA skeleton and
 * forwarding every operation, unchanged, to a delegate object. Each forwarding method is a single
 * return statement, so arguments, holders and the DbError result all pass straight through.
 * Whatever the delegate writes into a holder is therefore exactly what the caller receives. The
 * class adds no checks, locking or translation of its own. Its only state is the delegate and an
 * optional POA, both set at construction. The delegate can be swapped later, and calls forwarded
 * after the swap go to the new object.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;

/**
 * This is the tie form of the CORBA Java mapping. The inherited skeleton dispatches incoming
 * requests to the methods below, and each of them hands the request on to _ob_delegate_. The
 * servant logic can therefore live in any class that implements DbDLLOperations.
 */
public class DbDLLPOATie
        extends DbDLLPOA {
//
// Instance variables
//

    private DbDLLOperations _ob_delegate_;

    /**
     * Stays null when the one-argument constructor is used, which makes _default_POA fall back to
     * the inherited default.
     */
    private POA _ob_poa_;

//
// Constructors
//

    public DbDLLPOATie(DbDLLOperations delegate) {
        // A null delegate is stored as given. The first forwarded operation would then throw
        // NullPointerException, because every method dereferences this field.
        _ob_delegate_ = delegate;
    }

    public DbDLLPOATie(DbDLLOperations delegate, POA poa) {
        _ob_delegate_ = delegate;
        // Supplying a POA here makes _default_POA report it instead of deferring to the skeleton's
        // default.
        _ob_poa_ = poa;
    }

//
// Accessor to the delegate
//

    public DbDLLOperations _delegate() {
        // Returns the current target of all forwarded calls, which is whatever the last
        // constructor or setter stored.
        return this._ob_delegate_;
    }

    public void _delegate(DbDLLOperations delegate) {
        // Replaces the target for every later call. A call already running is unaffected, since
        // each method reads the field once, at the moment it forwards.
        this._ob_delegate_ = delegate;
    }

    public POA _default_POA() {
        // Prefers the POA given to the two-argument constructor. With none, for example after new
        // DbDLLPOATie(impl), the inherited implementation decides which POA to report.
        if (_ob_poa_ != null)
            return _ob_poa_;
        return super._default_POA();
    }

//
// Methods corresponding to IDL operations
//

    public DbError
    DbInitialize(DbInitializationInfo initInfo,
                 String callerLanguage,
                 DbErrorInfoHolder errorInfo) {
        // Like every method below, forwards its arguments in the same order and returns the
        // delegate's DbError untouched. Any exception the delegate throws propagates out of this
        // method unchanged.
        return this._ob_delegate_.DbInitialize(initInfo, callerLanguage,
                errorInfo);
    }

    public DbError
    DbTerminate(String callerLanguage,
                DbErrorInfoHolder errorInfo) {
        return this._ob_delegate_.DbTerminate(callerLanguage, errorInfo);
    }

    public DbError
    DbGetInfo(int hServer,
              DbInfoType exprInfoType,
              IntHolder pReturn,
              DbErrorInfoHolder errorInfo) {
        // The first parameter is named hServer here and serverHandle in the interface. Java passes
        // arguments by position, so the same value reaches the delegate.
        return this._ob_delegate_.DbGetInfo(hServer, exprInfoType, pReturn,
                errorInfo);
    }

    public DbError
    DbFetchDatabaseType(String callerLanguage,
                        StringHolder dbType,
                        DbErrorInfoHolder errorInfo) {
        return this._ob_delegate_.DbFetchDatabaseType(callerLanguage, dbType,
                errorInfo);
    }

    public DbError
    DbLogonServer(DbLogonInfo logonInfo,
                  DbLogonInfoHolder logonInfoReturn,
                  String callerDirectory, String callerLanguage,
                  IntHolder serverHandle,
                  DbErrorInfoHolder errorInfo) {
        // logonInfoReturn and serverHandle are the caller's own holder objects, passed on as-is.
        // The delegate's writes into them are the results the caller sees.
        return this._ob_delegate_.DbLogonServer(logonInfo, logonInfoReturn,
                callerDirectory, callerLanguage,
                serverHandle, errorInfo);
    }

    public DbError
    DbLogoffServer(int hServer,
                   DbErrorInfoHolder errorInfo) {
        return this._ob_delegate_.DbLogoffServer(hServer, errorInfo);
    }

    public DbError
    DbFetchServerName(int hServer, StringHolder serverName,
                      DbErrorInfoHolder errorInfo) {
        return this._ob_delegate_.DbFetchServerName(hServer, serverName,
                errorInfo);
    }

    public DbError
    DbMatchLogonInfo(DbLogonInfo oldLogonInfo,
                     DbLogonInfo newLogonInfo,
                     String oldCallerDirectory, String newCallerDirectory,
                     String callerLanguage,
                     DbMatchLogonInfoOptions[] options,
                     BooleanHolder isMatch) {
        // This operation takes no error-info holder, so a failure reaches the caller only as the
        // returned DbError.
        return this._ob_delegate_.DbMatchLogonInfo(oldLogonInfo, newLogonInfo,
                oldCallerDirectory,
                newCallerDirectory,
                callerLanguage, options,
                isMatch);
    }

    public DbError
    DbUpdateLogonInfo(int hServer,
                      DbLogonInfo newLogonInfo,
                      DbLogonInfoHolder logonInfoReturn,
                      String callerDirectory, String callerLanguage,
                      DbErrorInfoHolder errorInfo) {
        return this._ob_delegate_.DbUpdateLogonInfo(hServer, newLogonInfo,
                logonInfoReturn, callerDirectory,
                callerLanguage, errorInfo);
    }

    public DbError
    DbFetchLogonUIInfo(int hServer,
                       DbLogonInfo logonInfo,
                       String callerDirectory, String callerLanguage,
                       DbLogonInfoHolder logonUIInfo,
                       DbErrorInfoHolder errorInfo) {
        return this._ob_delegate_.DbFetchLogonUIInfo(hServer, logonInfo,
                callerDirectory, callerLanguage,
                logonUIInfo, errorInfo);
    }

    public DbError
    DbFetchTableQualifiers(int hServer,
                           DbFetchTableOptions options,
                           String initQualifier,
                           SeqWstringHolder qualifiers,
                           IntHolder qualifierCount,
                           DbErrorInfoHolder errorInfo) {
        // The qualifiers sequence and qualifierCount holders are handed over together. Nothing
        // here compares the two after the delegate fills them.
        return this._ob_delegate_.DbFetchTableQualifiers(hServer, options,
                initQualifier,
                qualifiers, qualifierCount,
                errorInfo);
    }

    public DbError
    DbFetchTableList(int hServer,
                     DbFetchTableOptions options,
                     String qualifier, boolean fIncludeQualifierNode,
                     SeqDbTableInfosHolder tableInfo,
                     IntHolder tableInfoCount,
                     DbErrorInfoHolder errorInfo) {
        return this._ob_delegate_.DbFetchTableList(hServer, options, qualifier,
                fIncludeQualifierNode, tableInfo,
                tableInfoCount, errorInfo);
    }

    public DbError
    DbFetchTableInfoEx(int hServer, String tableName,
                       DbFetchTableInfoOptions options,
                       DbTableInfoHolder tableInfo,
                       DbErrorInfoHolder errorInfo) {
        return this._ob_delegate_.DbFetchTableInfoEx(hServer, tableName,
                options, tableInfo, errorInfo);
    }

    public DbError
    DbFreeTableInfo(DbTableInfo tableInfo) {
        // Forwards the caller's DbTableInfo object itself. This class keeps no copy of it and no
        // record of which table infos have been freed.
        return this._ob_delegate_.DbFreeTableInfo(tableInfo);
    }

    public DbError
    DbFetchTableFields(int hServer,
                       DbTableInfo tableInfo,
                       int parameterCount,
                       DbParameterInfo[] parameters,
                       DbValue[] parameterValues,
                       IntHolder fieldCount,
                       SeqDbFieldInfosHolder fieldInfos,
                       DbErrorInfoHolder errorInfo) {
        // parameterCount and the two arrays go to the delegate without being compared against each
        // other here.
        return this._ob_delegate_.DbFetchTableFields(hServer, tableInfo,
                parameterCount, parameters,
                parameterValues, fieldCount,
                fieldInfos, errorInfo);
    }

    public DbError
    DbFetchTableParameters(int hServer,
                           DbTableInfo tableInfo,
                           IntHolder parameterCount,
                           SeqDbParameterInfosHolder parameters,
                           DbErrorInfoHolder errorInfo) {
        return this._ob_delegate_.DbFetchTableParameters(hServer, tableInfo,
                parameterCount,
                parameters, errorInfo);
    }

    public DbError
    DbFetchTableIndexes(int hServer,
                        DbTableInfo tableInfo,
                        IntHolder indexCount,
                        SeqDbIndexInfosHolder indexes,
                        DbErrorInfoHolder errorInfo) {
        return this._ob_delegate_.DbFetchTableIndexes(hServer, tableInfo,
                indexCount, indexes,
                errorInfo);
    }

    public DbError
    DbGetForeignKeyInfo(int hServer,
                        DbTableInfo primaryKeyTableInfo,
                        DbTableInfo foreignKeyTableInfo,
                        IntHolder foreignKeyCount,
                        SeqDbForeignKeyInfosHolder foreignKeyInfo,
                        DbErrorInfoHolder errorInfo) {
        return this._ob_delegate_.DbGetForeignKeyInfo(hServer,
                primaryKeyTableInfo,
                foreignKeyTableInfo,
                foreignKeyCount,
                foreignKeyInfo, errorInfo);
    }

    public DbError
    DbBuildCommand(int hServer,
                   DbQueryDefinition1 qd1,
                   DbQueryDefinition2 qd2,
                   DbQueryOptions options,
                   boolean forDisplay, StringHolder sqlCommand,
                   DbErrorInfoHolder errorInfo) {
        return this._ob_delegate_.DbBuildCommand(hServer, qd1, qd2, options,
                forDisplay, sqlCommand,
                errorInfo);
    }

    public DbError
    DbExecuteQuery(int hServer,
                   DbQueryType queryType,
                   DbQueryDefinition1 qd1,
                   DbQueryDefinition2 qd2,
                   DbQueryOptions options,
                   String sqlCommand,
                   DbRelationshipValue
                           hierarchyInfo,
                   IntHolder rowset,
                   SeqDbValuesHolder paramValues,
                   DbErrorInfoHolder errorInfo
    ) {
        // The command parameter is called sqlCommand here and command in the interface. The rowset
        // holder the delegate fills carries the int that the rowset methods below receive.
        return this._ob_delegate_.DbExecuteQuery(hServer, queryType, qd1, qd2,
                options, sqlCommand,
                hierarchyInfo, rowset,
                paramValues, errorInfo);
    }

    public DbError
    DbCancelQuery(int hServer, int rowset,
                  DbErrorInfoHolder errorInfo) {
        // Forwards both the server handle and the rowset handle. The tie keeps no table of open
        // rowsets, so whether the pair belongs together is left to the delegate.
        return this._ob_delegate_.DbCancelQuery(hServer, rowset, errorInfo);
    }

    public DbError
    DbCloseRowset(int rowset,
                  DbErrorInfoHolder errorInfo) {
        // Closing is forwarded like any other call. Later calls with the same rowset value still
        // reach the delegate, since nothing here remembers the close.
        return this._ob_delegate_.DbCloseRowset(rowset, errorInfo);
    }

    public DbError
    DbUpdateFilter(int rowset,
                   DbFieldRangeNode nodeRange,
                   DbErrorInfoHolder errorInfo) {
        return this._ob_delegate_.DbUpdateFilter(rowset, nodeRange, errorInfo);
    }

    public DbError
    DbUpdateSort(int rowset, int sortFieldCount,
                 DbSortFieldInfo[] sortFieldInfo,
                 DbErrorInfoHolder errorInfo) {
        // sortFieldCount and the sortFieldInfo array are passed on without being checked against
        // each other.
        return this._ob_delegate_.DbUpdateSort(rowset, sortFieldCount,
                sortFieldInfo, errorInfo);
    }

    public DbError
    DbFetchRowsetFields(int rowset, IntHolder fieldCount,
                        SeqDbFieldInfosHolder fieldInfo,
                        DbErrorInfoHolder errorInfo) {
        return this._ob_delegate_.DbFetchRowsetFields(rowset, fieldCount,
                fieldInfo, errorInfo);
    }

    public DbError
    DbBindToFieldEx(int rowset,
                    DbFieldBindingInfo
                            fieldBindingInfo,
                    DbBindingHandleHolder bindingHandle,
                    DbErrorInfoHolder errorInfo) {
        return this._ob_delegate_.DbBindToFieldEx(rowset, fieldBindingInfo,
                bindingHandle, errorInfo);
    }

    public DbError
    DbReadNRecords(int rowset, int numberOfRecords,
                   SeqRowDataHolder rowData,
                   IntHolder numberReturned,
                   BooleanHolder eof,
                   DbErrorInfoHolder errorInfo) {
        // The rowData, numberReturned and eof holders are passed on untouched, so the delegate
        // alone decides their values.
        return this._ob_delegate_.DbReadNRecords(rowset, numberOfRecords,
                rowData, numberReturned,
                eof, errorInfo);
    }

    public DbError
    DbReadNRecordValues(int rowset, int numberOfRecords,
                        SeqDbValuesHolder rowValues,
                        IntHolder numberReturned,
                        BooleanHolder eof,
                        DbErrorInfoHolder errorInfo) {
        return this._ob_delegate_.DbReadNRecordValues(rowset, numberOfRecords,
                rowValues,
                numberReturned, eof,
                errorInfo);
    }

    public DbError
    ReadLOB(int rowset, int bindingHandle, int offset,
            short LOBDataType,
            SeqOctetHolder returnBlob,
            DbErrorInfoHolder errorInfo) {
        // LOBDataType keeps its short type all the way through, and offset and bindingHandle are
        // forwarded unchanged. Nothing is widened or range-checked here.
        return this._ob_delegate_.ReadLOB(rowset, bindingHandle, offset,
                LOBDataType,
                returnBlob, errorInfo);
    }

    public DbError
    DbGetServerFunctionInfo(int dllServerHandle,
                            int language,
                            DbServerFunctionSupportInfoHolder serverFunctionSupportInfo,
                            DbErrorInfoHolder fetchResultIn
    ) {
        // fetchResultIn is the error holder under another name, and it is forwarded like the
        // others.
        return this._ob_delegate_.DbGetServerFunctionInfo(dllServerHandle,
                language,
                serverFunctionSupportInfo,
                fetchResultIn);
    }

    public DbError
    DbParseExpressionOnServer(int hServer,
                              DbFieldInfoHolder fieldInfoInHolder,
                              int tableCount,
                              DbTableInfo[] tableCateInfoIn,
                              DbErrorInfoHolder errorInfo
    ) {
        // fieldInfoInHolder is the caller's holder, so any replacement the delegate stores in it
        // is visible to the caller when this returns.
        return this._ob_delegate_.DbParseExpressionOnServer(hServer,
                fieldInfoInHolder,
                tableCount,
                tableCateInfoIn,
                errorInfo);
    }

    public DbError
    DbHandleUIPropertyRequest(int hServer,
                              int action,
                              String propertyName,
                              String dllDir,
                              String language,
                              String oldData,
                              StringHolder newData,
                              DbErrorInfoHolder errorInfo
    ) {
        // The last of the forwarded operations. oldData goes in as a plain string, and any
        // replacement comes back only through the newData holder set by the delegate.
        return this._ob_delegate_.DbHandleUIPropertyRequest(hServer,
                action,
                propertyName,
                dllDir,
                language,
                oldData,
                newData,
                errorInfo);
    }
} // class DbDLLPOATie
