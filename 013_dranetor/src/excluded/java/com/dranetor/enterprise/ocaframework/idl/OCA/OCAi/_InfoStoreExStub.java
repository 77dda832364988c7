/*
 * Client-side proxy for the InfoStoreEx interface. Each method either marshals its arguments into
 * a CORBA request, invokes it and unmarshals the result and out-parameters, or, when the reference
 * is collocated, calls the servant's operations object directly. All methods share one loop: a
 * remarshal or a null servant from preinvoke sends control back to the top, where locality is
 * checked again. Remote user exceptions whose id matches oca_abuse are rethrown as that type, and
 * any other id becomes UNKNOWN. The id list names both InfoStoreEx and InfoStore, so a reference
 * of this type reports both.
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

public class _InfoStoreExStub extends ObjectImpl implements com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx
{
	/**
	 * The most-derived id comes first, then the inherited InfoStore id. _ids returns this array
	 * itself, so changing an element changes what every instance reports.
	 */
	private static final String[] ids = {
		"IDL:OCA/OCAi/InfoStoreEx:3.0",
		"IDL:OCA/OCAi/InfoStore:3.0"
	};

	@Override
    public String[] _ids()
	{
		return ids;
	}
	/**
	 * Expected operations type passed to _servant_preinvoke. The casts of _so.servant to
	 * InfoStoreExOperations in each local branch rely on the servant matching it.
	 */
	public final static Class _ob_opsClass = com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreExOperations.class;

	/**
	 * Sends the query handle through hQUERYHelper and the text as a wide string. The reply is read
	 * in wire order: the int result, then the object sequence into _objects, then the iterator
	 * into _objMore. In the remote branch the holders are not touched when oca_abuse or UNKNOWN is
	 * thrown.
	 */
	@Override
    public int queryEx(int _query, java.lang.String _q, InfoWireObjectsHolder _objects, InfoObjectWireIteratorHolder _objMore) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
	{
				// Only a reply, a local call or an exception ends the loop; no retry count is
				// kept.
				while (true)
				{
					// Retry on remarshal, or while no local servant is available
						if (!_is_local()) {
							OutputStream _output = null;
							// Starts as null so the finally block can release whatever reply
							// exists. After a remarshal thrown before _invoke returns,
							// _releaseReply receives null.
							InputStream _input = null;
							try {
								// The true flag asks for a two-way request, so _invoke waits for
								// the reply and returns its stream.
								_output = this._request("queryEx",true);
								hQUERYHelper.write(_output,_query);
				_output.write_wstring(_q);
								_input = this._invoke(_output);
								// Reads must follow the order the reply was written in, result
								// first. Swapping the reads would misparse every later value.
								int _result = _input.read_long();
				_objects.value = InfoWireObjectsHelper.read(_input);
				_objMore.value = InfoObjectWireIteratorHelper.read(_input);
								return _result;
							} catch(RemarshalException _exception) {
								continue;
							} catch(ApplicationException _exception) {
								String _id = _exception.getId();
								// The user exception's body comes in its own stream. Assigning it
								// to _input lets the finally block release that stream instead of
								// the null left by the failed invoke.
								_input = _exception.getInputStream();
								// oca_abuse is the only declared user exception, so its id is the
								// only one matched. The helper then reads the exception's members
								// from the stream.
								if (_id.equals(oca_abuseHelper.id())) {
									oca_abuse _ex = oca_abuseHelper.read(_input);
									throw _ex;
								}
								// Any other id cannot be thrown through this signature, so it is
								// wrapped in the unchecked UNKNOWN with the id in the message.
								throw new UNKNOWN("Unexpected User Exception: " + _id);
							} finally {
								// Runs on return, continue and throw alike, so each pass gives its
								// reply stream back before the next request is built.
								this._releaseReply(_input);
							}
						} else {
							// For a collocated reference, asks for the servant checked against
							// _ob_opsClass. A null result means the local call cannot be made now,
							// and the loop checks _is_local again, possibly taking the remote
							// path.
							ServantObject _so = _servant_preinvoke("queryEx",_ob_opsClass);
							if (_so == null) {
								continue;
							}

							InfoStoreExOperations _servant = (InfoStoreExOperations) _so.servant;
							try {
								// The holders go straight to the servant, which fills them itself.
								// Nothing is marshalled on this path.
								return _servant.queryEx(_query,_q,_objects,_objMore);
							} finally {
								// Pairs with the preinvoke above and runs even when the servant
								// throws.
								_servant_postinvoke(_so);
							}
						}
				}
	}

	/**
	 * Same exchange as queryEx without the iterator. The reply holds the int result followed by
	 * the object sequence, which is read into _objects.
	 */
	@Override
    public int query(int _query, java.lang.String _q, InfoWireObjectsHolder _objects) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
	{
				while (true)
				{
					// Retry on remarshal, or while no local servant is available
						if (!_is_local()) {
							OutputStream _output = null;
							InputStream _input = null;
							try {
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
							ServantObject _so = _servant_preinvoke("query",_ob_opsClass);
							if (_so == null) {
								continue;
							}

							InfoStoreExOperations _servant = (InfoStoreExOperations) _so.servant;
							try {
								return _servant.query(_query,_q,_objects);
							} finally {
								_servant_postinvoke(_so);
							}
						}
				}
	}

	/**
	 * Marshals the handle, the text, the period as a plain long and the listener reference, in
	 * that order. Only the int result comes back, and there are no out-parameters.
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

							InfoStoreExOperations _servant = (InfoStoreExOperations) _so.servant;
							try {
								return _servant.register_query(_query,_q,_period,_toNotify);
							} finally {
								_servant_postinvoke(_so);
							}
						}
				}
	}

	/**
	 * Sends only the query handle. The reply carries no body, so a return from _invoke without an
	 * exception is the whole success path.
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
								// The empty reply stream is still released by the finally block.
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

							InfoStoreExOperations _servant = (InfoStoreExOperations) _so.servant;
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
	 * Sends the request handle through hREQUESTHelper and the object array through
	 * InfoWireObjectsHelper. The reply carries the int result, then the objects that are stored in
	 * objects_out.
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

							InfoStoreExOperations _servant = (InfoStoreExOperations) _so.servant;
							try {
								return _servant.commit(request,objects,objects_out);
							} finally {
								_servant_postinvoke(_so);
							}
						}
				}
	}

	/**
	 * Writes the request with write_long, then reads the int result followed by the object id
	 * sequence into ids.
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

							InfoStoreExOperations _servant = (InfoStoreExOperations) _so.servant;
							try {
								return _servant.prepare_commit(request,ids);
							} finally {
								_servant_postinvoke(_so);
							}
						}
				}
	}

	/**
	 * Takes and returns nothing and declares no user exception. Any ApplicationException, whatever
	 * its id, therefore surfaces as UNKNOWN.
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
								// No id is compared here, because no user exception can be
								// rethrown through this signature.
								throw new UNKNOWN("Unexpected User Exception: " + _id);
							} finally {
								this._releaseReply(_input);
							}
						} else {
							ServantObject _so = _servant_preinvoke("free",_ob_opsClass);
							if (_so == null) {
								continue;
							}

							InfoStoreExOperations _servant = (InfoStoreExOperations) _so.servant;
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
