/*
 * Client-side CORBA proxy for the plugin distribution interface. Each operation either writes its
 * arguments into a request and reads the typed reply from a remote object, or, when the object is
 * in the same process, calls the servant's operations directly. Both paths sit in an endless loop
 * that ends only by a return or a throw, so a remarshal or a refused local call simply runs the
 * attempt again. oca_abuse is rebuilt from the reply by its helper, and any other user exception
 * id becomes a CORBA UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.Plugin_Cat_TypeHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.plugin_category;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _PluginDistributionStub extends ObjectImpl implements PluginDistribution{

	/**
	 * Repository ID list handed out by _ids; it names the single interface this proxy implements.
	 */
	static private final String[] _ob_ids_={
		"IDL:OCA/OCAd/PluginDistribution:3.0",
	};

	/**
	 * Hands back the same static array on every call.
	 */
	public String[] _ids(){
		return _ob_ids_;
	}

	/**
	 * Resolved once during class initialisation and passed to _servant_preinvoke as the type the
	 * colocated servant must have.
	 */
	public static final Class _ob_opsClass=classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations");

	public String getPluginInfo(String arg0)throws oca_abuse{
	PluginDistributionOperations servant=null;
	// This loop exits only by return or throw, so a RemarshalException or a null ServantObject
	// sends control round to try again.
	for(;;){
		if(!this._is_local()){
			OutputStream remStrm=null;
			InputStream reply=null;
			try{
				// The true flag asks for a reply. Arguments must be written in the order the
				// server reads them.
				remStrm=_request("getPluginInfo",true);
				remStrm.write_wstring(arg0);
				reply=_invoke(remStrm);
				return reply.read_wstring();
			}catch(RemarshalException jx){
				// Retry the request
			}catch(ApplicationException ax){
				String id=ax.getId();
				reply=ax.getInputStream();
				// oca_abuse is the only user exception this operation declares, so its id is
				// matched and the exception body is read from the reply stream.
				if(id.equals(oca_abuseHelper.id())){
					throw oca_abuseHelper.read(reply);
				}
				throw new UNKNOWN("Unexpected User Exception: "+id);
			}finally{
				// Runs on every path, including retries and rethrows. reply is still null when the
				// failure came before any reply was received.
				_releaseReply(reply);
			}
		}else{
			ServantObject servobj=_servant_preinvoke("getPluginInfo",_ob_opsClass);
			// A null result means the call cannot be served locally now. The loop then checks
			// _is_local again and may take the remote path.
			if(servobj!=null){
				servant=(PluginDistributionOperations)servobj.servant;
				try{
					return servant.getPluginInfo(arg0);
				}finally{
					// Paired with the successful preinvoke, even when the servant throws oca_abuse
					// or a runtime exception.
					_servant_postinvoke(servobj);
				}
			}
		}
	}
}

	public String getPluginInfoByType(short arg0)throws oca_abuse{
	PluginDistributionOperations servant=null;
	for(;;){
		if(!this._is_local()){
			OutputStream remStrm=null;
			InputStream reply=null;
			try{
				remStrm=_request("getPluginInfoByType",true);
				// The type code travels as an IDL short, which is a 16-bit value like the Java
				// short.
				remStrm.write_short(arg0);
				reply=_invoke(remStrm);
				return reply.read_wstring();
			}catch(RemarshalException jx){
				// Retry the request
			}catch(ApplicationException ax){
				String id=ax.getId();
				reply=ax.getInputStream();
				if(id.equals(oca_abuseHelper.id())){
					throw oca_abuseHelper.read(reply);
				}
				throw new UNKNOWN("Unexpected User Exception: "+id);
			}finally{
				_releaseReply(reply);
			}
		}else{
			ServantObject servobj=_servant_preinvoke("getPluginInfoByType",_ob_opsClass);
			if(servobj!=null){
				servant=(PluginDistributionOperations)servobj.servant;
				try{
					return servant.getPluginInfoByType(arg0);
				}finally{
					_servant_postinvoke(servobj);
				}
			}
		}
	}
}

	public String[] getPluginInfos(plugin_category arg0)throws oca_abuse{
	PluginDistributionOperations servant=null;
	for(;;){
		if(!this._is_local()){
			OutputStream remStrm=null;
			InputStream reply=null;
			try{
				remStrm=_request("getPluginInfos",true);
				// The category is written by its helper, and the reply is decoded as a sequence of
				// names into a String array.
				Plugin_Cat_TypeHelper.write(remStrm,arg0);
				reply=_invoke(remStrm);
				return SeqNamesHelper.read(reply);
			}catch(RemarshalException jx){
				// Retry the request
			}catch(ApplicationException ax){
				String id=ax.getId();
				reply=ax.getInputStream();
				if(id.equals(oca_abuseHelper.id())){
					throw oca_abuseHelper.read(reply);
				}
				throw new UNKNOWN("Unexpected User Exception: "+id);
			}finally{
				_releaseReply(reply);
			}
		}else{
			ServantObject servobj=_servant_preinvoke("getPluginInfos",_ob_opsClass);
			if(servobj!=null){
				servant=(PluginDistributionOperations)servobj.servant;
				try{
					return servant.getPluginInfos(arg0);
				}finally{
					_servant_postinvoke(servobj);
				}
			}
		}
	}
}

	public boolean downloadPlugin(String arg0,PluginListener arg1)throws oca_abuse{
	PluginDistributionOperations servant=null;
	for(;;){
		if(!this._is_local()){
			OutputStream remStrm=null;
			InputStream reply=null;
			try{
				remStrm=_request("downloadPlugin",true);
				remStrm.write_wstring(arg0);
				// The listener goes after the name. Its helper writes it as an object reference,
				// not by value.
				PluginListenerHelper.write(remStrm,arg1);
				reply=_invoke(remStrm);
				return reply.read_boolean();
			}catch(RemarshalException jx){
				// Retry the request
			}catch(ApplicationException ax){
				String id=ax.getId();
				reply=ax.getInputStream();
				if(id.equals(oca_abuseHelper.id())){
					throw oca_abuseHelper.read(reply);
				}
				throw new UNKNOWN("Unexpected User Exception: "+id);
			}finally{
				_releaseReply(reply);
			}
		}else{
			ServantObject servobj=_servant_preinvoke("downloadPlugin",_ob_opsClass);
			if(servobj!=null){
				servant=(PluginDistributionOperations)servobj.servant;
				try{
					return servant.downloadPlugin(arg0,arg1);
				}finally{
					_servant_postinvoke(servobj);
				}
			}
		}
	}
}

	public boolean downloadPluginByType(short arg0,PluginListener arg1)throws oca_abuse{
	PluginDistributionOperations servant=null;
	for(;;){
		if(!this._is_local()){
			OutputStream remStrm=null;
			InputStream reply=null;
			try{
				remStrm=_request("downloadPluginByType",true);
				remStrm.write_short(arg0);
				PluginListenerHelper.write(remStrm,arg1);
				reply=_invoke(remStrm);
				return reply.read_boolean();
			}catch(RemarshalException jx){
				// Retry the request
			}catch(ApplicationException ax){
				String id=ax.getId();
				reply=ax.getInputStream();
				if(id.equals(oca_abuseHelper.id())){
					throw oca_abuseHelper.read(reply);
				}
				throw new UNKNOWN("Unexpected User Exception: "+id);
			}finally{
				_releaseReply(reply);
			}
		}else{
			ServantObject servobj=_servant_preinvoke("downloadPluginByType",_ob_opsClass);
			if(servobj!=null){
				servant=(PluginDistributionOperations)servobj.servant;
				try{
					return servant.downloadPluginByType(arg0,arg1);
				}finally{
					_servant_postinvoke(servobj);
				}
			}
		}
	}
}

	public void free(){
	PluginDistributionOperations servant=null;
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
				// free declares no user exceptions, so every ApplicationException ends as UNKNOWN.
				String id=ax.getId();
				reply=ax.getInputStream();
				throw new UNKNOWN("Unexpected User Exception: "+id);
			}finally{
				_releaseReply(reply);
			}
		}else{
			ServantObject servobj=_servant_preinvoke("free",_ob_opsClass);
			if(servobj!=null){
				servant=(PluginDistributionOperations)servobj.servant;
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
	 * A field initialiser cannot throw a checked exception, so a missing class is turned into
	 * NoClassDefFoundError, which aborts initialisation of this class.
	 */
	static Class classForName(String className){
		try{
			return Class.forName(className);
		}catch(ClassNotFoundException ex){
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
