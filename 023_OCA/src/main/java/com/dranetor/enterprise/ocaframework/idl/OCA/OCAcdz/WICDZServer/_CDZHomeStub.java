/*
 * Client-side proxy for the CDZHome interface: each of its three operations either marshals a
 * request to a remote object or, when the object lives in the same process, calls the servant
 * directly. In the remote path a method builds a request with _request, writes any in arguments,
 * sends it with _invoke and reads the result and out arguments in the order the server wrote them,
 * then releases the reply stream in finally. In the local path _servant_preinvoke hands back the
 * servant, which is cast to CDZHomeOperations and called, with _servant_postinvoke paired in
 * finally. Both paths sit in an endless loop that is left only by returning or throwing, so a
 * remarshal request or a missing local servant retries the call.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

public class _CDZHomeStub extends com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl implements com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer.CDZHome 
{

    private static final String[] ids = 
    {
        "IDL:wi.busobj.com/WICDZServer/CDZHome:1.0"
    };
    
    /**
     * Returns the static array itself, not a copy, so callers should treat it as read-only.
     */
    public String[] _ids ()
    {
        return ids;
    }


    /**
     * Resolved once during class initialization: the cache field has no initializer of its own and
     * is still null here, so classForName loads CDZHomeOperations and the result is stored in both
     * fields. _servant_preinvoke receives this class as the expected servant type.
     */
    public static final Class _ob_opsClass = (_CDZHomeStub.cdzHomeOperationsClassCache == null ? _CDZHomeStub.cdzHomeOperationsClassCache = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer.CDZHomeOperations") : _CDZHomeStub.cdzHomeOperationsClassCache);
    // Type-specific CORBA::Object operations

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer.WICDZ newCDZSession (com.dranetor.thirdparty.org.omg.CORBA.StringHolder sessionIDKey) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
            // Each pass either returns, throws, or falls through to the next pass after a
            // RemarshalException or a null servant from _servant_preinvoke.
            while (true) {
                if (!this._is_local ())
                {
                    com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _out = null;
                    com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _in = null;
                    try
                    {
                        // The true flag asks for a reply; the operation has no in arguments, so
                        // nothing is written before the request is sent.
                        _out = this._request ("newCDZSession", true);

                        _in = this._invoke(_out);
                        // The reply holds the WICDZ reference first and the session key second, so
                        // these two reads must keep this order. The key goes into the caller's
                        // holder, which therefore must not be null.
                        com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer.WICDZ _result = com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer.WICDZHelper.read (_in);
                        sessionIDKey.value = _in.read_wstring();
                        return _result;
                    }
	                	catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rm)
	                    {
	                    }
	                    catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ex)
	                    {
	                        // Only oca_abuse is declared, so its ID is matched and the exception
	                        // is decoded from the reply stream; any other ID becomes a CORBA
	                        // UNKNOWN system exception that carries the ID in its message.
	                        String _id = _ex.getId ();
	                        _in = _ex.getInputStream();

	                        if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id ()))
	                        {
	                            throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read (_in);
	                        }
	                        throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _id);
	                    }
	                    finally
	                    {
	                        // Runs on return, throw and retry alike; _in is still null when
	                        // _invoke produced no reply, or holds the exception's stream when one
	                        // was caught.
	                        this._releaseReply (_in);
	                    }
                     }
                    else
                    {
                        // Null means the servant cannot be used locally right now; the loop then
                        // retries and checks _is_local again.
                        com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("newCDZSession", _ob_opsClass);
                        if (_so == null)
                            continue;   // reinvoke!
                        com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer.CDZHomeOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer.CDZHomeOperations) _so.servant;
                        try
                        {
                            // The holder is passed straight through, so the servant sets the
                            // session key in the caller's own holder.
                            return _self.newCDZSession (sessionIDKey);
                        }
                        finally
                        {
                            // Every successful _servant_preinvoke must be matched by this call,
                            // even when the servant throws.
                            _servant_postinvoke(_so);
                        }
                    }
            	}
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer.WICDZ getCDZSession (String sessionIDKey) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
	    while (true) {
	        if (!this._is_local ())
	        {
	            com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _out = null;
	            com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _in = null;
	            try
	            {
	                _out = this._request ("getCDZSession", true);

	                // The session key is the only in argument and is sent as a wide string.
	                _out.write_wstring(sessionIDKey);
	                _in = this._invoke(_out);
	                // On success the only reply value is the WICDZ reference.
	                return com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer.WICDZHelper.read (_in);
	            }
	        	catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rm)
	            {
	            }
	            catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ex)
	            {
	                // Same handling as newCDZSession: an oca_abuse reply is rethrown as that
	                // exception, and anything else becomes UNKNOWN.
	                String _id = _ex.getId ();
	                _in = _ex.getInputStream();

	                if (_id.equals(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id ()))
	                {
	                    throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read (_in);
	                }
	                throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _id);
	            }
	            finally
	            {
	                this._releaseReply (_in);
	            }
             }
	        else
	        {
	            com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("getCDZSession", _ob_opsClass);
	            if (_so == null)
	                continue;   // reinvoke!
	            com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer.CDZHomeOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer.CDZHomeOperations) _so.servant;
	            try
	            {
	                return _self.getCDZSession (sessionIDKey);
	            }
	            finally
	            {
	                _servant_postinvoke(_so);
	            }
	        }
	}
    }

    public void free ()
    {
	     while (true) {
	        if (!this._is_local ())
	        {
	            com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _out = null;
	            com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _in = null;
	            try
	            {
	                // free takes no arguments and returns nothing, so the request is sent empty
	                // and the reply is not read.
	                _out = this._request ("free", true);

	                _in = this._invoke(_out);
	                return;
	            }
	        	catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _rm)
	            {
	            }
	            catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ex)
	            {
	                // No user exception is declared for free, so every application exception ID is
	                // reported as UNKNOWN.
	                String _id = _ex.getId ();
	                _in = _ex.getInputStream();
	                throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _id);
	            }
	            finally
	            {
	                this._releaseReply (_in);
	            }
             }
	        else
	        {
	            com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("free", _ob_opsClass);
	            if (_so == null)
	                continue;   // reinvoke!
	            com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer.CDZHomeOperations _self = (com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer.CDZHomeOperations) _so.servant;
	            try
	            {
	                _self.free ();
	                return;
	            }
	            finally
	            {
	                _servant_postinvoke(_so);
	            }
	        }
        }
    }

    //	Method to convert String to Class.
    static Class classForName(String s)
    {
        // Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so the call can
        // sit in a static field initializer; when the class is missing, the stub class then fails
        // to initialize.
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Holds the CDZHomeOperations class once _ob_opsClass has been initialized; it is
     * package-visible and not final.
     */
    static Class cdzHomeOperationsClassCache;
}
