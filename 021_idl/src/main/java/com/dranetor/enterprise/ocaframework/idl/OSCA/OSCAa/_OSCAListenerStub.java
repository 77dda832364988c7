/*
 * Client-side CORBA stub for the OSCAListener interface. It delivers three notifications: a
 * connection ending with a reason, an event record, and a release call. Each method loops. For a
 * remote target it builds a request that waits for a reply, writes any argument through the type
 * helper, invokes it and returns. For a co-located target it borrows the servant through
 * _servant_preinvoke, calls it directly and then post-invokes. The static initializer resolves the
 * operations interface once into _ob_opsClass, which every local path passes to the ORB. Any user
 * exception from the remote side becomes a CORBA UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl.OSCA.OSCAa;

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

public class _OSCAListenerStub extends ObjectImpl
    implements OSCAListener
{

    /**
     * Reported by _ids(), with the derived OSCAListener interface first and the inherited
     * OCAListener second, so type checks against either repository ID can match this reference.
     */
    private static final String[] repositoryIds = {
        "IDL:img.seagatesoftware.com/OSCA/OSCAa/OSCAListener:3.0", "IDL:img.seagatesoftware.com/OCA/OCAa/OCAListener:3.0"
    };
    /**
     * Operations interface handed to _servant_preinvoke so the ORB can check that a local servant
     * implements it; assigned once in the static initializer.
     */
    public static final Class _ob_opsClass;

    public _OSCAListenerStub()
    {
    }

    public String[] _ids()
    {
        return repositoryIds;
    }

    public void connectionTerminated(abort_reason reason)
    {
        // Retries after a remarshal, or until a local servant is available
        do
        {
            if(!_is_local())
            {
                OutputStream _os = null;
                InputStream _is = null;
                try
                {
                    // Passing true requests a response, so _invoke blocks until the reply or an
                    // exception arrives rather than sending one-way.
                    _os = _request("connectionTerminated", true);
                    abort_reason_TYPEHelper.write(_os, reason);
                    // The void operation reads nothing from the reply; the stream is kept only so
                    // the finally block can release it.
                    _is = _invoke(_os);
                    return;
                }
                catch(RemarshalException _ex)
                {
                    // The ORB asks for the request to be sent again; continuing re-checks
                    // _is_local, so the retry may take the local path instead, and the finally
                    // block still runs with _is null.
                    continue;
                }
                catch(ApplicationException _ax)
                {
                    String _exName = _ax.getId();
                    // The stream is captured before throwing so the finally block releases it;
                    // since the operation declares no user exceptions, any one is reported as
                    // UNKNOWN carrying its repository ID.
                    _is = _ax.getInputStream();
                    throw new UNKNOWN((new StringBuffer()).append("Unexpected User Exception: ").append(_exName).toString());
                }
                finally
                {
                    _releaseReply(_is);
                }
            }
            ServantObject so = _servant_preinvoke("connectionTerminated", _ob_opsClass);
            // Null means no usable local servant at this moment, so the loop goes back to the
            // locality check instead of failing.
            if(so == null)
            {
                continue;
            }
            OSCAListenerOperations servant = (OSCAListenerOperations)so.servant;
            try
            {
                servant.connectionTerminated(reason);
            }
            finally
            {
                // Runs even if the servant throws, so every successful preinvoke is matched by a
                // postinvoke.
                _servant_postinvoke(so);
            }
            return;
        } while(true);
    }

    public void event(EventStruct event)
    {
        // Retries after a remarshal, or until a local servant is available
        do
        {
            if(!_is_local())
            {
                OutputStream _os = null;
                InputStream _is = null;
                try
                {
                    _os = _request("event", true);
                    Event_TYPEHelper.write(_os, event);
                    _is = _invoke(_os);
                    return;
                }
                catch(RemarshalException _ex)
                {
                    continue;
                }
                catch(ApplicationException _ax)
                {
                    String _exName = _ax.getId();
                    _is = _ax.getInputStream();
                    throw new UNKNOWN((new StringBuffer()).append("Unexpected User Exception: ").append(_exName).toString());
                }
                finally
                {
                    _releaseReply(_is);
                }
            }
            ServantObject so = _servant_preinvoke("event", _ob_opsClass);
            if(so == null)
            {
                continue;
            }
            OSCAListenerOperations servant = (OSCAListenerOperations)so.servant;
            try
            {
                servant.event(event);
            }
            finally
            {
                _servant_postinvoke(so);
            }
            return;
        } while(true);
    }

    public void free()
    {
        // Retries after a remarshal, or until a local servant is available
        do
        {
            if(!_is_local())
            {
                OutputStream _os = null;
                InputStream _is = null;
                try
                {
                    // No argument is written, so the request body is empty apart from the
                    // operation header.
                    _os = _request("free", true);
                    _is = _invoke(_os);
                    return;
                }
                catch(RemarshalException _ex)
                {
                    continue;
                }
                catch(ApplicationException _ax)
                {
                    String _exName = _ax.getId();
                    _is = _ax.getInputStream();
                    throw new UNKNOWN((new StringBuffer()).append("Unexpected User Exception: ").append(_exName).toString());
                }
                finally
                {
                    _releaseReply(_is);
                }
            }
            ServantObject so = _servant_preinvoke("free", _ob_opsClass);
            if(so == null)
            {
                continue;
            }
            OSCAListenerOperations servant = (OSCAListenerOperations)so.servant;
            try
            {
                servant.free();
            }
            finally
            {
                _servant_postinvoke(so);
            }
            return;
        } while(true);
    }

    /**
     * Holds the resolved operations class so the lookup is done at most once.
     */
    static Class opsClassCache;

    static Class loadClass(String className)
    {
        try
        {
            // A ClassNotFoundException is rethrown as NoClassDefFoundError, so a missing
            // operations interface fails class initialization of this stub as a linkage error.
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static 
    {
        // Fills the cache on first use and copies it into the final field that every local call
        // relies on.
        _ob_opsClass = opsClassCache != null ? opsClassCache : (opsClassCache = loadClass("com.dranetor.enterprise.ocaframework.idl.OSCA.OSCAa.OSCAListenerOperations"));
    }
}
