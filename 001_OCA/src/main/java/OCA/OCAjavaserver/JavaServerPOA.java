/*
 * Turns incoming CORBA requests into calls on the abstract JavaServerOperations methods that a
 * concrete subclass implements. _invoke binary-searches the operation name in a sorted table and
 * switches on the matching index to a private dispatch method; an unknown name ends in
 * BAD_OPERATION. Each dispatch method reads the in and inout arguments from the request stream in
 * signature order and creates holders for out values. It then calls the operation, opens the reply
 * through the ResponseHandler, and writes the result followed by the out and inout values.
 * Db-prefixed operations answer with a DbError, and nearly all of them also return a DbErrorInfo.
 * Most other operations answer with an int status and take an int state id first. The class holds
 * no instance state, only the static table of repository IDs.
 */
package OCA.OCAjavaserver;

import OCA.OCAcrlov.ErrorInfoHolder;
import OCA.OCAcrlov.ErrorInfo_TYPEHelper;
import OCA.OCAcrlov.SeqOctetHelper;
import OCA.OCAcrlov.SeqOctetHolder;
import OCA.OCAcrlov.SeqXMLGroupPathsHelper;
import OCA.OCAdbdll.DbBindingHandleHolder;
import OCA.OCAdbdll.DbErrorInfoHolder;
import OCA.OCAdbdll.DbErrorInfo_TYPEHelper;
import OCA.OCAdbdll.DbError_TYPEHelper;
import OCA.OCAdbdll.DbFetchTableInfoOptions_TYPEHelper;
import OCA.OCAdbdll.DbFetchTableOptions_TYPEHelper;
import OCA.OCAdbdll.DbFieldBindingInfo_TYPEHelper;
import OCA.OCAdbdll.DbFieldInfo_TYPEHelper;
import OCA.OCAdbdll.DbFieldRangeNode_TYPEHelper;
import OCA.OCAdbdll.DbInfoType_TYPEHelper;
import OCA.OCAdbdll.DbInitializationInfo_TYPEHelper;
import OCA.OCAdbdll.DbLogonInfo_TYPEHelper;
import OCA.OCAdbdll.DbQueryDefinition_TYPE1Helper;
import OCA.OCAdbdll.DbQueryDefinition_TYPE2Helper;
import OCA.OCAdbdll.DbQueryOptions_TYPEHelper;
import OCA.OCAdbdll.DbQueryType_TYPEHelper;
import OCA.OCAdbdll.DbRelationshipValue_TYPEHelper;
import OCA.OCAdbdll.DbTableInfo_TYPEHelper;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.Servant;

/**
 * Abstract servant: a subclass must implement every JavaServerOperations method, and this class
 * only bridges the ORB's InvokeHandler callback to those methods. Because it extends Servant, an
 * instance has to be activated in a POA before clients can reach it.
 */
