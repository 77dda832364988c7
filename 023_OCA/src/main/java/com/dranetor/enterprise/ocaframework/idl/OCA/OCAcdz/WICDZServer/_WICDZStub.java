/*
 * Client-side CORBA stub for the WICDZ interface: each call is sent either through the ORB as a
 * request or straight to a servant in the same process. Every operation runs one loop. When
 * _is_local() is false, it builds a request named after the operation and writes the in-arguments
 * through helper classes in declared order, then invokes it. For two-way calls it then reads the
 * unsigned status and fills the holder out-parameters in wire order. A RemarshalException restarts
 * the loop, and a server user exception becomes CORBA UNKNOWN carrying its repository id. When the
 * object is local, _servant_preinvoke supplies a servant that is cast to WICDZOperations and
 * called directly, and _servant_postinvoke runs in a finally block; the static repository id array
 * and the cached operations Class are the only shared state.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.ASFTypes.UTF8StringHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.ASFTypes.UTF8StringHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.ASFTypes.UTF8StringSeqHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _WICDZStub
  extends ObjectImpl
  implements WICDZ
{
  /**
   * Repository ids that this reference reports as its supported interface types, through _ids();
   * the array holds exactly one entry and is shared by every instance of the stub.
   */
  private static final String[] ids = { "IDL:wi.busobj.com/WICDZServer/WICDZ:1.0" };
  
  /**
   * Returns the static array itself rather than building a new one on each call.
   */
  public String[] _ids()
  {
    return ids;
  }
  
  /**
   * Remote or local call of addVariable: it returns the operation's unsigned status and stores the
   * reply string in oEncryptSession. The loop below ends only by returning a value, by throwing,
   * or by breaking out once a local servant has been obtained.
   */
  public int addVariable(byte[] sessionID, byte[] documentInfo, TokenMode tokenMode, byte[] invalid_param, byte[] variableDefinition, int formulaQualif, UTF8StringHolder oEncryptSession)
  {
    ServantObject _so;
    // Retry loop. A remarshal, or a null ServantObject, sends control back here, where _is_local()
    // is tested again, so one call can move between the remote and the local path across attempts.
    while (true) {
      if (!_is_local()) {
        // Both streams start as null so that the finally block passes null when _request or
        // _invoke fails before a reply stream is assigned.
        OutputStream add_out = null;
        InputStream add_in = null;
        try
        {
          // The true flag requests a two-way call with a reply. The writes that follow must keep
          // the declared parameter order, because the wire carries no names and moving one write
          // shifts every later field.
          add_out = _request("addVariable", true);
          
          // Each byte[] argument is marshalled by UTF8StringHelper; sessionID always goes first in
          // this operation.
          UTF8StringHelper.write(add_out, sessionID);
          
          UTF8StringHelper.write(add_out, documentInfo);
          
          // TokenMode has its own helper and sits third, after the two byte-string arguments and
          // before the remaining ones.
          TokenModeHelper.write(add_out, tokenMode);
          UTF8StringHelper.write(add_out, invalid_param);
          UTF8StringHelper.write(add_out, variableDefinition);
          // formulaQualif is a Java int, but it is written through FormulaQualifHelper rather than
          // with a bare write_ulong.
          FormulaQualifHelper.write(add_out, formulaQualif);
          // _invoke sends the request and hands back the reply stream. Instead of returning, it
          // throws RemarshalException when the ORB asks for a retry, or ApplicationException when
          // the server raised a user exception.
          add_in = _invoke(add_out);
          // The status comes first in the reply. It is an unsigned 32-bit value read into a signed
          // Java int, so a server value of 4294967295 arrives here as -1.
          int _result = add_in.read_ulong();
          // The holder must be non-null: assigning to a null holder throws NullPointerException
          // only after the server has already carried out the operation. If the read itself fails,
          // the holder keeps its earlier value.
          oEncryptSession.value = UTF8StringHelper.read(add_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          // Only the exception's repository id survives. It is appended to a fixed prefix, so an
          // id X yields the message "Unexpected User Exception: X".
          String _id = ex.getId();
          // Storing the exception's reply stream in the local variable lets the finally block
          // release it before UNKNOWN propagates.
          add_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          // Runs on the success, remarshal and user-exception paths alike, so each attempt
          // releases its own reply before it returns, throws or loops.
          _releaseReply(add_in);
        }
        // Reached only when the RemarshalException catch ran. The next pass rebuilds the request
        // from the same unchanged arguments.
        continue;
      }
      // _ob_opsClass names the operations interface the local servant must implement. A null
      // result means no servant can be used for this call, and the loop starts over with the
      // _is_local() test.
      _so = _servant_preinvoke("addVariable", _ob_opsClass);
      if (_so != null) {
        // Breaking out of the loop is the only route to the local path, and it guarantees that _so
        // is non-null below.
        break;
      }
    }
    // The cast depends on the servant implementing WICDZOperations, the same Class that was handed
    // to _servant_preinvoke.
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // The servant receives the caller's own arrays and holder, with no marshalling, so it sets
      // oEncryptSession itself. Any exception it throws reaches the caller as is, without the
      // UNKNOWN wrapping used on the remote path.
      return _localServant.addVariable(sessionID, documentInfo, tokenMode, invalid_param, variableDefinition, formulaQualif, oEncryptSession);

    }
    finally
    {
      // Pairs with the successful _servant_preinvoke, whether the servant returned normally or
      // threw.
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends session id, document id, token mode, the XML input parameters and a verify flag. It
   * returns the status, with PromptsAnsweredXML filled from the reply, using the same retry
   * structure as addVariable.
   */
  public int answerPrompts(byte[] sessionID, byte[] docId, TokenMode tokenMode, byte[] strXmlInputParams, boolean bVerifyRequested, UTF8StringHolder PromptsAnsweredXML)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream answerPrompts_out = null;
        InputStream answerPrompts_in = null;
        try
        {
          answerPrompts_out = _request("answerPrompts", true);
          
          UTF8StringHelper.write(answerPrompts_out, sessionID);
          
          UTF8StringHelper.write(answerPrompts_out, docId);
          
          TokenModeHelper.write(answerPrompts_out, tokenMode);
          
          // strXmlInputParams is written as a UTF-8 string directly before the flag.
          UTF8StringHelper.write(answerPrompts_out, strXmlInputParams);
          
          // The boolean is the last in-argument and travels as a single CORBA boolean.
          answerPrompts_out.write_boolean(bVerifyRequested);
          answerPrompts_in = 
            _invoke(answerPrompts_out);
          // The status is read before the holder value because the reply carries them in that
          // order.
          int _result = answerPrompts_in.read_ulong();
          
          PromptsAnsweredXML.value = UTF8StringHelper.read(answerPrompts_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          answerPrompts_in = ex.getInputStream();
          // A user exception from the server is never turned into a typed Java exception here;
          // callers see only UNKNOWN and its message.
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(answerPrompts_in);
        }
        continue;
      }
      // Local dispatch is looked up by the operation name "answerPrompts" together with the cached
      // operations Class.
      _so = _servant_preinvoke("answerPrompts", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // On this path the servant fills PromptsAnsweredXML directly, and no helper reads or writes
      // any UTF-8 data.
      return _localServant.answerPrompts(sessionID, docId, tokenMode, strXmlInputParams, bVerifyRequested, PromptsAnsweredXML);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Same shape as answerPrompts, except that two XML byte strings replace the verify flag and
   * LOV_xml is the out-parameter.
   */
  public int answerPromptsLov(byte[] sessionID, byte[] docId, TokenMode tokenMode, byte[] inputPINPE_xml, byte[] objID_xml, UTF8StringHolder LOV_xml)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream answerPromptsLov_out = null;
        InputStream answerPromptsLov_in = null;
        try
        {
          answerPromptsLov_out = _request("answerPromptsLov", true);
          
          UTF8StringHelper.write(answerPromptsLov_out, sessionID);
          
          UTF8StringHelper.write(answerPromptsLov_out, docId);
          
          TokenModeHelper.write(answerPromptsLov_out, tokenMode);
          
          // inputPINPE_xml goes out before objID_xml. Both use the same string helper, so swapping
          // the two writes would silently swap their values at the server instead of failing.
          UTF8StringHelper.write(answerPromptsLov_out, inputPINPE_xml);
          
          UTF8StringHelper.write(answerPromptsLov_out, objID_xml);
          
          answerPromptsLov_in = 
            _invoke(answerPromptsLov_out);
          // The unsigned status is read first; only after that does the reply reach the LOV
          // string.
          int _result = answerPromptsLov_in.read_ulong();
          
          // The holder's previous value is discarded and replaced by whatever UTF8StringHelper
          // reads.
          LOV_xml.value = UTF8StringHelper.read(answerPromptsLov_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          answerPromptsLov_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(answerPromptsLov_in);
        }
        continue;
      }
      _so = _servant_preinvoke("answerPromptsLov", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // The local call forwards all six arguments in the same positions as the remote request.
      return _localServant.answerPromptsLov(sessionID, docId, tokenMode, inputPINPE_xml, objID_xml, LOV_xml);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends the session id, argument_info and a CancelMode, with no token mode. It returns the
   * status and fills info.
   */
  public int cancelRequest(byte[] SessionID, byte[] argument_info, CancelMode infoType, UTF8StringHolder info)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream cancelRequest_out = null;
        InputStream cancelRequest_in = null;
        try
        {
          cancelRequest_out = _request("cancelRequest", true);
          
          // The session id parameter is spelled SessionID here, but it is marshalled exactly like
          // sessionID in the other operations.
          UTF8StringHelper.write(cancelRequest_out, SessionID);
          
          UTF8StringHelper.write(cancelRequest_out, argument_info);
          
          // CancelMode is the final in-argument and is marshalled by CancelModeHelper.
          CancelModeHelper.write(cancelRequest_out, infoType);
          cancelRequest_in = 
            _invoke(cancelRequest_out);
          int _result = cancelRequest_in.read_ulong();
          
          // On the remote path, info changes only after a successful status read; if a user
          // exception occurs, it keeps whatever the caller stored there.
          info.value = UTF8StringHelper.read(cancelRequest_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          cancelRequest_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(cancelRequest_in);
        }
        continue;
      }
      _so = _servant_preinvoke("cancelRequest", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // Forwards infoType unchanged to the servant; no CancelMode conversion happens locally.
      return _localServant.cancelRequest(SessionID, argument_info, infoType, info);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends session id, document_id, token mode and options. The reply carries the status and then
   * info.
   */
  public int changeUserSettings(byte[] SessionID, byte[] document_id, TokenMode tokenMode, byte[] options, UTF8StringHolder info)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream changeUserSettings_out = null;
        InputStream changeUserSettings_in = null;
        try
        {
          changeUserSettings_out = _request("changeUserSettings", true);
          
          UTF8StringHelper.write(changeUserSettings_out, SessionID);
          
          UTF8StringHelper.write(changeUserSettings_out, document_id);
          
          // Here TokenMode comes third, after two byte strings; in createDocument it comes second.
          TokenModeHelper.write(changeUserSettings_out, tokenMode);
          
          // options is the last in-argument, so nothing follows it in the request body.
          UTF8StringHelper.write(changeUserSettings_out, options);
          changeUserSettings_in = 
            _invoke(changeUserSettings_out);
          // The status is unsigned on the wire, so values above 2147483647 appear negative in the
          // returned int.
          int _result = changeUserSettings_in.read_ulong();
          
          info.value = UTF8StringHelper.read(changeUserSettings_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          changeUserSettings_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(changeUserSettings_in);
        }
        continue;
      }
      _so = _servant_preinvoke("changeUserSettings", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // Local dispatch passes the holder through, and the servant alone decides what info
      // receives.
      return _localServant.changeUserSettings(SessionID, document_id, tokenMode, options, info);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * A short operation: session id and xmlTempMDP go out, and the status plus xmlResponse come
   * back.
   */
  public int closeDocument(byte[] sessionID, byte[] xmlTempMDP, UTF8StringHolder xmlResponse)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream closeDocument_out = null;
        InputStream closeDocument_in = null;
        try
        {
          closeDocument_out = _request("closeDocument", true);
          
          // sessionID leads, as in most operations of this stub.
          UTF8StringHelper.write(closeDocument_out, sessionID);
          
          // xmlTempMDP is the only other in-argument.
          UTF8StringHelper.write(closeDocument_out, xmlTempMDP);
          closeDocument_in = 
            _invoke(closeDocument_out);
          int _result = closeDocument_in.read_ulong();
          
          // xmlResponse is filled only when the remote call succeeds.
          xmlResponse.value = UTF8StringHelper.read(closeDocument_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          closeDocument_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(closeDocument_in);
        }
        continue;
      }
      _so = _servant_preinvoke("closeDocument", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // On the local path, the servant's return value is handed back as the result without any
      // unsigned conversion.
      return _localServant.closeDocument(sessionID, xmlTempMDP, xmlResponse);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * The only in-argument is i_InstanceHandle; unlike most operations, no session id is sent.
   */
  public int closeInstance(byte[] i_InstanceHandle, UTF8StringHolder xmlResponse)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream closeInstance_out = null;
        InputStream closeInstance_in = null;
        try
        {
          closeInstance_out = _request("closeInstance", true);
          
          // The handle is written as a UTF-8 string, like every other byte[] argument in this
          // stub.
          UTF8StringHelper.write(closeInstance_out, i_InstanceHandle);
          closeInstance_in = 
            _invoke(closeInstance_out);
          int _result = closeInstance_in.read_ulong();
          
          // xmlResponse receives the single string that follows the status in the reply.
          xmlResponse.value = UTF8StringHelper.read(closeInstance_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          closeInstance_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(closeInstance_in);
        }
        continue;
      }
      _so = _servant_preinvoke("closeInstance", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // The servant gets the same handle array the caller passed in.
      return _localServant.closeInstance(i_InstanceHandle, xmlResponse);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Token mode is written second, directly after SessionID, and doc_id is written last. The
   * returned xmlTempMDP goes into the holder.
   */
  public int createDocument(byte[] SessionID, TokenMode tokenMode, byte[] invalid_param, byte[] doc_id, UTF8StringHolder xmlTempMDP)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream createDocument_out = null;
        InputStream createDocument_in = null;
        try
        {
          createDocument_out = _request("createDocument", true);
          
          UTF8StringHelper.write(createDocument_out, SessionID);
          
          // This position differs from addVariable and answerPrompts, where the token mode follows
          // two strings.
          TokenModeHelper.write(createDocument_out, tokenMode);
          
          UTF8StringHelper.write(createDocument_out, 
            invalid_param);
          
          // doc_id closes the argument list.
          UTF8StringHelper.write(createDocument_out, doc_id);
          createDocument_in = 
            _invoke(createDocument_out);
          int _result = createDocument_in.read_ulong();
          
          // xmlTempMDP is an out-only holder here; its value before the call is never sent.
          xmlTempMDP.value = UTF8StringHelper.read(createDocument_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          createDocument_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(createDocument_in);
        }
        continue;
      }
      _so = _servant_preinvoke("createDocument", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // The argument order of the local call matches the declared signature, not the wire layout
      // of other operations.
      return _localServant.createDocument(SessionID, tokenMode, invalid_param, doc_id, xmlTempMDP);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * The operation name sent to the server is "executeDrillAction", even though the local stream
   * variables carry the retrieveListOfValues prefix. Only the string passed to _request and
   * _servant_preinvoke decides which operation runs.
   */
  public int executeDrillAction(byte[] sessionID, byte[] xmlDrillAction, TokenMode tokenMode, byte[] documentID, UTF8StringHolder xmlDrillActionsImpact)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream retrieveListOfValues_out = null;
        InputStream retrieveListOfValues_in = null;
        try
        {
          retrieveListOfValues_out = _request("executeDrillAction", true);
          
          UTF8StringHelper.write(retrieveListOfValues_out, sessionID);
          
          // xmlDrillAction goes second, ahead of the token mode.
          UTF8StringHelper.write(retrieveListOfValues_out, xmlDrillAction);
          
          // TokenMode sits between xmlDrillAction and documentID in this operation.
          TokenModeHelper.write(retrieveListOfValues_out, tokenMode);
          
          // documentID is the final in-argument.
          UTF8StringHelper.write(retrieveListOfValues_out, 
            documentID);
          retrieveListOfValues_in = 
            _invoke(retrieveListOfValues_out);
          int _result = retrieveListOfValues_in.read_ulong();
          
          // xmlDrillActionsImpact receives the single string that follows the status.
          xmlDrillActionsImpact.value = 
            UTF8StringHelper.read(retrieveListOfValues_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          retrieveListOfValues_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(retrieveListOfValues_in);
        }
        continue;
      }
      // The local lookup also uses "executeDrillAction", matching the remote request name.
      _so = _servant_preinvoke("executeDrillAction", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.executeDrillAction(sessionID, xmlDrillAction, tokenMode, documentID, xmlDrillActionsImpact);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends only a session id and returns the status, with xmlStrFunctions filled.
   */
  public int getAvailableFunctions(byte[] sessionID, UTF8StringHolder xmlStrFunctions)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream getAvailableFunctions_out = null;
        InputStream getAvailableFunctions_in = null;
        try
        {
          getAvailableFunctions_out = _request("getAvailableFunctions", true);
          
          // The session id is the only argument written.
          UTF8StringHelper.write(getAvailableFunctions_out, sessionID);
          getAvailableFunctions_in = 
            _invoke(getAvailableFunctions_out);
          int _result = getAvailableFunctions_in.read_ulong();
          
          // The holder gets the string that follows the status.
          xmlStrFunctions.value = UTF8StringHelper.read(getAvailableFunctions_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          getAvailableFunctions_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(getAvailableFunctions_in);
        }
        continue;
      }
      _so = _servant_preinvoke("getAvailableFunctions", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // Local dispatch leaves filling xmlStrFunctions to the servant.
      return _localServant.getAvailableFunctions(sessionID, xmlStrFunctions);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends three UTF-8 strings and a BlobChunk, then reads three out-values after the status: a
   * BlobInfo, a blob_type and a status string.
   */
  public int getBlob(byte[] SessionID, byte[] _InstanceHandle, byte[] _ReferenceInfo, BlobChunk _IN_BlobChunk, BlobInfoHolder _OUT_BlobInfo, blob_typeHolder _OUT_blob_type, UTF8StringHolder _OUT_status_string)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream getBlob_out = null;
        InputStream getBlob_in = null;
        try
        {
          getBlob_out = _request("getBlob", true);
          
          UTF8StringHelper.write(getBlob_out, SessionID);
          
          UTF8StringHelper.write(getBlob_out, _InstanceHandle);
          
          // _ReferenceInfo is the third string, ahead of the chunk structure.
          UTF8StringHelper.write(getBlob_out, _ReferenceInfo);
          
          // BlobChunkHelper marshals the whole chunk structure after the three strings.
          BlobChunkHelper.write(getBlob_out, _IN_BlobChunk);
          getBlob_in = 
            _invoke(getBlob_out);
          // The status is read first; the three out-values follow it in the reply.
          int _result = getBlob_in.read_ulong();
          
          // Out-values must be read in wire order: BlobInfo, then blob_type, then the status
          // string. Any other order would misparse the stream.
          _OUT_BlobInfo.value = BlobInfoHelper.read(getBlob_in);
          
          // If this read fails, _OUT_BlobInfo has already been updated, while _OUT_blob_type and
          // _OUT_status_string keep their old values.
          _OUT_blob_type.value = blob_typeHelper.read(getBlob_in);
          
          // The status string is the last field of the reply.
          _OUT_status_string.value = UTF8StringHelper.read(getBlob_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          getBlob_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(getBlob_in);
        }
        continue;
      }
      _so = _servant_preinvoke("getBlob", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // Locally, the servant is responsible for all three holders.
      return _localServant.getBlob(SessionID, _InstanceHandle, _ReferenceInfo, _IN_BlobChunk, _OUT_BlobInfo, _OUT_blob_type, _OUT_status_string);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Like getBlob, but with a byte count in place of reference info and without a BlobInfo
   * out-value.
   */
  public int getBlobChunk(byte[] SessionID, byte[] _InstanceHandle, int _NumBytes, BlobChunk _IN_BlobChunk, blob_typeHolder _OUT_blob_type, UTF8StringHolder _OUT_status_string)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream getBlobChunk_out = null;
        InputStream getBlobChunk_in = null;
        try
        {
          getBlobChunk_out = _request("getBlobChunk", true);
          
          UTF8StringHelper.write(getBlobChunk_out, SessionID);
          
          // _InstanceHandle follows SessionID as the second string.
          UTF8StringHelper.write(getBlobChunk_out, _InstanceHandle);
          
          // _NumBytes goes out as an unsigned long, so a negative Java int such as -1 reaches the
          // server as 4294967295.
          getBlobChunk_out.write_ulong(_NumBytes);
          
          // The chunk structure is written after the byte count.
          BlobChunkHelper.write(getBlobChunk_out, _IN_BlobChunk);
          getBlobChunk_in = 
            _invoke(getBlobChunk_out);
          int _result = getBlobChunk_in.read_ulong();
          
          // blob_type is read before the status string, matching the reply layout.
          _OUT_blob_type.value = blob_typeHelper.read(getBlobChunk_in);
          
          _OUT_status_string.value = UTF8StringHelper.read(getBlobChunk_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          getBlobChunk_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(getBlobChunk_in);
        }
        continue;
      }
      _so = _servant_preinvoke("getBlobChunk", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // The byte count is passed to the servant unchanged as a Java int.
      return _localServant.getBlobChunk(SessionID, _InstanceHandle, _NumBytes, _IN_BlobChunk, _OUT_blob_type, _OUT_status_string);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Batch form: a session id and an array of reference strings go out, and a single BlobSeq comes
   * back in _OUT_BlobsSequence.
   */
  public int getBlobs(byte[] SessionID, byte[][] _SequenceOfReferenceInfos, BlobSeqHolder _OUT_BlobsSequence)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream getBlobs_out = null;
        InputStream getBlobs_in = null;
        try
        {
          getBlobs_out = _request("getBlobs", true);
          
          UTF8StringHelper.write(getBlobs_out, SessionID);
          
          // The whole byte[][] is written as one sequence by UTF8StringSeqHelper, with each
          // element marshalled as a UTF-8 string.
          UTF8StringSeqHelper.write(getBlobs_out, 
            _SequenceOfReferenceInfos);
          getBlobs_in = 
            _invoke(getBlobs_out);
          // The status precedes the blob sequence in the reply.
          int _result = getBlobs_in.read_ulong();
          
          // The whole sequence is decoded in one call by BlobSeqHelper and stored as the holder
          // value.
          _OUT_BlobsSequence.value = BlobSeqHelper.read(getBlobs_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          getBlobs_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(getBlobs_in);
        }
        continue;
      }
      _so = _servant_preinvoke("getBlobs", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // The servant receives the caller's byte[][] directly; no element is copied on this path.
      return _localServant.getBlobs(SessionID, _SequenceOfReferenceInfos, _OUT_BlobsSequence);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends three strings, two ints written through CategoriesAndDocumentsModeHelper and
   * DocTypeHelper, and a final input string. It returns the status and xmlCAndDs.
   */
  public int getCategoriesAndDocuments(byte[] sessionID, byte[] applicationID, byte[] folderID, int categoriesAndDocumentsMode, int may_be_warehouse, byte[] input, UTF8StringHolder xmlCAndDs)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream getCategoriesAndDocuments_out = null;
        InputStream getCategoriesAndDocuments_in = null;
        try
        {
          getCategoriesAndDocuments_out = _request("getCategoriesAndDocuments", true);
          
          UTF8StringHelper.write(getCategoriesAndDocuments_out, sessionID);
          
          UTF8StringHelper.write(getCategoriesAndDocuments_out, 
            applicationID);
          
          // folderID is the third string, directly before the two int arguments.
          UTF8StringHelper.write(getCategoriesAndDocuments_out, folderID);
          
          // categoriesAndDocumentsMode is a Java int marshalled by its own helper.
          CategoriesAndDocumentsModeHelper.write(getCategoriesAndDocuments_out, categoriesAndDocumentsMode);
          
          // may_be_warehouse is written by DocTypeHelper as an int, not as a boolean, so any int
          // value the caller passes goes out as given.
          DocTypeHelper.write(getCategoriesAndDocuments_out, may_be_warehouse);
          
          // input is the last in-argument, after both ints.
          UTF8StringHelper.write(getCategoriesAndDocuments_out, input);
          getCategoriesAndDocuments_in = 
            _invoke(getCategoriesAndDocuments_out);
          int _result = getCategoriesAndDocuments_in.read_ulong();
          
          // xmlCAndDs receives the single reply string.
          xmlCAndDs.value = UTF8StringHelper.read(getCategoriesAndDocuments_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          getCategoriesAndDocuments_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(getCategoriesAndDocuments_in);
        }
        continue;
      }
      _so = _servant_preinvoke("getCategoriesAndDocuments", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.getCategoriesAndDocuments(sessionID, applicationID, folderID, categoriesAndDocumentsMode, may_be_warehouse, input, xmlCAndDs);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends only a session id; the status and DSL come back.
   */
  public int getDataSourceList(byte[] sessionID, UTF8StringHolder DSL)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream getDataSourceList_out = null;
        InputStream getDataSourceList_in = null;
        try
        {
          getDataSourceList_out = _request("getDataSourceList", true);
          
          // sessionID is the single argument.
          UTF8StringHelper.write(getDataSourceList_out, sessionID);
          getDataSourceList_in = 
            _invoke(getDataSourceList_out);
          int _result = getDataSourceList_in.read_ulong();
          
          // DSL is written only after a successful status read.
          DSL.value = UTF8StringHelper.read(getDataSourceList_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          getDataSourceList_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(getDataSourceList_in);
        }
        continue;
      }
      _so = _servant_preinvoke("getDataSourceList", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // The servant fills DSL on the local path.
      return _localServant.getDataSourceList(sessionID, DSL);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends three strings (session id, xmlRequestedDocumentInfos and xmlMDP) and returns the status
   * with xmlDocInfos.
   */
  public int getDocumentInfosMDP(byte[] sessionID, byte[] xmlRequestedDocumentInfos, byte[] xmlMDP, UTF8StringHolder xmlDocInfos)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream getDocumentInfosMDP_out = null;
        InputStream getDocumentInfosMDP_in = null;
        try
        {
          getDocumentInfosMDP_out = _request("getDocumentInfosMDP", true);
          
          UTF8StringHelper.write(getDocumentInfosMDP_out, sessionID);
          
          // The requested-infos XML goes second, before xmlMDP.
          UTF8StringHelper.write(getDocumentInfosMDP_out, 
            xmlRequestedDocumentInfos);
          
          UTF8StringHelper.write(getDocumentInfosMDP_out, xmlMDP);
          getDocumentInfosMDP_in = 
            _invoke(getDocumentInfosMDP_out);
          int _result = getDocumentInfosMDP_in.read_ulong();
          
          // The reply string is assigned to xmlDocInfos after the status has been read.
          xmlDocInfos.value = 
            UTF8StringHelper.read(getDocumentInfosMDP_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          getDocumentInfosMDP_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(getDocumentInfosMDP_in);
        }
        continue;
      }
      _so = _servant_preinvoke("getDocumentInfosMDP", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // Local dispatch preserves the same three-string order.
      return _localServant.getDocumentInfosMDP(sessionID, xmlRequestedDocumentInfos, xmlMDP, xmlDocInfos);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends four strings and then a DPOutputFormat; DSInfoXML is the out-parameter.
   */
  public int getDPResults(byte[] SessionID, byte[] InstanceHandle, byte[] Options, byte[] Input, DPOutputFormat OutputFormat, UTF8StringHolder DSInfoXML)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream getDPResults_out = null;
        InputStream getDPResults_in = null;
        try
        {
          getDPResults_out = _request("getDPResults", true);
          
          UTF8StringHelper.write(getDPResults_out, SessionID);
          
          UTF8StringHelper.write(getDPResults_out, InstanceHandle);
          
          // Options and Input are separate UTF-8 strings, written in that order.
          UTF8StringHelper.write(getDPResults_out, Options);
          
          UTF8StringHelper.write(getDPResults_out, Input);
          
          // DPOutputFormatHelper writes the format value after all four strings.
          DPOutputFormatHelper.write(getDPResults_out, OutputFormat);
          getDPResults_in = 
            _invoke(getDPResults_out);
          int _result = getDPResults_in.read_ulong();
          
          // DSInfoXML is filled only on a successful remote call.
          DSInfoXML.value = UTF8StringHelper.read(getDPResults_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          getDPResults_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(getDPResults_in);
        }
        continue;
      }
      _so = _servant_preinvoke("getDPResults", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.getDPResults(SessionID, InstanceHandle, Options, Input, OutputFormat, DSInfoXML);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Where getDPResults sends Options, Input and OutputFormat, this operation sends one
   * DPResultsParam structure written by DPResultsParamHelper.
   */
  public int getDPResultsEx(byte[] sessionID, byte[] InstanceHandle, DPResultsParam resultParams, UTF8StringHolder DSInfoXML)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream getDPResultsEx_out = null;
        InputStream getDPResultsEx_in = null;
        try
        {
          getDPResultsEx_out = _request("getDPResultsEx", true);
          
          UTF8StringHelper.write(getDPResultsEx_out, sessionID);
          
          UTF8StringHelper.write(getDPResultsEx_out, InstanceHandle);
          
          // The structure is marshalled as a whole after the two strings.
          DPResultsParamHelper.write(getDPResultsEx_out, resultParams);
          getDPResultsEx_in = 
            _invoke(getDPResultsEx_out);
          int _result = getDPResultsEx_in.read_ulong();
          
          // The out-parameter is named DSInfoXML, as in getDPResults.
          DSInfoXML.value = UTF8StringHelper.read(getDPResultsEx_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          getDPResultsEx_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(getDPResultsEx_in);
        }
        continue;
      }
      _so = _servant_preinvoke("getDPResultsEx", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // The servant receives the caller's DPResultsParam object itself.
      return _localServant.getDPResultsEx(sessionID, InstanceHandle, resultParams, DSInfoXML);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends three strings with no token mode and returns the status with drillBarProperties.
   */
  public int getDrillBar(byte[] sessionId, byte[] documentId, byte[] options, UTF8StringHolder drillBarProperties)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream getDrillBar_out = null;
        InputStream getDrillBar_in = null;
        try
        {
          getDrillBar_out = _request("getDrillBar", true);
          
          UTF8StringHelper.write(getDrillBar_out, sessionId);
          
          UTF8StringHelper.write(getDrillBar_out, documentId);
          
          // options is the last in-argument.
          UTF8StringHelper.write(getDrillBar_out, options);
          getDrillBar_in = 
            _invoke(getDrillBar_out);
          int _result = getDrillBar_in.read_ulong();
          
          // drillBarProperties receives the single reply string.
          drillBarProperties.value = UTF8StringHelper.read(getDrillBar_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          getDrillBar_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(getDrillBar_in);
        }
        continue;
      }
      _so = _servant_preinvoke("getDrillBar", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.getDrillBar(sessionId, documentId, options, drillBarProperties);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends only a session id; the status and xmlGroupsAndDomains come back.
   */
  public int getGroupsAndDomains(byte[] sessionID, UTF8StringHolder xmlGroupsAndDomains)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream getGroupsAndDomains_out = null;
        InputStream getGroupsAndDomains_in = null;
        try
        {
          getGroupsAndDomains_out = _request("getGroupsAndDomains", true);
          
          // The session id is the only argument.
          UTF8StringHelper.write(getGroupsAndDomains_out, sessionID);
          getGroupsAndDomains_in = 
            _invoke(getGroupsAndDomains_out);
          int _result = getGroupsAndDomains_in.read_ulong();
          
          // The holder is assigned after the status has been read.
          xmlGroupsAndDomains.value = UTF8StringHelper.read(getGroupsAndDomains_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          getGroupsAndDomains_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(getGroupsAndDomains_in);
        }
        continue;
      }
      _so = _servant_preinvoke("getGroupsAndDomains", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.getGroupsAndDomains(sessionID, xmlGroupsAndDomains);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends three strings, then two unsigned longs for page number and format type. Besides the
   * result, only a status string comes back.
   */
  public int getMap(byte[] SessionID, byte[] _ImageMapXML, byte[] _OptionsXML, int _PageNumber, int _FormatType, UTF8StringHolder _OUT_status_string)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream getMap_out = null;
        InputStream getMap_in = null;
        try
        {
          getMap_out = _request("getMap", true);
          
          UTF8StringHelper.write(getMap_out, SessionID);
          
          UTF8StringHelper.write(getMap_out, _ImageMapXML);
          
          // _OptionsXML is the last of the string arguments.
          UTF8StringHelper.write(getMap_out, _OptionsXML);
          
          // _PageNumber and _FormatType are written as bare ulongs without a helper, and they must
          // stay in declared order. For example, page 3 with format 1 goes out as 3, then 1.
          getMap_out.write_ulong(_PageNumber);
          
          getMap_out.write_ulong(_FormatType);
          getMap_in = 
            _invoke(getMap_out);
          int _result = getMap_in.read_ulong();
          
          // _OUT_status_string is the only out-value of this operation.
          _OUT_status_string.value = UTF8StringHelper.read(getMap_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          getMap_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(getMap_in);
        }
        continue;
      }
      _so = _servant_preinvoke("getMap", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // Locally, both int arguments reach the servant as signed Java ints.
      return _localServant.getMap(SessionID, _ImageMapXML, _OptionsXML, _PageNumber, _FormatType, _OUT_status_string);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends four strings, two flags and a GetPagesMode, and returns the status with OutputPages.
   */
  public int getPages(byte[] SessionID, byte[] InstanceHandle, byte[] PageBitmap, byte[] StringOfPageNumbers, boolean AutoSynchronousReady, boolean ForceRenderPages, GetPagesMode GetPagesMode, UTF8StringHolder OutputPages)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream getPages_out = null;
        InputStream getPages_in = null;
        try
        {
          getPages_out = _request("getPages", true);
          
          UTF8StringHelper.write(getPages_out, SessionID);
          
          UTF8StringHelper.write(getPages_out, InstanceHandle);
          
          // PageBitmap and StringOfPageNumbers are both sent as UTF-8 strings, PageBitmap first.
          UTF8StringHelper.write(getPages_out, PageBitmap);
          
          UTF8StringHelper.write(getPages_out, StringOfPageNumbers);
          
          // The two booleans go out with AutoSynchronousReady first and ForceRenderPages second.
          // The wire carries no names, so reordering them would swap their meaning.
          getPages_out.write_boolean(AutoSynchronousReady);
          
          getPages_out.write_boolean(ForceRenderPages);
          
          // The parameter named GetPagesMode shares its type's name; the helper writes the
          // parameter's value.
          GetPagesModeHelper.write(getPages_out, GetPagesMode);
          getPages_in = 
            _invoke(getPages_out);
          int _result = getPages_in.read_ulong();
          
          // OutputPages receives the reply string.
          OutputPages.value = UTF8StringHelper.read(getPages_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          getPages_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(getPages_in);
        }
        continue;
      }
      _so = _servant_preinvoke("getPages", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.getPages(SessionID, InstanceHandle, PageBitmap, StringOfPageNumbers, AutoSynchronousReady, ForceRenderPages, GetPagesMode, OutputPages);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends session id, docId and inputPINPE_xml, and returns the status with PromptTree_xml.
   */
  public int getPromptList(byte[] sessionID, byte[] docId, byte[] inputPINPE_xml, UTF8StringHolder PromptTree_xml)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream getPromptList_out = null;
        InputStream getPromptList_in = null;
        try
        {
          getPromptList_out = _request("getPromptList", true);
          
          UTF8StringHelper.write(getPromptList_out, sessionID);
          
          UTF8StringHelper.write(getPromptList_out, docId);
          
          // inputPINPE_xml is the final in-argument.
          UTF8StringHelper.write(getPromptList_out, inputPINPE_xml);
          getPromptList_in = 
            _invoke(getPromptList_out);
          int _result = getPromptList_in.read_ulong();
          
          // PromptTree_xml is set only after a successful remote reply.
          PromptTree_xml.value = UTF8StringHelper.read(getPromptList_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          getPromptList_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(getPromptList_in);
        }
        continue;
      }
      _so = _servant_preinvoke("getPromptList", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.getPromptList(sessionID, docId, inputPINPE_xml, PromptTree_xml);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * infoType is an int written by RequestStatusInfosHelper, whereas cancelRequest passes a
   * CancelMode object in the same position.
   */
  public int getRequestStatus(byte[] SessionID, byte[] argument_info, int infoType, UTF8StringHolder info)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream getRequestStatus_out = null;
        InputStream getRequestStatus_in = null;
        try
        {
          getRequestStatus_out = _request("getRequestStatus", true);
          
          UTF8StringHelper.write(getRequestStatus_out, SessionID);
          
          UTF8StringHelper.write(getRequestStatus_out, argument_info);
          
          // The helper marshals the int as the last in-argument.
          RequestStatusInfosHelper.write(getRequestStatus_out, infoType);
          getRequestStatus_in = 
            _invoke(getRequestStatus_out);
          int _result = getRequestStatus_in.read_ulong();
          
          // info receives the single reply string.
          info.value = UTF8StringHelper.read(getRequestStatus_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          getRequestStatus_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(getRequestStatus_in);
        }
        continue;
      }
      _so = _servant_preinvoke("getRequestStatus", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // The servant receives infoType as a plain int.
      return _localServant.getRequestStatus(SessionID, argument_info, infoType, info);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends a session id and returns the status with serverProperties.
   */
  public int getServerConfiguration(byte[] sessionID, UTF8StringHolder serverProperties)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream getServerConfiguration_out = null;
        InputStream getServerConfiguration_in = null;
        try
        {
          getServerConfiguration_out = _request("getServerConfiguration", true);
          
          // The session id is the only argument.
          UTF8StringHelper.write(getServerConfiguration_out, sessionID);
          getServerConfiguration_in = 
            _invoke(getServerConfiguration_out);
          int _result = getServerConfiguration_in.read_ulong();
          
          // serverProperties is filled from the reply after the status.
          serverProperties.value = UTF8StringHelper.read(getServerConfiguration_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          getServerConfiguration_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(getServerConfiguration_in);
        }
        continue;
      }
      _so = _servant_preinvoke("getServerConfiguration", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.getServerConfiguration(sessionID, serverProperties);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Takes only i_serviceHandle, with no session id, and returns oi_instanceHandle through the
   * holder.
   */
  public int initInstance(byte[] i_serviceHandle, UTF8StringHolder oi_instanceHandle)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream initInstance_out = null;
        InputStream initInstance_in = null;
        try
        {
          initInstance_out = _request("initInstance", true);
          
          // The service handle is the single in-argument.
          UTF8StringHelper.write(initInstance_out, i_serviceHandle);
          initInstance_in = 
            _invoke(initInstance_out);
          int _result = initInstance_in.read_ulong();
          
          // The instance handle comes back as a UTF-8 byte string in the holder.
          oi_instanceHandle.value = UTF8StringHelper.read(initInstance_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          initInstance_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(initInstance_in);
        }
        continue;
      }
      _so = _servant_preinvoke("initInstance", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // The servant itself fills oi_instanceHandle when local.
      return _localServant.initInstance(i_serviceHandle, oi_instanceHandle);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends six in-arguments in the order sessionID, docId, viewingParams, invalid_param, tokenModel
   * and xmlTempMDP, and returns xmlDocInfos.
   */
  public int loadDocumentFromTemporaryMDP(byte[] sessionID, byte[] docId, byte[] viewingParams, byte[] invalid_param, TokenMode tokenModel, byte[] xmlTempMDP, UTF8StringHolder xmlDocInfos)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream loadDocumentFromTemporaryMDP_out = null;
        InputStream loadDocumentFromTemporaryMDP_in = null;
        try
        {
          loadDocumentFromTemporaryMDP_out = _request("loadDocumentFromTemporaryMDP", true);
          
          UTF8StringHelper.write(loadDocumentFromTemporaryMDP_out, sessionID);
          
          UTF8StringHelper.write(loadDocumentFromTemporaryMDP_out, 
            docId);
          
          UTF8StringHelper.write(loadDocumentFromTemporaryMDP_out, 
            viewingParams);
          
          // invalid_param is the fourth string, directly before the token mode.
          UTF8StringHelper.write(loadDocumentFromTemporaryMDP_out, 
            invalid_param);
          
          // The parameter is named tokenModel here but has the same TokenMode type, marshalled by
          // TokenModeHelper.
          TokenModeHelper.write(loadDocumentFromTemporaryMDP_out, tokenModel);
          
          // xmlTempMDP is the last in-argument.
          UTF8StringHelper.write(loadDocumentFromTemporaryMDP_out, 
            xmlTempMDP);
          loadDocumentFromTemporaryMDP_in = 
            _invoke(loadDocumentFromTemporaryMDP_out);
          int _result = loadDocumentFromTemporaryMDP_in.read_ulong();
          
          // xmlDocInfos is filled after the status.
          xmlDocInfos.value = 
            UTF8StringHelper.read(loadDocumentFromTemporaryMDP_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          loadDocumentFromTemporaryMDP_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(loadDocumentFromTemporaryMDP_in);
        }
        continue;
      }
      _so = _servant_preinvoke("loadDocumentFromTemporaryMDP", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.loadDocumentFromTemporaryMDP(sessionID, docId, viewingParams, invalid_param, tokenModel, xmlTempMDP, xmlDocInfos);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends session id, xmlTempMDP, token mode and invalid_param, and returns xmlResponse.
   */
  public int loadStateMDP(byte[] sessionID, byte[] xmlTempMDP, TokenMode tokenMode, byte[] invalid_param, UTF8StringHolder xmlResponse)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream loadStateMDP_out = null;
        InputStream loadStateMDP_in = null;
        try
        {
          loadStateMDP_out = _request("loadStateMDP", true);
          
          UTF8StringHelper.write(loadStateMDP_out, sessionID);
          
          UTF8StringHelper.write(loadStateMDP_out, xmlTempMDP);
          
          // The token mode follows the two strings.
          TokenModeHelper.write(loadStateMDP_out, tokenMode);
          
          UTF8StringHelper.write(loadStateMDP_out, invalid_param);
          loadStateMDP_in = 
            _invoke(loadStateMDP_out);
          int _result = loadStateMDP_in.read_ulong();
          
          // xmlResponse receives the reply string.
          xmlResponse.value = UTF8StringHelper.read(loadStateMDP_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          loadStateMDP_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(loadStateMDP_in);
        }
        continue;
      }
      _so = _servant_preinvoke("loadStateMDP", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.loadStateMDP(sessionID, xmlTempMDP, tokenMode, invalid_param, xmlResponse);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * The in-argument xmlTemporaryMDP and the holder xmlTemporaryMDP_out are separate objects; the
   * reply value goes only into the holder.
   */
  public int openDocumentMDP(byte[] sessionID, TokenMode tokenMode, byte[] docId, byte[] xmlTemporaryMDP, UTF8StringHolder xmlTemporaryMDP_out)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream openDocumentMDP_out = null;
        InputStream openDocumentMDP_in = null;
        try
        {
          openDocumentMDP_out = _request("openDocumentMDP", true);
          
          UTF8StringHelper.write(openDocumentMDP_out, sessionID);
          
          // The token mode comes second, directly after the session id.
          TokenModeHelper.write(openDocumentMDP_out, tokenMode);
          
          UTF8StringHelper.write(openDocumentMDP_out, docId);
          
          // xmlTemporaryMDP is written last.
          UTF8StringHelper.write(openDocumentMDP_out, 
            xmlTemporaryMDP);
          openDocumentMDP_in = 
            _invoke(openDocumentMDP_out);
          int _result = openDocumentMDP_in.read_ulong();
          
          // The holder is assigned from the reply; the in-argument array is left as it was.
          xmlTemporaryMDP_out.value = UTF8StringHelper.read(openDocumentMDP_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          openDocumentMDP_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(openDocumentMDP_in);
        }
        continue;
      }
      _so = _servant_preinvoke("openDocumentMDP", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.openDocumentMDP(sessionID, tokenMode, docId, xmlTemporaryMDP, xmlTemporaryMDP_out);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends three strings (sessionID, id and invalid_param) and returns the status with status.
   */
  public int ping(byte[] sessionID, byte[] id, byte[] invalid_param, UTF8StringHolder status)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream ping_out = null;
        InputStream ping_in = null;
        try
        {
          ping_out = _request("ping", true);
          
          UTF8StringHelper.write(ping_out, sessionID);
          
          UTF8StringHelper.write(ping_out, id);
          
          UTF8StringHelper.write(ping_out, invalid_param);
          // The request is sent, and the reply stream for the reads below is obtained, in a single
          // step.
          ping_in = _invoke(ping_out);
          int _result = ping_in.read_ulong();
          
          // The holder named status receives the string that follows the numeric result.
          status.value = UTF8StringHelper.read(ping_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          ping_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(ping_in);
        }
        continue;
      }
      _so = _servant_preinvoke("ping", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // The servant's return value is passed back directly.
      return _localServant.ping(sessionID, id, invalid_param, status);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * A void operation with no out-values: sender, a type int (written through MessageTypeHelper)
   * and the message are sent. Nothing is read from whatever _invoke returns.
   */
  public void postMessage(byte[] sender, int type, byte[] message)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream postMessage_out = null;
        InputStream postMessage_in = null;
        try
        {
          // one-way request: no reply expected
          postMessage_out = _request("postMessage", false);
          
          // sender leads the argument list, with no session id.
          UTF8StringHelper.write(postMessage_out, sender);
          
          MessageTypeHelper.write(postMessage_out, type);
          
          UTF8StringHelper.write(postMessage_out, message);
          // The result of _invoke is kept only so the finally block can hand it to _releaseReply.
          postMessage_in = 
            _invoke(postMessage_out);
          // Returning right after _invoke leaves nothing to wait for; no status exists for this
          // operation.
          return;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          postMessage_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(postMessage_in);
        }
        continue;
      }
      _so = _servant_preinvoke("postMessage", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // On the local path, the servant runs in the caller's thread before this method returns.
      _localServant.postMessage(sender, type, message);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends session id, InstanceHandle, token mode, inputCommandsXML and a flag, and returns the
   * status with outputCommandsXML.
   */
  public int processDPCommands(byte[] SessionID, byte[] InstanceHandle, TokenMode tokenMode, byte[] inputCommandsXML, boolean AutoSynchronousReady, UTF8StringHolder outputCommandsXML)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream processDPCommands_out = null;
        InputStream processDPCommands_in = null;
        try
        {
          processDPCommands_out = _request("processDPCommands", true);
          
          UTF8StringHelper.write(processDPCommands_out, SessionID);
          
          UTF8StringHelper.write(processDPCommands_out, InstanceHandle);
          
          // The token mode comes third, after both handles.
          TokenModeHelper.write(processDPCommands_out, tokenMode);
          
          UTF8StringHelper.write(processDPCommands_out, 
            inputCommandsXML);
          
          // AutoSynchronousReady is the last in-argument, as a CORBA boolean.
          processDPCommands_out.write_boolean(AutoSynchronousReady);
          processDPCommands_in = 
            _invoke(processDPCommands_out);
          int _result = processDPCommands_in.read_ulong();
          
          // outputCommandsXML is filled after the status.
          outputCommandsXML.value = 
            UTF8StringHelper.read(processDPCommands_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          processDPCommands_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(processDPCommands_in);
        }
        continue;
      }
      _so = _servant_preinvoke("processDPCommands", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.processDPCommands(SessionID, InstanceHandle, tokenMode, inputCommandsXML, AutoSynchronousReady, outputCommandsXML);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends session id, varName, token mode, invalid_param and reportOnly, and returns the status
   * with oEncryptSession.
   */
  public int removeVariable(byte[] sessionID, byte[] varName, TokenMode tokenMode, byte[] invalid_param, boolean reportOnly, UTF8StringHolder oEncryptSession)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream removeVariable_out = null;
        InputStream removeVariable_in = null;
        try
        {
          removeVariable_out = _request("removeVariable", true);
          
          UTF8StringHelper.write(removeVariable_out, sessionID);
          
          // varName is the second string.
          UTF8StringHelper.write(removeVariable_out, varName);
          
          TokenModeHelper.write(removeVariable_out, tokenMode);
          
          UTF8StringHelper.write(removeVariable_out, 
            invalid_param);
          
          // reportOnly closes the argument list as a boolean.
          removeVariable_out.write_boolean(reportOnly);
          removeVariable_in = 
            _invoke(removeVariable_out);
          int _result = removeVariable_in.read_ulong();
          
          // oEncryptSession receives the reply string.
          oEncryptSession.value = UTF8StringHelper.read(removeVariable_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          removeVariable_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(removeVariable_in);
        }
        continue;
      }
      _so = _servant_preinvoke("removeVariable", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.removeVariable(sessionID, varName, tokenMode, invalid_param, reportOnly, oEncryptSession);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Writes twelve in-arguments in order. Three of them (maximumNumberOfRows, firstRowIndex and
   * lastRowIndex) are bare ulongs, and the isFormatted boolean sits between the first and the
   * other two.
   */
  public int retrieveListOfValues(byte[] sessionID, byte[] documentInfo, TokenMode tokenMode, byte[] additionalSessionState, byte[] startingRow, byte[] inputParameters, byte[] LOV_Parameters, int maximumNumberOfRows, byte[] xmlLOV, boolean isFormatted, int firstRowIndex, int lastRowIndex, UTF8StringHolder oEncryptSession)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream retrieveListOfValues_out = null;
        InputStream retrieveListOfValues_in = null;
        try
        {
          retrieveListOfValues_out = _request("retrieveListOfValues", true);
          
          UTF8StringHelper.write(retrieveListOfValues_out, sessionID);
          
          UTF8StringHelper.write(retrieveListOfValues_out, 
            documentInfo);
          
          // The token mode follows sessionID and documentInfo.
          TokenModeHelper.write(retrieveListOfValues_out, tokenMode);
          
          UTF8StringHelper.write(retrieveListOfValues_out, 
            additionalSessionState);
          
          // startingRow is a UTF-8 string, not a number, on the wire.
          UTF8StringHelper.write(retrieveListOfValues_out, startingRow);
          
          UTF8StringHelper.write(retrieveListOfValues_out, 
            inputParameters);
          
          UTF8StringHelper.write(retrieveListOfValues_out, 
            LOV_Parameters);
          
          // maximumNumberOfRows goes out unsigned: 0 is sent as 0, and -1 as 4294967295.
          retrieveListOfValues_out.write_ulong(maximumNumberOfRows);
          
          // xmlLOV sits between the row maximum and the formatting flag.
          UTF8StringHelper.write(retrieveListOfValues_out, xmlLOV);
          
          retrieveListOfValues_out.write_boolean(isFormatted);
          
          // The row indexes follow the flag, firstRowIndex and then lastRowIndex. For example, 10
          // and 19 go out in that order; the stub passes both through unchanged and does not
          // compare them.
          retrieveListOfValues_out.write_ulong(firstRowIndex);
          
          retrieveListOfValues_out.write_ulong(lastRowIndex);
          retrieveListOfValues_in = 
            _invoke(retrieveListOfValues_out);
          int _result = retrieveListOfValues_in.read_ulong();
          
          // The reply string goes into oEncryptSession after the status.
          oEncryptSession.value = 
            UTF8StringHelper.read(retrieveListOfValues_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          retrieveListOfValues_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(retrieveListOfValues_in);
        }
        continue;
      }
      _so = _servant_preinvoke("retrieveListOfValues", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      // All thirteen parameters reach the servant in declared order.
      return _localServant.retrieveListOfValues(sessionID, documentInfo, tokenMode, additionalSessionState, startingRow, inputParameters, LOV_Parameters, maximumNumberOfRows, xmlLOV, isFormatted, firstRowIndex, lastRowIndex, oEncryptSession);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends ten in-arguments, ending with the isForDesign flag, and returns the status with
   * docInfos.
   */
  public int saveDocumentToCorporateMDP(byte[] sessionID, byte[] mdpSourceInfo, TokenMode tokenMode, SaveDocType saveDocType, byte[] Input, byte[] newDocInfo, byte[] ObjectId, byte[] filesInfo, byte[] folderPath, boolean isForDesign, UTF8StringHolder docInfos)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream saveDocumentToCorporateMDP_out = null;
        InputStream saveDocumentToCorporateMDP_in = null;
        try
        {
          saveDocumentToCorporateMDP_out = _request("saveDocumentToCorporateMDP", true);
          
          UTF8StringHelper.write(saveDocumentToCorporateMDP_out, sessionID);
          
          UTF8StringHelper.write(saveDocumentToCorporateMDP_out, mdpSourceInfo);
          
          TokenModeHelper.write(saveDocumentToCorporateMDP_out, tokenMode);
          
          // SaveDocType is written by SaveDocTypeHelper directly after the token mode.
          SaveDocTypeHelper.write(saveDocumentToCorporateMDP_out, saveDocType);
          
          UTF8StringHelper.write(saveDocumentToCorporateMDP_out, Input);
          
          UTF8StringHelper.write(saveDocumentToCorporateMDP_out, newDocInfo);
          
          // ObjectId, filesInfo and folderPath follow as three consecutive strings; their relative
          // order is the only thing that tells them apart at the server.
          UTF8StringHelper.write(saveDocumentToCorporateMDP_out, ObjectId);
          
          UTF8StringHelper.write(saveDocumentToCorporateMDP_out, filesInfo);
          
          UTF8StringHelper.write(saveDocumentToCorporateMDP_out, folderPath);
          
          // isForDesign is the last in-argument.
          saveDocumentToCorporateMDP_out.write_boolean(isForDesign);
          saveDocumentToCorporateMDP_in = 
            _invoke(saveDocumentToCorporateMDP_out);
          int _result = saveDocumentToCorporateMDP_in.read_ulong();
          
          // docInfos is assigned from the reply after the status.
          docInfos.value = 
            UTF8StringHelper.read(saveDocumentToCorporateMDP_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          saveDocumentToCorporateMDP_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(saveDocumentToCorporateMDP_in);
        }
        continue;
      }
      _so = _servant_preinvoke("saveDocumentToCorporateMDP", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.saveDocumentToCorporateMDP(sessionID, mdpSourceInfo, tokenMode, saveDocType, Input, newDocInfo, ObjectId, filesInfo, folderPath, isForDesign, docInfos);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Shares its first four argument positions with the corporate save, then sends rc2, newDocInfo
   * and the boolean rc3.
   */
  public int saveDocumentToPersonalMDP(byte[] sessionID, byte[] mdpSourceInfo, TokenMode tokenMode, SaveDocType saveDocType, byte[] rc2, byte[] newDocInfo, boolean rc3, UTF8StringHolder docInfos)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream saveDocumentToPersonalMDP_out = null;
        InputStream saveDocumentToPersonalMDP_in = null;
        try
        {
          saveDocumentToPersonalMDP_out = _request("saveDocumentToPersonalMDP", true);
          
          UTF8StringHelper.write(saveDocumentToPersonalMDP_out, sessionID);
          
          UTF8StringHelper.write(saveDocumentToPersonalMDP_out, mdpSourceInfo);
          
          TokenModeHelper.write(saveDocumentToPersonalMDP_out, tokenMode);
          
          SaveDocTypeHelper.write(saveDocumentToPersonalMDP_out, saveDocType);
          
          // rc2 is a UTF-8 string sent fifth.
          UTF8StringHelper.write(saveDocumentToPersonalMDP_out, rc2);
          
          UTF8StringHelper.write(saveDocumentToPersonalMDP_out, newDocInfo);
          
          // rc3 is written as a CORBA boolean at the end.
          saveDocumentToPersonalMDP_out.write_boolean(rc3);
          saveDocumentToPersonalMDP_in = 
            _invoke(saveDocumentToPersonalMDP_out);
          int _result = saveDocumentToPersonalMDP_in.read_ulong();
          
          // docInfos receives the reply string.
          docInfos.value = 
            UTF8StringHelper.read(saveDocumentToPersonalMDP_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          saveDocumentToPersonalMDP_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(saveDocumentToPersonalMDP_in);
        }
        continue;
      }
      _so = _servant_preinvoke("saveDocumentToPersonalMDP", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.saveDocumentToPersonalMDP(sessionID, mdpSourceInfo, tokenMode, saveDocType, rc2, newDocInfo, rc3, docInfos);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Here newDocInfo comes third, before tokenMode and saveDocType, unlike the corporate and
   * personal saves.
   */
  public int saveDocumentToTemporaryMDP(byte[] sessionID, byte[] mdpSourceInfo, byte[] newDocInfo, TokenMode tokenMode, SaveDocType saveDocType, byte[] rc2, UTF8StringHolder docInfos)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream saveDocumentToTemporaryMDP_out = null;
        InputStream saveDocumentToTemporaryMDP_in = null;
        try
        {
          saveDocumentToTemporaryMDP_out = _request("saveDocumentToTemporaryMDP", true);
          
          UTF8StringHelper.write(saveDocumentToTemporaryMDP_out, sessionID);
          
          UTF8StringHelper.write(saveDocumentToTemporaryMDP_out, mdpSourceInfo);
          
          UTF8StringHelper.write(saveDocumentToTemporaryMDP_out, newDocInfo);
          
          // The token mode is fourth in this operation.
          TokenModeHelper.write(saveDocumentToTemporaryMDP_out, tokenMode);
          
          SaveDocTypeHelper.write(saveDocumentToTemporaryMDP_out, saveDocType);
          
          // rc2 is the final in-argument.
          UTF8StringHelper.write(saveDocumentToTemporaryMDP_out, rc2);
          saveDocumentToTemporaryMDP_in = 
            _invoke(saveDocumentToTemporaryMDP_out);
          int _result = saveDocumentToTemporaryMDP_in.read_ulong();
          
          // docInfos is filled after the status.
          docInfos.value = 
            UTF8StringHelper.read(saveDocumentToTemporaryMDP_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          saveDocumentToTemporaryMDP_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(saveDocumentToTemporaryMDP_in);
        }
        continue;
      }
      _so = _servant_preinvoke("saveDocumentToTemporaryMDP", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.saveDocumentToTemporaryMDP(sessionID, mdpSourceInfo, newDocInfo, tokenMode, saveDocType, rc2, docInfos);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends eight in-arguments: session id, source info, token mode, save type, two XML strings,
   * invalid_param and a trailing boolean. It returns the status with docInfos.
   */
  public int sendDocumentMDP(byte[] sessionID, byte[] mdpSourceInfo, TokenMode tokenMode, SaveDocType saveDocType, byte[] documentSendToXML, byte[] mapOfValuesXML, byte[] invalid_param, boolean isForUnicaDesign, UTF8StringHolder docInfos)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream sendDocumentMDP_out = null;
        InputStream sendDocumentMDP_in = null;
        try
        {
          sendDocumentMDP_out = _request("sendDocumentMDP", true);
          
          UTF8StringHelper.write(sendDocumentMDP_out, sessionID);
          
          UTF8StringHelper.write(sendDocumentMDP_out, mdpSourceInfo);
          
          TokenModeHelper.write(sendDocumentMDP_out, tokenMode);
          
          // The save type travels through SaveDocTypeHelper, as in the save operations.
          SaveDocTypeHelper.write(sendDocumentMDP_out, saveDocType);
          
          UTF8StringHelper.write(sendDocumentMDP_out, documentSendToXML);
          
          // mapOfValuesXML follows documentSendToXML.
          UTF8StringHelper.write(sendDocumentMDP_out, mapOfValuesXML);
          
          UTF8StringHelper.write(sendDocumentMDP_out, 
            invalid_param);
          
          // The boolean goes last.
          sendDocumentMDP_out.write_boolean(isForUnicaDesign);
          sendDocumentMDP_in = 
            _invoke(sendDocumentMDP_out);
          int _result = sendDocumentMDP_in.read_ulong();
          
          // docInfos receives the reply string.
          docInfos.value = UTF8StringHelper.read(sendDocumentMDP_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          sendDocumentMDP_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(sendDocumentMDP_in);
        }
        continue;
      }
      _so = _servant_preinvoke("sendDocumentMDP", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.sendDocumentMDP(sessionID, mdpSourceInfo, tokenMode, saveDocType, documentSendToXML, mapOfValuesXML, invalid_param, isForUnicaDesign, docInfos);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * type and result are ints written through SendMessageTypeHelper and SendMessageResultHelper.
   * The result argument is an in-value, distinct from the returned status.
   */
  public int sendMessage(byte[] sessionId, byte[] recipient, TokenMode tokenMode, int type, byte[] message, int result, UTF8StringHolder description)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream sendMessage_out = null;
        InputStream sendMessage_in = null;
        try
        {
          sendMessage_out = _request("sendMessage", true);
          
          UTF8StringHelper.write(sendMessage_out, sessionId);
          
          UTF8StringHelper.write(sendMessage_out, recipient);
          
          // The token mode comes third, after sessionId and recipient.
          TokenModeHelper.write(sendMessage_out, tokenMode);
          
          SendMessageTypeHelper.write(sendMessage_out, type);
          
          UTF8StringHelper.write(sendMessage_out, message);
          
          // result is the last in-argument; it is never read back into anything.
          SendMessageResultHelper.write(sendMessage_out, result);
          sendMessage_in = 
            _invoke(sendMessage_out);
          // _result is the server's returned status and is unrelated to the result argument
          // written above.
          int _result = sendMessage_in.read_ulong();
          
          // description receives the reply string.
          description.value = UTF8StringHelper.read(sendMessage_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          sendMessage_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(sendMessage_in);
        }
        continue;
      }
      _so = _servant_preinvoke("sendMessage", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.sendMessage(sessionId, recipient, tokenMode, type, message, result, description);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends SessionID, documentProperties, token mode and sendInfo, and returns the status with
   * response.
   */
  public int setDocumentProperties(byte[] SessionID, byte[] documentProperties, TokenMode tokenMode, byte[] sendInfo, UTF8StringHolder response)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream setDocumentProperties_out = null;
        InputStream setDocumentProperties_in = null;
        try
        {
          setDocumentProperties_out = _request("setDocumentProperties", true);
          
          UTF8StringHelper.write(setDocumentProperties_out, SessionID);
          
          UTF8StringHelper.write(setDocumentProperties_out, 
            documentProperties);
          
          // The token mode follows the two strings.
          TokenModeHelper.write(setDocumentProperties_out, tokenMode);
          
          UTF8StringHelper.write(setDocumentProperties_out, sendInfo);
          setDocumentProperties_in = 
            _invoke(setDocumentProperties_out);
          int _result = setDocumentProperties_in.read_ulong();
          
          // response is filled only after a successful remote reply.
          response.value = UTF8StringHelper.read(setDocumentProperties_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          setDocumentProperties_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(setDocumentProperties_in);
        }
        continue;
      }
      _so = _servant_preinvoke("setDocumentProperties", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.setDocumentProperties(SessionID, documentProperties, tokenMode, sendInfo, response);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends SessionID, drillOptions, token mode, i_InstanceHandle and a DrillMode, and returns
   * xmlResponse.
   */
  public int setReportDrillMode(byte[] SessionID, byte[] drillOptions, TokenMode tokenMode, byte[] i_InstanceHandle, DrillMode drillMode, UTF8StringHolder xmlResponse)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream setReportDrillMode_out = null;
        InputStream setReportDrillMode_in = null;
        try
        {
          setReportDrillMode_out = _request("setReportDrillMode", true);
          
          UTF8StringHelper.write(setReportDrillMode_out, SessionID);
          
          UTF8StringHelper.write(setReportDrillMode_out, drillOptions);
          
          TokenModeHelper.write(setReportDrillMode_out, tokenMode);
          
          // The instance handle comes after the token mode here.
          UTF8StringHelper.write(setReportDrillMode_out, 
            i_InstanceHandle);
          
          // DrillModeHelper writes the mode as the last in-argument.
          DrillModeHelper.write(setReportDrillMode_out, drillMode);
          setReportDrillMode_in = 
            _invoke(setReportDrillMode_out);
          int _result = setReportDrillMode_in.read_ulong();
          
          // xmlResponse receives the reply string.
          xmlResponse.value = UTF8StringHelper.read(setReportDrillMode_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          setReportDrillMode_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(setReportDrillMode_in);
        }
        continue;
      }
      _so = _servant_preinvoke("setReportDrillMode", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.setReportDrillMode(SessionID, drillOptions, tokenMode, i_InstanceHandle, drillMode, xmlResponse);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Sends nine in-arguments. The last three match getPages: two booleans and then a GetPagesMode.
   * out_xml is the out-parameter.
   */
  public int submitReport(byte[] SessionID, byte[] Options, TokenMode tokenMode, byte[] i_ServiceHandle, byte[] i_InstanceHandle, byte[] Parameters, boolean AutoSynchronousReady, boolean ForceRenderPages, GetPagesMode GetPagesMode, UTF8StringHolder out_xml)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream submitReport_out = null;
        InputStream submitReport_in = null;
        try
        {
          submitReport_out = _request("submitReport", true);
          
          UTF8StringHelper.write(submitReport_out, SessionID);
          
          UTF8StringHelper.write(submitReport_out, Options);
          
          TokenModeHelper.write(submitReport_out, tokenMode);
          
          // The service handle precedes the instance handle; both are UTF-8 strings.
          UTF8StringHelper.write(submitReport_out, i_ServiceHandle);
          
          UTF8StringHelper.write(submitReport_out, i_InstanceHandle);
          
          UTF8StringHelper.write(submitReport_out, Parameters);
          
          // AutoSynchronousReady is written before ForceRenderPages, as in getPages.
          submitReport_out.write_boolean(AutoSynchronousReady);
          
          submitReport_out.write_boolean(ForceRenderPages);
          
          // The GetPagesMode parameter shares its type's name, as in getPages.
          GetPagesModeHelper.write(submitReport_out, GetPagesMode);
          submitReport_in = 
            _invoke(submitReport_out);
          int _result = submitReport_in.read_ulong();
          
          // out_xml receives the reply string.
          out_xml.value = UTF8StringHelper.read(submitReport_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          submitReport_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(submitReport_in);
        }
        continue;
      }
      _so = _servant_preinvoke("submitReport", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.submitReport(SessionID, Options, tokenMode, i_ServiceHandle, i_InstanceHandle, Parameters, AutoSynchronousReady, ForceRenderPages, GetPagesMode, out_xml);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * The byte[] parameter named Object is an ordinary argument. The formulaType int goes through
   * FormulaQualifHelper, as formulaQualif does in addVariable.
   */
  public int updateFormula(byte[] sessionID, byte[] formulaName, TokenMode tokenMode, byte[] invalid_param, byte[] formula, byte[] Object, int formulaType, UTF8StringHolder oEncryptSession)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream updateFormula_out = null;
        InputStream updateFormula_in = null;
        try
        {
          updateFormula_out = _request("updateFormula", true);
          
          UTF8StringHelper.write(updateFormula_out, sessionID);
          
          UTF8StringHelper.write(updateFormula_out, formulaName);
          
          // The token mode comes third.
          TokenModeHelper.write(updateFormula_out, tokenMode);
          
          UTF8StringHelper.write(updateFormula_out, invalid_param);
          
          UTF8StringHelper.write(updateFormula_out, formula);
          
          UTF8StringHelper.write(updateFormula_out, Object);
          
          // formulaType is the last in-argument.
          FormulaQualifHelper.write(updateFormula_out, formulaType);
          updateFormula_in = 
            _invoke(updateFormula_out);
          int _result = updateFormula_in.read_ulong();
          
          // oEncryptSession receives the reply string.
          oEncryptSession.value = UTF8StringHelper.read(updateFormula_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          updateFormula_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(updateFormula_in);
        }
        continue;
      }
      _so = _servant_preinvoke("updateFormula", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.updateFormula(sessionID, formulaName, tokenMode, invalid_param, formula, Object, formulaType, oEncryptSession);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Here invalid_param precedes tokenMode, and formula is sent last. The reply fills
   * oEncryptSession.
   */
  public int validateObjectFormat(byte[] sessionID, byte[] invalid_param, TokenMode tokenMode, byte[] formula, UTF8StringHolder oEncryptSession)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream validateObjectFormat_out = null;
        InputStream validateObjectFormat_in = null;
        try
        {
          validateObjectFormat_out = _request("validateObjectFormat", true);
          
          UTF8StringHelper.write(validateObjectFormat_out, sessionID);
          
          UTF8StringHelper.write(validateObjectFormat_out, invalid_param);
          
          // The token mode is third, after the two strings.
          TokenModeHelper.write(validateObjectFormat_out, tokenMode);
          
          UTF8StringHelper.write(validateObjectFormat_out, formula);
          validateObjectFormat_in = 
            _invoke(validateObjectFormat_out);
          int _result = validateObjectFormat_in.read_ulong();
          
          // The reply string goes into oEncryptSession.
          oEncryptSession.value = 
            UTF8StringHelper.read(validateObjectFormat_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          validateObjectFormat_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(validateObjectFormat_in);
        }
        continue;
      }
      _so = _servant_preinvoke("validateObjectFormat", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.validateObjectFormat(sessionID, invalid_param, tokenMode, formula, oEncryptSession);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  /**
   * Takes validateObjectFormat's four arguments and adds invalid_param2 and an int invalid_param3
   * written by FormulaQualifHelper.
   */
  public int validateFormula(byte[] sessionID, byte[] invalid_param, TokenMode tokenMode, byte[] formula, byte[] invalid_param2, int invalid_param3, UTF8StringHolder oEncryptSession)
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        OutputStream validateFormula_out = null;
        InputStream validateFormula_in = null;
        try
        {
          validateFormula_out = _request("validateFormula", true);
          
          UTF8StringHelper.write(validateFormula_out, sessionID);
          
          UTF8StringHelper.write(validateFormula_out, invalid_param);
          
          TokenModeHelper.write(validateFormula_out, tokenMode);
          
          UTF8StringHelper.write(validateFormula_out, formula);
          
          // invalid_param2 follows formula.
          UTF8StringHelper.write(validateFormula_out, invalid_param2);
          
          // The int goes out through FormulaQualifHelper as the final in-argument.
          FormulaQualifHelper.write(validateFormula_out, invalid_param3);
          validateFormula_in = 
            _invoke(validateFormula_out);
          int _result = validateFormula_in.read_ulong();
          
          // oEncryptSession receives the reply string.
          oEncryptSession.value = UTF8StringHelper.read(validateFormula_in);
          return _result;
        }
        catch (RemarshalException remarshal) {}catch (ApplicationException ex)
        {
          String _id = ex.getId();
          validateFormula_in = ex.getInputStream();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(validateFormula_in);
        }
        continue;
      }
      _so = _servant_preinvoke("validateFormula", _ob_opsClass);
      if (_so != null) {
        break;
      }
    }
    WICDZOperations _localServant = (WICDZOperations)_so.servant;
    try
    {
      return _localServant.validateFormula(sessionID, invalid_param, tokenMode, formula, invalid_param2, invalid_param3, oEncryptSession);
    }
    finally
    {
      _servant_postinvoke(_so);
    }
  }
  
  // Resolves a class by name, rethrowing a missing class as NoClassDefFoundError
  static Class loadClass(String className)
  {
    try
    {
      // Class.forName(String) loads and initializes the class with the defining loader of this
      // stub's class.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // Converting to an Error lets this run from a static field initializer, which cannot throw a
      // checked exception. The message of the ClassNotFoundException is kept, but not the
      // exception itself as a cause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * Resolved once, during class initialization. operationsClassCache is declared later and has no
   * initializer, so it is still null when this runs; loadClass is therefore called and its result
   * is stored in both fields. Every local dispatch passes this Class to _servant_preinvoke.
   */
  public static final Class _ob_opsClass = _WICDZStub.operationsClassCache == null ? (operationsClassCache = 
  
    loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer.WICDZOperations")) : _WICDZStub.operationsClassCache;
  /**
   * Holds the same Class as _ob_opsClass once initialization finishes; nothing else in the stub
   * assigns it.
   */
  static Class operationsClassCache;
}
