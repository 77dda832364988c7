/*
 * Client-side CORBA proxy for a plugin listener with three operations that return nothing: push
 * sends a byte array as an octet sequence, complete sends an int, and free sends no arguments.
 * Each uses the same loop as the distribution proxy. A remote object gets a marshalled request,
 * and a colocated servant is called between preinvoke and postinvoke. A remarshal or a null
 * ServantObject starts another pass. No operation declares a user exception, so any
 * ApplicationException id is reported as UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _PluginListenerStub extends ObjectImpl implements PluginListener{

	static private final String[] _ob_ids_={
		"IDL:OCA/OCAd/PluginListener:3.0",
	};

	public String[] _ids(){
		return _ob_ids_;
	}

	public static final Class _ob_opsClass=classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginListenerOperations");

	public void push(byte[] arg0){
	PluginListenerOperations servant=null;
	for(;;){
		if(!this._is_local()){
			OutputStream remStrm=null;
			InputStream reply=null;
			try{
				remStrm=_request("push",true);
				// The byte array is written by its helper as an octet sequence.
				SeqOctetHelper.write(remStrm,arg0);
				// The request was made with a reply expected, so _invoke returns only after the
				// server answers, even though nothing is read from the reply.
				reply=_invoke(remStrm);
				return;
			}catch(RemarshalException jx){
				// Retry the request
			}catch(ApplicationException ax){
				String id=ax.getId();
				reply=ax.getInputStream();
				throw new UNKNOWN("Unexpected User Exception: "+id);
			}finally{
				_releaseReply(reply);
			}
		}else{
			ServantObject servobj=_servant_preinvoke("push",_ob_opsClass);
			// Null means no local servant is available for this call. The loop runs again and may
			// switch to the remote path.
			if(servobj!=null){
				servant=(PluginListenerOperations)servobj.servant;
				try{
					servant.push(arg0);
					return;
				}finally{
					_servant_postinvoke(servobj);
				}
			}
		}
	}
}

	public void complete(int arg0){
	PluginListenerOperations servant=null;
	for(;;){
		if(!this._is_local()){
			OutputStream remStrm=null;
			InputStream reply=null;
			try{
				remStrm=_request("complete",true);
				// An IDL long is 32 bits wide, the same as a Java int, so the value is sent
				// unchanged. For example, -1 arrives as -1.
				remStrm.write_long(arg0);
				reply=_invoke(remStrm);
				return;
			}catch(RemarshalException jx){
				// Retry the request
			}catch(ApplicationException ax){
				String id=ax.getId();
				reply=ax.getInputStream();
				throw new UNKNOWN("Unexpected User Exception: "+id);
			}finally{
				_releaseReply(reply);
			}
		}else{
			ServantObject servobj=_servant_preinvoke("complete",_ob_opsClass);
			if(servobj!=null){
				servant=(PluginListenerOperations)servobj.servant;
				try{
					servant.complete(arg0);
					return;
				}finally{
					_servant_postinvoke(servobj);
				}
			}
		}
	}
}

	public void free(){
	PluginListenerOperations servant=null;
	for(;;){
		if(!this._is_local()){
			OutputStream remStrm=null;
			InputStream reply=null;
			try{
				remStrm=_request("free",true);
				reply=_invoke(remStrm);
				return;
			}catch(RemarshalException jx){
				// Retry the request
			}catch(ApplicationException ax){
				String id=ax.getId();
				reply=ax.getInputStream();
				// Any user exception from free has no declared type here, so it becomes UNKNOWN
				// carrying its id.
				throw new UNKNOWN("Unexpected User Exception: "+id);
			}finally{
				_releaseReply(reply);
			}
		}else{
			ServantObject servobj=_servant_preinvoke("free",_ob_opsClass);
			if(servobj!=null){
				servant=(PluginListenerOperations)servobj.servant;
				try{
					servant.free();
					return;
				}finally{
					_servant_postinvoke(servobj);
				}
			}
		}
	}
}
	/**
	 * The ClassNotFoundException is turned into NoClassDefFoundError so the static field
	 * initialiser can call this.
	 */
	static Class classForName(String className){
		try{
			return Class.forName(className);
		}catch(ClassNotFoundException ex){
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
