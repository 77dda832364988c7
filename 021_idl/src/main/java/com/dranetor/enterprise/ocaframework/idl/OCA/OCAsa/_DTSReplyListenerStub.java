/*
 * Client-side proxy for DTSReplyListener, through which a caller delivers a reply, a
 * connection-termination reason or a free call to a listener. Each of the three operations checks
 * _is_local(). If it is false, the arguments go into a request built by _request, the call goes
 * out through _invoke, and the reply stream is released in finally. If it is true, the call goes
 * to the in-process DTSReplyListenerOperations servant between _servant_preinvoke and
 * _servant_postinvoke. None of the operations returns data or declares user exceptions. A
 * RemarshalException or a null ServantObject makes the method call itself again.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason;
import com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason_TYPEHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _DTSReplyListenerStub extends ObjectImpl
  implements DTSReplyListener
{
  /**
   * Repository id list returned by _ids(); the stub reports this single interface.
   */
  private static final String[] ids = { "IDL:img.seagatesoftware.com/OCA/OCAsa/DTSReplyListener:2.0" };
  public String[] _ids()
  {
    return ids;
  }

  /**
   * The reason is marshalled with abort_reason_TYPEHelper. Because _request is built with a
   * response expected, _invoke waits for the reply even though no result is read.
   */
  public void connectionTerminated(abort_reason reason)
  {
    if (!_is_local())
    {
      OutputStream _output = null;
      InputStream _input = null;
      try
      {
        _output = _request("connectionTerminated", true);

        abort_reason_TYPEHelper.write(_output, reason);

        _input = _invoke(_output);
      }
      catch (RemarshalException _exception)
      {
        // Retries the whole call, so the arguments are marshalled again into a fresh request.
        connectionTerminated(reason);
      }
      catch (ApplicationException _exception)
      {
        String _id = _exception.getId();
        // Assigned so that finally releases the exception's reply stream; the id is then reported
        // as UNKNOWN.
        _input = _exception.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + _id);
      } finally {
        _releaseReply(_input); } 
    }
    else {
      // Null means the servant can't be called in-process now, so the method starts over and
      // checks _is_local again.
      ServantObject _so = _servant_preinvoke("connectionTerminated", _ob_opsClass);
      if (_so == null) {
        connectionTerminated(reason);
      }
      else {
        try {
          DTSReplyListenerOperations _self = (DTSReplyListenerOperations)_so.servant;
          _self.connectionTerminated(reason);
        } finally {
          _servant_postinvoke(_so); } 
      }
    }
  }

  /**
   * Same remote-or-local dispatch as the other operations, with no arguments to marshal.
   */
  public void free()
  {
    if (!_is_local())
    {
      OutputStream _output = null;
      InputStream _input = null;
      try
      {
        _output = _request("free", true);

        _input = _invoke(_output);
      }
      catch (RemarshalException _exception)
      {
        free();
      }
      catch (ApplicationException _exception)
      {
        String _id = _exception.getId();
        _input = _exception.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + _id);
      } finally {
        _releaseReply(_input); } 
    }
    else {
      ServantObject _so = _servant_preinvoke("free", _ob_opsClass);
      if (_so == null) {
        free();
      }
      else {
        try {
          DTSReplyListenerOperations _self = (DTSReplyListenerOperations)_so.servant;
          _self.free();
        } finally {
          _servant_postinvoke(_so); } 
      }
    }
  }

  /**
   * requestId is written with RequestIdHelper, then properties with SeqPropertyHelper. The
   * receiving side reads them in that order, so swapping the two writes would misread the message.
   */
  public void Reply(int requestId, property[] properties)
  {

    // Prints on every entry, remote or local, and again on each retry, because retries re-enter
    // this method.
    System.out.println("in reply");
    if (!_is_local())
    {
      OutputStream _output = null;

      InputStream _input = null;
      try
      {
        _output = _request("Reply", true);

        RequestIdHelper.write(_output, requestId);

        SeqPropertyHelper.write(_output, properties);

        _input = _invoke(_output);
      }
      catch (RemarshalException _exception)
      {
        Reply(requestId, properties);
      }
      catch (ApplicationException _exception)
      {
        String _id = _exception.getId();
        _input = _exception.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + _id);
      } finally {
        _releaseReply(_input); } 
    }
    else {
      ServantObject _so = _servant_preinvoke("Reply", _ob_opsClass);
      if (_so == null) {
        // Re-enters Reply with the same arguments, which also prints the line above again.
        Reply(requestId, properties);
      }
      else {
        try {
          DTSReplyListenerOperations _self = (DTSReplyListenerOperations)_so.servant;
          // Passes the caller's arguments straight to the servant, with no marshalling on the
          // local path.
          _self.Reply(requestId, properties);
        } finally {
          _servant_postinvoke(_so); } 
      }
    }
  }

  // Operations interface, looked up lazily by name
  public static final Class _ob_opsClass = _DTSReplyListenerStub.dtsReplyListenerOperationsClass == null ? (_DTSReplyListenerStub.dtsReplyListenerOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSReplyListenerOperations")) : _DTSReplyListenerStub.dtsReplyListenerOperationsClass;
  /**
   * Cache read by the _ob_opsClass initializer. It is null then, so the operations class is loaded
   * once when this stub class is initialized.
   */
  static Class dtsReplyListenerOperationsClass;
  /**
   * A missing class becomes NoClassDefFoundError, which can propagate out of static
   * initialization.
   */
  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
