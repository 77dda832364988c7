/*
 * Client-side proxy for the extended logon interface: each operation either sends a remote request
 * through the ORB or calls the servant directly when it lives in the same process. Every method
 * runs the same retry loop. It marshals the in arguments, invokes the request, and unmarshals the
 * status result followed by the out values into the caller's holders. It maps a returned oca_abuse
 * to a checked exception and any other user exception to UNKNOWN. The shared _ob_opsClass tells
 * the ORB which operations interface a collocated servant must implement.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Client stub for the LogonEx interface. Calls go through the ORB, or straight to the
 * local servant when the object is collocated.
 */
public class _LogonExStub
    extends ObjectImpl
    implements LogonEx
{
    // Constructor
    public _LogonExStub()
    {
        super();
    }

    // Repository ids of this interface and its base interface
    private static final String _type_ids[] = { "IDL:OCA/OCAs/LogonEx:3.0", "IDL:OCA/OCAs/Logon:3.0" };

    public String[] _ids()
    {
        // Returns the shared static array itself, not a copy, so a caller that writes into it
        // changes the ids for every stub instance.
        return _type_ids;
    }

    // Operation LogonWithTokenEx
    public int LogonWithTokenEx( String token, com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder params ) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        // The loop exits only by return or throw; a remarshal request or a refused local dispatch
        // sends control back here, so the local-or-remote choice is made afresh on each pass.
        while( true ) {
            // begin preamble
            if( !this._is_local() ) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    // Passing true marks a two-way call whose reply is awaited; each pass builds a
                    // new output stream, so a retry never reuses a half-written request.
                    _output = this._request( "LogonWithTokenEx", true );

                    // Only the token is sent, as a wide string; params is out-only, so whatever
                    // the caller's holder held beforehand is never marshalled.
                    _output.write_wstring( token );

                    // Blocks until the reply arrives. A declared user exception comes back as
                    // ApplicationException, and a request the ORB wants resent comes back as
                    // RemarshalException.
                    _input = this._invoke( _output );

                    // Reply fields must be read in the order the server wrote them: status first,
                    // then the property sequence. Swapping these reads would misdecode the stream.
                    int _result = STATUSHelper.read( _input );

                    // Overwrites the caller's holder, so params must be non-null even though its
                    // old value is ignored.
                    params.value = SeqPropertyHelper.read( _input );

                    return _result;
                } catch( RemarshalException _exception ) {
                    // The request is abandoned and rebuilt from the start on the next loop pass,
                    // including the local check.
                    continue;
                } catch( ApplicationException _exception ) {
                    String _exception_id = _exception.getId();
                    // The exception's stream is kept in _input so the finally block releases it
                    // just as it would a normal reply.
                    _input = _exception.getInputStream();
                    {
                        // oca_abuse is the only user exception this operation declares; a matching
                        // repository id is unmarshalled from the reply and rethrown as the typed
                        // checked exception.
                        if( _exception_id.equals( com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id() ) ) {
                            throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read( _input );
                        } else {
                            // Any other user exception id cannot be represented in the signature,
                            // so it becomes the system exception UNKNOWN, with the id kept in the
                            // message.
                            throw new UNKNOWN( "Unexpected User Exception: " + _exception_id );
                        }
                    }
                } finally {
                    // Runs on return, retry and throw alike, so every pass hands its reply stream
                    // back, or null when no reply was read.
                    this._releaseReply( _input );
                }
            }
            // end preamble

            // begin local optimisation
            ServantObject _so = _servant_preinvoke( "LogonWithTokenEx", _ob_opsClass );
            // A null result means the ORB declined local dispatch for this call; the loop goes
            // round and may take the remote path instead.
            if( _so == null ) {
                continue;
            }
            // The servant is used through its operations interface, and the caller's holders are
            // passed to it directly with no marshalling.
            LogonExOperations _self = (LogonExOperations)_so.servant;
            try {
                return _self.LogonWithTokenEx( token, params );
            } finally {
                // Must pair with the preinvoke above; being in finally, it also runs when the
                // servant throws oca_abuse or a runtime exception.
                _servant_postinvoke( _so );
            }
            // end local optimisation
        }

    } // LogonWithTokenEx

    // Operation GetParams
    public void GetParams( String token, com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder params ) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while( true ) {
            // begin preamble
            if( !this._is_local() ) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    _output = this._request( "GetParams", true );

                    // Same request layout as LogonWithTokenEx, but the operation returns nothing,
                    // so the reply holds only the property sequence.
                    _output.write_wstring( token );

                    _input = this._invoke( _output );

                    params.value = SeqPropertyHelper.read( _input );

                    return;
                } catch( RemarshalException _exception ) {
                    continue;
                } catch( ApplicationException _exception ) {
                    String _exception_id = _exception.getId();
                    _input = _exception.getInputStream();
                    {
                        if( _exception_id.equals( com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id() ) ) {
                            throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read( _input );
                        } else {
                            throw new UNKNOWN( "Unexpected User Exception: " + _exception_id );
                        }
                    }
                } finally {
                    this._releaseReply( _input );
                }
            }
            // end preamble

            // begin local optimisation
            ServantObject _so = _servant_preinvoke( "GetParams", _ob_opsClass );
            if( _so == null ) {
                continue;
            }
            LogonExOperations _self = (LogonExOperations)_so.servant;
            try {
                _self.GetParams( token, params );

                return;
            } finally {
                _servant_postinvoke( _so );
            }
            // end local optimisation
        }

    } // GetParams

    // Operation UserLogon
    public int UserLogon( byte authData[], String token, com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder params, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder challenge ) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while( true ) {
            // begin preamble
            if( !this._is_local() ) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    _output = this._request( "UserLogon", true );

                    // authData goes first as a byte sequence, then the token; the server reads in
                    // this order, so the two writes must not be reordered.
                    BufferHelper.write( _output, authData );

                    _output.write_wstring( token );

                    _input = this._invoke( _output );

                    int _result = STATUSHelper.read( _input );

                    params.value = SeqPropertyHelper.read( _input );

                    // challenge is the third reply field, after status and params, and is always
                    // overwritten, so its holder must be non-null.
                    challenge.value = BufferHelper.read( _input );

                    return _result;
                } catch( RemarshalException _exception ) {
                    continue;
                } catch( ApplicationException _exception ) {
                    String _exception_id = _exception.getId();
                    _input = _exception.getInputStream();
                    {
                        if( _exception_id.equals( com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id() ) ) {
                            throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read( _input );
                        } else {
                            throw new UNKNOWN( "Unexpected User Exception: " + _exception_id );
                        }
                    }
                } finally {
                    this._releaseReply( _input );
                }
            }
            // end preamble

            // begin local optimisation
            ServantObject _so = _servant_preinvoke( "UserLogon", _ob_opsClass );
            if( _so == null ) {
                continue;
            }
            LogonExOperations _self = (LogonExOperations)_so.servant;
            try {
                return _self.UserLogon( authData, token, params, challenge );
            } finally {
                _servant_postinvoke( _so );
            }
            // end local optimisation
        }

    } // UserLogon

    // Operation ContinueLogon
    public int ContinueLogon( byte authData[], String token, com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder params, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder challenge ) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while( true ) {
            // begin preamble
            if( !this._is_local() ) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    _output = this._request( "ContinueLogon", true );

                    // Wire layout is identical to UserLogon: byte sequence and token out, then
                    // status, params and challenge back.
                    BufferHelper.write( _output, authData );

                    _output.write_wstring( token );

                    _input = this._invoke( _output );

                    int _result = STATUSHelper.read( _input );

                    params.value = SeqPropertyHelper.read( _input );

                    challenge.value = BufferHelper.read( _input );

                    return _result;
                } catch( RemarshalException _exception ) {
                    continue;
                } catch( ApplicationException _exception ) {
                    String _exception_id = _exception.getId();
                    _input = _exception.getInputStream();
                    {
                        if( _exception_id.equals( com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id() ) ) {
                            throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read( _input );
                        } else {
                            throw new UNKNOWN( "Unexpected User Exception: " + _exception_id );
                        }
                    }
                } finally {
                    this._releaseReply( _input );
                }
            }
            // end preamble

            // begin local optimisation
            ServantObject _so = _servant_preinvoke( "ContinueLogon", _ob_opsClass );
            if( _so == null ) {
                continue;
            }
            LogonExOperations _self = (LogonExOperations)_so.servant;
            try {
                return _self.ContinueLogon( authData, token, params, challenge );
            } finally {
                _servant_postinvoke( _so );
            }
            // end local optimisation
        }

    } // ContinueLogon

    // Operation LogonWithToken
    public int LogonWithToken( byte token[], com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder params ) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
    {
        while( true ) {
            // begin preamble
            if( !this._is_local() ) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    _output = this._request( "LogonWithToken", true );

                    // Here the token is marshalled as a byte sequence, unlike the wide string sent
                    // by LogonWithTokenEx.
                    BufferHelper.write( _output, token );

                    _input = this._invoke( _output );

                    int _result = STATUSHelper.read( _input );

                    params.value = SeqPropertyHelper.read( _input );

                    return _result;
                } catch( RemarshalException _exception ) {
                    continue;
                } catch( ApplicationException _exception ) {
                    String _exception_id = _exception.getId();
                    _input = _exception.getInputStream();
                    {
                        if( _exception_id.equals( com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id() ) ) {
                            throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read( _input );
                        } else {
                            throw new UNKNOWN( "Unexpected User Exception: " + _exception_id );
                        }
                    }
                } finally {
                    this._releaseReply( _input );
                }
            }
            // end preamble

            // begin local optimisation
            ServantObject _so = _servant_preinvoke( "LogonWithToken", _ob_opsClass );
            if( _so == null ) {
                continue;
            }
            LogonExOperations _self = (LogonExOperations)_so.servant;
            try {
                return _self.LogonWithToken( token, params );
            } finally {
                _servant_postinvoke( _so );
            }
            // end local optimisation
        }

    } // LogonWithToken

    // Operation free
    public void free()
    {
        while( true ) {
            // begin preamble
            if( !this._is_local() ) {
                OutputStream _output = null;
                InputStream _input = null;
                try {
                    _output = this._request( "free", true );

                    // No arguments are written and nothing is read back, but the call still waits
                    // for the reply because it was requested as two-way.
                    _input = this._invoke( _output );

                    return;
                } catch( RemarshalException _exception ) {
                    continue;
                } catch( ApplicationException _exception ) {
                    String _exception_id = _exception.getId();
                    _input = _exception.getInputStream();
                    {
                        // free declares no user exceptions, so every ApplicationException it
                        // receives is reported as UNKNOWN.
                        throw new UNKNOWN( "Unexpected User Exception: " + _exception_id );
                    }
                } finally {
                    this._releaseReply( _input );
                }
            }
            // end preamble

            // begin local optimisation
            ServantObject _so = _servant_preinvoke( "free", _ob_opsClass );
            if( _so == null ) {
                continue;
            }
            LogonExOperations _self = (LogonExOperations)_so.servant;
            try {
                _self.free();

                return;
            } finally {
                _servant_postinvoke( _so );
            }
            // end local optimisation
        }

    } // free

    // Operations class used when dispatching to a collocated servant
    static java.lang.Class classLogonExOperations = null;
    /**
     * Resolved once during static initialization and handed to every _servant_preinvoke call as
     * the type a collocated servant must implement. classLogonExOperations is declared first, so
     * it is still null here and the lookup always runs.
     */
    public static final java.lang.Class _ob_opsClass = ( ( _LogonExStub.classLogonExOperations == null )
            ? ( _LogonExStub.classLogonExOperations = _LogonExStub.class$( "com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonExOperations" ) )
            : _LogonExStub.classLogonExOperations );

    static java.lang.Class class$( java.lang.String className )
    {
        try {
            return java.lang.Class.forName( className );
        } catch( java.lang.ClassNotFoundException e ) {
            // A missing class surfaces as an Error rather than a checked exception; thrown from
            // the static initializer above, it makes loading this stub class fail.
            throw new java.lang.NoClassDefFoundError( e.getMessage() );
        }
    }

} // class _LogonExStub
