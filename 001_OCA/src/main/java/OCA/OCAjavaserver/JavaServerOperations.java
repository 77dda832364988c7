/*
 * Lists the calls a JavaServer must answer, on top of every DbDLL operation it inherits. Results
 * that come back through a parameter use CORBA holders, whose value field the callee sets.
 * SeqOctetHolder here is the OCAcrlov class, not the OCAdbdll one shown above.
 */
package OCA.OCAjavaserver;

import OCA.OCAcrlov.ErrorInfoHolder;
import OCA.OCAcrlov.SeqOctetHolder;
import OCA.OCAdbdll.DbDLLOperations;
import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;

/**
 * Operations of the JavaServer interface: its own session calls, the crlov report calls that pass
 * XML as octet sequences, and every DbDLL call.
 */
public interface JavaServerOperations extends DbDLLOperations
{
    void ping();

    /**
     * Reports its outcome twice: as the returned JavaServerError and through pErrorInfo.value.
     */
    JavaServerError initSession(String sServerName, String sRPCNamingSvcAddress, JavaServerErrorInfoHolder pErrorInfo);

    void shutdownServer();

    /**
     * Hands back an int through plRepositoryHandle. The calls from putGroupPaths through
     * termination each take an int lRepositoryHandle.
     */
    int initialization(String sLocale, String sRptFilePath, String sConfigFilePath, IntHolder plRepositoryHandle);

    int putGroupPaths(int lRepositoryHandle, byte[][] xmlGroupPaths);

    int getSchema(int lRepositoryHandle, SeqOctetHolder pSchema);

    int putRowsetMetaData(int lRepositoryHandle, byte[] xmlRowsetsMetaData);

    int putBatchSize(int lRepositoryHandle, int plRecordsPerBatch);

    int getBatchSize(int lRepositoryHandle, IntHolder plRecordsPerBatch);

    int getFirstRecordBatch(int lRepositoryHandle, SeqOctetHolder pdmRecordBatch);

    /**
     * Fills pdmRecordBatch and also sets pbLastRecord.value.
     */
    int getNextRecordBatch(int lRepositoryHandle, SeqOctetHolder pdmRecordBatch, BooleanHolder pbLastRecord);

    int getConnInfosForMissingInfo(int lRepositoryHandle, SeqOctetHolder xmlConnInfo);

    int putConnInfosForMissingInfo(int lRepositoryHandle, byte[] xmlConnInfos);

    int getParametersForMissingInfo(int lRepositoryHandle, SeqOctetHolder xmlParameterInfo);

    int putParameterValuesForMissingInfo(int lRepositoryHandle, byte[] xmlParameterWithValues);

    int termination(int lRepositoryHandle);

    /**
     * Hands back an int through plReportId. The calls from getDbSchema through terminationEx each
     * take an int lReportId, along with an ErrorInfoHolder.
     */
    int initializationEx(String sLocaleId, String sRptDocument, String sXmlRepositoryData, IntHolder plReportId, ErrorInfoHolder pErrInfo);

    int getDbSchema(int lReportId, SeqOctetHolder xmlSchema, ErrorInfoHolder pErrInfo);

    /**
     * xmlGroupPaths is a sequence of octet sequences, one byte array for each group path.
     */
    int createRowsets(int lReportId, byte[][] xmlGroupPaths, byte[] xmlPagingInfos, ErrorInfoHolder pErrInfo);

    int setMaximumRecords(int lReportId, int lMaximumRecords, ErrorInfoHolder pErrInfo);

    int getNextRowset(int lReportId, SeqOctetHolder xmlRowsetRP, BooleanHolder pbLastRecord, ErrorInfoHolder pErrInfo);

    int getConnectionInfosForMissingInfo(int lReportId, SeqOctetHolder xmlConnInfo, ErrorInfoHolder pErrInfo);

    int putConnectionInfosForMissingInfo(int lReportId, byte[] xmlConnInfo, ErrorInfoHolder pErrInfo);

    int getParamsForMissingInfo(int lReportId, SeqOctetHolder xmlParamInfo, ErrorInfoHolder pErrInfo);

    int putParamValuesForMissingInfo(int lReportId, byte[] xmlParamInfo, ErrorInfoHolder pErrInfo);

    int terminationEx(int lReportId, ErrorInfoHolder pErrInfo);
}
