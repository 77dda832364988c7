/*
 * Client-side proxy for the JavaServer interface that sends each call either straight to a servant
 * in the same process or across the ORB as a two-way request. Every remote operation repeats one
 * loop: when _is_local() holds it fetches the servant through _servant_preinvoke, calls it and
 * then releases it with _servant_postinvoke. Otherwise it writes the in and inout arguments in
 * declaration order, invokes, and reads the return value and then each out and inout holder, also
 * in declaration order. A RemarshalException restarts the loop from the locality check, and a user
 * exception reply is turned into a CORBA UNKNOWN. The only state the class adds is the static
 * repository id list and operations class; the ORB connection sits in the ObjectImpl base.
 */
package OCA.OCAjavaserver;

import OCA.OCAcrlov.ErrorInfoHolder;
import OCA.OCAcrlov.ErrorInfo_TYPEHelper;
import OCA.OCAcrlov.SeqOctetHelper;
import OCA.OCAcrlov.SeqOctetHolder;
import OCA.OCAcrlov.SeqXMLGroupPathsHelper;
import OCA.OCAdbdll.DbBindingHandleHolder;
import OCA.OCAdbdll.DbBindingHandle_TYPEHelper;
import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbErrorInfoHolder;
import OCA.OCAdbdll.DbErrorInfo_TYPEHelper;
import OCA.OCAdbdll.DbError_TYPEHelper;
import OCA.OCAdbdll.DbFetchTableInfoOptions;
import OCA.OCAdbdll.DbFetchTableInfoOptions_TYPEHelper;
import OCA.OCAdbdll.DbFetchTableOptions;
import OCA.OCAdbdll.DbFetchTableOptions_TYPEHelper;
import OCA.OCAdbdll.DbFieldBindingInfo;
import OCA.OCAdbdll.DbFieldBindingInfo_TYPEHelper;
import OCA.OCAdbdll.DbFieldInfoHolder;
import OCA.OCAdbdll.DbFieldInfo_TYPEHelper;
import OCA.OCAdbdll.DbFieldRangeNode;
import OCA.OCAdbdll.DbFieldRangeNode_TYPEHelper;
import OCA.OCAdbdll.DbInfoType;
import OCA.OCAdbdll.DbInfoType_TYPEHelper;
import OCA.OCAdbdll.DbInitializationInfo;
import OCA.OCAdbdll.DbInitializationInfo_TYPEHelper;
import OCA.OCAdbdll.DbLogonInfo;
import OCA.OCAdbdll.DbLogonInfoHolder;
import OCA.OCAdbdll.DbLogonInfo_TYPEHelper;
import OCA.OCAdbdll.DbMatchLogonInfoOptions;
import OCA.OCAdbdll.DbParameterInfo;
import OCA.OCAdbdll.DbQueryDefinition1;
import OCA.OCAdbdll.DbQueryDefinition2;
import OCA.OCAdbdll.DbQueryDefinition_TYPE1Helper;
import OCA.OCAdbdll.DbQueryDefinition_TYPE2Helper;
import OCA.OCAdbdll.DbQueryOptions;
import OCA.OCAdbdll.DbQueryOptions_TYPEHelper;
import OCA.OCAdbdll.DbQueryType;
import OCA.OCAdbdll.DbQueryType_TYPEHelper;
import OCA.OCAdbdll.DbRelationshipValue;
import OCA.OCAdbdll.DbRelationshipValue_TYPEHelper;
import OCA.OCAdbdll.DbServerFunctionSupportInfoHolder;
import OCA.OCAdbdll.DbServerFunctionSupportInfo_TYPEHelper;
import OCA.OCAdbdll.DbSortFieldInfo;
import OCA.OCAdbdll.DbTableInfo;
import OCA.OCAdbdll.DbTableInfoHolder;
import OCA.OCAdbdll.DbTableInfo_TYPEHelper;
import OCA.OCAdbdll.DbValue;
import OCA.OCAdbdll.SeqDbFieldInfosHelper;
import OCA.OCAdbdll.SeqDbFieldInfosHolder;
import OCA.OCAdbdll.SeqDbForeignKeyInfosHelper;
import OCA.OCAdbdll.SeqDbForeignKeyInfosHolder;
import OCA.OCAdbdll.SeqDbIndexInfosHelper;
import OCA.OCAdbdll.SeqDbIndexInfosHolder;
import OCA.OCAdbdll.SeqDbMatchLogonInfoOptionsHelper;
import OCA.OCAdbdll.SeqDbParameterInfosHelper;
import OCA.OCAdbdll.SeqDbParameterInfosHolder;
import OCA.OCAdbdll.SeqDbSortFieldInfosHelper;
import OCA.OCAdbdll.SeqDbTableInfosHelper;
import OCA.OCAdbdll.SeqDbTableInfosHolder;
import OCA.OCAdbdll.SeqDbValuesHelper;
import OCA.OCAdbdll.SeqDbValuesHolder;
import OCA.OCAdbdll.SeqRowDataHelper;
import OCA.OCAdbdll.SeqRowDataHolder;
import OCA.OCAdbdll.SeqWstringHelper;
import OCA.OCAdbdll.SeqWstringHolder;

import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Extends ObjectImpl so the ORB delegate does the transport work, while this class only marshals
 * arguments. The operation name strings passed to _request and _servant_preinvoke are what the
 * server dispatches on, so each must match the IDL operation name exactly.
 */
