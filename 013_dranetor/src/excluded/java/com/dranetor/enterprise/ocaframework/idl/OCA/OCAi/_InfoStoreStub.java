/*
 * Client-side proxy for the InfoStore interface, offering query, listener registration and
 * removal, commit, prepare_commit and free. Every method loops over one pattern. When the
 * reference is not collocated, it marshals the arguments into a two-way request, invokes it and
 * reads the reply in order; otherwise it fetches the local servant and calls its
 * InfoStoreOperations method directly. A remarshal or a null servant sends control back to check
 * locality again. Remote user exceptions with the oca_abuse id are rethrown as that type, others
 * become UNKNOWN, and free maps every user exception to UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.enterprise.ocaframework.idl.OCA.hQUERYHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.hREQUESTHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _InfoStoreStub extends ObjectImpl implements com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStore
{
	/**
	 * A single id, so a reference of this type reports only InfoStore, unlike the extended proxy
	 * above, which also lists InfoStoreEx.
	 */
	private static final String[] ids = {
		"IDL:OCA/OCAi/InfoStore:3.0"
	};

	@Override
    public String[] _ids()
	{
		return ids;
	}
	/**
	 * Passed to _servant_preinvoke as the expected type. The local branches cast the servant to
	 * InfoStoreOperations on that basis.
	 */
	public final static Class _ob_opsClass = com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations.class;

	/**
	 * Writes the handle and the wide-string text, then reads the int result and the object
	 * sequence into _objects, in that order.
	 */
	@Override
    public int query(int _query, java.lang.String _q, InfoWireObjectsHolder _objects) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
	{
				// Only a reply, a local call or an exception ends the loop; no retry count is
				// kept.
				while (true)
				{
					// Retry on remarshal, or while no local servant is available
						if (!_is_local()) {
							OutputStream _output = null;
							// Null until assigned, so the finally block can release it even when
							// no reply arrived.
							InputStream _input = null;
							try {
								// The true flag makes this a two-way request, so _invoke blocks
								// until the reply stream is available.
								_output = this._request("query",true);
								hQUERYHelper.write(_output,_query);
				_output.write_wstring(_q);
								_input = this._invoke(_output);
								int _result = _input.read_long();
				_objects.value = InfoWireObjectsHelper.read(_input);
								return _result;
							} catch(RemarshalException _exception) {
								continue;
							} catch(ApplicationException _exception) {
								String _id = _exception.getId();
								// Points _input at the exception's own stream, so the finally
								// block releases it.
								_input = _exception.getInputStream();
								if (_id.equals(oca_abuseHelper.id())) {
									oca_abuse _ex = oca_abuseHelper.read(_input);
									throw _ex;
								}
								// Ids other than oca_abuse cannot pass through the throws clause
								// and become UNKNOWN, which carries the id in its message.
								throw new UNKNOWN("Unexpected User Exception: " + _id);
							} finally {
								// Runs on every exit from the try, including continue, so no reply
								// stream is held across retries.
								this._releaseReply(_input);
							}
						} else {
							// A null result means no usable local servant, and the loop checks
							// _is_local again.
							ServantObject _so = _servant_preinvoke("query",_ob_opsClass);
							if (_so == null) {
								continue;
							}

							InfoStoreOperations _servant = (InfoStoreOperations) _so.servant;
							try {
								return _servant.query(_query,_q,_objects);
							} finally {
								// Runs even if the servant throws, ending the local call that
								// preinvoke began.
								_servant_postinvoke(_so);
							}
						}
				}
	}

	/**
	 * Arguments are written as handle, text, period and listener reference, and the receiver must
	 * read them in the same order. The reply carries only the int result.
	 */
	public int register_query(int _query, java.lang.String _q, int _period, InfoCollectionListener _toNotify) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
	{
				while (true)
				{
					// Retry on remarshal, or while no local servant is available
						if (!_is_local()) {
							OutputStream _output = null;
							InputStream _input = null;
							try {
								_output = this._request("register_query",true);
								hQUERYHelper.write(_output,_query);
				_output.write_wstring(_q);
				_output.write_long(_period);
				InfoCollectionListenerHelper.write(_output,_toNotify);
								_input = this._invoke(_output);
								int _result = _input.read_long();
								return _result;
							} catch(RemarshalException _exception) {
								continue;
							} catch(ApplicationException _exception) {
								String _id = _exception.getId();
								_input = _exception.getInputStream();
								if (_id.equals(oca_abuseHelper.id())) {
									oca_abuse _ex = oca_abuseHelper.read(_input);
									throw _ex;
								}
								throw new UNKNOWN("Unexpected User Exception: " + _id);
							} finally {
								this._releaseReply(_input);
							}
						} else {
							ServantObject _so = _servant_preinvoke("register_query",_ob_opsClass);
							if (_so == null) {
								continue;
							}

							InfoStoreOperations _servant = (InfoStoreOperations) _so.servant;
							try {
								return _servant.register_query(_query,_q,_period,_toNotify);
							} finally {
								_servant_postinvoke(_so);
							}
						}
				}
	}

	/**
	 * Sends only the handle and expects an empty reply. Success is simply a return from _invoke
	 * without an exception.
	 */
	public void unregister_query(int _query) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
	{
				while (true)
				{
					// Retry on remarshal, or while no local servant is available
						if (!_is_local()) {
							OutputStream _output = null;
							InputStream _input = null;
							try {
								_output = this._request("unregister_query",true);
								hQUERYHelper.write(_output,_query);
								_input = this._invoke(_output);
								return;
							} catch(RemarshalException _exception) {
								continue;
							} catch(ApplicationException _exception) {
								String _id = _exception.getId();
								_input = _exception.getInputStream();
								if (_id.equals(oca_abuseHelper.id())) {
									oca_abuse _ex = oca_abuseHelper.read(_input);
									throw _ex;
								}
								throw new UNKNOWN("Unexpected User Exception: " + _id);
							} finally {
								this._releaseReply(_input);
							}
						} else {
							ServantObject _so = _servant_preinvoke("unregister_query",_ob_opsClass);
							if (_so == null) {
								continue;
							}

							InfoStoreOperations _servant = (InfoStoreOperations) _so.servant;
							try {
								_servant.unregister_query(_query);
								return;
							} finally {
								_servant_postinvoke(_so);
							}
						}
				}
	}

	/**
	 * Sends the handle through hREQUESTHelper and the objects through InfoWireObjectsHelper, then
	 * reads the int result and the returned objects into objects_out.
	 */
	public int commit(int request, info_wire_ob[] objects, InfoWireObjectsHolder objects_out) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
	{
				while (true)
				{
					// Retry on remarshal, or while no local servant is available
						if (!_is_local()) {
							OutputStream _output = null;
							InputStream _input = null;
							try {
								_output = this._request("commit",true);
								hREQUESTHelper.write(_output,request);
				InfoWireObjectsHelper.write(_output,objects);
								_input = this._invoke(_output);
								int _result = _input.read_long();
				objects_out.value = InfoWireObjectsHelper.read(_input);
								return _result;
							} catch(RemarshalException _exception) {
								continue;
							} catch(ApplicationException _exception) {
								String _id = _exception.getId();
								_input = _exception.getInputStream();
								if (_id.equals(oca_abuseHelper.id())) {
									oca_abuse _ex = oca_abuseHelper.read(_input);
									throw _ex;
								}
								throw new UNKNOWN("Unexpected User Exception: " + _id);
							} finally {
								this._releaseReply(_input);
							}
						} else {
							ServantObject _so = _servant_preinvoke("commit",_ob_opsClass);
							if (_so == null) {
								continue;
							}

							InfoStoreOperations _servant = (InfoStoreOperations) _so.servant;
							try {
								return _servant.commit(request,objects,objects_out);
							} finally {
								_servant_postinvoke(_so);
							}
						}
				}
	}

	/**
	 * Writes the request with write_long, then reads the int result followed by the id sequence
	 * into ids.
	 */
	public int prepare_commit(int request, InfoWireObjectIDsHolder ids) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
	{
				while (true)
				{
					// Retry on remarshal, or while no local servant is available
						if (!_is_local()) {
							OutputStream _output = null;
							InputStream _input = null;
							try {
								_output = this._request("prepare_commit",true);
								_output.write_long(request);
								_input = this._invoke(_output);
								int _result = _input.read_long();
				ids.value = InfoWireObjectIDsHelper.read(_input);
								return _result;
							} catch(RemarshalException _exception) {
								continue;
							} catch(ApplicationException _exception) {
								String _id = _exception.getId();
								_input = _exception.getInputStream();
								if (_id.equals(oca_abuseHelper.id())) {
									oca_abuse _ex = oca_abuseHelper.read(_input);
									throw _ex;
								}
								throw new UNKNOWN("Unexpected User Exception: " + _id);
							} finally {
								this._releaseReply(_input);
							}
						} else {
							ServantObject _so = _servant_preinvoke("prepare_commit",_ob_opsClass);
							if (_so == null) {
								continue;
							}

							InfoStoreOperations _servant = (InfoStoreOperations) _so.servant;
							try {
								return _servant.prepare_commit(request,ids);
							} finally {
								_servant_postinvoke(_so);
							}
						}
				}
	}

	/**
	 * Has no arguments, no result and no declared user exception.
	 */
	public void free()
	{
				while (true)
				{
					// Retry on remarshal, or while no local servant is available
						if (!_is_local()) {
							OutputStream _output = null;
							InputStream _input = null;
							try {
								_output = this._request("free",true);
								_input = this._invoke(_output);
								return;
							} catch(RemarshalException _exception) {
								continue;
							} catch(ApplicationException _exception) {
								String _id = _exception.getId();
								_input = _exception.getInputStream();
								// Any user exception id, including oca_abuse's, ends up as UNKNOWN
								// here.
								throw new UNKNOWN("Unexpected User Exception: " + _id);
							} finally {
								this._releaseReply(_input);
							}
						} else {
							ServantObject _so = _servant_preinvoke("free",_ob_opsClass);
							if (_so == null) {
								continue;
							}

							InfoStoreOperations _servant = (InfoStoreOperations) _so.servant;
							try {
								_servant.free();
								return;
							} finally {
								_servant_postinvoke(_so);
							}
						}
				}
	}
}
