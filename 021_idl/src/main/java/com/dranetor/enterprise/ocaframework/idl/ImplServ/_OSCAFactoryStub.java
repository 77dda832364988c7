/*
 * Client-side proxy for the OSCAFactory operations that sends each call either as a remote request
 * through the ORB or as a direct call on a servant in the same process. On every pass of a retry
 * loop, each operation tests _is_local. The remote branch marshals the arguments, invokes the
 * request, unmarshals the reply and maps declared user exceptions. The local branch borrows the
 * servant through _servant_preinvoke, checked against _ob_opsClass, calls it and hands it back in
 * _servant_postinvoke. The static _ids array and the cached operations class are shared by every
 * instance.
 */
package com.dranetor.enterprise.ocaframework.idl.ImplServ;

import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.SeqObjectsHelper;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Extends ObjectImpl, which supplies the delegate-backed _request, _invoke, _releaseReply and
 * servant pre/post hooks that every operation below relies on.
 */
public class _OSCAFactoryStub extends ObjectImpl implements com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory
{

	// IDL operations 
	// Each operation retries on remarshal (remote) or until a servant is available (local).
	public com.dranetor.thirdparty.org.omg.CORBA.Object newService(java.lang.String lpszServiceName, java.lang.String lpszLanguage) throws connection_failure {
		// The loop only ends by return or throw; each continue re-runs the _is_local test, so a
		// call whose local servant vanished moves to the remote branch on the next pass.
		while (true)
	    {
			if (!this._is_local())
		    {
				OutputStream _out = null;
				InputStream _in = null;
				try
				{
					// Passing true asks for a reply; the arguments must be written in the order
					// the server reads them, service name first and then language, both as wide
					// strings.
					_out = this._request("newService", true);
					_out.write_wstring(lpszServiceName);
					_out.write_wstring(lpszLanguage);
					// _invoke sends the request and blocks for the reply; a RemarshalException
					// means the request must be rebuilt, and because _out is declared inside the
					// loop, the next pass creates a fresh one.
					_in = this._invoke(_out);
					// Yields an untyped object reference; narrowing it to a concrete interface is
					// left to the caller.
					return _in.read_Object();
				}catch(RemarshalException _rm)
				{
					continue;
				}catch(ApplicationException _ex)
				{
					// The id is the repository id of the user exception the server raised; only
					// connection_failure is declared for this operation, so only it is decoded
					// from the stream and any other id becomes an UNKNOWN system exception.
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper.id()))
						throw connection_failureHelper.read(_in);
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				}finally
				{
					// Runs on return, throw and continue alike; _in is still null here when the
					// failure happened before a reply stream was obtained.
					this._releaseReply(_in);
				}
			}
			// Handing the ORB the operations class lets it check that the co-located servant
			// implements OSCAFactoryOperations before returning it.
			ServantObject _so = this._servant_preinvoke("newService",_ob_opsClass);
			if (_so == null)
		    {
				// No servant is available locally at this moment, so the loop starts over and may
				// take the remote branch instead.
				continue;
			}
			OSCAFactoryOperations _servant = (OSCAFactoryOperations)(_so.servant);