public abstract class JavaServerPOA extends Servant
    implements  InvokeHandler, JavaServerOperations{

    /**
     * Repository IDs this servant reports, most-derived interface first, followed by the two
     * further interfaces it also answers for. _all_interfaces hands back this same array instance,
     * so changing its contents changes what every caller sees.
     */
    static final String [] _ob_ids_ ={
        "IDL:OCA/OCAjavaserver/JavaServer:1.0",
        "IDL:OCA/OCAcrlov/crlov:1.0",
        "IDL:OCA/OCAdbdll/DbDLL:1.0"};

    /**
     * Narrows the generic object reference from the Servant base to the typed JavaServer
     * interface. It relies on the ORB the servant is already associated with.
     */
    public JavaServer _this() {
        return JavaServerHelper.narrow(super._this_object());
    }

    /**
     * Same narrowing, but the given ORB is passed to the base class, so the servant becomes
     * associated with that ORB before its reference is built.
     */
    public JavaServer _this(ORB orb) {
        return JavaServerHelper.narrow(super._this_object(orb));
    }

    /**
     * Both arguments are ignored, so every POA and object id gets the same three IDs. The ORB uses
     * this list to answer type queries such as is_a on references to this servant.
     */
    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return _ob_ids_;
    }

    /**
     * Called by the ORB once per request on this servant. opName picks the operation, in is
     * positioned at the first marshalled argument, and handler opens the reply; the returned
     * stream is the marshalled reply. The lookup is a binary search over _ob_names followed by a
     * switch on the index it finds.
     */
    public OutputStream _invoke(final String opName, InputStream in,
                                ResponseHandler handler) 
    {

        // must stay sorted: looked up by binary search
        final String[] _ob_names = {
            "DbBindToFieldEx",
            "DbBuildCommand",
            "DbCancelQuery",
            "DbCloseRowset",
            "DbExecuteQuery",
            "DbFetchDatabaseType",
            "DbFetchLogonUIInfo",
            "DbFetchRowsetFields",
            "DbFetchServerName",
            "DbFetchTableFields",
            "DbFetchTableIndexes",
            "DbFetchTableInfoEx",
            "DbFetchTableList",
            "DbFetchTableParameters",
            "DbFetchTableQualifiers",
            "DbFreeTableInfo",
            "DbGetForeignKeyInfo",
            "DbGetInfo",
            "DbGetServerFunctionInfo",
            "DbHandleUIPropertyRequest",
            "DbInitialize",
            "DbLogoffServer",
            "DbLogonServer",
            "DbMatchLogonInfo",
            "DbParseExpressionOnServer",
            "DbReadNRecordValues",
            "DbReadNRecords",
            "DbTerminate",
            "DbUpdateFilter",
            "DbUpdateLogonInfo",
            "DbUpdateSort",
            "ReadLOB",
            "createRowsets",
            "getBatchSize",
            "getConnInfosForMissingInfo",
            "getConnectionInfosForMissingInfo",
            "getDbSchema",
            "getFirstRecordBatch",
            "getNextRecordBatch",
            "getNextRowset",
            "getParametersForMissingInfo",
            "getParamsForMissingInfo",
            "getSchema",
            "initSession",
            "initialization",
            "initializationEx",
            "ping",
            "putBatchSize",
            "putConnInfosForMissingInfo",
            "putConnectionInfosForMissingInfo",
            "putGroupPaths",
            "putParamValuesForMissingInfo",
            "putParameterValuesForMissingInfo",
            "putRowsetMetaData",
            "setMaximumRecords",
            "shutdownServer",
            "termination",
            "terminationEx",
        };

        // The search keeps a half-open range [left, right), so right starts at the array length
        // (58), not at length-1. _ob_index stays -1 when nothing matches. The sort follows
        // String.compareTo, which compares UTF-16 code units, so all capitalised names (the Db
        // calls and ReadLOB) come before the lower-case ones.
        int _ob_left = 0;
        int _ob_right = _ob_names.length;
        int _ob_index = -1;

        // Worked example for "ping": probe 29 (DbUpdateLogonInfo) sorts lower, so left=30. Probe
        // 44 (initialization) is lower, left=45. Probe 51 (putParamValuesForMissingInfo) is
        // higher, right=51. Probe 48 (putConnInfosForMissingInfo) is higher, right=48. Probe 46
        // matches. With 58 names the search needs at most six probes.
        while(_ob_left < _ob_right)
            {
                // left+right never exceeds 116 here, so the midpoint cannot overflow. Integer
                // division rounds down, which keeps pos inside [left, right).
                int _ob_pos = (_ob_left + _ob_right) / 2;

                // A negative result means the table entry sorts before opName, so a match can lie
                // only to the right; a positive result means it lies to the left. The comparison
                // is case-sensitive, so "Ping" or "PING" finds nothing.
                int _ob_cmp = _ob_names[_ob_pos].compareTo(opName);
                if (_ob_cmp == 0) {
                    _ob_index = _ob_pos;
                    break;
                }

                // right becomes pos rather than pos-1 because pos has already been tested, which
                // keeps the half-open invariant. left moves past pos for the same reason. Every
                // pass shrinks the range, so the loop ends even when opName is absent.
                if (_ob_cmp > 0)
                    _ob_right = _ob_pos;
                else
                    _ob_left = _ob_pos + 1;
            }

        // Case labels are positions in the sorted name table, not in the order these cases appear.
        // Inserting a name shifts every later position, so the labels after it must be renumbered
        // together with the array. A new name sorting between ping (46) and putBatchSize (47)
        // would make putBatchSize 48, and so on up to terminationEx at 58.
        switch(_ob_index) {

                // _invoke for operation 'getBatchSize'
            case 33: {
                return dispatchGetBatchSize(in, handler);
            }

                // _invoke for operation 'setMaximumRecords'
            case 54: {
                return dispatchSetMaximumRecords(in, handler);
            }

                // _invoke for operation 'getParamsForMissingInfo'
            case 41: {
                return dispatchGetParamsForMissingInfo(in, handler);
            }

                // _invoke for operation 'getParametersForMissingInfo'
            case 40: {
                return dispatchGetParametersForMissingInfo(in, handler);
            }

                // _invoke for operation 'DbLogonServer'
            case 22: {
                return dispatchDbLogonServer(in, handler);
            }

                // _invoke for operation 'DbInitialize'
            case 20: {
                return dispatchDbInitialize(in, handler);
            }

                // _invoke for operation 'DbFetchTableIndexes'
            case 10: {
                return dispatchDbFetchTableIndexes(in, handler);
            }

                // _invoke for operation 'DbUpdateLogonInfo'
            case 29: {
                return dispatchDbUpdateLogonInfo(in, handler);
            }

                // _invoke for operation 'DbExecuteQuery'
            case 4: {
                return dispatchDbExecuteQuery(in, handler);
            }

                // _invoke for operation 'DbFetchTableList'
            case 12: {
                return dispatchDbFetchTableList(in, handler);
            }

                // _invoke for operation 'DbParseExpressionOnServer'
            case 24: {
                return dispatchDbParseExpressionOnServer(in, handler);
            }

                // _invoke for operation 'ReadLOB'
            case 31: {
                return dispatchReadLOB(in, handler);
            }

                // _invoke for operation 'getConnInfosForMissingInfo'
            case 34: {
                return dispatchGetConnInfosForMissingInfo(in, handler);
            }

                // _invoke for operation 'DbFetchTableQualifiers'
            case 14: {
                return dispatchDbFetchTableQualifiers(in, handler);
            }

                // _invoke for operation 'DbBindToFieldEx'
            case 0: {
                return dispatchDbBindToFieldEx(in, handler);
            }

                // _invoke for operation 'termination'
            case 56: {
                return dispatchTermination(in, handler);
            }

                // _invoke for operation 'putConnInfosForMissingInfo'
            case 48: {
                return dispatchPutConnInfosForMissingInfo(in, handler);
            }

                // _invoke for operation 'DbFetchTableFields'
            case 9: {
                return dispatchDbFetchTableFields(in, handler);
            }

                // _invoke for operation 'getSchema'
            case 42: {
                return dispatchGetSchema(in, handler);
            }

                // _invoke for operation 'getConnectionInfosForMissingInfo'
            case 35: {
                return dispatchGetConnectionInfosForMissingInfo(in, handler);
            }

                // _invoke for operation 'DbGetServerFunctionInfo'
            case 18: {
                return dispatchDbGetServerFunctionInfo(in, handler);
            }

                // _invoke for operation 'DbGetForeignKeyInfo'
            case 16: {
                return dispatchDbGetForeignKeyInfo(in, handler);
            }

                // _invoke for operation 'DbFetchLogonUIInfo'
            case 6: {
                return dispatchDbFetchLogonUIInfo(in, handler);
            }

                // _invoke for operation 'getNextRowset'
            case 39: {
                return dispatchGetNextRowset(in, handler);
            }

                // _invoke for operation 'DbReadNRecordValues'
            case 25: {
                return dispatchDbReadNRecordValues(in, handler);
            }

                // _invoke for operation 'DbHandleUIPropertyRequest'
            case 19: {
                return dispatchDbHandleUIPropertyRequest(in, handler);
            }

                // _invoke for operation 'DbCloseRowset'
            case 3: {
                return dispatchDbCloseRowset(in, handler);
            }

                // _invoke for operation 'initSession'
            case 43: {
                return dispatchInitSession(in, handler);
            }

                // _invoke for operation 'DbGetInfo'
            case 17: {
                return dispatchDbGetInfo(in, handler);
            }

                // _invoke for operation 'ping'
            case 46: {
                return dispatchPing(in, handler);
            }

                // _invoke for operation 'DbTerminate'
            case 27: {
                return dispatchDbTerminate(in, handler);
            }

                // _invoke for operation 'DbUpdateFilter'
            case 28: {
                return dispatchDbUpdateFilter(in, handler);
            }

                // _invoke for operation 'DbCancelQuery'
            case 2: {
                return dispatchDbCancelQuery(in, handler);
            }

                // _invoke for operation 'DbReadNRecords'
            case 26: {
                return dispatchDbReadNRecords(in, handler);
            }

                // _invoke for operation 'terminationEx'
            case 57: {
                return dispatchTerminationEx(in, handler);
            }

                // _invoke for operation 'DbBuildCommand'
            case 1: {
                return dispatchDbBuildCommand(in, handler);
            }

                // _invoke for operation 'createRowsets'
            case 32: {
                return dispatchCreateRowsets(in, handler);
            }

                // _invoke for operation 'DbUpdateSort'
            case 30: {
                return dispatchDbUpdateSort(in, handler);
            }

                // _invoke for operation 'DbLogoffServer'
            case 21: {
                return dispatchDbLogoffServer(in, handler);
            }

                // _invoke for operation 'DbMatchLogonInfo'
            case 23: {
                return dispatchDbMatchLogonInfo(in, handler);
            }

                // _invoke for operation 'shutdownServer'
            case 55: {
                return dispatchShutdownServer(in, handler);
            }

                // _invoke for operation 'DbFreeTableInfo'
            case 15:{
                return dispatchDbFreeTableInfo(in, handler);
            }

                // _invoke for operation 'getNextRecordBatch'
            case 38: {
                return dispatchGetNextRecordBatch(in, handler);
            }

                // _invoke for operation 'putBatchSize'
            case 47: {
                return dispatchPutBatchSize(in, handler);
            }

                // _invoke for operation 'initializationEx'
            case 45: {
                return dispatchInitializationEx(in, handler);
            }

                // _invoke for operation 'DbFetchDatabaseType'
            case 5: {
                return dispatchDbFetchDatabaseType(in, handler);
            }
			
				// _invoke for operation 'putParameterValuesForMissingInfo'
            case 52: {
                return dispatchPutParameterValuesForMissingInfo(in, handler);
            }
				
				 // _invoke for operation 'putParamValuesForMissingInfo'
            case 51: {
                return dispatchPutParamValuesForMissingInfo(in, handler);
            }

                // _invoke for operation 'initialization'
            case 44: {
                return dispatchInitialization(in, handler);
            }

                // _invoke for operation 'getFirstRecordBatch'
            case 37: {
                return dispatchGetFirstRecordBatch(in, handler);
            }

                // _invoke for operation 'putRowsetMetaData'
            case 53: {
                return dispatchPutRowsetMetaData(in,handler);
            }

                // _invoke for operation 'DbFetchServerName'
            case 8: {
                return dispatchDbFetchServerName(in, handler);
            }

                // _invoke for operation 'putGroupPaths'
            case 50: {
                return dispatchPutGroupPaths(in, handler);
            }

                // _invoke for operation 'putConnectionInfosForMissingInfo'
            case 49: {
                return dispatchPutConnectionInfosForMissingInfo(in, handler);
            }

                // _invoke for operation 'DbFetchRowsetFields'
            case 7: {
                return dispatchDbFetchRowsetFields(in, handler);
            }

                // _invoke for operation 'getDbSchema'
            case 36: {
                return dispatchGetDbSchema(in, handler);
            }

                // _invoke for operation 'DbFetchTableInfoEx'
            case 11: {
                return dispatchDbFetchTableInfoEx(in, handler);
            }

                // _invoke for operation 'DbFetchTableParameters'
            case 13: {
                return dispatchDbFetchTableParameters(in, handler);
            }

            // Reached only when _ob_index is -1, because every index from 0 to 57 has its own case
            // above.
            default:
                break;
            }

        // BAD_OPERATION is an unchecked CORBA system exception. Thrown out of _invoke, it goes
        // back to the client in place of a normal reply. No argument bytes have been read from in
        // for an unknown name.
        throw new BAD_OPERATION();
    }


     // _invoke for operation 'DbBindToFieldEx'
    private OutputStream dispatchDbBindToFieldEx(InputStream in, ResponseHandler handler) {
        // All dispatchers share one order: read the inputs in exactly the sequence the caller
        // marshalled them, call the operation, then call createReply and write the result first
        // and the out values after it. Reading one field out of turn or at the wrong width shifts
        // every later read. Here arg2 and arg3 are pure out values: they get fresh holders and
        // nothing is read for them.
        OutputStream out = null;
        // read_ulong returns a Java int with the same 32 bits, so a value above 2147483647 arrives
        // negative. The operation receives the raw bits unchanged.
        int arg0 = in.read_ulong();
        OCA.OCAdbdll.DbFieldBindingInfo arg1 = DbFieldBindingInfo_TYPEHelper.read(in);
        DbBindingHandleHolder arg2 = new DbBindingHandleHolder();
        DbErrorInfoHolder arg3 = new DbErrorInfoHolder();

        // createReply runs only after the operation returns. If the operation throws, no reply
        // stream is opened and the exception leaves _invoke.
        OCA.OCAdbdll.DbError __result = DbBindToFieldEx(arg0,arg1,arg2,arg3);

        out = handler.createReply();
        // The reply order (error code, binding handle, error info) follows the out-parameter order
        // of the signature, and the client reads it back in that same sequence.
        DbError_TYPEHelper.write(out,__result);
        OCA.OCAdbdll.DbBindingHandle_TYPEHelper.write(out,arg2.value);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg3.value);
        return out;
    }

     // _invoke for operation 'DbBuildCommand'
    private OutputStream dispatchDbBuildCommand(InputStream in, ResponseHandler handler) {
        OutputStream out = null;
        // The two query-definition parts and the options are each unmarshalled by their own
        // helper, back to back, followed by one boolean. The built command comes back through arg5
        // as a wide string.
        int arg0 = in.read_ulong();
        OCA.OCAdbdll.DbQueryDefinition1 arg1 = DbQueryDefinition_TYPE1Helper.read(in);
        OCA.OCAdbdll.DbQueryDefinition2 arg2 = DbQueryDefinition_TYPE2Helper.read(in);
        OCA.OCAdbdll.DbQueryOptions arg3 = DbQueryOptions_TYPEHelper.read(in);
        boolean arg4 = in.read_boolean();
        StringHolder arg5 = new StringHolder();
        DbErrorInfoHolder arg6 = new DbErrorInfoHolder();

        OCA.OCAdbdll.DbError __result = DbBuildCommand(arg0,arg1,arg2,arg3,arg4,arg5,arg6);

        out = handler.createReply();
        DbError_TYPEHelper.write(out,__result);
        // A new StringHolder starts with a null value. Whatever string the operation stores there
        // is what write_wstring sends.
        out.write_wstring(arg5.value);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg6.value);
        return out;
    }

     // _invoke for operation 'DbCancelQuery'
    private OutputStream dispatchDbCancelQuery(InputStream in, ResponseHandler handler) {
        OutputStream out = null;

        // Two consecutive ulongs. Swapping these reads would still unmarshal without error but
        // would hand each value to the wrong parameter, since both are four bytes wide.
        int arg0 = in.read_ulong();
        int arg1 = in.read_ulong();
        // The fully qualified holder type is the same OCA.OCAdbdll.DbErrorInfoHolder imported at
        // the top of the file.
        OCA.OCAdbdll.DbErrorInfoHolder arg2 = new OCA.OCAdbdll.DbErrorInfoHolder();

        OCA.OCAdbdll.DbError __result = DbCancelQuery(arg0,arg1,arg2);

        out = handler.createReply();
        DbError_TYPEHelper.write(out,__result);
        DbErrorInfo_TYPEHelper.write(out,arg2.value);
        return out;
    }

     // _invoke for operation 'DbCloseRowset'
    private OutputStream dispatchDbCloseRowset(InputStream in, ResponseHandler handler) {
        OutputStream out = null;

        // One ulong comes in; only the error code and the error info go back.
        int arg0 = in.read_ulong();
        OCA.OCAdbdll.DbErrorInfoHolder arg1 = new OCA.OCAdbdll.DbErrorInfoHolder();

        OCA.OCAdbdll.DbError __result = DbCloseRowset(arg0,arg1);

        out = handler.createReply();
        DbError_TYPEHelper.write(out,__result);
        DbErrorInfo_TYPEHelper.write(out,arg1.value);
        return out;
    }

     // _invoke for operation 'DbExecuteQuery'
    private OutputStream dispatchDbExecuteQuery(InputStream in, ResponseHandler handler) {
        OutputStream out = null;

        // This call has the longest input list: handle, query type, two query-definition parts,
        // options, a wide string and a relationship value, and finally the incoming value for
        // arg7. The order must match the caller's exactly.
        int arg0 = in.read_ulong();
        OCA.OCAdbdll.DbQueryType arg1 = DbQueryType_TYPEHelper.read(in);
        OCA.OCAdbdll.DbQueryDefinition1 arg2 = DbQueryDefinition_TYPE1Helper.read(in);
        OCA.OCAdbdll.DbQueryDefinition2 arg3 = DbQueryDefinition_TYPE2Helper.read(in);
        OCA.OCAdbdll.DbQueryOptions arg4 = DbQueryOptions_TYPEHelper.read(in);
        String arg5 = in.read_wstring();
        OCA.OCAdbdll.DbRelationshipValue arg6 = DbRelationshipValue_TYPEHelper.read(in);
        // arg7 is an inout value. Its incoming ulong is loaded into the holder before the call,
        // the operation may change it, and the resulting value is sent back right after the error
        // code.
        IntHolder arg7 = new IntHolder();
        arg7.value = in.read_ulong();
        // The returned values travel as one DbValue sequence. The sequence carries its own length
        // on the wire.
        OCA.OCAdbdll.SeqDbValuesHolder arg8 = new OCA.OCAdbdll.SeqDbValuesHolder();
        OCA.OCAdbdll.DbErrorInfoHolder arg9 = new OCA.OCAdbdll.DbErrorInfoHolder();

        OCA.OCAdbdll.DbError __result = DbExecuteQuery(arg0,arg1,arg2,arg3,arg4,arg5,arg6,arg7,arg8,arg9);
        out = handler.createReply();
        DbError_TYPEHelper.write(out,__result);
        // Reply order: error code, updated arg7, value sequence, error info.
        out.write_ulong(arg7.value);
        OCA.OCAdbdll.SeqDbValuesHelper.write(out,arg8.value);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg9.value);
        return out;
    }

     // _invoke for operation 'DbFetchDatabaseType'
    private OutputStream dispatchDbFetchDatabaseType(InputStream in, ResponseHandler handler) {
        OutputStream out = null;

        // Unlike most Db calls, the first input here is a wide string rather than a numeric ulong.
        // The answer comes back through arg1.
        String arg0 = in.read_wstring();
        StringHolder arg1 = new StringHolder();
        OCA.OCAdbdll.DbErrorInfoHolder arg2 = new OCA.OCAdbdll.DbErrorInfoHolder();

        OCA.OCAdbdll.DbError __result = DbFetchDatabaseType(arg0,arg1,arg2);

        out = handler.createReply();
        DbError_TYPEHelper.write(out,__result);
        out.write_wstring(arg1.value);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg2.value);
        return out;
    }

     // _invoke for operation 'DbFetchLogonUIInfo'
    private OutputStream dispatchDbFetchLogonUIInfo(InputStream in, ResponseHandler handler) {
        OutputStream out = null;

        // The incoming logon info (arg1) and the returned one (arg4) are separate objects. Only
        // arg4 is written to the reply, so any change the operation makes to arg1 never reaches
        // the client.
        int arg0 = in.read_ulong();
        OCA.OCAdbdll.DbLogonInfo arg1 = DbLogonInfo_TYPEHelper.read(in);
        String arg2 = in.read_wstring();
        String arg3 = in.read_wstring();
        OCA.OCAdbdll.DbLogonInfoHolder arg4 = new OCA.OCAdbdll.DbLogonInfoHolder();
        DbErrorInfoHolder arg5 = new DbErrorInfoHolder();

        OCA.OCAdbdll.DbError __result = DbFetchLogonUIInfo(arg0,arg1,arg2,arg3,arg4,arg5);

        out = handler.createReply();
        DbError_TYPEHelper.write(out,__result);
        DbLogonInfo_TYPEHelper.write(out,arg4.value);
        DbErrorInfo_TYPEHelper.write(out,arg5.value);
        return out;
    }

     // _invoke for operation 'DbFetchRowsetFields'
    private OutputStream dispatchDbFetchRowsetFields(InputStream in, ResponseHandler handler) {
        OutputStream out = null;

        // Only a ulong is read; everything else is output. The count in arg1 is written before the
        // field sequence, and the sequence also encodes its own length, so the two are separate
        // values that the operation supplies.
        int arg0 = in.read_ulong();
        IntHolder arg1 = new IntHolder();
        OCA.OCAdbdll.SeqDbFieldInfosHolder arg2 = new OCA.OCAdbdll.SeqDbFieldInfosHolder();
        DbErrorInfoHolder arg3 = new DbErrorInfoHolder();

        OCA.OCAdbdll.DbError __result = DbFetchRowsetFields(arg0,arg1,arg2,arg3);

        out = handler.createReply();
        DbError_TYPEHelper.write(out,__result);
        out.write_ulong(arg1.value);
        OCA.OCAdbdll.SeqDbFieldInfosHelper.write(out,arg2.value);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg3.value);
        return out;
    }

     // _invoke for operation 'DbFetchServerName'
    private OutputStream dispatchDbFetchServerName(InputStream in, ResponseHandler handler) {
        OutputStream out = null;

        // Same shape as DbFetchDatabaseType except that the input is a ulong, and the name
        // returned through arg1 is written with write_wstring.
        int arg0 = in.read_ulong();
        StringHolder arg1 = new StringHolder();
        OCA.OCAdbdll.DbErrorInfoHolder arg2 = new OCA.OCAdbdll.DbErrorInfoHolder();

        OCA.OCAdbdll.DbError __result = DbFetchServerName(arg0,arg1,arg2);

        out = handler.createReply();
        DbError_TYPEHelper.write(out,__result);
        out.write_wstring(arg1.value);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg2.value);
        return out;
    }

     // _invoke for operation 'DbFetchTableFields'
    private OutputStream dispatchDbFetchTableFields(InputStream in, ResponseHandler handler) {
        // The null start value is replaced by the operation's result before anything writes it.
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        // The inputs are a ulong, the table info, another ulong, then a parameter-info sequence
        // and a value sequence. The two sequences are unmarshalled independently, so nothing here
        // checks that their lengths agree.
        int arg0 = in.read_ulong();
        OCA.OCAdbdll.DbTableInfo arg1 = DbTableInfo_TYPEHelper.read(in);
        int arg2 = in.read_ulong();
        OCA.OCAdbdll.DbParameterInfo[] arg3 = OCA.OCAdbdll.SeqDbParameterInfosHelper.read(in);
        OCA.OCAdbdll.DbValue[] arg4 = OCA.OCAdbdll.SeqDbValuesHelper.read(in);
        IntHolder arg5 = new IntHolder();
        OCA.OCAdbdll.SeqDbFieldInfosHolder arg6 = new OCA.OCAdbdll.SeqDbFieldInfosHolder();
        DbErrorInfoHolder arg7 = new DbErrorInfoHolder();

        dberror = DbFetchTableFields(arg0,arg1,arg2,arg3,arg4,arg5,arg6,arg7);
        out = handler.createReply();
        DbError_TYPEHelper.write(out,dberror);
        out.write_ulong(arg5.value);
        OCA.OCAdbdll.SeqDbFieldInfosHelper.write(out,arg6.value);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg7.value);
        return out;
    }

     // _invoke for operation 'DbFetchTableIndexes'
    private OutputStream dispatchDbFetchTableIndexes(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        // read_long, like read_ulong, consumes four bytes and yields a Java int, so the table info
        // that follows starts at the right offset.
        int arg0 = in.read_long();
        OCA.OCAdbdll.DbTableInfo arg1 = DbTableInfo_TYPEHelper.read(in);
        IntHolder arg2 = new IntHolder();
        OCA.OCAdbdll.SeqDbIndexInfosHolder arg3 = new OCA.OCAdbdll.SeqDbIndexInfosHolder();
        OCA.OCAdbdll.DbErrorInfoHolder arg6 = new OCA.OCAdbdll.DbErrorInfoHolder();

        dberror = DbFetchTableIndexes(arg0,arg1,arg2,arg3,arg6);
        out = handler.createReply();
        DbError_TYPEHelper.write(out,dberror);
        out.write_ulong(arg2.value);
        OCA.OCAdbdll.SeqDbIndexInfosHelper.write(out,arg3.value);
        DbErrorInfo_TYPEHelper.write(out,arg6.value);
        return out;
    }

     // _invoke for operation 'DbFetchTableInfoEx'
    private OutputStream dispatchDbFetchTableInfoEx(InputStream in, ResponseHandler handler) {
        OutputStream out = null;

        // A table is looked up by the wide-string name arg1 together with the fetch options. The
        // resulting table info returns through arg3.
        int arg0 = in.read_ulong();
        String arg1 = in.read_wstring();
        OCA.OCAdbdll.DbFetchTableInfoOptions arg2 = DbFetchTableInfoOptions_TYPEHelper.read(in);
        OCA.OCAdbdll.DbTableInfoHolder arg3 = new OCA.OCAdbdll.DbTableInfoHolder();
        OCA.OCAdbdll.DbErrorInfoHolder arg4 = new OCA.OCAdbdll.DbErrorInfoHolder();
        OCA.OCAdbdll.DbError __result = DbFetchTableInfoEx(arg0,arg1,arg2,arg3,arg4);

        out = handler.createReply();
        DbError_TYPEHelper.write(out,__result);
        DbTableInfo_TYPEHelper.write(out,arg3.value);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg4.value);
        return out;
    }

     // _invoke for operation 'DbFetchTableList'
    private OutputStream dispatchDbFetchTableList(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError __result = null;
        OutputStream out = null;

        // The inputs are a ulong, fetch options, a wide string and a boolean. The outputs are a
        // table-info sequence and a count.
        int arg0 = in.read_ulong();
        OCA.OCAdbdll.DbFetchTableOptions arg1 = DbFetchTableOptions_TYPEHelper.read(in);
        String arg2 = in.read_wstring();
        boolean arg3 = in.read_boolean();
        OCA.OCAdbdll.SeqDbTableInfosHolder arg4 = new OCA.OCAdbdll.SeqDbTableInfosHolder();
        IntHolder arg5 = new IntHolder();
        OCA.OCAdbdll.DbErrorInfoHolder arg6 = new OCA.OCAdbdll.DbErrorInfoHolder();


        __result = DbFetchTableList(arg0,arg1,arg2,arg3,arg4,arg5,arg6);

        out = handler.createReply();
        // Here the sequence is written before the count, the reverse of DbFetchRowsetFields and
        // DbFetchTableFields. Each reply follows its own operation's parameter order, so the two
        // layouts must not be made uniform.
        DbError_TYPEHelper.write(out,__result);
        OCA.OCAdbdll.SeqDbTableInfosHelper.write(out,arg4.value);
        out.write_ulong(arg5.value);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg6.value);
        return out;
    }

     // _invoke for operation 'DbFetchTableParameters'
    private OutputStream dispatchDbFetchTableParameters(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        // read arguments
        int arg0 = in.read_ulong();
        // Count first, then the parameter-info sequence, then the error info, following the
        // parameter order of the signature.
        OCA.OCAdbdll.DbTableInfo arg1 = DbTableInfo_TYPEHelper.read(in);
        IntHolder arg2 = new IntHolder();
        OCA.OCAdbdll.SeqDbParameterInfosHolder arg3 = new OCA.OCAdbdll.SeqDbParameterInfosHolder();
        OCA.OCAdbdll.DbErrorInfoHolder arg4 = new OCA.OCAdbdll.DbErrorInfoHolder();

        dberror = DbFetchTableParameters(arg0,arg1,arg2,arg3,arg4);

        out = handler.createReply();
        DbError_TYPEHelper.write(out,dberror);
        out.write_ulong(arg2.value);
        OCA.OCAdbdll.SeqDbParameterInfosHelper.write(out,arg3.value);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg4.value);
        return out;
    }

     // _invoke for operation 'DbFetchTableQualifiers'
    private OutputStream dispatchDbFetchTableQualifiers(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        // read arguments
        int arg0 = in.read_ulong();
        // Like DbFetchTableList, this reply puts the sequence (here of wide strings) ahead of the
        // count in arg4.
        OCA.OCAdbdll.DbFetchTableOptions arg1 = DbFetchTableOptions_TYPEHelper.read(in);
        String arg2 = in.read_wstring();
        OCA.OCAdbdll.SeqWstringHolder arg3 = new OCA.OCAdbdll.SeqWstringHolder();
        IntHolder arg4 = new IntHolder();
        OCA.OCAdbdll.DbErrorInfoHolder arg5 = new OCA.OCAdbdll.DbErrorInfoHolder();

        dberror = DbFetchTableQualifiers(arg0,arg1,arg2,arg3,arg4,arg5);
        out = handler.createReply();
        DbError_TYPEHelper.write(out,dberror);
        OCA.OCAdbdll.SeqWstringHelper.write(out,arg3.value);
        out.write_ulong(arg4.value);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg5.value);
        return out;
    }

     // _invoke for operation 'DbFreeTableInfo'
    private OutputStream dispatchDbFreeTableInfo(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError __result = null;
        OutputStream out = null;

        // The only input is a table info, with no leading ulong. The reply holds just the error
        // code; apart from this call, only DbMatchLogonInfo omits a DbErrorInfo.
        OCA.OCAdbdll.DbTableInfo arg0 = DbTableInfo_TYPEHelper.read(in);

        // call server side function
        __result = DbFreeTableInfo(arg0);

        out = handler.createReply();
        DbError_TYPEHelper.write(out,__result);
        return out;
    }

     // _invoke for operation 'DbGetForeignKeyInfo'
    private OutputStream dispatchDbGetForeignKeyInfo(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        // read arguments
        int arg0 = in.read_ulong();
        // Two DbTableInfo structures arrive in a row, and their order matters only to the
        // operation. Swapping the reads would swap them without any unmarshalling error.
        OCA.OCAdbdll.DbTableInfo arg1 = DbTableInfo_TYPEHelper.read(in);
        OCA.OCAdbdll.DbTableInfo arg2 = DbTableInfo_TYPEHelper.read(in);
        IntHolder arg3 = new IntHolder();
        OCA.OCAdbdll.SeqDbForeignKeyInfosHolder arg4 = new OCA.OCAdbdll.SeqDbForeignKeyInfosHolder();
        OCA.OCAdbdll.DbErrorInfoHolder arg5 = new OCA.OCAdbdll.DbErrorInfoHolder();

        dberror = DbGetForeignKeyInfo(arg0,arg1,arg2,arg3,arg4,arg5);
        out = handler.createReply();
        DbError_TYPEHelper.write(out,dberror);
        out.write_ulong(arg3.value);
        OCA.OCAdbdll.SeqDbForeignKeyInfosHelper.write(out,arg4.value);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg5.value);
        return out;
    }

     // _invoke for operation 'DbGetInfo'
    private OutputStream dispatchDbGetInfo(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        //	read arguments
        int arg0 = in.read_ulong();
        // The DbInfoType selects what is asked for. The single ulong answer returns through arg2
        // and is written between the error code and the error info.
        OCA.OCAdbdll.DbInfoType arg1 = DbInfoType_TYPEHelper.read(in);
        IntHolder arg2 = new IntHolder();
        OCA.OCAdbdll.DbErrorInfoHolder arg3 = new OCA.OCAdbdll.DbErrorInfoHolder();

        dberror = DbGetInfo(arg0,arg1,arg2,arg3);
        out = handler.createReply();
        DbError_TYPEHelper.write(out,dberror);
        out.write_ulong(arg2.value);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg3.value);
        return out;
    }

     // _invoke for operation 'DbGetServerFunctionInfo'
    private OutputStream dispatchDbGetServerFunctionInfo(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        //	read arguments
        int arg0 = in.read_ulong();
        // Two ulongs in. A DbServerFunctionSupportInfo structure comes back through its own
        // helper.
        int arg1 = in.read_ulong();
        OCA.OCAdbdll.DbServerFunctionSupportInfoHolder arg2 = new OCA.OCAdbdll.DbServerFunctionSupportInfoHolder();
        OCA.OCAdbdll.DbErrorInfoHolder arg3 = new OCA.OCAdbdll.DbErrorInfoHolder();

        dberror = DbGetServerFunctionInfo(arg0,arg1,arg2,arg3);
        out = handler.createReply();
        DbError_TYPEHelper.write(out,dberror);
        OCA.OCAdbdll.DbServerFunctionSupportInfo_TYPEHelper.write(out,arg2.value);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg3.value);
        return out;
    }

     // _invoke for operation 'DbHandleUIPropertyRequest'
    private OutputStream dispatchDbHandleUIPropertyRequest(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        //	read arguments
        int arg0 = in.read_ulong();
        // Two ulongs and four wide strings are read in a fixed order. Only one wide string (arg6)
        // comes back besides the error info.
        int arg1 = in.read_ulong();
        String arg2 = in.read_wstring();
        String arg3 = in.read_wstring();
        String arg4 = in.read_wstring();
        String arg5 = in.read_wstring();
        StringHolder arg6 = new StringHolder();
        OCA.OCAdbdll.DbErrorInfoHolder arg7 = new OCA.OCAdbdll.DbErrorInfoHolder();

        dberror = DbHandleUIPropertyRequest(arg0,arg1,arg2,arg3,arg4,arg5,arg6,arg7);
        out = handler.createReply();
        DbError_TYPEHelper.write(out,dberror);
        out.write_wstring(arg6.value);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg7.value);
        return out;
    }

     // _invoke for operation 'DbInitialize'
    private OutputStream dispatchDbInitialize(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        //	read arguments
        OCA.OCAdbdll.DbInitializationInfo arg0 = DbInitializationInfo_TYPEHelper.read(in);
        // The initialization info is read before this wide string. The reply contains no out value
        // other than the error info.
        String arg1 = in.read_wstring();
        OCA.OCAdbdll.DbErrorInfoHolder arg2 = new OCA.OCAdbdll.DbErrorInfoHolder();

        dberror = DbInitialize(arg0,arg1,arg2);
        out = handler.createReply();
        // The fully qualified helper is the same DbError_TYPEHelper imported above.
        OCA.OCAdbdll.DbError_TYPEHelper.write(out,dberror);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg2.value);
        return out;
    }

     // _invoke for operation 'DbLogoffServer'
    private OutputStream dispatchDbLogoffServer(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        //	read arguments
        int arg0 = in.read_ulong();
        OCA.OCAdbdll.DbErrorInfoHolder arg1 = new OCA.OCAdbdll.DbErrorInfoHolder();

        dberror = DbLogoffServer(arg0,arg1);
        out = handler.createReply();
        DbError_TYPEHelper.write(out,dberror);
        DbErrorInfo_TYPEHelper.write(out,arg1.value);
        return out;
    }

     // _invoke for operation 'DbLogonServer'
    private OutputStream dispatchDbLogonServer(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        //	read arguments
        OCA.OCAdbdll.DbLogonInfo arg0 = DbLogonInfo_TYPEHelper.read(in);
        // Creating the holder arg1 here consumes nothing from the stream. The wire order of the
        // inputs is logon info, two wide strings, then the ulong for arg4.
        OCA.OCAdbdll.DbLogonInfoHolder arg1 = new OCA.OCAdbdll.DbLogonInfoHolder();
        String arg2 = in.read_wstring();
        String arg3 = in.read_wstring();
        IntHolder arg4 = new IntHolder();
        // The incoming ulong passes through ___tempArg5 into arg4, which makes arg4 an inout
        // value: it enters with the client's number and leaves with whatever the operation stores.
        IntHolder ___tempArg5 = new IntHolder();
        ___tempArg5.value = in.read_ulong();
        arg4.value = ___tempArg5.value;
        OCA.OCAdbdll.DbErrorInfoHolder arg5 = new OCA.OCAdbdll.DbErrorInfoHolder();

        dberror = DbLogonServer(arg0,arg1,arg2,arg3,arg4,arg5);
        out = handler.createReply();
        DbError_TYPEHelper.write(out,dberror);
        OCA.OCAdbdll.DbLogonInfo_TYPEHelper.write(out,arg1.value);
        // Reply order: error code, returned logon info, arg4, error info.
        out.write_ulong(arg4.value);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg5.value);
        return out;
    }

     // _invoke for operation 'DbMatchLogonInfo'
    private OutputStream dispatchDbMatchLogonInfo(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        //	read arguments
        OCA.OCAdbdll.DbLogonInfo arg0 = DbLogonInfo_TYPEHelper.read(in);
        // The inputs are two logon-info structures, three wide strings and an options sequence.
        // The answer is a single boolean, with no DbErrorInfo in the reply.
        OCA.OCAdbdll.DbLogonInfo arg1 = DbLogonInfo_TYPEHelper.read(in);
        String arg2 = in.read_wstring();
        String arg3 = in.read_wstring();
        String arg4 = in.read_wstring();
        OCA.OCAdbdll.DbMatchLogonInfoOptions[] arg5 = OCA.OCAdbdll.SeqDbMatchLogonInfoOptionsHelper.read(in);
        // A new BooleanHolder starts false, so false is sent unless the operation sets it.
        BooleanHolder arg6 = new BooleanHolder();

        dberror = DbMatchLogonInfo(arg0,arg1,arg2,arg3,arg4,arg5,arg6);
        out = handler.createReply();
        DbError_TYPEHelper.write(out,dberror);
        out.write_boolean(arg6.value);
        return out;
    }

     // _invoke for operation 'DbParseExpressionOnServer'
    private OutputStream dispatchDbParseExpressionOnServer(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        //	read arguments
        int arg0 = in.read_ulong();
        // arg1 is an inout value. The field info is unmarshalled into the holder before the call,
        // and the holder's value after the call is what the reply carries.
        OCA.OCAdbdll.DbFieldInfoHolder arg1 = new OCA.OCAdbdll.DbFieldInfoHolder();
        arg1.value = DbFieldInfo_TYPEHelper.read(in);
        int arg2 = in.read_ulong();
        // The table-info sequence is the last input. It is passed to the operation but never
        // echoed back.
        OCA.OCAdbdll.DbTableInfo[] arg3 = OCA.OCAdbdll.SeqDbTableInfosHelper.read(in);
        OCA.OCAdbdll.DbErrorInfoHolder arg4 = new OCA.OCAdbdll.DbErrorInfoHolder();

        dberror = DbParseExpressionOnServer(arg0,arg1,arg2,arg3,arg4);
        out = handler.createReply();
        DbError_TYPEHelper.write(out,dberror);
        DbFieldInfo_TYPEHelper.write(out,arg1.value);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg4.value);
        return out;
    }

     // _invoke for operation 'DbReadNRecordValues'
    private OutputStream dispatchDbReadNRecordValues(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        //	read arguments
        int arg0 = in.read_ulong();
        // Two ulongs in. The reply order is value sequence, ulong count, boolean, then error info.
        int arg1 = in.read_ulong();
        OCA.OCAdbdll.SeqDbValuesHolder arg2 = new OCA.OCAdbdll.SeqDbValuesHolder();
        IntHolder arg3 = new IntHolder();
        BooleanHolder arg4 = new BooleanHolder();
        DbErrorInfoHolder arg5 = new DbErrorInfoHolder();

        dberror = DbReadNRecordValues(arg0,arg1,arg2,arg3,arg4,arg5);
        out = handler.createReply();
        DbError_TYPEHelper.write(out,dberror);
        OCA.OCAdbdll.SeqDbValuesHelper.write(out,arg2.value);
        out.write_ulong(arg3.value);
        out.write_boolean(arg4.value);
        DbErrorInfo_TYPEHelper.write(out,arg5.value);
        return out;
    }

     // _invoke for operation 'DbReadNRecords'
    private OutputStream dispatchDbReadNRecords(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        //	read arguments
        int arg0 = in.read_ulong();
        // Same wire shape as DbReadNRecordValues, except that rows come back as a SeqRowData
        // sequence instead of a flat DbValue sequence.
        int arg1 = in.read_ulong();
        OCA.OCAdbdll.SeqRowDataHolder arg2 = new OCA.OCAdbdll.SeqRowDataHolder();
        IntHolder arg3 = new IntHolder();
        BooleanHolder arg4 = new BooleanHolder();
        DbErrorInfoHolder arg5 = new DbErrorInfoHolder();

        dberror = DbReadNRecords(arg0,arg1,arg2,arg3,arg4,arg5);
        out = handler.createReply();
        DbError_TYPEHelper.write(out,dberror);
        OCA.OCAdbdll.SeqRowDataHelper.write(out,arg2.value);
        out.write_ulong(arg3.value);
        out.write_boolean(arg4.value);
        DbErrorInfo_TYPEHelper.write(out,arg5.value);
        return out;
    }

     // _invoke for operation 'DbTerminate'
    private OutputStream dispatchDbTerminate(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        //	read arguments
        String arg0 = in.read_wstring();
        // The only input is a wide string, with no ulong. Only the error code and the error info
        // come back.
        OCA.OCAdbdll.DbErrorInfoHolder arg1 = new OCA.OCAdbdll.DbErrorInfoHolder();

        dberror = DbTerminate(arg0,arg1);
        out = handler.createReply();
        DbError_TYPEHelper.write(out,dberror);
        DbErrorInfo_TYPEHelper.write(out,arg1.value);
        return out;
    }

     // _invoke for operation 'DbUpdateFilter'
    private OutputStream dispatchDbUpdateFilter(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        //	read arguments
        int arg0 = in.read_ulong();
        // The range node is unmarshalled as one structure by its helper, which consumes however
        // many bytes its layout needs.
        OCA.OCAdbdll.DbFieldRangeNode arg1 = DbFieldRangeNode_TYPEHelper.read(in);
        OCA.OCAdbdll.DbErrorInfoHolder arg2 = new OCA.OCAdbdll.DbErrorInfoHolder();

        dberror = DbUpdateFilter(arg0,arg1,arg2);
        out = handler.createReply();
        DbError_TYPEHelper.write(out,dberror);
        DbErrorInfo_TYPEHelper.write(out,arg2.value);
        return out;
    }

     // _invoke for operation 'DbUpdateLogonInfo'
    private OutputStream dispatchDbUpdateLogonInfo(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        //	read arguments
        int arg0 = in.read_ulong();
        // As in DbLogonServer, the holder arg2 is created between reads but consumes no bytes.
        // arg1 is input only and is not echoed; the returned logon info comes from arg2.
        OCA.OCAdbdll.DbLogonInfo arg1 = DbLogonInfo_TYPEHelper.read(in);
        OCA.OCAdbdll.DbLogonInfoHolder arg2 = new OCA.OCAdbdll.DbLogonInfoHolder();
        String arg3 = in.read_wstring();
        String arg4 = in.read_wstring();
        DbErrorInfoHolder arg5 = new DbErrorInfoHolder();

        dberror = DbUpdateLogonInfo(arg0,arg1,arg2,arg3,arg4,arg5);
        out = handler.createReply();
        DbError_TYPEHelper.write(out,dberror);
        OCA.OCAdbdll.DbLogonInfo_TYPEHelper.write(out,arg2.value);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg5.value);
        return out;
    }

     // _invoke for operation 'DbUpdateSort'
    private OutputStream dispatchDbUpdateSort(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        //	read arguments
        int arg0 = in.read_ulong();
        int arg1 = in.read_ulong();
        // Two ulongs, then a sequence of sort-field infos. Only the error code and the error info
        // come back.
        OCA.OCAdbdll.DbSortFieldInfo[] arg2 = OCA.OCAdbdll.SeqDbSortFieldInfosHelper.read(in);
        OCA.OCAdbdll.DbErrorInfoHolder arg3 = new OCA.OCAdbdll.DbErrorInfoHolder();

        dberror = DbUpdateSort(arg0,arg1,arg2,arg3);
        out = handler.createReply();
        DbError_TYPEHelper.write(out,dberror);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg3.value);
        return out;
    }

     // _invoke for operation 'ReadLOB'
    private OutputStream dispatchReadLOB(InputStream in, ResponseHandler handler) {
        OCA.OCAdbdll.DbError dberror = null;
        OutputStream out = null;

        //	read arguments
        int arg0 = in.read_ulong();
        // Three four-byte ulongs and one two-byte short are read. The data comes back in an
        // OCA.OCAdbdll.SeqOctetHolder, a different type from the OCA.OCAcrlov.SeqOctetHolder
        // imported at the top, and it is written with the matching OCAdbdll helper.
        int arg1 = in.read_ulong();
        int arg2 = in.read_ulong();
        short arg3 = in.read_short();
        OCA.OCAdbdll.SeqOctetHolder arg4 = new OCA.OCAdbdll.SeqOctetHolder();
        OCA.OCAdbdll.DbErrorInfoHolder arg5 = new OCA.OCAdbdll.DbErrorInfoHolder();
        dberror = ReadLOB(arg0,arg1,arg2,arg3,arg4,arg5);
        out = handler.createReply();
        DbError_TYPEHelper.write(out,dberror);
        OCA.OCAdbdll.SeqOctetHelper.write(out,arg4.value);
        OCA.OCAdbdll.DbErrorInfo_TYPEHelper.write(out,arg5.value);
        return out;
    }

     // _invoke for operation 'createRowsets'
    private OutputStream dispatchCreateRowsets(InputStream in, ResponseHandler handler) {
        // From here on, most operations take a state id read with read_long and answer with an int
        // status written first with write_long. This call reads group paths as a nested byte[][]
        // and then the rowset definitions as one octet sequence.
        int iRetval = 0;
        OutputStream out = null;
        int stateId = in.read_long();
        byte[][] pathList = SeqXMLGroupPathsHelper.read(in);
        byte[] rowsetDefs = SeqOctetHelper.read(in);
        ErrorInfoHolder errInfo = new ErrorInfoHolder();
        iRetval = createRowsets(stateId,pathList,rowsetDefs,errInfo);
        out = handler.createReply();
        out.write_long(iRetval);
        ErrorInfo_TYPEHelper.write(out,errInfo.value);
        return out;
    }

    // _invoke for operation 'getBatchSize'
    private OutputStream dispatchGetBatchSize(InputStream in, ResponseHandler handler) {
        // The reply is the status, then the batch size. A new IntHolder starts at 0, so 0 is sent
        // if the operation leaves it unset. This reply has no ErrorInfo.
        int iRetval = 0;
        OutputStream out = null;
     // read arguments
        int stateId = in.read_long();
        IntHolder pBatchSize = new IntHolder();

        // call server side function
        iRetval = getBatchSize(stateId,pBatchSize);
        out = handler.createReply();
        out.write_long(iRetval);
        out.write_long(pBatchSize.value);
        return out;
    }

    // _invoke for operation 'getConnInfosForMissingInfo'
    private OutputStream dispatchGetConnInfosForMissingInfo(InputStream in, ResponseHandler handler) {
        // The inputs match getConnectionInfosForMissingInfo, but this reply carries only the
        // status and the octet data, with no ErrorInfo.
        int iRetval = 0;
        OutputStream out = null;
     // read arguments
        int stateId = in.read_long();
        SeqOctetHolder connectioninfo = new SeqOctetHolder();

        // call server side function
        iRetval = getConnInfosForMissingInfo(stateId,connectioninfo);
        out = handler.createReply();
        out.write_long(iRetval);
        SeqOctetHelper.write(out,connectioninfo.value);
        return out;
    }


    // _invoke for operation 'getConnectionInfosForMissingInfo'
    private OutputStream dispatchGetConnectionInfosForMissingInfo(InputStream in, ResponseHandler handler) {
        // Same input as getConnInfosForMissingInfo. This reply adds an ErrorInfo after the octet
        // data.
        int iRetval = 0;
        OutputStream out = null;
     // read arguments
        int stateId = in.read_long();
        SeqOctetHolder connectionInfo = new SeqOctetHolder();
        ErrorInfoHolder errInfo = new ErrorInfoHolder();

        // call server side function
        iRetval = getConnectionInfosForMissingInfo(stateId,connectionInfo,errInfo);
        out = handler.createReply();
        out.write_long(iRetval);
        SeqOctetHelper.write(out,connectionInfo.value);
        ErrorInfo_TYPEHelper.write(out,errInfo.value);
        return out;
    }



    // _invoke for operation 'getDbSchema'
    private OutputStream dispatchGetDbSchema(InputStream in,ResponseHandler handler) {
        // Unlike getSchema, this variant also returns an ErrorInfo after the schema bytes.
        int iRetval = 0;
        OutputStream out = null;
       // read arguments
        int stateId = in.read_long();
        SeqOctetHolder schema = new SeqOctetHolder();
        ErrorInfoHolder errInfo = new ErrorInfoHolder();

          // call server side function
        iRetval = getDbSchema(stateId,schema,errInfo);
        out = handler.createReply();
        out.write_long(iRetval);
        SeqOctetHelper.write(out,schema.value);
        ErrorInfo_TYPEHelper.write(out,errInfo.value);
        return out;
    }

    // _invoke for operation 'getFirstRecordBatch'
    private OutputStream dispatchGetFirstRecordBatch(InputStream in, ResponseHandler handler) {
        // The status, then the first batch as octets. There is no flag or ErrorInfo here, unlike
        // getNextRecordBatch, which adds a boolean.
        int iRetval = 0;
        OutputStream out = null;
     // read arguments
        int stateId = in.read_long();
        SeqOctetHolder rowsetData = new SeqOctetHolder();

        // call server side function
        iRetval = getFirstRecordBatch(stateId,rowsetData);
        out = handler.createReply();
        out.write_long(iRetval);
        SeqOctetHelper.write(out,rowsetData.value);
        return out;
    }



    // _invoke for operation 'getNextRecordBatch'
    private OutputStream dispatchGetNextRecordBatch( InputStream in,ResponseHandler handler) {
        // The boolean is written after the batch bytes. A new BooleanHolder starts false, so false
        // is sent if the operation does not set it.
        int iRetval = 0;
        OutputStream out = null;
     // read arguments
        int stateId = in.read_long();
        SeqOctetHolder rowsetData = new SeqOctetHolder();
        BooleanHolder boolean1 = new BooleanHolder();
        // call server side function
        iRetval = getNextRecordBatch(stateId,rowsetData,boolean1);
        out = handler.createReply();
        out.write_long(iRetval);
        SeqOctetHelper.write(out,rowsetData.value);
        out.write_boolean(boolean1.value);
        return out;
    }

    // _invoke for operation 'getNextRowset'
    private OutputStream dispatchGetNextRowset(InputStream in,ResponseHandler handler) {
        // Reply order: status, rowset name as octets, a boolean, then ErrorInfo.
        int iRetval = 0;
        OutputStream out = null;
     // read arguments
        int stateId = in.read_long();
        SeqOctetHolder rowsetName = new SeqOctetHolder();
        BooleanHolder batchaspect = new BooleanHolder();
        ErrorInfoHolder errInfo= new ErrorInfoHolder();
        // call server side function
        iRetval = getNextRowset(stateId,rowsetName,batchaspect,errInfo);
        out = handler.createReply();
        out.write_long(iRetval);
        SeqOctetHelper.write(out,rowsetName.value);
        out.write_boolean(batchaspect.value);
        ErrorInfo_TYPEHelper.write(out,errInfo.value);
        return out;
    }


    // _invoke for operation 'getParametersForMissingInfo'
    private OutputStream dispatchGetParametersForMissingInfo( InputStream in,ResponseHandler handler) {
        // Returns parameter info without an ErrorInfo. The shorter-named getParamsForMissingInfo
        // is the variant that includes one.
        int iRetval = 0;
        OutputStream out = null;
        // read arguments
        int stateId = in.read_long();
        SeqOctetHolder paramInfo = new SeqOctetHolder();

        // call server side function
        iRetval = getParametersForMissingInfo(stateId,paramInfo);

        out = handler.createReply();
        out.write_long(iRetval);
        SeqOctetHelper.write(out,paramInfo.value);
        return out;
    }


    // _invoke for operation 'getParamsForMissingInfo'
    private OutputStream dispatchGetParamsForMissingInfo( InputStream in,ResponseHandler handler){
        // Same input as getParametersForMissingInfo, with an ErrorInfo written after the parameter
        // bytes.
        int iRetval = 0;
        OutputStream out = null;
        // read arguments
        int stateId = in.read_long();
        SeqOctetHolder paramInfo = new SeqOctetHolder();
        ErrorInfoHolder errInfo = new ErrorInfoHolder();

        // call server side function
        iRetval = getParamsForMissingInfo(stateId,paramInfo,errInfo);

        out = handler.createReply();
        out.write_long(iRetval);
        SeqOctetHelper.write(out,paramInfo.value);
        ErrorInfo_TYPEHelper.write(out,errInfo.value);
        return out;
    }

    // _invoke for operation 'getSchema'
    private OutputStream dispatchGetSchema( InputStream in,ResponseHandler handler){
        // Status and schema bytes only. getDbSchema is the variant with an ErrorInfo.
        int iRetval = 0;
        OutputStream out = null;
        // read arguments
        int stateId = in.read_long();
        SeqOctetHolder schema = new SeqOctetHolder();

        // call server side function
        iRetval = getSchema(stateId,schema);

        out = handler.createReply();
        out.write_long(iRetval);
        SeqOctetHelper.write(out,schema.value);
        return out;
    }

    // _invoke for operation 'initSession'
    private OutputStream dispatchInitSession( InputStream in,ResponseHandler handler){
        // This is the one call that uses the JavaServerError and JavaServerErrorInfo types instead
        // of DbError or an int status. It reads two wide strings and takes no state id.
        JavaServerError jskerr = null;
        OutputStream out = null;
        // read arguments
        String jskname = in.read_wstring();
        String jskpwd = in.read_wstring();
        JavaServerErrorInfoHolder errinfo = new JavaServerErrorInfoHolder();
        jskerr = initSession(jskname,jskpwd,errinfo);

        out = handler.createReply();
        JavaServerErrorHelper.write(out,jskerr);
        JavaServerErrorInfoHelper.write(out,errinfo.value);
        return out;
    }


    // _invoke for operation 'initialization'
    private OutputStream dispatchInitialization ( InputStream in,ResponseHandler handler){
        // Three wide strings in. The state id is an out value here, while the other int-status
        // operations take a stateId as their first input.
        OutputStream out = null;
        // read arguments
        String schema = in.read_wstring();
        String schemaName = in.read_wstring();
        String schemaFormat = in.read_wstring();
        IntHolder stateId = new IntHolder();

        // call server side function
        int obstatus = initialization(schema,schemaName,schemaFormat,stateId);

        out = handler.createReply();
        // The status comes first, then the state id, both as signed longs.
        out.write_long(obstatus);
        out.write_long(stateId.value);
        return out;
    }

    // _invoke for operation 'initializationEx'
    private OutputStream dispatchInitializationEx( InputStream in,ResponseHandler handler){
        // Same input as initialization. The reply adds an ErrorInfo after the state id.
        OutputStream out = null;
        // read arguments
        String schema = in.read_wstring();
        String schemaName = in.read_wstring();
        String schemaFormat = in.read_wstring();
        IntHolder stateId = new IntHolder();
        ErrorInfoHolder errInfo = new ErrorInfoHolder();

        // call server side function
        int obstatus = initializationEx(schema,schemaName,schemaFormat,stateId,errInfo);

        out = handler.createReply();
        out.write_long(obstatus);
        out.write_long(stateId.value);
        ErrorInfo_TYPEHelper.write(out,errInfo.value);
        return out;
    }

    // _invoke for operation 'ping'
    private OutputStream dispatchPing(InputStream in,ResponseHandler handler){
        // The input stream is not read, and the reply body is empty, so the client learns only
        // that the call completed.
        OutputStream out = null;
        ping();
        out = handler.createReply();
        return out;
    }

    // _invoke for operation 'putBatchSize'
    private OutputStream dispatchPutBatchSize(InputStream in,ResponseHandler handler){
        // Two signed longs in, the status alone out.
        int iRetval = 0;
        OutputStream out = null;
        // read arguments
        int stateId= in.read_long();
        int currentCount = in.read_long();

        // call server side function
        iRetval= putBatchSize(stateId,currentCount);

        out = handler.createReply();
        out.write_long(iRetval);
        return out;
    }

    // _invoke for operation 'putConnInfosForMissingInfo'
    private OutputStream dispatchPutConnInfosForMissingInfo( InputStream in,ResponseHandler handler){
        // The octet data is read whole with the OCAcrlov helper. The reply is only the status;
        // putConnectionInfosForMissingInfo also returns an ErrorInfo.
        int iRetval = 0;
        OutputStream out = null;
        // read arguments
        int stateId = in.read_long();
        byte[] connectioninfo = SeqOctetHelper.read(in);
        // call server side function
        iRetval = putConnInfosForMissingInfo(stateId,connectioninfo);
        out = handler.createReply();
        out.write_long(iRetval);
        return out;
    }

    // _invoke for operation 'putConnectionInfosForMissingInfo'
    private OutputStream dispatchPutConnectionInfosForMissingInfo( InputStream in,ResponseHandler handler){
        int iRetval = 0;
        OutputStream out = null;
        // read arguments
        int stateId = in.read_long();
        // The fully qualified helper is the same OCA.OCAcrlov.SeqOctetHelper imported above.
        byte[] connectioninfo = OCA.OCAcrlov.SeqOctetHelper.read(in);
        ErrorInfoHolder errInfo = new ErrorInfoHolder();
        // call server side function
        iRetval = putConnectionInfosForMissingInfo(stateId,connectioninfo,errInfo);
        out = handler.createReply();
        out.write_long(iRetval);
        ErrorInfo_TYPEHelper.write(out,errInfo.value);
        return out;
    }


    // _invoke for operation 'putGroupPaths'
    private OutputStream dispatchPutGroupPaths( InputStream in, ResponseHandler handler){
        // Group paths use the same nested byte[][] encoding as in createRowsets, but no rowset
        // definitions follow.
        int iRetval = 0;
        OutputStream out = null;
        // read arguments
        int stateId = in.read_long();
        byte[][] pathList = SeqXMLGroupPathsHelper.read(in);

        // call server side function
        iRetval = putGroupPaths(stateId,pathList);
        out = handler.createReply();
        out.write_long(iRetval);
        return out;
    }

    // _invoke for operation 'putParamValuesForMissingInfo'
    private OutputStream dispatchPutParamValuesForMissingInfo( InputStream in,ResponseHandler handler){
		// Among the two parameter-value setters, this shorter-named one returns an ErrorInfo,
		// which mirrors getParamsForMissingInfo.
		int    iRetval = 0;
        OutputStream out = null;

        int stateId = in.read_long();
		byte[]	paramset = SeqOctetHelper.read(in);
		ErrorInfoHolder errInfo = new ErrorInfoHolder();
		iRetval = putParamValuesForMissingInfo( stateId,
												paramset,
												errInfo );
        out = handler.createReply();
        out.write_long(iRetval);
		ErrorInfo_TYPEHelper.write(out,errInfo.value);
        return out;
	}

    // _invoke for operation 'putParameterValuesForMissingInfo'
    private OutputStream dispatchPutParameterValuesForMissingInfo( InputStream in,ResponseHandler handler){
        // Same input as putParamValuesForMissingInfo. The reply is just the status, with no
        // ErrorInfo.
        int  iRetval = 0;
        OutputStream out = null;

        int stateId = in.read_long();
        byte[]   paramset = OCA.OCAcrlov.SeqOctetHelper.read(in);
        iRetval = putParameterValuesForMissingInfo( stateId,
                                                paramset );
        out = handler.createReply();
        out.write_long(iRetval);
        return out;
    }


    // _invoke for operation 'putRowsetMetaData'
    private OutputStream dispatchPutRowsetMetaData( InputStream in, ResponseHandler handler){
        // The state id and one octet sequence of rowset metadata in, the status alone out.
        int    iRetval = 0;
        OutputStream out = null;

        int stateId = in.read_long();
        byte[]    rowsetmeta = OCA.OCAcrlov.SeqOctetHelper.read(in);

        iRetval = putRowsetMetaData( stateId,        rowsetmeta);

        out = handler.createReply();
        out.write_long(iRetval);
        return out;
    }

    // _invoke for operation 'setMaximumRecords'
    private OutputStream dispatchSetMaximumRecords( InputStream in,ResponseHandler handler){
        // Two signed longs, the state id and the record limit. The reply is the status, then the
        // ErrorInfo.
        int iRetval = 0;
        OutputStream out = null;
        // read arguments
        int stateId = in.read_long();
        int maxRecords = in.read_long();
        ErrorInfoHolder errInfo = new ErrorInfoHolder();

        // call server side function
        iRetval = setMaximumRecords(stateId,maxRecords,errInfo);
        out = handler.createReply();
        out.write_long(iRetval);
        ErrorInfo_TYPEHelper.write(out,errInfo.value);
        return out;
    }

    // _invoke for operation 'shutdownServer'
    private OutputStream dispatchShutdownServer( InputStream in,ResponseHandler handler){
        // No arguments are read. The empty reply is opened only after shutdownServer returns.
        OutputStream out = null;
        shutdownServer();
        out = handler.createReply();
        return out;
    }

    // _invoke for operation 'termination'
    private OutputStream dispatchTermination( InputStream in,ResponseHandler handler){
        // One signed long in, the status alone out. terminationEx is the variant with an
        // ErrorInfo.
        int iRetval = 0;
        OutputStream out = null;
        // read arguments
        int stateId = in.read_long();

        // call server side function
        iRetval = termination(stateId);
        out = handler.createReply();
        out.write_long(iRetval);
        return out;
    }

    // _invoke for operation 'terminationEx'
    private OutputStream dispatchTerminationEx( InputStream in,ResponseHandler handler){
        // Same input as termination, with an ErrorInfo written after the status.
        int iRetval = 0;
        OutputStream out = null;
        // read arguments
        int stateId = in.read_long();
        ErrorInfoHolder errInfo = new ErrorInfoHolder();

        // call server side function
        iRetval = terminationEx(stateId,errInfo);
        out = handler.createReply();
        out.write_long(iRetval);
        ErrorInfo_TYPEHelper.write(out,errInfo.value);
        return out;
    }

}
