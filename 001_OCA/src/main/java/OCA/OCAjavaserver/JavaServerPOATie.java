/*
 * Adapts a separate implementation object to the servant type JavaServerPOA by delegation: each
 * remote operation here calls the same-named method on the held JavaServerOperations delegate,
 * passes the same arguments in the same order, and returns the result unchanged. The tie holds
 * only two pieces of state: the delegate and an optional POA. Holder arguments are passed on as
 * the very objects received, so values the delegate stores in them reach the caller. No forwarding
 * method checks the delegate for null, so one must be set before any operation is invoked.
 */
package OCA.OCAjavaserver;

import OCA.OCAcrlov.ErrorInfoHolder;
import OCA.OCAcrlov.SeqOctetHolder;
import OCA.OCAdbdll.DbBindingHandleHolder;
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

import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;

/**
 * Extends JavaServerPOA and supplies its operations by forwarding, so an implementation of
 * JavaServerOperations can be served without itself extending JavaServerPOA.
 */
public class JavaServerPOATie
    extends JavaServerPOA
{

    /**
     * Target of every forwarded call. It can be replaced through the _delegate setter, which
     * affects only calls made after the change.
     */
    private JavaServerOperations _ob_delegate_;

    /**
     * Optional POA override. It stays null when the one-argument constructor is used, and then
     * _default_POA falls back to the superclass.
     */
    private POA _ob_poa_;

    /**
     * Leaves the POA field null, so _default_POA defers to the default inherited from
     * JavaServerPOA.
     */
    public JavaServerPOATie( JavaServerOperations delegate )
    {
        _ob_delegate_ = delegate;
    }

    /**
     * Fixes the POA that _default_POA reports. Passing null here gives the same behaviour as the
     * one-argument constructor.
     */
    public JavaServerPOATie( JavaServerOperations delegate, POA poa )
    {
        _ob_delegate_ = delegate;
        _ob_poa_ = poa;
    }

    /**
     * Returns the object that currently receives all forwarded calls.
     */
    public JavaServerOperations _delegate( )
    {
        return _ob_delegate_;
    }

    /**
     * Swaps the implementation behind this servant while keeping the same tie. Passing null makes
     * every later forwarded call throw NullPointerException.
     */
    public void _delegate( JavaServerOperations delegate )
    {
        _ob_delegate_ = delegate;
    }

    /**
     * The null check runs on every call rather than being cached, so it always reflects the field
     * as set by the constructor.
     */
    public POA _default_POA( )
    {
        if( _ob_poa_ != null )
        {
            return _ob_poa_;
        }
        else
        {
            return super._default_POA( );
        }
    }

    /**
     * Has no arguments or result to relay; any runtime exception thrown by the delegate propagates
     * to the caller unchanged.
     */
    public void ping( )
    {
        _ob_delegate_.ping( );
    } // ping

    /**
     * The error holder goes through untouched so the delegate can fill it; the JavaServerError
     * result comes straight from the delegate.
     */
    public JavaServerError initSession( java.lang.String sServerName, java.lang.String sRPCNamingSvcAddress, JavaServerErrorInfoHolder pErrorInfo )
    {
        return _ob_delegate_.initSession( sServerName, sRPCNamingSvcAddress, pErrorInfo );
    } // initSession

    /**
     * Only forwards the call. The tie keeps its delegate and POA fields afterwards, so any
     * shutdown effect belongs to the delegate.
     */
    public void shutdownServer( )
    {
        _ob_delegate_.shutdownServer( );
    } // shutdownServer

    /**
     * The delegate writes a handle into plRepositoryHandle. The tie neither reads nor records it,
     * so handles passed to the repository-based methods below are never checked here.
     */
    public int initialization( java.lang.String sLocale, java.lang.String sRptFilePath, java.lang.String sConfigFilePath, IntHolder plRepositoryHandle )
    {
        return _ob_delegate_.initialization( sLocale, sRptFilePath, sConfigFilePath, plRepositoryHandle );
    } // initialization

    /**
     * The two-dimensional byte array is handed over by reference with no copy or validation, so
     * the delegate sees the exact array it was given.
     */
    public int putGroupPaths( int lRepositoryHandle, byte[][] xmlGroupPaths )
    {
        return _ob_delegate_.putGroupPaths( lRepositoryHandle, xmlGroupPaths );
    } // putGroupPaths

    /**
     * Schema bytes come back only through the SeqOctetHolder the delegate fills; the int result is
     * returned as the delegate gives it.
     */
    public int getSchema( int lRepositoryHandle, SeqOctetHolder pSchema )
    {
        return _ob_delegate_.getSchema( lRepositoryHandle, pSchema );
    } // getSchema

    public int putRowsetMetaData( int lRepositoryHandle, byte[] xmlRowsetsMetaData )
    {
        return _ob_delegate_.putRowsetMetaData( lRepositoryHandle, xmlRowsetsMetaData );
    } // putRowsetMetaData

    /**
     * Here plRecordsPerBatch is a plain int passed by value; only getBatchSize below uses an
     * IntHolder to send a count back.
     */
    public int putBatchSize( int lRepositoryHandle, int plRecordsPerBatch )
    {
        return _ob_delegate_.putBatchSize( lRepositoryHandle, plRecordsPerBatch );
    } // putBatchSize

    public int getBatchSize( int lRepositoryHandle, IntHolder plRecordsPerBatch )
    {
        return _ob_delegate_.getBatchSize( lRepositoryHandle, plRecordsPerBatch );
    } // getBatchSize

    /**
     * The first-batch call has no end flag. The next-batch call reports one through pbLastRecord,
     * and the tie relays both holders without inspecting them.
     */
    public int getFirstRecordBatch( int lRepositoryHandle, SeqOctetHolder pdmRecordBatch )
    {
        return _ob_delegate_.getFirstRecordBatch( lRepositoryHandle, pdmRecordBatch );
    } // getFirstRecordBatch

    public int getNextRecordBatch( int lRepositoryHandle, SeqOctetHolder pdmRecordBatch, BooleanHolder pbLastRecord )
    {
        return _ob_delegate_.getNextRecordBatch( lRepositoryHandle, pdmRecordBatch, pbLastRecord );
    } // getNextRecordBatch

    /**
     * The missing-info calls come in get/put pairs. Each get returns XML as raw bytes through a
     * SeqOctetHolder, and each put takes such bytes as a plain byte array.
     */
    public int getConnInfosForMissingInfo( int lRepositoryHandle, SeqOctetHolder xmlConnInfo )
    {
        return _ob_delegate_.getConnInfosForMissingInfo( lRepositoryHandle, xmlConnInfo );
    } // getConnInfosForMissingInfo

    public int putConnInfosForMissingInfo( int lRepositoryHandle, byte[] xmlConnInfos )
    {
        return _ob_delegate_.putConnInfosForMissingInfo( lRepositoryHandle, xmlConnInfos );
    } // putConnInfosForMissingInfo

    public int getParametersForMissingInfo( int lRepositoryHandle, SeqOctetHolder xmlParameterInfo )
    {
        return _ob_delegate_.getParametersForMissingInfo( lRepositoryHandle, xmlParameterInfo );
    } // getParametersForMissingInfo

    public int putParameterValuesForMissingInfo( int lRepositoryHandle, byte[] xmlParameterWithValues )
    {
        return _ob_delegate_.putParameterValuesForMissingInfo( lRepositoryHandle, xmlParameterWithValues );
    }

    /**
     * Receives only the repository handle; the tie holds no per-handle state, so nothing is
     * released here.
     */
    public int termination( int lRepositoryHandle )
    {
        return _ob_delegate_.termination( lRepositoryHandle );
    } // termination

    /**
     * The Ex variants add an OCA.OCAcrlov ErrorInfoHolder alongside the int result, and plReportId
     * receives the id the delegate writes.
     */
    public int initializationEx( java.lang.String sLocaleId, java.lang.String sRptDocument, java.lang.String sXmlRepositoryData, IntHolder plReportId,
            ErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.initializationEx( sLocaleId, sRptDocument, sXmlRepositoryData, plReportId, pErrInfo );
    } // initializationEx

    public int getDbSchema( int lReportId, SeqOctetHolder xmlSchema, ErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.getDbSchema( lReportId, xmlSchema, pErrInfo );
    } // getDbSchema

    /**
     * Both the group-path array of arrays and the paging bytes are forwarded as is, together with
     * the caller's error holder.
     */
    public int createRowsets( int lReportId, byte[][] xmlGroupPaths, byte[] xmlPagingInfos, ErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.createRowsets( lReportId, xmlGroupPaths, xmlPagingInfos, pErrInfo );
    } // createRowsets

    /**
     * lMaximumRecords is passed by value with no range check; zero or negative values reach the
     * delegate unchanged.
     */
    public int setMaximumRecords( int lReportId, int lMaximumRecords, ErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.setMaximumRecords( lReportId, lMaximumRecords, pErrInfo );
    } // setMaximumRecords

    /**
     * Like getNextRecordBatch, this reports the end through pbLastRecord, but it returns rowset
     * XML and also fills an error holder.
     */
    public int getNextRowset( int lReportId, SeqOctetHolder xmlRowsetRP, BooleanHolder pbLastRecord, ErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.getNextRowset( lReportId, xmlRowsetRP, pbLastRecord, pErrInfo );
    } // getNextRowset

    public int getConnectionInfosForMissingInfo( int lReportId, SeqOctetHolder xmlConnInfo, ErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.getConnectionInfosForMissingInfo( lReportId, xmlConnInfo, pErrInfo );
    } // getConnectionInfosForMissingInfo

    public int putConnectionInfosForMissingInfo( int lReportId, byte[] xmlConnInfo, ErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.putConnectionInfosForMissingInfo( lReportId, xmlConnInfo, pErrInfo );
    } // putConnectionInfosForMissingInfo

    public int getParamsForMissingInfo( int lReportId, SeqOctetHolder xmlParamInfo, ErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.getParamsForMissingInfo( lReportId, xmlParamInfo, pErrInfo );
    } // getParamsForMissingInfo

    public int putParamValuesForMissingInfo( int lReportId, byte[] xmlParamInfo, ErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.putParamValuesForMissingInfo( lReportId, xmlParamInfo, pErrInfo );
    } // putParamValuesForMissingInfo

    /**
     * Forwards the report id and error holder; as with termination, the tie keeps no record of
     * report ids to drop.
     */
    public int terminationEx( int lReportId, ErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.terminationEx( lReportId, pErrInfo );
    } // terminationEx

    /**
     * From here on, operations return DbError and report details through the OCA.OCAdbdll
     * DbErrorInfoHolder, which is a different type from the ErrorInfoHolder used above.
     */
    public DbError DbInitialize( DbInitializationInfo initInfo, java.lang.String languageCode, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbInitialize( initInfo, languageCode, pErrInfo );
    } // DbInitialize

    public DbError DbTerminate( java.lang.String languageCode, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbTerminate( languageCode, pErrInfo );
    } // DbTerminate

    public DbError DbGetInfo( int lServerHandle, DbInfoType infoType, IntHolder plValue, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbGetInfo( lServerHandle, infoType, plValue, pErrInfo );
    } // DbGetInfo

    public DbError DbFetchDatabaseType( java.lang.String languageCode, StringHolder dbType, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbFetchDatabaseType( languageCode, dbType, pErrInfo );
    } // DbFetchDatabaseType

    /**
     * Both inLogonInfo and the outLogonInfo holder are forwarded. The handle the delegate writes
     * into serverHandle is not kept by the tie.
     */
    public DbError DbLogonServer( DbLogonInfo inLogonInfo, DbLogonInfoHolder outLogonInfo, java.lang.String currentDirectory, java.lang.String languageCode,
            IntHolder serverHandle, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbLogonServer( inLogonInfo, outLogonInfo, currentDirectory, languageCode, serverHandle, pErrInfo );
    } // DbLogonServer

    public DbError DbLogoffServer( int lServerHandle, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbLogoffServer( lServerHandle, pErrInfo );
    } // DbLogoffServer

    public DbError DbFetchServerName( int lServerHandle, StringHolder serverName, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbFetchServerName( lServerHandle, serverName, pErrInfo );
    } // DbFetchServerName

    /**
     * Unlike its neighbours, this takes no DbErrorInfoHolder, so the outcome comes back only
     * through bMatched and the returned DbError.
     */
    public DbError DbMatchLogonInfo( DbLogonInfo logonInfo1, DbLogonInfo logonInfo2, java.lang.String currentDirectory1, java.lang.String currentDirectory2,
            java.lang.String languageCode, DbMatchLogonInfoOptions[] options, BooleanHolder bMatched )
    {
        return _ob_delegate_.DbMatchLogonInfo( logonInfo1, logonInfo2, currentDirectory1, currentDirectory2, languageCode, options, bMatched );
    } // DbMatchLogonInfo

    public DbError DbUpdateLogonInfo( int lServerHandle, DbLogonInfo inLogonInfo, DbLogonInfoHolder outLogonInfo, java.lang.String currentDirectory,
            java.lang.String languageCode, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbUpdateLogonInfo( lServerHandle, inLogonInfo, outLogonInfo, currentDirectory, languageCode, pErrInfo );
    } // DbUpdateLogonInfo

    public DbError DbFetchLogonUIInfo( int lServerHandle, DbLogonInfo inLogonInfo, java.lang.String currentDirectory, java.lang.String languageCode,
            DbLogonInfoHolder logonUIInfo, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbFetchLogonUIInfo( lServerHandle, inLogonInfo, currentDirectory, languageCode, logonUIInfo, pErrInfo );
    } // DbFetchLogonUIInfo

    /**
     * Qualifier names come back in qualifierList and their count in plCount; the tie does not
     * compare the two.
     */
    public DbError DbFetchTableQualifiers( int lServerHandle, DbFetchTableOptions options, java.lang.String currentDataFilePath,
            SeqWstringHolder qualifierList, IntHolder plCount, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbFetchTableQualifiers( lServerHandle, options, currentDataFilePath, qualifierList, plCount, pErrInfo );
    } // DbFetchTableQualifiers

    /**
     * bRichFieldInformation is passed by value alongside the options; the tie does not interpret
     * either one.
     */
    public DbError DbFetchTableList( int lServerHandle, DbFetchTableOptions options, java.lang.String currentDataFilePath, boolean bRichFieldInformation,
            SeqDbTableInfosHolder tableList, IntHolder plCount, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbFetchTableList( lServerHandle, options, currentDataFilePath, bRichFieldInformation, tableList, plCount, pErrInfo );
    } // DbFetchTableList

    public DbError DbFetchTableInfoEx( int lServerHandle, java.lang.String tableName, DbFetchTableInfoOptions exOptions, DbTableInfoHolder tableInfo,
            DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbFetchTableInfoEx( lServerHandle, tableName, exOptions, tableInfo, pErrInfo );
    } // DbFetchTableInfoEx

    /**
     * Takes only the table info and no error holder; the tie does nothing with the object itself,
     * and any effect on it belongs to the delegate.
     */
    public DbError DbFreeTableInfo( DbTableInfo tableInfo )
    {
        return _ob_delegate_.DbFreeTableInfo( tableInfo );
    } // DbFreeTableInfo

    /**
     * lParameterCount is forwarded together with parameterInfos and parameterInputValues without
     * being compared to their lengths, so any mismatch reaches the delegate.
     */
    public DbError DbFetchTableFields( int lServerSessionHandle, DbTableInfo table, int lParameterCount, DbParameterInfo[] parameterInfos,
            DbValue[] parameterInputValues, IntHolder plFieldCount, SeqDbFieldInfosHolder pFieldInfos, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_
                .DbFetchTableFields( lServerSessionHandle, table, lParameterCount, parameterInfos, parameterInputValues, plFieldCount, pFieldInfos, pErrInfo );
    } // DbFetchTableFields

    public DbError DbFetchTableParameters( int lServerSessionHandle, DbTableInfo table, IntHolder plParameterCount, SeqDbParameterInfosHolder pParameterInfos,
            DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbFetchTableParameters( lServerSessionHandle, table, plParameterCount, pParameterInfos, pErrInfo );
    } // DbFetchTableParameters

    public DbError DbFetchTableIndexes( int lServerSessionHandle, DbTableInfo table, IntHolder plIndexesCount, SeqDbIndexInfosHolder pIndexInfos,
            DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbFetchTableIndexes( lServerSessionHandle, table, plIndexesCount, pIndexInfos, pErrInfo );
    } // DbFetchTableIndexes

    /**
     * The primary-key and foreign-key tables are forwarded in that order; swapping the arguments
     * would silently change the request, since the tie does no checking.
     */
    public DbError DbGetForeignKeyInfo( int lServerSessionHandle, DbTableInfo primaryKeyTable, DbTableInfo foreignKeyTable,
            IntHolder plForeignKeyItemsCount, SeqDbForeignKeyInfosHolder pForeignKeyInfos, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_
                .DbGetForeignKeyInfo( lServerSessionHandle, primaryKeyTable, foreignKeyTable, plForeignKeyItemsCount, pForeignKeyInfos, pErrInfo );
    } // DbGetForeignKeyInfo

    /**
     * bForDisplayOnly is forwarded by value, and the command text comes back through the
     * sCommandText holder.
     */
    public DbError DbBuildCommand( int lServerSessionHandle, DbQueryDefinition1 queryDefinition1, DbQueryDefinition2 queryDefinition2,
            DbQueryOptions queryOptions, boolean bForDisplayOnly, StringHolder sCommandText, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbBuildCommand( lServerSessionHandle, queryDefinition1, queryDefinition2, queryOptions, bForDisplayOnly, sCommandText, pErrInfo );
    } // DbBuildCommand

    /**
     * The tie keeps no record of rowset handles, so a handle written into plRowsetHandle and one
     * later passed as lRowsetHandle are never compared here.
     */
    public DbError DbExecuteQuery( int lServerSessionHandle, DbQueryType queryType, DbQueryDefinition1 queryDefinition1, DbQueryDefinition2 queryDefinition2,
            DbQueryOptions queryOptions, java.lang.String sCommandText, DbRelationshipValue parentRecord, IntHolder plRowsetHandle,
            SeqDbValuesHolder storedProcOutputParamValues, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbExecuteQuery( lServerSessionHandle, queryType, queryDefinition1, queryDefinition2, queryOptions, sCommandText, parentRecord,
                plRowsetHandle, storedProcOutputParamValues, pErrInfo );
    } // DbExecuteQuery

    public DbError DbCancelQuery( int lServerSessionHandle, int lRowsetHandle, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbCancelQuery( lServerSessionHandle, lRowsetHandle, pErrInfo );
    } // DbCancelQuery

    /**
     * Only the rowset handle and error holder are forwarded; no session handle is involved, unlike
     * DbCancelQuery above.
     */
    public DbError DbCloseRowset( int lRowsetHandle, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbCloseRowset( lRowsetHandle, pErrInfo );
    } // DbCloseRowset

    public DbError DbUpdateFilter( int lRowsetHandle, DbFieldRangeNode rangeInfoTree, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbUpdateFilter( lRowsetHandle, rangeInfoTree, pErrInfo );
    } // DbUpdateFilter

    /**
     * lSortFieldCount travels with sortFieldInfos unchecked against its length, as with the other
     * count-plus-array calls.
     */
    public DbError DbUpdateSort( int lRowsetHandle, int lSortFieldCount, DbSortFieldInfo[] sortFieldInfos, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbUpdateSort( lRowsetHandle, lSortFieldCount, sortFieldInfos, pErrInfo );
    } // DbUpdateSort

    public DbError DbFetchRowsetFields( int lRowsetHandle, IntHolder plFieldCount, SeqDbFieldInfosHolder pFieldInfos, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbFetchRowsetFields( lRowsetHandle, plFieldCount, pFieldInfos, pErrInfo );
    } // DbFetchRowsetFields

    public DbError DbBindToFieldEx( int lRowsetHandle, DbFieldBindingInfo bindingInfo, DbBindingHandleHolder bindingHandle, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbBindToFieldEx( lRowsetHandle, bindingInfo, bindingHandle, pErrInfo );
    } // DbBindToFieldEx

    /**
     * nRequestedRecords goes through as is. How many rows came back is reported through
     * pnReturnedRecords and pbEof, which the tie never reads.
     */
    public DbError DbReadNRecords( int lRowsetHandle, int nRequestedRecords, SeqRowDataHolder records, IntHolder pnReturnedRecords, BooleanHolder pbEof,
            DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbReadNRecords( lRowsetHandle, nRequestedRecords, records, pnReturnedRecords, pbEof, pErrInfo );
    } // DbReadNRecords

    /**
     * Same shape as DbReadNRecords, but the rows come back as a sequence of DbValue entries in
     * fieldValues instead of row data.
     */
    public DbError DbReadNRecordValues( int lRowsetHandle, int nRequestedRecords, SeqDbValuesHolder fieldValues, IntHolder pnReturnedRecords,
            BooleanHolder pbEof, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbReadNRecordValues( lRowsetHandle, nRequestedRecords, fieldValues, pnReturnedRecords, pbEof, pErrInfo );
    } // DbReadNRecordValues

    /**
     * buffer is written with its full package name because the imported SeqOctetHolder is the
     * OCA.OCAcrlov type and would not match here.
     */
    public DbError ReadLOB( int lServerSessionHandle, int lRowsetHandle, int lBindingHandle, short lobType, OCA.OCAdbdll.SeqOctetHolder buffer,
            DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.ReadLOB( lServerSessionHandle, lRowsetHandle, lBindingHandle, lobType, buffer, pErrInfo );
    } // ReadLOB

    public DbError DbGetServerFunctionInfo( int lServerHandle, int lFunctionId, DbServerFunctionSupportInfoHolder supportInfo, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbGetServerFunctionInfo( lServerHandle, lFunctionId, supportInfo, pErrInfo );
    } // DbGetServerFunctionInfo

    /**
     * lTables is forwarded beside the tablesinfo array without a length check, and exprFieldInfo
     * is a holder the delegate may update in place.
     */
    public DbError DbParseExpressionOnServer( int lServerHandle, DbFieldInfoHolder exprFieldInfo, int lTables, DbTableInfo[] tablesinfo, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbParseExpressionOnServer( lServerHandle, exprFieldInfo, lTables, tablesinfo, pErrInfo );
    } // DbParseExpressionOnServer

    /**
     * Every string argument, including the XML parameters, is forwarded untouched, and the reply
     * text comes back through pStr.
     */
    public DbError DbHandleUIPropertyRequest( int lServerHandle, int lRequestHandlerID, java.lang.String szCategory, java.lang.String sCurrentDirectory,
            java.lang.String sLanguageCode, java.lang.String sXmlParameters, StringHolder pStr, DbErrorInfoHolder pErrInfo )
    {
        return _ob_delegate_.DbHandleUIPropertyRequest( lServerHandle, lRequestHandlerID, szCategory, sCurrentDirectory, sLanguageCode, sXmlParameters, pStr,
                pErrInfo );
    } // DbHandleUIPropertyRequest

}