public class _JavaServerStub extends ObjectImpl
   implements JavaServer 
{
   /**
    * Creates a stub with no delegate of its own. Every method below reaches the ORB through
    * ObjectImpl's delegate, so one has to be attached to the stub before the first call.
    */
   public _JavaServerStub()
   {
   }

   /**
    * Gives the ObjectImpl machinery the repository ids this reference reports as supported
    * interfaces.
    */
   public String[] _ids () {
      return objectIds;
   }

   /**
    * Three repository ids: JavaServer first, then one interface from the OCAcrlov module and one
    * from OCAdbdll, whose types appear throughout the signatures below.
    */
   private static final String[] objectIds = {
      "IDL:OCA/OCAjavaserver/JavaServer:1.0", "IDL:OCA/OCAcrlov/crlov:1.0", "IDL:OCA/OCAdbdll/DbDLL:1.0"
   };

   /**
    * Expected type handed to _servant_preinvoke on every co-located call. The servant that comes
    * back is cast to JavaServerOperations, so a local servant must implement that interface or the
    * cast fails.
    */
   public static final Class _ob_opsClass = JavaServerOperations.class;

   /**
    * Sends an operation with no arguments and no results. Because the request is two-way, a normal
    * return still means a reply arrived from the server.
    */
   public void ping() 
   {
      // The loop exists only to retry. A pass ends by returning or throwing, or restarts through
      // continue when no local servant was obtained or the ORB asks for the request to be
      // remarshaled.
      while (true) {
         // Co-located path: no streams are created, and the servant's method is called directly
         // with the caller's own arguments.
         if (this._is_local())
         {
         // The operation name and expected type let the ORB decide whether local dispatch can
         // proceed. A null result means it cannot, so the loop starts over and checks _is_local
         // again.
         ServantObject servantObject = _servant_preinvoke("ping", _ob_opsClass);
         if (servantObject == null)
           continue;
         // The cast relies on the ORB honouring _ob_opsClass when it picked the servant.
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         servant.ping();
         return;
         }
         finally
         {
         // Runs whether the servant returns or throws, so each successful preinvoke is matched by
         // exactly one postinvoke.
         _servant_postinvoke(servantObject);
         }
         }
         // Both streams start as null, so the finally block may run with _in still null when
         // _request or _invoke throws before any reply exists.
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         // The true argument asks for a response, which makes this a two-way call. The returned
         // stream is where any arguments would be written.
         _out = _request("ping", true);
         // Sends the request and waits for the reply. The reply body is empty for this operation,
         // so nothing is read from _in.
         _in = _invoke(_out);
         return;
         }
         catch (RemarshalException _ex)
         {
           // The ORB wants the request sent again, for example after a location forward. The
           // finally block releases the reply first, then the next pass builds a fresh request and
           // abandons this _out.
           continue;
         }
         catch (ApplicationException _aex)
         {
         // The stub maps no user exceptions for this operation, so a user exception reply is
         // reported as a CORBA UNKNOWN whose message carries the exception's repository id.
         String _id = _aex.getId();
         // Storing the exception's reply stream in _in lets the finally block release it before
         // UNKNOWN propagates.
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         // Releases the reply stream on every exit: return, continue or throw.
         _releaseReply(_in);
         }
       }
     }

   /**
    * Sends two wide strings and gets back a JavaServerError result, followed by error details
    * stored in a3.value. a3 is out-only: its incoming value is never sent, but the holder itself
    * must not be null, because the reply is written into it.
    */
   public JavaServerError initSession (String a1, String a2, JavaServerErrorInfoHolder a3) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("initSession", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         // The local path hands the same holder to the servant, which fills a3.value itself
         // instead of the stub reading it from a stream.
         return servant.initSession(a1, a2, a3);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("initSession", true);
         // Wide strings go out in declaration order, a1 then a2, and the server reads them in that
         // order. Swapping these writes would swap the arguments without any error.
         _out.write_wstring(a1);
         _out.write_wstring(a2);
         _in = _invoke(_out);
         // The return value always comes before out parameters in the reply, so it has to be read
         // before a3.
         JavaServerError _result = JavaServerErrorHelper.read(_in);
         a3.value = JavaServerErrorInfoHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Same empty request and reply shape as ping under a different operation name. It returns once
    * the reply arrives and reports no status back.
    */
   public void shutdownServer() 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("shutdownServer", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         servant.shutdownServer();
         return;
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("shutdownServer", true);
         _in = _invoke(_out);
         return;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Sends three wide strings and gets two IDL long values back: the int result and a4.value.
    */
   public int initialization (String a1, String a2, String a3, IntHolder a4) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("initialization", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         // On the local path a4 is passed through, so the servant sets a4.value directly.
         return servant.initialization(a1, a2, a3, a4);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         // Only the three strings are marshaled. a4 is out-only, so its current value is ignored
         // on the remote path.
         _out = _request("initialization", true);
         _out.write_wstring(a1);
         _out.write_wstring(a2);
         _out.write_wstring(a3);
         _in = _invoke(_out);
         // Reply order is result then a4. Both are plain 32-bit longs, so reading them the other
         // way round would quietly exchange the two numbers.
         int _result = _in.read_long();
         a4.value = _in.read_long();
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Sends an int and a sequence of byte arrays and receives only an int result, with no out
    * holders.
    */
   public int putGroupPaths (int a1, byte[][] a2) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("putGroupPaths", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.putGroupPaths(a1, a2);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("putGroupPaths", true);
         _out.write_long(a1);
         // The nested array goes out through SeqXMLGroupPathsHelper, the same helper createRowsets
         // uses for its second argument. Each inner byte[] is one element of that sequence.
         SeqXMLGroupPathsHelper.write(_out, a2);
         _in = _invoke(_out);
         // The result is read straight off the reply. The finally block still releases _in after
         // the return value has been computed.
         return _in.read_long();
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Takes an int and returns an int status plus a byte sequence in a2. The request and reply
    * shape is the same as getFirstRecordBatch, getConnInfosForMissingInfo and
    * getParametersForMissingInfo; only the operation name differs.
    */
   public int getSchema (int a1, SeqOctetHolder a2) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("getSchema", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.getSchema(a1, a2);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("getSchema", true);
         // The single int goes out as an IDL long. No part of a2 is sent.
         _out.write_long(a1);
         _in = _invoke(_out);
         int _result = _in.read_long();
         // This SeqOctetHelper is the OCAcrlov one named in the imports. ReadLOB instead names the
         // OCAdbdll class in full, because both share a simple name.
         a2.value = SeqOctetHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Mirror image of getSchema: the byte sequence travels in the request instead of the reply, and
    * only the int result returns. putConnInfosForMissingInfo and putParameterValuesForMissingInfo
    * have the same shape.
    */
   public int putRowsetMetaData (int a1, byte[] a2) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("putRowsetMetaData", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.putRowsetMetaData(a1, a2);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("putRowsetMetaData", true);
         _out.write_long(a1);
         // The array is marshaled after the int, matching declaration order.
         SeqOctetHelper.write(_out, a2);
         _in = _invoke(_out);
         return _in.read_long();
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Sends two ints and receives an int result. There are no holders, so the local and remote
    * paths differ only in transport.
    */
   public int putBatchSize (int a1, int a2) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("putBatchSize", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.putBatchSize(a1, a2);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("putBatchSize", true);
         // a1 is written before a2, and the server reads them in that order. Passing them swapped
         // would not be detected at this layer.
         _out.write_long(a1);
         _out.write_long(a2);
         _in = _invoke(_out);
         return _in.read_long();
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Counterpart of putBatchSize. Only a1 is sent, and a2 is an out holder filled from the reply
    * after the result.
    */
   public int getBatchSize (int a1, IntHolder a2) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("getBatchSize", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.getBatchSize(a1, a2);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("getBatchSize", true);
         _out.write_long(a1);
         _in = _invoke(_out);
         int _result = _in.read_long();
         // a2 must be a non-null IntHolder, because the value read here is stored into it.
         a2.value = _in.read_long();
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Same shape as getSchema: an int goes in, and an int result plus a byte sequence in a2 come
    * back.
    */
   public int getFirstRecordBatch (int a1, SeqOctetHolder a2) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("getFirstRecordBatch", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.getFirstRecordBatch(a1, a2);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("getFirstRecordBatch", true);
         _out.write_long(a1);
         _in = _invoke(_out);
         int _result = _in.read_long();
         // The byte sequence is read only after the result, following the reply layout of return
         // value first.
         a2.value = SeqOctetHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Extends getFirstRecordBatch's reply with a boolean in a3, placed after the batch bytes.
    */
   public int getNextRecordBatch (int a1, SeqOctetHolder a2, BooleanHolder a3) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("getNextRecordBatch", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.getNextRecordBatch(a1, a2, a3);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("getNextRecordBatch", true);
         _out.write_long(a1);
         _in = _invoke(_out);
         // Reply fields must be read as result, bytes, boolean. Reading the boolean earlier would
         // consume part of the byte sequence instead.
         int _result = _in.read_long();
         a2.value = SeqOctetHelper.read(_in);
         a3.value = _in.read_boolean();
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Same request and reply shape as getSchema: an int status plus a byte sequence in a2.
    */
   public int getConnInfosForMissingInfo (int a1, SeqOctetHolder a2) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("getConnInfosForMissingInfo", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.getConnInfosForMissingInfo(a1, a2);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("getConnInfosForMissingInfo", true);
         _out.write_long(a1);
         _in = _invoke(_out);
         int _result = _in.read_long();
         // a2 is out-only, so whatever the caller's holder held before the call is replaced.
         a2.value = SeqOctetHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Sends a byte array along with an int and returns only the int result, like putRowsetMetaData.
    */
   public int putConnInfosForMissingInfo (int a1, byte[] a2) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("putConnInfosForMissingInfo", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.putConnInfosForMissingInfo(a1, a2);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("putConnInfosForMissingInfo", true);
         _out.write_long(a1);
         // The array goes out after the int, in declaration order.
         SeqOctetHelper.write(_out, a2);
         _in = _invoke(_out);
         return _in.read_long();
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Another int-in, int-plus-bytes-out operation, with the same layout as
    * getConnInfosForMissingInfo.
    */
   public int getParametersForMissingInfo (int a1, SeqOctetHolder a2) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("getParametersForMissingInfo", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.getParametersForMissingInfo(a1, a2);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("getParametersForMissingInfo", true);
         _out.write_long(a1);
         _in = _invoke(_out);
         int _result = _in.read_long();
         // The out bytes are stored into the caller's holder after the result is read.
         a2.value = SeqOctetHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Request carries an int and a byte array; the reply is a single int.
    */
   public int putParameterValuesForMissingInfo (int a1, byte[] a2) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("putParameterValuesForMissingInfo", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.putParameterValuesForMissingInfo(a1, a2);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("putParameterValuesForMissingInfo", true);
         _out.write_long(a1);
         // Marshaled after a1, so the server reads the int first.
         SeqOctetHelper.write(_out, a2);
         _in = _invoke(_out);
         return _in.read_long();
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Smallest request shape in the class: one int in and one int out, with no holders.
    */
   public int termination (int a1) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("termination", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.termination(a1);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("termination", true);
         // The int is written as an IDL long, matching the read on the server side.
         _out.write_long(a1);
         _in = _invoke(_out);
         return _in.read_long();
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Same request as initialization, plus an extra out value: the ErrorInfo read last from the
    * reply into a5.
    */
   public int initializationEx (String a1, String a2, String a3, IntHolder a4, ErrorInfoHolder a5) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("initializationEx", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.initializationEx(a1, a2, a3, a4, a5);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("initializationEx", true);
         // The three wide strings go out in the same order as initialization's.
         _out.write_wstring(a1);
         _out.write_wstring(a2);
         _out.write_wstring(a3);
         _in = _invoke(_out);
         // Reply order is result, a4, then a5. The ErrorInfo struct is always last, so its helper
         // consumes the rest of the reply body.
         int _result = _in.read_long();
         a4.value = _in.read_long();
         a5.value = ErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * getSchema's shape with an ErrorInfo appended to the reply in a3.
    */
   public int getDbSchema (int a1, SeqOctetHolder a2, ErrorInfoHolder a3) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("getDbSchema", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.getDbSchema(a1, a2, a3);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("getDbSchema", true);
         _out.write_long(a1);
         _in = _invoke(_out);
         int _result = _in.read_long();
         // The byte sequence is read before the error details, following declaration order.
         a2.value = SeqOctetHelper.read(_in);
         a3.value = ErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Request carries an int, a sequence of byte arrays and a single byte array. The reply is an
    * int result and ErrorInfo in a4.
    */
   public int createRowsets (int a1, byte[][] a2, byte[] a3, ErrorInfoHolder a4) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("createRowsets", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.createRowsets(a1, a2, a3, a4);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("createRowsets", true);
         _out.write_long(a1);
         // Nested arrays go through SeqXMLGroupPathsHelper and the flat array through
         // SeqOctetHelper. The order a2 then a3 is part of the wire contract.
         SeqXMLGroupPathsHelper.write(_out, a2);
         SeqOctetHelper.write(_out, a3);
         _in = _invoke(_out);
         int _result = _in.read_long();
         a4.value = ErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Two ints go in; an int result and ErrorInfo in a3 come back. The same request shape as
    * putBatchSize, with error details added.
    */
   public int setMaximumRecords (int a1, int a2, ErrorInfoHolder a3) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("setMaximumRecords", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.setMaximumRecords(a1, a2, a3);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("setMaximumRecords", true);
         _out.write_long(a1);
         // a2 follows a1 on the wire.
         _out.write_long(a2);
         _in = _invoke(_out);
         int _result = _in.read_long();
         a3.value = ErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Reply order is int result, bytes into a2, boolean into a3, ErrorInfo into a4:
    * getNextRecordBatch's reply plus the error details.
    */
   public int getNextRowset (int a1, SeqOctetHolder a2, BooleanHolder a3, ErrorInfoHolder a4) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("getNextRowset", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.getNextRowset(a1, a2, a3, a4);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("getNextRowset", true);
         _out.write_long(a1);
         _in = _invoke(_out);
         int _result = _in.read_long();
         a2.value = SeqOctetHelper.read(_in);
         // The boolean sits between the byte sequence and the ErrorInfo, so it must be read
         // exactly here.
         a3.value = _in.read_boolean();
         a4.value = ErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * getConnInfosForMissingInfo's shape extended with ErrorInfo in a3.
    */
   public int getConnectionInfosForMissingInfo (int a1, SeqOctetHolder a2, ErrorInfoHolder a3) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("getConnectionInfosForMissingInfo", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.getConnectionInfosForMissingInfo(a1, a2, a3);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("getConnectionInfosForMissingInfo", true);
         _out.write_long(a1);
         _in = _invoke(_out);
         int _result = _in.read_long();
         // The byte sequence is read before the error details, following declaration order.
         a2.value = SeqOctetHelper.read(_in);
         a3.value = ErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Request is an int plus a byte array; the reply is an int result and ErrorInfo in a3.
    */
   public int putConnectionInfosForMissingInfo (int a1, byte[] a2, ErrorInfoHolder a3) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("putConnectionInfosForMissingInfo", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.putConnectionInfosForMissingInfo(a1, a2, a3);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("putConnectionInfosForMissingInfo", true);
         _out.write_long(a1);
         // The array travels in the request, while the holder a3 is filled only from the reply.
         SeqOctetHelper.write(_out, a2);
         _in = _invoke(_out);
         int _result = _in.read_long();
         a3.value = ErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Same layout as getConnectionInfosForMissingInfo: int in; int, bytes and ErrorInfo out.
    */
   public int getParamsForMissingInfo (int a1, SeqOctetHolder a2, ErrorInfoHolder a3) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("getParamsForMissingInfo", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.getParamsForMissingInfo(a1, a2, a3);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("getParamsForMissingInfo", true);
         _out.write_long(a1);
         _in = _invoke(_out);
         int _result = _in.read_long();
         // a2 is filled first, then a3, following declaration order.
         a2.value = SeqOctetHelper.read(_in);
         a3.value = ErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Same layout as putConnectionInfosForMissingInfo: int and bytes in; int and ErrorInfo out.
    */
   public int putParamValuesForMissingInfo (int a1, byte[] a2, ErrorInfoHolder a3) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("putParamValuesForMissingInfo", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.putParamValuesForMissingInfo(a1, a2, a3);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("putParamValuesForMissingInfo", true);
         _out.write_long(a1);
         // Written after a1, matching declaration order.
         SeqOctetHelper.write(_out, a2);
         _in = _invoke(_out);
         int _result = _in.read_long();
         a3.value = ErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * termination's shape with ErrorInfo returned in a2 after the int result.
    */
   public int terminationEx (int a1, ErrorInfoHolder a2) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("terminationEx", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.terminationEx(a1, a2);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("terminationEx", true);
         _out.write_long(a1);
         _in = _invoke(_out);
         // The int result is read first and the ErrorInfo struct after it.
         int _result = _in.read_long();
         a2.value = ErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * First of the Db-prefixed operations. Each returns a DbError read by DbError_TYPEHelper, and
    * most then report details through a DbErrorInfoHolder read last. Here the initialization
    * struct and one wide string go in.
    */
   public DbError DbInitialize (DbInitializationInfo a1, String a2, DbErrorInfoHolder a3) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbInitialize", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbInitialize(a1, a2, a3);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbInitialize", true);
         // The struct is marshaled by its helper before the string, in declaration order.
         DbInitializationInfo_TYPEHelper.write(_out, a1);
         _out.write_wstring(a2);
         _in = _invoke(_out);
         // The DbError result always comes first in a Db-prefixed reply, and the DbErrorInfo comes
         // last.
         DbError _result = DbError_TYPEHelper.read(_in);
         a3.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Sends one wide string; the reply is a DbError and DbErrorInfo in a2.
    */
   public DbError DbTerminate (String a1, DbErrorInfoHolder a2) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbTerminate", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbTerminate(a1, a2);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbTerminate", true);
         // The only request field.
         _out.write_wstring(a1);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         a2.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * a1 and the reply value in a3 are IDL unsigned longs held in Java ints. A wire value of
    * 4294967295 therefore shows up as -1, and callers needing the full range must widen it with
    * Integer.toUnsignedLong.
    */
   public DbError DbGetInfo (int a1, DbInfoType a2, IntHolder a3, DbErrorInfoHolder a4) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbGetInfo", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbGetInfo(a1, a2, a3, a4);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbGetInfo", true);
         _out.write_ulong(a1);
         // The DbInfoType enum is written through its helper after the handle.
         DbInfoType_TYPEHelper.write(_out, a2);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // Read between the result and the error info, following declaration order.
         a3.value = _in.read_ulong();
         a4.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Sends a wide string; a2 receives a wide string and a3 the error details.
    */
   public DbError DbFetchDatabaseType (String a1, StringHolder a2, DbErrorInfoHolder a3) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbFetchDatabaseType", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbFetchDatabaseType(a1, a2, a3);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbFetchDatabaseType", true);
         _out.write_wstring(a1);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // Read as a wide string, so the value arrives as a Java String with no further conversion
         // here.
         a2.value = _in.read_wstring();
         a3.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * a2 is out-only, so it is never written and only read back. a5 is inout: its current value is
    * the last request field, and it is replaced by the server's value from the reply.
    */
   public DbError DbLogonServer (DbLogonInfo a1, DbLogonInfoHolder a2, String a3, String a4, IntHolder a5, DbErrorInfoHolder a6) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbLogonServer", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         // The local call passes all six holders unchanged, so the servant both reads a5.value and
         // overwrites it.
         return servant.DbLogonServer(a1, a2, a3, a4, a5, a6);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbLogonServer", true);
         // Request order skips a2: a1, a3, a4, then a5.value.
         DbLogonInfo_TYPEHelper.write(_out, a1);
         _out.write_wstring(a3);
         _out.write_wstring(a4);
         // Reading a5.value here means a5 must hold the intended input before the call. The
         // unsigned value goes out as its raw 32 bits.
         _out.write_ulong(a5.value);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // Reply order follows the declaration: result, a2, a5, a6.
         a2.value = DbLogonInfo_TYPEHelper.read(_in);
         a5.value = _in.read_ulong();
         a6.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Sends an unsigned int handle; the reply is a DbError and DbErrorInfo in a2.
    */
   public DbError DbLogoffServer (int a1, DbErrorInfoHolder a2) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbLogoffServer", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbLogoffServer(a1, a2);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbLogoffServer", true);
         // Written as unsigned long, so a negative Java int goes out as its bit pattern, e.g. -1
         // as 4294967295.
         _out.write_ulong(a1);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         a2.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * An unsigned int goes in; a wide string comes back in a2 and error details in a3.
    */
   public DbError DbFetchServerName (int a1, StringHolder a2, DbErrorInfoHolder a3) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbFetchServerName", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbFetchServerName(a1, a2, a3);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbFetchServerName", true);
         _out.write_ulong(a1);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // The wide string precedes the error info in the reply.
         a2.value = _in.read_wstring();
         a3.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Seven parameters but only a7 comes back. Unlike its neighbours it has no DbErrorInfoHolder,
    * so the reply is just the DbError followed by one boolean.
    */
   public DbError DbMatchLogonInfo (DbLogonInfo a1, DbLogonInfo a2, String a3, String a4, String a5, DbMatchLogonInfoOptions[] a6, BooleanHolder a7) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbMatchLogonInfo", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbMatchLogonInfo(a1, a2, a3, a4, a5, a6, a7);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbMatchLogonInfo", true);
         // The two logon structs go out back to back, a1 before a2. Exchanging them changes which
         // struct the server receives in which position.
         DbLogonInfo_TYPEHelper.write(_out, a1);
         DbLogonInfo_TYPEHelper.write(_out, a2);
         _out.write_wstring(a3);
         _out.write_wstring(a4);
         _out.write_wstring(a5);
         // The options array is marshaled as one sequence after the three wide strings.
         SeqDbMatchLogonInfoOptionsHelper.write(_out, a6);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // The boolean is the last and only out value, so nothing else follows the result in this
         // reply.
         a7.value = _in.read_boolean();
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * a3 is out-only and sits between in parameters, so the request writes a1, a2, a4, a5, while
    * the reply fills a3 and then a6.
    */
   public DbError DbUpdateLogonInfo (int a1, DbLogonInfo a2, DbLogonInfoHolder a3, String a4, String a5, DbErrorInfoHolder a6) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbUpdateLogonInfo", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbUpdateLogonInfo(a1, a2, a3, a4, a5, a6);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbUpdateLogonInfo", true);
         _out.write_ulong(a1);
         DbLogonInfo_TYPEHelper.write(_out, a2);
         // These strings come after the struct on the wire even though a3 lies between them in the
         // signature.
         _out.write_wstring(a4);
         _out.write_wstring(a5);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // The new DbLogonInfo replaces a3.value. The caller's earlier value there is never sent.
         a3.value = DbLogonInfo_TYPEHelper.read(_in);
         a6.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * The out DbLogonInfo is a5, after the two strings, so the request matches the declaration
    * exactly up to a4.
    */
   public DbError DbFetchLogonUIInfo (int a1, DbLogonInfo a2, String a3, String a4, DbLogonInfoHolder a5, DbErrorInfoHolder a6) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbFetchLogonUIInfo", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbFetchLogonUIInfo(a1, a2, a3, a4, a5, a6);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbFetchLogonUIInfo", true);
         _out.write_ulong(a1);
         DbLogonInfo_TYPEHelper.write(_out, a2);
         _out.write_wstring(a3);
         _out.write_wstring(a4);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // The struct is read after the DbError, then the error info follows.
         a5.value = DbLogonInfo_TYPEHelper.read(_in);
         a6.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Request is a handle, fetch options and a wide string. The reply is the result, a string
    * sequence in a4, an unsigned long in a5, and error info in a6.
    */
   public DbError DbFetchTableQualifiers (int a1, DbFetchTableOptions a2, String a3, SeqWstringHolder a4, IntHolder a5, DbErrorInfoHolder a6) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbFetchTableQualifiers", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbFetchTableQualifiers(a1, a2, a3, a4, a5, a6);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbFetchTableQualifiers", true);
         _out.write_ulong(a1);
         // Options are written through their helper between the handle and the string.
         DbFetchTableOptions_TYPEHelper.write(_out, a2);
         _out.write_wstring(a3);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // The string sequence is read before the unsigned value, matching the holder order a4
         // then a5.
         a4.value = SeqWstringHelper.read(_in);
         a5.value = _in.read_ulong();
         a6.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Like DbFetchTableQualifiers, but with a boolean appended to the request and a sequence of
    * DbTableInfo records instead of strings in the reply.
    */
   public DbError DbFetchTableList (int a1, DbFetchTableOptions a2, String a3, boolean a4, SeqDbTableInfosHolder a5, IntHolder a6, DbErrorInfoHolder a7) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbFetchTableList", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbFetchTableList(a1, a2, a3, a4, a5, a6, a7);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbFetchTableList", true);
         _out.write_ulong(a1);
         DbFetchTableOptions_TYPEHelper.write(_out, a2);
         _out.write_wstring(a3);
         // The boolean is the last request field.
         _out.write_boolean(a4);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // Reply order is result, table records, unsigned long, error info.
         a5.value = SeqDbTableInfosHelper.read(_in);
         a6.value = _in.read_ulong();
         a7.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Sends a handle, a wide string and table-info options; a4 receives one DbTableInfo.
    */
   public DbError DbFetchTableInfoEx (int a1, String a2, DbFetchTableInfoOptions a3, DbTableInfoHolder a4, DbErrorInfoHolder a5) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbFetchTableInfoEx", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbFetchTableInfoEx(a1, a2, a3, a4, a5);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbFetchTableInfoEx", true);
         _out.write_ulong(a1);
         _out.write_wstring(a2);
         // The options struct follows the string, matching declaration order.
         DbFetchTableInfoOptions_TYPEHelper.write(_out, a3);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         a4.value = DbTableInfo_TYPEHelper.read(_in);
         a5.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * The only Db-prefixed operation here whose reply holds nothing but the DbError. On the remote
    * path the table info is sent as a marshaled copy, while the co-located path hands the servant
    * the caller's own object.
    */
   public DbError DbFreeTableInfo (DbTableInfo a1) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbFreeTableInfo", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbFreeTableInfo(a1);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbFreeTableInfo", true);
         // The whole struct is marshaled by its helper as the single request field.
         DbTableInfo_TYPEHelper.write(_out, a1);
         _in = _invoke(_out);
         // The result is returned directly, with no holder to fill.
         return DbError_TYPEHelper.read(_in);
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Request order is handle, table info, unsigned int, parameter-info sequence, value sequence.
    * The reply gives the result, an unsigned long in a6, field infos in a7 and error info in a8.
    */
   public DbError DbFetchTableFields (int a1, DbTableInfo a2, int a3, DbParameterInfo[] a4, DbValue[] a5, IntHolder a6, SeqDbFieldInfosHolder a7, DbErrorInfoHolder a8) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbFetchTableFields", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbFetchTableFields(a1, a2, a3, a4, a5, a6, a7, a8);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbFetchTableFields", true);
         _out.write_ulong(a1);
         DbTableInfo_TYPEHelper.write(_out, a2);
         _out.write_ulong(a3);
         // Both arrays are marshaled as sequences by their helpers, a4 before a5.
         SeqDbParameterInfosHelper.write(_out, a4);
         SeqDbValuesHelper.write(_out, a5);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // The unsigned long comes before the field sequence, mirroring the holder order a6 then
         // a7.
         a6.value = _in.read_ulong();
         a7.value = SeqDbFieldInfosHelper.read(_in);
         a8.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Sends a handle and table info; the reply holds an unsigned long in a3, parameter infos in a4
    * and error info in a5.
    */
   public DbError DbFetchTableParameters (int a1, DbTableInfo a2, IntHolder a3, SeqDbParameterInfosHolder a4, DbErrorInfoHolder a5) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbFetchTableParameters", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbFetchTableParameters(a1, a2, a3, a4, a5);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbFetchTableParameters", true);
         _out.write_ulong(a1);
         DbTableInfo_TYPEHelper.write(_out, a2);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // Read in holder order: a3, then a4, then a5.
         a3.value = _in.read_ulong();
         a4.value = SeqDbParameterInfosHelper.read(_in);
         a5.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Same request and reply shape as DbFetchTableParameters, with index infos in a4 in place of
    * parameter infos.
    */
   public DbError DbFetchTableIndexes (int a1, DbTableInfo a2, IntHolder a3, SeqDbIndexInfosHolder a4, DbErrorInfoHolder a5) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbFetchTableIndexes", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbFetchTableIndexes(a1, a2, a3, a4, a5);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbFetchTableIndexes", true);
         // a1 goes out as a 32-bit long here; the same four bytes would travel with write_ulong.
         _out.write_long(a1);
         DbTableInfo_TYPEHelper.write(_out, a2);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         a3.value = _in.read_ulong();
         // Index infos are read between the unsigned long and the error info.
         a4.value = SeqDbIndexInfosHelper.read(_in);
         a5.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Two DbTableInfo values are written back to back in a2, a3 order; exchanging them changes
    * which table the server receives in which position. The reply brings an unsigned long,
    * foreign-key infos and error info.
    */
   public DbError DbGetForeignKeyInfo (int a1, DbTableInfo a2, DbTableInfo a3, IntHolder a4, SeqDbForeignKeyInfosHolder a5, DbErrorInfoHolder a6) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbGetForeignKeyInfo", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbGetForeignKeyInfo(a1, a2, a3, a4, a5, a6);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbGetForeignKeyInfo", true);
         _out.write_ulong(a1);
         DbTableInfo_TYPEHelper.write(_out, a2);
         DbTableInfo_TYPEHelper.write(_out, a3);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // Reply order is result, a4, a5, a6.
         a4.value = _in.read_ulong();
         a5.value = SeqDbForeignKeyInfosHelper.read(_in);
         a6.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * The two query definition parts go out through separate helpers, TYPE1 for a2 and TYPE2 for
    * a3, followed by the options and a boolean. A wide string comes back in a6.
    */
   public DbError DbBuildCommand (int a1, DbQueryDefinition1 a2, DbQueryDefinition2 a3, DbQueryOptions a4, boolean a5, StringHolder a6, DbErrorInfoHolder a7) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbBuildCommand", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbBuildCommand(a1, a2, a3, a4, a5, a6, a7);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbBuildCommand", true);
         _out.write_ulong(a1);
         // a2 and a3 are distinct types, each written by its own helper in declaration order.
         DbQueryDefinition_TYPE1Helper.write(_out, a2);
         DbQueryDefinition_TYPE2Helper.write(_out, a3);
         DbQueryOptions_TYPEHelper.write(_out, a4);
         _out.write_boolean(a5);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // The wide string is read before the error info.
         a6.value = _in.read_wstring();
         a7.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * The largest request in the class. a8 is inout, written last after a7 and then replaced from
    * the reply. a9 and a10 are out-only.
    */
   public DbError DbExecuteQuery (int a1, DbQueryType a2, DbQueryDefinition1 a3, DbQueryDefinition2 a4, DbQueryOptions a5, String a6, DbRelationshipValue a7, IntHolder a8, SeqDbValuesHolder a9, DbErrorInfoHolder a10) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbExecuteQuery", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbExecuteQuery(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbExecuteQuery", true);
         _out.write_ulong(a1);
         // The query type enum leads the marshaled arguments after the handle.
         DbQueryType_TYPEHelper.write(_out, a2);
         DbQueryDefinition_TYPE1Helper.write(_out, a3);
         DbQueryDefinition_TYPE2Helper.write(_out, a4);
         DbQueryOptions_TYPEHelper.write(_out, a5);
         _out.write_wstring(a6);
         DbRelationshipValue_TYPEHelper.write(_out, a7);
         // a8 must carry the intended input before the call, since its current value is sent.
         // After the reply it holds the server's value instead.
         _out.write_ulong(a8.value);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // Reply order is result, the new a8, the value sequence into a9, and error info into a10.
         a8.value = _in.read_ulong();
         a9.value = SeqDbValuesHelper.read(_in);
         a10.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Two unsigned ints go in; the reply is a DbError with error info in a3.
    */
   public DbError DbCancelQuery (int a1, int a2, DbErrorInfoHolder a3) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbCancelQuery", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbCancelQuery(a1, a2, a3);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbCancelQuery", true);
         // Written as a1 then a2. Both are unsigned on the wire even though they are held in Java
         // ints.
         _out.write_ulong(a1);
         _out.write_ulong(a2);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         a3.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Sends one unsigned handle; the reply is a DbError and error info in a2.
    */
   public DbError DbCloseRowset (int a1, DbErrorInfoHolder a2) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbCloseRowset", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbCloseRowset(a1, a2);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbCloseRowset", true);
         // The only request field.
         _out.write_ulong(a1);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         a2.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Sends a handle and a single DbFieldRangeNode; only the DbError and error info come back.
    */
   public DbError DbUpdateFilter (int a1, DbFieldRangeNode a2, DbErrorInfoHolder a3) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbUpdateFilter", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbUpdateFilter(a1, a2, a3);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbUpdateFilter", true);
         _out.write_ulong(a1);
         // The whole range node is marshaled by its helper. Whatever structure it holds is the
         // helper's concern, not this stub's.
         DbFieldRangeNode_TYPEHelper.write(_out, a2);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         a3.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Two unsigned ints and a sort-field array go in; the reply is a DbError with error info in a4.
    */
   public DbError DbUpdateSort (int a1, int a2, DbSortFieldInfo[] a3, DbErrorInfoHolder a4) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbUpdateSort", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbUpdateSort(a1, a2, a3, a4);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbUpdateSort", true);
         _out.write_ulong(a1);
         _out.write_ulong(a2);
         // The sort-field array becomes a sequence after the two ints.
         SeqDbSortFieldInfosHelper.write(_out, a3);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         a4.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Sends a handle; the reply is an unsigned long in a2, field infos in a3 and error info in a4.
    */
   public DbError DbFetchRowsetFields (int a1, IntHolder a2, SeqDbFieldInfosHolder a3, DbErrorInfoHolder a4) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbFetchRowsetFields", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbFetchRowsetFields(a1, a2, a3, a4);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbFetchRowsetFields", true);
         _out.write_ulong(a1);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // The unsigned long is read before the field sequence, following declaration order.
         a2.value = _in.read_ulong();
         a3.value = SeqDbFieldInfosHelper.read(_in);
         a4.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Sends a handle and a field binding struct; a3 receives a binding handle struct and a4 the
    * error info.
    */
   public DbError DbBindToFieldEx (int a1, DbFieldBindingInfo a2, DbBindingHandleHolder a3, DbErrorInfoHolder a4) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbBindToFieldEx", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbBindToFieldEx(a1, a2, a3, a4);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbBindToFieldEx", true);
         _out.write_ulong(a1);
         DbFieldBindingInfo_TYPEHelper.write(_out, a2);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // The binding handle is read through its own helper, ahead of the error details.
         a3.value = DbBindingHandle_TYPEHelper.read(_in);
         a4.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Two unsigned ints go in. The reply is the result, row data in a3, an unsigned long in a4, a
    * boolean in a5 and error info in a6.
    */
   public DbError DbReadNRecords (int a1, int a2, SeqRowDataHolder a3, IntHolder a4, BooleanHolder a5, DbErrorInfoHolder a6) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbReadNRecords", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbReadNRecords(a1, a2, a3, a4, a5, a6);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbReadNRecords", true);
         _out.write_ulong(a1);
         _out.write_ulong(a2);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // The row sequence must be read first among the out values. The unsigned long and boolean
         // follow it in that order.
         a3.value = SeqRowDataHelper.read(_in);
         a4.value = _in.read_ulong();
         a5.value = _in.read_boolean();
         a6.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Same request and reply layout as DbReadNRecords, but a3 receives a DbValue sequence instead
    * of row data.
    */
   public DbError DbReadNRecordValues (int a1, int a2, SeqDbValuesHolder a3, IntHolder a4, BooleanHolder a5, DbErrorInfoHolder a6) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbReadNRecordValues", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbReadNRecordValues(a1, a2, a3, a4, a5, a6);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbReadNRecordValues", true);
         _out.write_ulong(a1);
         _out.write_ulong(a2);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // Values come first, then the unsigned long, the boolean and the error info.
         a3.value = SeqDbValuesHelper.read(_in);
         a4.value = _in.read_ulong();
         a5.value = _in.read_boolean();
         a6.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * The holder type is named with its full package because the simple name SeqOctetHolder is
    * already taken by the OCAcrlov import. Three unsigned ints and a short go in, and the bytes
    * come back in a5.
    */
   public DbError ReadLOB (int a1, int a2, int a3, short a4, OCA.OCAdbdll.SeqOctetHolder a5, DbErrorInfoHolder a6) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("ReadLOB", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.ReadLOB(a1, a2, a3, a4, a5, a6);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("ReadLOB", true);
         _out.write_ulong(a1);
         _out.write_ulong(a2);
         _out.write_ulong(a3);
         // a4 is an IDL short, sent as 16 bits, unlike the 32-bit fields before it.
         _out.write_short(a4);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // Read with the OCAdbdll helper to match the OCAdbdll holder type.
         a5.value = OCA.OCAdbdll.SeqOctetHelper.read(_in);
         a6.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Two unsigned ints go in; a3 receives a server-function support struct and a4 the error info.
    */
   public DbError DbGetServerFunctionInfo (int a1, int a2, DbServerFunctionSupportInfoHolder a3, DbErrorInfoHolder a4) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbGetServerFunctionInfo", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbGetServerFunctionInfo(a1, a2, a3, a4);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbGetServerFunctionInfo", true);
         _out.write_ulong(a1);
         _out.write_ulong(a2);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // The support struct is read between the result and the error info.
         a3.value = DbServerFunctionSupportInfo_TYPEHelper.read(_in);
         a4.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * a2 is inout: its current DbFieldInfo is sent and then replaced by the server's version. The
    * request also carries an unsigned int and a sequence of table infos.
    */
   public DbError DbParseExpressionOnServer (int a1, DbFieldInfoHolder a2, int a3, DbTableInfo[] a4, DbErrorInfoHolder a5) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbParseExpressionOnServer", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbParseExpressionOnServer(a1, a2, a3, a4, a5);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbParseExpressionOnServer", true);
         _out.write_ulong(a1);
         // The holder's present value is marshaled, so a2.value must be set to the intended input
         // before the call.
         DbFieldInfo_TYPEHelper.write(_out, a2.value);
         _out.write_ulong(a3);
         SeqDbTableInfosHelper.write(_out, a4);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // Overwrites the caller's field info with the one from the reply, after the DbError.
         a2.value = DbFieldInfo_TYPEHelper.read(_in);
         a5.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

   /**
    * Two unsigned ints and four wide strings go in, in that order; one wide string comes back in
    * a7, with error info in a8.
    */
   public DbError DbHandleUIPropertyRequest (int a1, int a2, String a3, String a4, String a5, String a6, StringHolder a7, DbErrorInfoHolder a8) 
   {
      while (true) {
         if (this._is_local())
         {
         ServantObject servantObject = _servant_preinvoke("DbHandleUIPropertyRequest", _ob_opsClass);
         if (servantObject == null)
           continue;
         JavaServerOperations servant = (JavaServerOperations) servantObject.servant;
         try
         {
         return servant.DbHandleUIPropertyRequest(a1, a2, a3, a4, a5, a6, a7, a8);
         }
         finally
         {
         _servant_postinvoke(servantObject);
         }
         }
         OutputStream _out = null;
         InputStream _in = null;
         try
         {
         _out = _request("DbHandleUIPropertyRequest", true);
         _out.write_ulong(a1);
         _out.write_ulong(a2);
         // The four strings are written a3 through a6. The server reads them in the same order, so
         // their positions carry meaning.
         _out.write_wstring(a3);
         _out.write_wstring(a4);
         _out.write_wstring(a5);
         _out.write_wstring(a6);
         _in = _invoke(_out);
         DbError _result = DbError_TYPEHelper.read(_in);
         // The wide string is read before the error info, the last field of the reply.
         a7.value = _in.read_wstring();
         a8.value = DbErrorInfo_TYPEHelper.read(_in);
         return _result;
         }
         catch (RemarshalException _ex)
         {
           continue;
         }
         catch (ApplicationException _aex)
         {
         String _id = _aex.getId();
         _in = _aex.getInputStream();
         throw new UNKNOWN("Unexpected User Exception: " + _id);
         }
         finally
         {
         _releaseReply(_in);
         }
       }
     }

}
