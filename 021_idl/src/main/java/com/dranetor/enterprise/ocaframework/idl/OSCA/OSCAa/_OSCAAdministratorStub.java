/*
 * Client proxy for OSCAAdministrator: each method runs one operation, either over the ORB or
 * directly on a servant in the same process. Every method loops: when the reference is not local
 * it marshals the arguments into a request, invokes it and decodes the reply, and a
 * RemarshalException restarts the loop. An ApplicationException whose id matches oca_abuse is
 * rethrown as that exception, and any other id becomes UNKNOWN. On the local path,
 * _servant_preinvoke supplies the servant, checked against _ob_opsClass, and _servant_postinvoke
 * closes the call.
 */
package com.dranetor.enterprise.ocaframework.idl.OSCA.OSCAa;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdminHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.SeqOCAServiceAdminHelper;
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

public class _OSCAAdministratorStub extends ObjectImpl implements OSCAAdministrator {

	/**
	 * Returned by _ids(); the first entry is this interface's repository id, and the second is the
	 * OCA administrator id.
	 */
	private static final String[] _ids = new String[]{
		"IDL:img.seagatesoftware.com/OSCA/OSCAa/OSCAAdministrator:3.0",
		"IDL:img.seagatesoftware.com/OCA/OCAa/OCAAdministrator:3.0"
	};

	public String[] _ids() {
		return _ids;
	}

	public void free() {
		ServantObject $so = null;
		OutputStream $out = null;
		InputStream $in = null;
		String $operationName;
		OSCAAdministratorOperations $servant = null;
		
		// The loop lets a remarshal or a null servant lookup start over, and it re-checks
		// _is_local on each pass.
		while (true) {
			if (!this._is_local()) {
				try {
					$operationName = "free";
					// The flag true asks for a reply; free sends no arguments.
					$out = this._request($operationName, true);
					$in = _invoke($out);
					// The reply carries no result, so $in is kept only so that the finally block
					// can release it.
					return;
				}
				catch (RemarshalException $ex) {
					continue;
				}
				catch (ApplicationException $ex) {
					String $id = $ex.getId();
					$in = $ex.getInputStream();
		            // $in is assigned first so that the finally block also releases the
		            // exception's reply stream.
		            throw new UNKNOWN("Unexpected User Exception: " + $id);
				}
				finally {
					// Runs on every exit from the try, including the continue taken after a
					// remarshal.
					_releaseReply($in);
				}
			}
			else {
				$so = this._servant_preinvoke("free", _ob_opsClass);
				// A null ServantObject returns control to the loop, which checks _is_local again
				// and may take the remote path.
				if ($so == null) {
					continue;
				}
				
				$servant = (OSCAAdministratorOperations)$so.servant;
				try {
					$servant.free();
				}
				finally {
					// Postinvoke always follows a preinvoke that returned a servant, even when the
					// servant throws.
					this._servant_postinvoke($so);
				}
				return;
			}
		}
	}

	public OCAServiceAdmin getServiceAdmin(String svcName) throws oca_abuse {
		ServantObject $so = null;
		OutputStream $out = null;
		InputStream $in = null;
		String $operationName;
		OSCAAdministratorOperations $servant = null;
		
		while (true) {
			if (!this._is_local()) {
				try {
					$operationName = "getServiceAdmin";
					$out = this._request($operationName, true);
					// svcName is the only argument and is marshalled as a wide string before the
					// request is sent.
					$out.write_wstring(svcName);
					$in = _invoke($out);
					// The reply body is an OCAServiceAdmin reference, decoded by its helper.
					return OCAServiceAdminHelper.read($in);
				}
				catch (RemarshalException $ex) {
					continue;
				}
				catch (ApplicationException $ex) {
					String $id = $ex.getId();
					$in = $ex.getInputStream();
					// oca_abuse is the only user exception handled here; its helper reads the
					// exception body from the same reply stream.
					if ($id.equals(oca_abuseHelper.id())) {
						throw oca_abuseHelper.read($in);
					}
		            throw new UNKNOWN("Unexpected User Exception: " + $id);
				}
				finally {
					_releaseReply($in);
				}
			}
			else {
				$so = this._servant_preinvoke("getServiceAdmin", _ob_opsClass);
				if ($so == null) {
					continue;
				}
				
				$servant = (OSCAAdministratorOperations)$so.servant;
				try {
					// The local path passes svcName straight to the servant, with no marshalling.
					return $servant.getServiceAdmin(svcName);
				}
				finally {
					this._servant_postinvoke($so);
				}
			}
		}
	}

