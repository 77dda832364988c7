/*
 * Client-side proxy for the FileTransfer interface, the entry point that reports version data and
 * hands out reader and writer objects for named files. Each operation builds a CORBA request,
 * invokes it and unmarshals the typed result, or calls the local servant directly between
 * _servant_preinvoke and _servant_postinvoke. Remarshal requests and null servants send the call
 * round its loop again. The two factory methods map their own user exception ids to typed
 * exceptions, while versionInfo, getVersion, getSchema and free turn every user exception into
 * UNKNOWN. The returned FileSeqReader and FileSeqWriter are object references unmarshalled by
 * their helpers, so later calls on them go to those objects, not to this one.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReaderPackage.fileseqreader_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReaderPackage.fileseqreader_abuseHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterPackage.fileseqwriter_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterPackage.fileseqwriter_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _FileTransferStub extends ObjectImpl
  implements com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileTransfer {

  /**
   * The repository id reported by _ids and used by the ORB to type-check this reference.
   */
  private static final java.lang.String[] ids = {
    "IDL:OCA/OCAftp/FileTransfer:3.0"
  };
  static Class fileTransferOperationsClass;
  /**
   * Loaded once during class initialisation from FileTransferOperations; the local path gives it
   * to _servant_preinvoke to check the servant's type.
   */
  public static final java.lang.Class _ob_opsClass = (fileTransferOperationsClass == null) ?
    (fileTransferOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileTransferOperations"))
    :
    fileTransferOperationsClass;


  public java.lang.String[] _ids() { return ids; }


  /**
   * Sends no arguments and returns a wide string. No user exception is declared, so any
   * ApplicationException ends as UNKNOWN.
   */
  public java.lang.String versionInfo() {
	while(true) {
		if(!this._is_local()) {
			OutputStream _output = null;
			InputStream _input = null;
			try
			{
					_output = this._request("versionInfo",true);
					_input = this._invoke(_output);
					// The string is read inside the try, before the finally block releases the
					// reply stream it comes from.
					return _input.read_wstring();
			}
			catch(RemarshalException _exception)
			{
					continue;
			}
			catch(ApplicationException _exception)
            {
       	
					String _exception_id = _exception.getId();
					_input = _exception.getInputStream();
					// No id is compared here because the operation declares no user exceptions.
					throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
			}
			finally
			{
					this._releaseReply(_input);
			}
		}
		else
		{
			final ServantObject _so = this._servant_preinvoke("versionInfo",_ob_opsClass);
			// With no servant available the loop re-checks _is_local and may fall back to a remote
			// call.
			if(_so == null) continue;
			final com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileTransferOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileTransferOperations) _so.servant;
			try
			{
					// The servant's result is computed first, then the finally block runs
					// postinvoke before the value reaches the caller.
					return _self.versionInfo();
			}
			finally
			{
     				this._servant_postinvoke(_so);

			}
		}
	}
  }


  public java.lang.String getVersion() {
	while(true) {
		if(!this._is_local()) {
			OutputStream _output = null;
			InputStream _input = null;
			try
			{
					_output = this._request("getVersion",true);
					_input = this._invoke(_output);
					return _input.read_wstring();
			}
			catch(RemarshalException _exception)
			{
					continue;
			}
			catch(ApplicationException _exception)
            {
       	
					String _exception_id = _exception.getId();
					_input = _exception.getInputStream();
					throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
			}
			finally
			{
					this._releaseReply(_input);
			}
		}
		else
		{
			final ServantObject _so = this._servant_preinvoke("getVersion",_ob_opsClass);
			if(_so == null) continue;
			final com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileTransferOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileTransferOperations) _so.servant;
			try
			{
					return _self.getVersion();
			}
			finally
			{
     				this._servant_postinvoke(_so);

			}
		}
	}
  }


  /**
   * Same pattern as getVersion, but the reply holds one IDL float read straight into a Java float.
   */
  public float getSchema() {
	while(true) {
		if(!this._is_local()) {
			OutputStream _output = null;
			InputStream _input = null;
			try
			{
					_output = this._request("getSchema",true);
					_input = this._invoke(_output);
					return _input.read_float();
			}
			catch(RemarshalException _exception)
			{
					continue;
			}
			catch(ApplicationException _exception)
            {
       	
					String _exception_id = _exception.getId();
					_input = _exception.getInputStream();
					throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
			}
			finally
			{
					this._releaseReply(_input);
			}
		}
		else
		{
			final ServantObject _so = this._servant_preinvoke("getSchema",_ob_opsClass);
			if(_so == null) continue;
			final com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileTransferOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileTransferOperations) _so.servant;
			try
			{
					return _self.getSchema();
			}
			finally
			{
     				this._servant_postinvoke(_so);

			}
		}
	}
  }


  /**
   * Sends the file name as a wide string and returns a reference to a separate reader object. A
   * fileseqreader_abuse from the server is rethrown with its typed fields intact.
   */
  public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader newFileSeqReader(final java.lang.String file_name) throws fileseqreader_abuse {
	while(true) {
		if(!this._is_local()) {
			OutputStream _output = null;
			InputStream _input = null;
			try
			{
					_output = this._request("newFileSeqReader",true);
					_output.write_wstring(file_name);
					_input = this._invoke(_output);
					// The reply holds an object reference, not file data; FileSeqReaderHelper
					// turns it into a usable FileSeqReader.
					return com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReaderHelper.read(_input);
			}
			catch(RemarshalException _exception)
			{
					continue;
			}
			catch(ApplicationException _exception)
            {
       	
					String _exception_id = _exception.getId();
					_input = _exception.getInputStream();
                    // Any id other than fileseqreader_abuse's becomes UNKNOWN, so callers only see
                    // the one declared checked exception.
                    if (_exception_id.equals(fileseqreader_abuseHelper.id()))
                        throw fileseqreader_abuseHelper.read(_input);

					throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
			}
			finally
			{
					this._releaseReply(_input);
			}
		}
		else
		{
			final ServantObject _so = this._servant_preinvoke("newFileSeqReader",_ob_opsClass);
			if(_so == null) continue;
			final com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileTransferOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileTransferOperations) _so.servant;
			try
			{
					return _self.newFileSeqReader(file_name);
			}
			finally
			{
     				this._servant_postinvoke(_so);

			}
		}
	}
  }


  /**
   * Sends the file name and then the write mode, and returns a reference to a writer object. Its
   * user exception is fileseqwriter_abuse, not the reader's type.
   */
  public com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter newFileSeqWriter(final java.lang.String file_name, final file_write_mode mode) throws fileseqwriter_abuse {
	while(true) {
		if(!this._is_local()) {
			OutputStream _output = null;
			InputStream _input = null;
			try
			{
					_output = this._request("newFileSeqWriter",true);
					// The argument order must match the receiving side's unmarshalling: the name
					// goes first, then the mode written by file_write_mode_TYPEHelper.
					_output.write_wstring(file_name);
					file_write_mode_TYPEHelper.write(_output,mode);
					_input = this._invoke(_output);
					return com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterHelper.read(_input);
			}
			catch(RemarshalException _exception)
			{
					continue;
			}
			catch(ApplicationException _exception)
            {
       	
					String _exception_id = _exception.getId();
					_input = _exception.getInputStream();
                    if (_exception_id.equals(fileseqwriter_abuseHelper.id()))
                        throw fileseqwriter_abuseHelper.read(_input);

					throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
			}
			finally
			{
					this._releaseReply(_input);
			}
		}
		else
		{
			final ServantObject _so = this._servant_preinvoke("newFileSeqWriter",_ob_opsClass);
			if(_so == null) continue;
			final com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileTransferOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileTransferOperations) _so.servant;
			try
			{
					return _self.newFileSeqWriter(file_name,mode);
			}
			finally
			{
     				this._servant_postinvoke(_so);

			}
		}
	}
  }


  /**
   * Has no arguments and no result, and declares no user exceptions, so a user exception from the
   * server surfaces as UNKNOWN.
   */
  public void free() {
	while(true) {
		if(!this._is_local()) {
			OutputStream _output = null;
			InputStream _input = null;
			try
			{
					_output = this._request("free",true);
					_input = this._invoke(_output);
					return;
			}
			catch(RemarshalException _exception)
			{
					continue;
			}
			catch(ApplicationException _exception)
            {
       	
					String _exception_id = _exception.getId();
					_input = _exception.getInputStream();
					throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
			}
			finally
			{
					this._releaseReply(_input);
			}
		}
		else
		{
			final ServantObject _so = this._servant_preinvoke("free",_ob_opsClass);
			if(_so == null) continue;
			final com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileTransferOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileTransferOperations) _so.servant;
			try
			{
					_self.free();
			}
			finally
			{
     				this._servant_postinvoke(_so);

			}
			// Reached only after the servant call and postinvoke succeed. It ends the loop, which
			// would otherwise run the local call again.
			return;
		}
	}
  }

  /**
   * Wraps ClassNotFoundException in NoClassDefFoundError so a missing operations class fails class
   * initialisation with an unchecked error.
   */
  static Class classForName(String className) {
   try {
    return Class.forName(className);
   } catch (ClassNotFoundException ex) {
    throw new NoClassDefFoundError(ex.getMessage());
   }
  }
}