			try
			{
				// On the local branch a connection_failure or runtime exception thrown by the
				// servant reaches the caller unchanged, with no repository-id mapping.
				return _servant.newService(lpszServiceName,lpszLanguage);
				
			}
			finally
			{
			    // Post-invoke is paired with a successful pre-invoke, which is why it sits in a
			    // finally that is reached only after the null check above.
			    this._servant_postinvoke(_so);
			}
	    }
	}

	public java.lang.String versionInfo() throws connection_failure {
		while(true)
	    {
			if (!this._is_local())
		    {
				OutputStream _out = null;
				InputStream _in = null;
				try
				{
					// The operation takes no arguments, so nothing is written after the request
					// header; the reply body is a single wide string.
					_out = this._request("versionInfo", true);
					_in = this._invoke(_out);
					return _in.read_wstring();
				}catch(RemarshalException _rm)
				{
					continue;
				}catch(ApplicationException _ex)
				{
					String _id = _ex.getId();
					// The reply stream of the exception replaces _in so that the finally block
					// releases that stream.
					_in = _ex.getInputStream();
					if (_id.equals(com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper.id()))
						throw connection_failureHelper.read(_in);
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				}finally
				{
					this._releaseReply(_in);
				}
			}
			ServantObject _so = this._servant_preinvoke("versionInfo",_ob_opsClass);
			if (_so == null)
			{
				continue;
			}
			
			OSCAFactoryOperations _servant = (OSCAFactoryOperations)(_so.servant);

			try
			{	
			    return _servant.versionInfo();
			}
			finally
			{
				this._servant_postinvoke(_so);
			}
		}
	}

	public java.lang.String getVersion() throws connection_failure {
		while (true)
		{
		    if (!this._is_local())
			{
			    OutputStream _out = null;
				InputStream _in = null;
				try
				{
					_out = this._request("getVersion", true);
					_in = this._invoke(_out);
					// Same wire shape as versionInfo; only the operation name sent in the request
					// differs.
					return _in.read_wstring();
				}catch(RemarshalException _rm)
				{
					continue;
				}catch(ApplicationException _ex)
				{
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper.id()))
						throw connection_failureHelper.read(_in);
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				}finally
				{
					this._releaseReply(_in);
				}
			}
			ServantObject _so = this._servant_preinvoke("getVersion",_ob_opsClass);
			if (_so == null)
			{
				continue;
			}
			
			OSCAFactoryOperations _servant = (OSCAFactoryOperations)(_so.servant);

			try
			{
			     	return _servant.getVersion();
			}
			finally
			{
			    this._servant_postinvoke(_so);
			}
		}
	}

	public java.lang.String startTime() throws connection_failure {
		while(true)
	    {
			if (!this._is_local())
		    {
				OutputStream _out = null;
				InputStream _in = null;
				try
				{
					_out = this._request("startTime", true);
					_in = this._invoke(_out);
					// The result is returned exactly as the server sent it; the stub does not
					// parse it as a time value.
					return _in.read_wstring();
				}catch(RemarshalException _rm)
				{
					continue;
				}catch(ApplicationException _ex)
				{
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper.id()))
						throw connection_failureHelper.read(_in);
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				}finally
				{
					this._releaseReply(_in);
				}
			}
			ServantObject _so = this._servant_preinvoke("startTime",_ob_opsClass);
			if (_so == null)
			{
				continue;
			}
			OSCAFactoryOperations _servant = (OSCAFactoryOperations)(_so.servant);

			try
			{
			     	return _servant.startTime();
			}
			finally
			{
			    this._servant_postinvoke(_so);
			}
		}
	}

	public float getOCASchema() throws connection_failure {
		while(true)
			{
				if (!this._is_local())
		    	{
					OutputStream _out = null;
					InputStream _in = null;
					try
					{
						_out = this._request("getOCASchema", true);
						_in = this._invoke(_out);
						// The reply carries one IDL float, read straight into a Java float.
						return _in.read_float();
					}catch(RemarshalException _rm)
					{
						continue;	
					}
					catch(ApplicationException _ex)
					{
						String _id = _ex.getId();
						_in = _ex.getInputStream();
						if (_id.equals(com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper.id()))
							throw connection_failureHelper.read(_in);
						throw new UNKNOWN("Unexpected User Exception: " + _id);
					}
					finally
					{
						this._releaseReply(_in);
					}
				}
				
				ServantObject _so = this._servant_preinvoke("getOCASchema",_ob_opsClass);
				if (_so == null)
				{
					continue;
				}
				
				OSCAFactoryOperations _servant = (OSCAFactoryOperations)(_so.servant);

				try
				{
					return _servant.getOCASchema();
				}
				finally
				{
				    this._servant_postinvoke(_so);
				}
			}
	}

	public boolean isServerReady() throws connection_failure {
		while(true)
	    {
			if (!this._is_local())
			{
			    OutputStream _out = null;
				InputStream _in = null;
				try
				{
					_out = this._request("isServerReady", true);
					_in = this._invoke(_out);
					// The reply carries one IDL boolean.
					return _in.read_boolean();
				}catch(RemarshalException _rm)
				{
					continue;	
				}catch(ApplicationException _ex)
				{
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper.id()))
						throw connection_failureHelper.read(_in);
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				}finally
				{
					this._releaseReply(_in);
				}
			}
			ServantObject _so = this._servant_preinvoke("isServerReady",_ob_opsClass);
			if (_so == null)
			{
				continue;
			}
			
			OSCAFactoryOperations _servant = (OSCAFactoryOperations)(_so.servant);
			
			try
			{
				return _servant.isServerReady();
			}
			finally
			{
			    this._servant_postinvoke(_so);
			}
	   }
	}

	public boolean isServerShutdownPending() throws connection_failure {
		while (true)
		{
			if (!this._is_local())
		    {
				OutputStream _out = null;
				InputStream _in = null;
				try
				{
					_out = this._request("isServerShutdownPending", true);
					_in = this._invoke(_out);
					// Same single-boolean reply shape as isServerReady, under a different
					// operation name.
					return _in.read_boolean();
				}catch(RemarshalException _rm)
				{
					continue;
				}
				catch(ApplicationException _ex)
				{
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper.id()))
						throw connection_failureHelper.read(_in);
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				}finally
				{
					this._releaseReply(_in);
				}
			}
			ServantObject _so = this._servant_preinvoke("isServerShutdownPending",_ob_opsClass);
			if (_so == null)
			{
				continue;
			}
			
			OSCAFactoryOperations _servant = (OSCAFactoryOperations)(_so.servant);
			
			try
			{
				return _servant.isServerShutdownPending();
			}
			finally
			{
			    this._servant_postinvoke(_so);
			}
	   }
	}

	public com.dranetor.thirdparty.org.omg.CORBA.Object newBrowser(java.lang.String folderMoniker, java.lang.String strLanguage) throws connection_failure {
		while(true)
		{
			if (!this._is_local())
		    {
				OutputStream _out = null;
				InputStream _in = null;
				try
				{
					_out = this._request("newBrowser", true);
					// Folder moniker is written before the language string; swapping them would
					// silently swap their meaning on the server.
					_out.write_wstring(folderMoniker);
					_out.write_wstring(strLanguage);
					_in = this._invoke(_out);
					return _in.read_Object();
				}catch(RemarshalException _rm)
				{
					continue;
				}catch(ApplicationException _ex)
				{
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper.id()))
						throw connection_failureHelper.read(_in);
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				}finally
				{
				    this._releaseReply(_in);
				}
			}
			ServantObject _so = this._servant_preinvoke("newBrowser",_ob_opsClass);
			if (_so == null)
		    {
				continue;
			}
			OSCAFactoryOperations _servant = (OSCAFactoryOperations)(_so.servant);

			try
			{
				return _servant.newBrowser(folderMoniker,strLanguage);
			}
			finally
			{
			    this._servant_postinvoke(_so);
			}
	   }
	}

	/**
	 * Declares no user exceptions, unlike the other operations, so the exception handler below has
	 * nothing to decode.
	 */
	public void killServer(short exitCode) {
		while(true)
	    {
			if (!this._is_local())
		    {
				OutputStream _out = null;
				InputStream _in = null;
				try
				{
					_out = this._request("killServer", true);
					// The Java short is sent as an IDL unsigned short with its bits unchanged, so
					// a negative code such as -1 arrives as 65535 at a peer that reads it as
					// unsigned.
					_out.write_ushort(exitCode);
					// The reply has no body; _in is kept only so that the finally block can
					// release the reply stream.
					_in = this._invoke(_out);
					return;
				}catch(RemarshalException _rm)
				{
					continue;
				}catch(ApplicationException _ex)
				{
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					// With no declared user exceptions, any application exception from the server
					// is turned into UNKNOWN carrying its repository id.
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				}finally
				{
				    this._releaseReply(_in);
				}
			}
			ServantObject _so = this._servant_preinvoke("killServer",_ob_opsClass);
			if (_so == null)
		    {
				continue;
			}
			OSCAFactoryOperations _servant = (OSCAFactoryOperations)(_so.servant);

			try
			{
				_servant.killServer(exitCode);
				// Void operation, so the explicit return is what leaves the retry loop after the
				// servant call.
				return;
			}
			finally
			{
			    this._servant_postinvoke(_so);
			}
	   }
	}

	public boolean isShareable() throws connection_failure {
		while(true)
	    {
			if (!this._is_local())
			    {
				OutputStream _out = null;
				InputStream _in = null;
				try
				{
					_out = this._request("isShareable", true);
					_in = this._invoke(_out);
					// Single boolean reply, read the same way as the other flag queries.
					return _in.read_boolean();
				}catch(RemarshalException _rm)
				{
					continue;
				}catch(ApplicationException _ex)
				{
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper.id()))
						throw connection_failureHelper.read(_in);
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				}finally
				{
			        this._releaseReply(_in);
				}
			}
			ServantObject _so = this._servant_preinvoke("isShareable",_ob_opsClass);
			if (_so == null)
		    {
				continue;
			}
			OSCAFactoryOperations _servant = (OSCAFactoryOperations)(_so.servant);

			try
			{
				return _servant.isShareable();
			}
			finally
			{
			    this._servant_postinvoke(_so);
			}
	   }
	}

	public boolean isTerminateOnIdle() throws connection_failure {
		while(true)
	    {
			if (!this._is_local())
			    {
				OutputStream _out = null;
				InputStream _in = null;
				try
				{
					_out = this._request("isTerminateOnIdle", true);
					_in = this._invoke(_out);
					// Single boolean reply; the stub adds no interpretation of the flag.
					return _in.read_boolean();
				}catch(RemarshalException _rm)
				{
					continue;
			    }catch(ApplicationException _ex)
				{
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper.id()))
						throw connection_failureHelper.read(_in);
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				}finally
				{
					this._releaseReply(_in);
				}
			}
			ServantObject _so = this._servant_preinvoke("isTerminateOnIdle",_ob_opsClass);
			if (_so == null)
		    {
				continue;
			}
			OSCAFactoryOperations _servant = (OSCAFactoryOperations)(_so.servant);

			try
			{
				return _servant.isTerminateOnIdle();
			}
			finally
			{
			    this._servant_postinvoke(_so);
			}
		}
	}

	public int maxConnects() throws connection_failure {
		while(true)
	    {
			if (!this._is_local())
			{
				OutputStream _out = null;
				InputStream _in = null;
				try
				{
					_out = this._request("maxConnects", true);
					_in = this._invoke(_out);
					// IDL long is 32 bits, which is why read_long returns a Java int here.
					return _in.read_long();
				}catch(RemarshalException _rm)
				{
					continue;
			    }catch(ApplicationException _ex)
			    {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper.id()))
						throw connection_failureHelper.read(_in);
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				}finally
				{
					this._releaseReply(_in);
			    }
			}
			ServantObject _so = this._servant_preinvoke("maxConnects",_ob_opsClass);
			if (_so == null)
			{
				continue;
			}
			OSCAFactoryOperations _servant = (OSCAFactoryOperations)(_so.servant);

			try
			{
				return _servant.maxConnects();
			}
			finally
			{
				this._servant_postinvoke(_so);
			}
	    }
	}

	public int currentConnects() throws connection_failure {
		while(true)
	    {
			if (!this._is_local())
		{
				OutputStream _out = null;
				InputStream _in = null;
				try
				{
					_out = this._request("currentConnects", true);
					_in = this._invoke(_out);
					// Same 32-bit integer reply as maxConnects; the stub does not compare the two
					// counts.
					return _in.read_long();
				}catch(RemarshalException _rm)
				{
					continue;
				}catch(ApplicationException _ex)
				{
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper.id()))
						throw connection_failureHelper.read(_in);
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				}finally
				{
				    this._releaseReply(_in);
				}
			}
			ServantObject _so = this._servant_preinvoke("currentConnects",_ob_opsClass);
			if (_so == null)
		    {
				continue;
		    }
			OSCAFactoryOperations _servant = (OSCAFactoryOperations)(_so.servant);

			try
			{
				return _servant.currentConnects();
		    }
			finally
			{
				this._servant_postinvoke(_so);
			}
	    }
	}

	public java.lang.String[] getServices() throws connection_failure {
		while(true)
	    {
			if (!this._is_local())
			{
				OutputStream _out = null;
				InputStream _in = null;
				try
				{
					_out = this._request("getServices", true);
					_in = this._invoke(_out);
					// The reply is an IDL sequence of names, decoded by SeqNamesHelper into a
					// String array.
					return SeqNamesHelper.read(_in);
				}catch(RemarshalException _rm)
				{
					continue;
			    }catch(ApplicationException _ex)
			    {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper.id()))
						throw connection_failureHelper.read(_in);
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				}finally
				{
					this._releaseReply(_in);
			    }
			}
			ServantObject _so = this._servant_preinvoke("getServices",_ob_opsClass);
			if (_so == null)
			{
				continue;
			}
			OSCAFactoryOperations _servant = (OSCAFactoryOperations)(_so.servant);

			try
			{
				return _servant.getServices();
			}
			finally
			{
				this._servant_postinvoke(_so);
			}
		}
	}

	public float getServiceSchema(java.lang.String lpszServiceName) throws connection_failure {
		while(true)
	    {
			if (!this._is_local())
			    {
				OutputStream _out = null;
				InputStream _in = null;
				try
				{
					_out = this._request("getServiceSchema", true);
					// The single service name is written as a wide string before invoking; the
					// reply is one float.
					_out.write_wstring(lpszServiceName);
					_in = this._invoke(_out);
					return _in.read_float();
				}catch(RemarshalException _rm)
				{
					continue;
			    }catch(ApplicationException _ex)
			    {
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper.id()))
						throw connection_failureHelper.read(_in);
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				}finally
				{
					this._releaseReply(_in);
			    }
			}
			ServantObject _so = this._servant_preinvoke("getServiceSchema",_ob_opsClass);
			if (_so == null)
		    {
				continue;
			}
			OSCAFactoryOperations _servant = (OSCAFactoryOperations)(_so.servant);

			try
			{
				return _servant.getServiceSchema(lpszServiceName);
			}
			finally
			{
			    this._servant_postinvoke(_so);
			}
	    }
	}

	public com.dranetor.thirdparty.org.omg.CORBA.Object[] newServices(java.lang.String[] lpszServiceNames, java.lang.String[] lpszLanguages) throws connection_failure {
		while(true)
	    {
			if (!this._is_local())
			    {
				OutputStream _out = null;
				InputStream _in = null;
				try
				{
					_out = this._request("newServices", true);
					// Both sequences are written back to back, names first and then languages; the
					// stub itself does not check that the two arrays have the same length.
					SeqNamesHelper.write(_out, lpszServiceNames);
					SeqNamesHelper.write(_out, lpszLanguages);
					_in = this._invoke(_out);
					// The reply is a sequence of object references decoded by SeqObjectsHelper,
					// each one untyped like the result of newService.
					return SeqObjectsHelper.read(_in);
				}catch(RemarshalException _rm)
				{
					continue;
				}catch(ApplicationException _ex)
				{
					String _id = _ex.getId();
					_in = _ex.getInputStream();
					if (_id.equals(com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper.id()))
						throw connection_failureHelper.read(_in);
					throw new UNKNOWN("Unexpected User Exception: " + _id);
			    }finally
				{
					this._releaseReply(_in);
				}
			}
			ServantObject _so = this._servant_preinvoke("newServices",_ob_opsClass);
			if (_so == null)
			{
				continue;
			}
			OSCAFactoryOperations _servant = (OSCAFactoryOperations)(_so.servant);

			try
			{
				return _servant.newServices(lpszServiceNames,lpszLanguages);
			}
			finally
			{
				this._servant_postinvoke(_so);
			}
		}
	}

	// Type-specific CORBA::Object operations 
	private static final java.lang.String _ids[] = { 
		"IDL:img.seagatesoftware.com/ImplServ/OSCAFactory:3.1"};
	
	/**
	 * Returns the shared static array itself rather than a copy; ObjectImpl uses these repository
	 * ids when answering type checks for this reference.
	 */
	public java.lang.String[] _ids()
	{ return _ids; }

	/**
	 * Evaluated once during class initialization; opsClassCache still holds its default null at
	 * that point, so classForName runs and the result is stored in both fields.
	 */
	public static final Class _ob_opsClass = (_OSCAFactoryStub.opsClassCache == null) ? (_OSCAFactoryStub.opsClassCache = classForName("com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryOperations")) : _OSCAFactoryStub.opsClassCache;

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, an Error, because a
     * static field initializer cannot throw checked exceptions; a missing operations class
     * therefore fails class initialization.
     */
    static Class classForName( String s )
    {
	try
	{
	    return Class.forName( s );
	}
	catch( ClassNotFoundException e )
	{
	    throw new java.lang.NoClassDefFoundError( e.getMessage() );
	}
    }
    
    /**
     * Package-visible holder for the loaded operations class, filled in by the _ob_opsClass
     * initializer.
     */
    static Class opsClassCache;
    
}
