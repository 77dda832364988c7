/*
 * Client-side proxy for the ClientSecurity CORBA interface. Each operation either sends a request
 * to a remote object or, when the object lives in this process, calls the servant directly. Every
 * method runs the same loop. When _is_local is false, it builds a request with _request, sends it
 * with _invoke, reads the reply and releases the reply stream in a finally block. Otherwise it
 * gets the servant through _servant_preinvoke, casts it to ClientSecurityOperations and calls it,
 * and always pairs that with _servant_postinvoke. A RemarshalException or a null servant sends
 * control back to the top of the loop, where locality is tested again; the shared static
 * _ob_opsClass tells the ORB which operations interface a local servant must implement.
 */
package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _ClientSecurityStub extends ObjectImpl implements ClientSecurity
{
    /**
     * The single repository ID this stub reports through _ids; the ORB matches the object's type
     * against it, so it must agree with the ID the servant side declares.
     */
    private static final String[] _ob_ids_ = { "IDL:OCCA/OCCAs/ClientSecurity:3.0" };

    /**
     * Returns the shared static array itself rather than a copy, so callers must not modify it.
     */
    public String[] _ids()
    {
        return _ob_ids_;
    }

    public GetRights getIGetRights()
    {
        // The loop exists only for retries: each pass tests locality again, and it is left only
        // through a return or an exception.
        while (true)
        {

            if (!this._is_local())
            {

                OutputStream _ob_os = null;
                InputStream _ob_is = null;

                try
                {
                    // The true flag asks for a reply; the operation name must match the IDL
                    // operation name, because the server picks the operation by this string.
                    _ob_os = this._request("getIGetRights", true);
                    _ob_is = this._invoke(_ob_os);
                    // The reply body holds only an object reference, which GetRightsHelper reads
                    // from the reply stream.
                    return GetRightsHelper.read(_ob_is);
                }
                catch (RemarshalException _ob_ex)
                {
                    // The ORB has asked for the request to be sent again, for example after a
                    // location forward, so the next pass rebuilds it from scratch.
                    continue;
                }
                catch (ApplicationException _ob_aex)
                {
                    String _ob_id = _ob_aex.getId();
                    // Storing the exception's stream in _ob_is means the finally block releases
                    // that stream as well.
                    _ob_is = _ob_aex.getInputStream();
                    // This operation declares no user exceptions, so any reported one becomes the
                    // system exception UNKNOWN, carrying its repository ID in the message.
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally
                {
                    // Runs on every exit from the try, including a retry through continue, so each
                    // pass releases its own reply stream.
                    this._releaseReply(_ob_is);
                }

            } else
            {

                // Asks the ORB for the in-process servant, checked against the
                // ClientSecurityOperations class held in _ob_opsClass.
                ServantObject _ob_so = this._servant_preinvoke("getIGetRights", _ob_opsClass);

                if (_ob_so == null)
                {
                    // A null servant means the object cannot be called locally right now, so the
                    // loop goes round and the next _is_local test chooses the path again.
                    continue;
                }

                // The cast relies on the class check done by _servant_preinvoke, so the servant
                // implements the operations interface.
                ClientSecurityOperations _ob_self = (ClientSecurityOperations) _ob_so.servant;

                try
                {
                    return _ob_self.getIGetRights();
                } finally
                {
                    // Must follow every non-null preinvoke, even when the servant throws, so the
                    // ORB can close the local call.
                    this._servant_postinvoke(_ob_so);
                }

            }
        }
    }

    public SetRights getISetRights()
    {
        while (true)
        {

            if (!this._is_local())
            {

                OutputStream _ob_os = null;
                InputStream _ob_is = null;

                try
                {
                    _ob_os = this._request("getISetRights", true);
                    _ob_is = this._invoke(_ob_os);
                    // Same remote path as getIGetRights, but the reply reference is read as a
                    // SetRights through SetRightsHelper.
                    return SetRightsHelper.read(_ob_is);
                }
                catch (RemarshalException _ob_ex)
                {
                    continue;
                }
                catch (ApplicationException _ob_aex)
                {
                    String _ob_id = _ob_aex.getId();
                    _ob_is = _ob_aex.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally
                {
                    this._releaseReply(_ob_is);
                }

            } else
            {

                ServantObject _ob_so = this._servant_preinvoke("getISetRights", _ob_opsClass);

                if (_ob_so == null)
                {
                    continue;
                }

                ClientSecurityOperations _ob_self = (ClientSecurityOperations) _ob_so.servant;

                try
                {
                    // Locally, the servant's result is returned as is, without being written to or
                    // read from any stream.
                    return _ob_self.getISetRights();
                } finally
                {
                    this._servant_postinvoke(_ob_so);
                }

            }
        }
    }

    public CacheController getICacheController()
    {
        while (true)
        {

            if (!this._is_local())
            {

                OutputStream _ob_os = null;
                InputStream _ob_is = null;

                try
                {
                    _ob_os = this._request("getICacheController", true);
                    _ob_is = this._invoke(_ob_os);
                    // The reply is read as a CacheController reference through
                    // CacheControllerHelper.
                    return CacheControllerHelper.read(_ob_is);
                }
                catch (RemarshalException _ob_ex)
                {
                    continue;
                }
                catch (ApplicationException _ob_aex)
                {
                    String _ob_id = _ob_aex.getId();
                    _ob_is = _ob_aex.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally
                {
                    this._releaseReply(_ob_is);
                }

            } else
            {

                ServantObject _ob_so = this._servant_preinvoke("getICacheController", _ob_opsClass);

                if (_ob_so == null)
                {
                    continue;
                }

                ClientSecurityOperations _ob_self = (ClientSecurityOperations) _ob_so.servant;

                try
                {
                    return _ob_self.getICacheController();
                } finally
                {
                    this._servant_postinvoke(_ob_so);
                }

            }
        }
    }

    public void GetLogonToken(StringHolder _ob_ah0)
    {
        while (true)
        {

            if (!this._is_local())
            {

                OutputStream _ob_os = null;
                InputStream _ob_is = null;

                try
                {
                    _ob_os = this._request("GetLogonToken", true);
                    _ob_is = this._invoke(_ob_os);
                    // The out parameter comes back as a wide string in the reply; the caller's
                    // holder is filled only after _invoke has returned a reply.
                    _ob_ah0.value = _ob_is.read_wstring();
                    return;
                }
                catch (RemarshalException _ob_ex)
                {
                    continue;
                }
                catch (ApplicationException _ob_aex)
                {
                    String _ob_id = _ob_aex.getId();
                    _ob_is = _ob_aex.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally
                {
                    this._releaseReply(_ob_is);
                }

            } else
            {

                ServantObject _ob_so = this._servant_preinvoke("GetLogonToken", _ob_opsClass);

                if (_ob_so == null)
                {
                    continue;
                }

                ClientSecurityOperations _ob_self = (ClientSecurityOperations) _ob_so.servant;

                try
                {
                    // Locally, the caller's own holder goes straight to the servant, which sets
                    // its value itself.
                    _ob_self.GetLogonToken(_ob_ah0);
                    return;
                } finally
                {
                    this._servant_postinvoke(_ob_so);
                }

            }
        }
    }

    public void GetV7LogonToken(StringHolder _ob_ah0)
    {
        while (true)
        {

            if (!this._is_local())
            {

                OutputStream _ob_os = null;
                InputStream _ob_is = null;

                try
                {
                    _ob_os = this._request("GetV7LogonToken", true);
                    _ob_is = this._invoke(_ob_os);
                    // Same shape as GetLogonToken: one wide string read into the single out
                    // holder.
                    _ob_ah0.value = _ob_is.read_wstring();
                    return;
                }
                catch (RemarshalException _ob_ex)
                {
                    continue;
                }
                catch (ApplicationException _ob_aex)
                {
                    String _ob_id = _ob_aex.getId();
                    _ob_is = _ob_aex.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally
                {
                    this._releaseReply(_ob_is);
                }

            } else
            {

                ServantObject _ob_so = this._servant_preinvoke("GetV7LogonToken", _ob_opsClass);

                if (_ob_so == null)
                {
                    continue;
                }

                ClientSecurityOperations _ob_self = (ClientSecurityOperations) _ob_so.servant;

                try
                {
                    _ob_self.GetV7LogonToken(_ob_ah0);
                    return;
                } finally
                {
                    this._servant_postinvoke(_ob_so);
                }

            }
        }
    }

    public void GetUserInfo(StringHolder _ob_ah0, StringHolder _ob_ah1, StringHolder _ob_ah2, StringHolder _ob_ah3)
    {
        while (true)
        {

            if (!this._is_local())
            {

                OutputStream _ob_os = null;
                InputStream _ob_is = null;

                try
                {
                    _ob_os = this._request("GetUserInfo", true);
                    _ob_is = this._invoke(_ob_os);
                    // The four out values arrive in the order the operation declares them, and
                    // each read takes the next string. For example, the second wide string read
                    // always lands in _ob_ah1, so reordering these lines would put each value in
                    // the wrong holder.
                    _ob_ah0.value = _ob_is.read_wstring();
                    _ob_ah1.value = _ob_is.read_wstring();
                    _ob_ah2.value = _ob_is.read_wstring();
                    _ob_ah3.value = _ob_is.read_wstring();
                    return;
                }
                catch (RemarshalException _ob_ex)
                {
                    continue;
                }
                catch (ApplicationException _ob_aex)
                {
                    String _ob_id = _ob_aex.getId();
                    _ob_is = _ob_aex.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally
                {
                    this._releaseReply(_ob_is);
                }

            } else
            {

                ServantObject _ob_so = this._servant_preinvoke("GetUserInfo", _ob_opsClass);

                if (_ob_so == null)
                {
                    continue;
                }

                ClientSecurityOperations _ob_self = (ClientSecurityOperations) _ob_so.servant;

                try
                {
                    // All four holders are passed to the servant, which fills them directly.
                    _ob_self.GetUserInfo(_ob_ah0, _ob_ah1, _ob_ah2, _ob_ah3);
                    return;
                } finally
                {
                    this._servant_postinvoke(_ob_so);
                }

            }
        }
    }

    public void free()
    {
        while (true)
        {

            if (!this._is_local())
            {

                OutputStream _ob_os = null;
                InputStream _ob_is = null;

                try
                {
                    _ob_os = this._request("free", true);
                    // There is no reply data to read; the reply stream is kept only so the finally
                    // block can release it.
                    _ob_is = this._invoke(_ob_os);
                    return;
                }
                catch (RemarshalException _ob_ex)
                {
                    continue;
                }
                catch (ApplicationException _ob_aex)
                {
                    String _ob_id = _ob_aex.getId();
                    _ob_is = _ob_aex.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + _ob_id);
                }
                finally
                {
                    this._releaseReply(_ob_is);
                }

            } else
            {

                ServantObject _ob_so = this._servant_preinvoke("free", _ob_opsClass);

                if (_ob_so == null)
                {
                    continue;
                }

                ClientSecurityOperations _ob_self = (ClientSecurityOperations) _ob_so.servant;

                try
                {
                    // The local call has no result, so control returns as soon as the servant's
                    // free completes.
                    _ob_self.free();
                    return;
                } finally
                {
                    this._servant_postinvoke(_ob_so);
                }

            }
        }
    }

    /**
     * Evaluated once, during class initialization. The cache field is still null at that point, so
     * classForName loads ClientSecurityOperations and the result is stored in both fields.
     */
    public static final Class _ob_opsClass = _ClientSecurityStub.clientSecurityOperationsClass == null ? (_ClientSecurityStub.clientSecurityOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs.ClientSecurityOperations")) : _ClientSecurityStub.clientSecurityOperationsClass;
    static Class clientSecurityOperationsClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the static field
     * initializer can call this method; if the operations class is missing, loading this stub then
     * fails.
     */
    static Class classForName(String class_name)
    {
        try
        {
            return Class.forName(class_name);
        } catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
