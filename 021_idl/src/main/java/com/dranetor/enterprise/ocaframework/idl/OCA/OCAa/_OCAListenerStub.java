/*
 * Client-side proxy for the listener interface: each of its three operations either marshals its
 * argument into a request and sends it through the ORB delegate, or, when the servant is in the
 * same process, calls the servant directly. Both paths sit inside a retry loop, so a remarshal
 * request or a servant that cannot be pre-invoked sends control back to check locality again. The
 * operations class resolved when the class loads is what the local path passes to servant
 * pre-invocation.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListenerPackage.EventStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListenerPackage.Event_TYPEHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason;
import com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason_TYPEHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _OCAListenerStub extends ObjectImpl implements OCAListener
{
    /**
     * Repository ids this stub reports through _ids(); it has a single entry, so the stub claims
     * only this one interface.
     */
    private static final String[] ids = {"IDL:img.seagatesoftware.com/OCA/OCAa/OCAListener:3.0"};
    public String[] _ids()
    {
        return ids;
    }

    public void connectionTerminated(abort_reason reason)

    {
        // Each pass evaluates _is_local() again, so a retry after a remarshal or a null servant
        // can switch between the remote and the collocated path.
        while (true)
        {
            if (!_is_local())
            {
                OutputStream _output = null;
                InputStream _input = null;
                try
                {
                    // The true flag asks for a reply, so _invoke waits until the server answers or
                    // fails.
                    _output = this._request("connectionTerminated",true);
                    // The reason is written after the request header, and the server must read
                    // exactly this one value in the same order.
                    abort_reason_TYPEHelper.write(_output,reason);
                    _input = this._invoke(_output);
                    return;
                }
                catch (RemarshalException _rx) { /* retry the request */ } catch (ApplicationException _ax)
                {
                    // The operation declares no user exceptions, so any that arrives is reported
                    // as a CORBA UNKNOWN system exception carrying its repository id.
                    String _id = _ax.getId();
                    // Keeping the exception's stream in _input lets the finally block release it.
                    _input = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally
                {
                    // Runs on success, retry and failure alike; _input is still null when _request
                    // or _invoke threw before assigning it, and the release call receives that
                    // null.
                    this._releaseReply(_input);
                }
            }
            else
            {
                // Asks the ORB for the collocated servant, checked against the operations class; a
                // null answer means direct dispatch is not possible now, so the loop starts over.
                ServantObject _so = _servant_preinvoke("connectionTerminated", _ob_opsClass);
                if (_so == null)
                    continue;
                OCAListenerOperations _self = (OCAListenerOperations) _so.servant;
                try
                {
                    _self.connectionTerminated(reason);
                }
                finally
                {
                    // Paired with the preinvoke even when the servant throws, so the ORB's
                    // per-call state is always closed.
                    _servant_postinvoke(_so);
                }
                return;
            }
        }
    }

    public void event(EventStruct eventStruct)

    {
        while (true)
        {
            if (!_is_local())
            {
                OutputStream _output = null;
                InputStream _input = null;
                try
                {
                    _output = this._request("event",true);
                    // Same request shape as connectionTerminated, with the event structure as the
                    // only argument.
                    Event_TYPEHelper.write(_output,eventStruct);
                    _input = this._invoke(_output);
                    return;
                }
                catch (RemarshalException _rx) { /* retry the request */ } catch (ApplicationException _ax)
                {
                    String _id = _ax.getId();
                    _input = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally
                {
                    this._releaseReply(_input);
                }
            }
            else
            {
                ServantObject _so = _servant_preinvoke("event", _ob_opsClass);
                if (_so == null)
                    continue;
                OCAListenerOperations _self = (OCAListenerOperations) _so.servant;
                try
                {
                    _self.event(eventStruct);
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
                return;
            }
        }
    }

    public void free()

    {
        while (true)
        {
            if (!_is_local())
            {
                OutputStream _output = null;
                InputStream _input = null;
                try
                {
                    // free carries no arguments, so the request goes out straight after its
                    // header.
                    _output = this._request("free",true);
                    _input = this._invoke(_output);
                    return;
                }
                catch (RemarshalException _rx) { /* retry the request */ } catch (ApplicationException _ax)
                {
                    String _id = _ax.getId();
                    _input = _ax.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
                finally
                {
                    this._releaseReply(_input);
                }
            }
            else
            {
                ServantObject _so = _servant_preinvoke("free", _ob_opsClass);
                if (_so == null)
                    continue;
                OCAListenerOperations _self = (OCAListenerOperations) _so.servant;
                try
                {
                    _self.free();
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
                return;
            }
        }
    }

    /**
     * Static fields are initialized in textual order, so classOCAListenerOperations is still null
     * here and the class is always loaded by name when the stub class initializes; the result is
     * also cached in that field.
     */
    public static final Class _ob_opsClass = (_OCAListenerStub.classOCAListenerOperations == null ? (_OCAListenerStub.classOCAListenerOperations = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListenerOperations")) : _OCAListenerStub.classOCAListenerOperations);
    static Class classOCAListenerOperations;
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            // Turns a missing operations class into a linkage error, which makes initialization of
            // the stub class fail instead of leaving _ob_opsClass null.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
