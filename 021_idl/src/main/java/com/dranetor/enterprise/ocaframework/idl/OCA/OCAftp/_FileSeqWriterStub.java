/*
 * Client-side proxy for the FileSeqWriter interface: each operation either marshals its arguments
 * into a CORBA request and sends it through the ORB, or, when the target is in this process, calls
 * the servant directly between a preinvoke and a postinvoke. Every method runs the same retry
 * loop. A RemarshalException or a null servant sends it round again, a reply carrying the
 * oca_abuse repository id is rethrown as oca_abuse, and any other user exception becomes CORBA
 * UNKNOWN. The only shared state is the static id array and the operations class that the local
 * path hands to the ORB.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _FileSeqWriterStub extends ObjectImpl
  implements com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter {

  /**
   * The single repository id this proxy reports as supported, which the ORB uses to match the
   * reference to the FileSeqWriter type.
   */
  private static final java.lang.String[] ids = {
    "IDL:OCA/OCAftp/FileSeqWriter:3.0"
  };
  static Class fileSeqWriterOperationsClass;
  /**
   * Resolved once during class initialisation, while the cache field is still null, so the ternary
   * loads FileSeqWriterOperations through classForName. The local path passes it to
   * _servant_preinvoke so the ORB can check that the servant implements these operations.
   */
  public static final java.lang.Class _ob_opsClass = (fileSeqWriterOperationsClass == null) ?
    (fileSeqWriterOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterOperations"))
    :
    fileSeqWriterOperationsClass;


  /**
   * Returns the static array itself rather than a copy.
   */
  public java.lang.String[] _ids() { return ids; }


  /**
   * Sends the start offset as the only argument and expects an empty reply. The loop only ends by
   * returning or by throwing, and each pass chooses the remote or local route anew.
   */
  public void lock(final int start) throws oca_abuse {
	while(true) {
		// Checked on every pass, so a retry after a null servant or a remarshal may take the other
		// route.
		if(!this._is_local()) {
			OutputStream _output = null;
			InputStream _input = null;
			try
			{
					// The true flag asks for a reply, which is what lets an oca_abuse raised by
					// the server come back to this caller.
					_output = this._request("lock",true);
					// The Java int goes on the wire as a 32-bit CORBA long, so the full int range
					// is kept.
					_output.write_long(start);
					_input = this._invoke(_output);
					return;
			}
			catch(RemarshalException _exception)
			{
					// The ORB wants the request rebuilt, for example after a forward, so the whole
					// call starts again with a fresh output stream; there is no limit on retries.
					continue;
			}
			catch(ApplicationException _exception)
            {
       	
					String _exception_id = _exception.getId();
					// Keeping the exception's stream in _input lets the finally block release it
					// as well.
					_input = _exception.getInputStream();
                    // Only the oca_abuse id is declared for this operation. Its body is
                    // unmarshalled from the reply and thrown, and every other id is turned into
                    // UNKNOWN carrying that id in its message.
                    if (_exception_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_input);

					throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
			}
			finally
			{
					// Runs on success, on failure and on retry. It may be given null when the
					// request failed before any reply arrived.
					this._releaseReply(_input);
			}
		}
		else
		{
			// Null means the ORB cannot hand over a local servant for this call right now, so the
			// loop goes round and checks _is_local again.
			final ServantObject _so = this._servant_preinvoke("lock",_ob_opsClass);
			if(_so == null) continue;
			final com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterOperations) _so.servant;
			try
			{
					_self.lock(start);
			}
			finally
			{
     				// In a finally so the ORB's bookkeeping for the preinvoke is undone even when
     				// the servant throws oca_abuse or a runtime exception.
     				this._servant_postinvoke(_so);

			}
			return;
		}
	}
  }


  /**
   * Same protocol as lock, with the start offset as the one argument.
   */
  public void unlock(final int start) throws oca_abuse {
	while(true) {
		if(!this._is_local()) {
			OutputStream _output = null;
			InputStream _input = null;
			try
			{
					_output = this._request("unlock",true);
					_output.write_long(start);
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
                    if (_exception_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_input);

					throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
			}
			finally
			{
					this._releaseReply(_input);
			}
		}
		else
		{
			final ServantObject _so = this._servant_preinvoke("unlock",_ob_opsClass);
			if(_so == null) continue;
			final com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterOperations) _so.servant;
			try
			{
					_self.unlock(start);
			}
			finally
			{
     				this._servant_postinvoke(_so);

			}
			return;
		}
	}
  }


  /**
   * Takes no arguments, so the request carries only the operation name.
   */
  public void flush() throws oca_abuse {
	while(true) {
		if(!this._is_local()) {
			OutputStream _output = null;
			InputStream _input = null;
			try
			{
					_output = this._request("flush",true);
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
                    if (_exception_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_input);

					throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
			}
			finally
			{
					this._releaseReply(_input);
			}
		}
		else
		{
			final ServantObject _so = this._servant_preinvoke("flush",_ob_opsClass);
			if(_so == null) continue;
			final com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterOperations) _so.servant;
			try
			{
					_self.flush();
			}
			finally
			{
     				this._servant_postinvoke(_so);

			}
			return;
		}
	}
  }


  public void putContentString(final java.lang.String file_content) throws oca_abuse {
	while(true) {
		if(!this._is_local()) {
			OutputStream _output = null;
			InputStream _input = null;
			try
			{
					_output = this._request("putContentString",true);
					// Sent as a wide string, so the text is not limited to single-byte characters.
					_output.write_wstring(file_content);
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
                    if (_exception_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_input);

					throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
			}
			finally
			{
					this._releaseReply(_input);
			}
		}
		else
		{
			final ServantObject _so = this._servant_preinvoke("putContentString",_ob_opsClass);
			if(_so == null) continue;
			final com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterOperations) _so.servant;
			try
			{
					_self.putContentString(file_content);
			}
			finally
			{
     				this._servant_postinvoke(_so);

			}
			return;
		}
	}
  }


  public void putContent(final byte[] file_content) throws oca_abuse {
	while(true) {
		if(!this._is_local()) {
			OutputStream _output = null;
			InputStream _input = null;
			try
			{
					_output = this._request("putContent",true);
					// The byte array is marshalled by byteStreamHelper rather than written
					// directly on the stream.
					byteStreamHelper.write(_output,file_content);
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
                    if (_exception_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_input);

					throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
			}
			finally
			{
					this._releaseReply(_input);
			}
		}
		else
		{
			final ServantObject _so = this._servant_preinvoke("putContent",_ob_opsClass);
			if(_so == null) continue;
			final com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterOperations) _so.servant;
			try
			{
					_self.putContent(file_content);
			}
			finally
			{
     				this._servant_postinvoke(_so);

			}
			return;
		}
	}
  }


  /**
   * Takes no arguments and returns nothing; apart from its name and the servant method it calls,
   * it follows the same route as flush.
   */
  public void free() throws oca_abuse {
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
                    if (_exception_id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(_input);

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
			final com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterOperations) _so.servant;
			try
			{
					_self.free();
			}
			finally
			{
     				this._servant_postinvoke(_so);

			}
			return;
		}
	}
  }

  /**
   * Turns a missing class into NoClassDefFoundError. That error is unchecked, so it can escape the
   * static field initialiser that calls this method.
   */
  static Class classForName(String className) {
   try {
    return Class.forName(className);
   } catch (ClassNotFoundException ex) {
    throw new NoClassDefFoundError(ex.getMessage());
   }
  }
}