	public String[] getServices() throws oca_abuse {
		ServantObject $so = null;
		OutputStream $out = null;
		InputStream $in = null;
		String $operationName;
		OSCAAdministratorOperations $servant = null;
		
		while (true) {
			if (!this._is_local()) {
				try {
					$operationName = "getServices";
					$out = this._request($operationName, true);
					$in = _invoke($out);
					// The reply is a sequence of names, which SeqNamesHelper decodes into a String
					// array.
					return SeqNamesHelper.read($in);
				}
				catch (RemarshalException $ex) {
					continue;
				}
				catch (ApplicationException $ex) {
					String $id = $ex.getId();
					$in = $ex.getInputStream();
					if ($id.equals(oca_abuseHelper.id())) {
						throw oca_abuseHelper.read($in);
					}
		            throw new UNKNOWN("Unexpected User Exception: " + $id);
				}
				finally {
					_releaseReply($in);
				}
			}
			else {
				$so = this._servant_preinvoke("getServices", _ob_opsClass);
				if ($so == null) {
					continue;
				}
				
				$servant = (OSCAAdministratorOperations)$so.servant;
				try {
					return $servant.getServices();
				}
				finally {
					this._servant_postinvoke($so);
				}
			}
		}
	}

	public OCAServiceAdmin[] getServicesAdmin() throws oca_abuse {
		ServantObject $so = null;
		OutputStream $out = null;
		InputStream $in = null;
		String $operationName;
		OSCAAdministratorOperations $servant = null;
		
		while (true) {
			if (!this._is_local()) {
				try {
					$operationName = "getServicesAdmin";
					$out = this._request($operationName, true);
					$in = _invoke($out);
					// The reply is a sequence of service admin references, which
					// SeqOCAServiceAdminHelper decodes into an array.
					return SeqOCAServiceAdminHelper.read($in);
				}
				catch (RemarshalException $ex) {
					continue;
				}
				catch (ApplicationException $ex) {
					String $id = $ex.getId();
					$in = $ex.getInputStream();
					if ($id.equals(oca_abuseHelper.id())) {
						throw oca_abuseHelper.read($in);
					}
		            throw new UNKNOWN("Unexpected User Exception: " + $id);
				}
				finally {
					_releaseReply($in);
				}
			}
			else {
				$so = this._servant_preinvoke("getServicesAdmin", _ob_opsClass);
				if ($so == null) {
					continue;
				}
				
				$servant = (OSCAAdministratorOperations)$so.servant;
				try {
					return $servant.getServicesAdmin();
				}
				finally {
					this._servant_postinvoke($so);
				}
			}
		}
	}

	public String getVersion() throws oca_abuse {
		ServantObject $so = null;
		OutputStream $out = null;
		InputStream $in = null;
		String $operationName;
		OSCAAdministratorOperations $servant = null;
		
		while (true) {
			if (!this._is_local()) {
				try {
					$operationName = "getVersion";
					$out = this._request($operationName, true);
					$in = _invoke($out);
					// The version is read as a wide string, the same encoding versionInfo uses.
					return $in.read_wstring();
				}
				catch (RemarshalException $ex) {
					continue;
				}
				catch (ApplicationException $ex) {
					String $id = $ex.getId();
					$in = $ex.getInputStream();
					if ($id.equals(oca_abuseHelper.id())) {
						throw oca_abuseHelper.read($in);
					}
		            throw new UNKNOWN("Unexpected User Exception: " + $id);
				}
				finally {
					_releaseReply($in);
				}
			}
			else {
				$so = this._servant_preinvoke("getVersion", _ob_opsClass);
				if ($so == null) {
					continue;
				}
				
				$servant = (OSCAAdministratorOperations)$so.servant;
				try {
					return $servant.getVersion();
				}
				finally {
					this._servant_postinvoke($so);
				}
			}
		}
	}

	public String versionInfo() throws oca_abuse {
		ServantObject $so = null;
		OutputStream $out = null;
		InputStream $in = null;
		String $operationName;
		OSCAAdministratorOperations $servant = null;
		
		while (true) {
			if (!this._is_local()) {
				try {
					$operationName = "versionInfo";
					$out = this._request($operationName, true);
					$in = _invoke($out);
					return $in.read_wstring();
				}
				catch (RemarshalException $ex) {
					continue;
				}
				catch (ApplicationException $ex) {
					String $id = $ex.getId();
					$in = $ex.getInputStream();
					if ($id.equals(oca_abuseHelper.id())) {
						throw oca_abuseHelper.read($in);
					}
		            throw new UNKNOWN("Unexpected User Exception: " + $id);
				}
				finally {
					_releaseReply($in);
				}
			}
			else {
				$so = this._servant_preinvoke("versionInfo", _ob_opsClass);
				if ($so == null) {
					continue;
				}
				
				$servant = (OSCAAdministratorOperations)$so.servant;
				try {
					return $servant.versionInfo();
				}
				finally {
					this._servant_postinvoke($so);
				}
			}
		}
	}

	/**
	 * The Operations interface class, looked up by name once and cached in operationsClassCache;
	 * it is passed to _servant_preinvoke as the type a local servant must have.
	 */
	public static final Class _ob_opsClass = _OSCAAdministratorStub.operationsClassCache==null?(_OSCAAdministratorStub.operationsClassCache=class$("com.dranetor.enterprise.ocaframework.idl.OSCA.OSCAa.OSCAAdministratorOperations")):_OSCAAdministratorStub.operationsClassCache;
	static Class operationsClassCache;

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, so the static
	 * initializer of _ob_opsClass can call it without a handler.
	 */
	static Class class$(String s) {
		try {
			return Class.forName(s);
		}
		catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
}
