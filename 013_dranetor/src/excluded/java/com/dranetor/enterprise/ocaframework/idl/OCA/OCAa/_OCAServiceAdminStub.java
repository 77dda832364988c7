/*
 * Provides the caller-side proxy for a remote admin object that exposes named metrics, parameters,
 * parameter objects and listener registration. Every public method uses the same two paths. When
 * the target lives elsewhere, it writes the arguments into a request stream in declared order,
 * invokes, and decodes the reply. When the target is collocated, it fetches the servant with
 * _servant_preinvoke, calls the operations interface directly, and pairs that with
 * _servant_postinvoke. Each path retries by re-entering its own method, and the only shared state
 * is two static fields.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Inherits connection and delegate handling from ObjectImpl and implements OCAServiceAdmin, so
 * callers use it like any other implementation of that interface; instances hold no fields of
 * their own.
 */
public class _OCAServiceAdminStub extends ObjectImpl implements OCAServiceAdmin
{
    /**
     * The single repository id that _ids reports for this type, which the ORB uses when checking
     * whether a reference supports this interface.
     */
    private static final String[] objectIds;

    /**
     * Passed to every _servant_preinvoke call as the expected servant type; a servant returned
     * under it is what makes the later cast to OCAServiceAdminOperations valid.
     */
    public static final Class _ob_opsClass = OCAServiceAdminOperations.class;

    static {
        // Filled once during class initialisation, before any stub instance can call _ids.
        objectIds = new String[] { "IDL:img.seagatesoftware.com/OCA/OCAa/OCAServiceAdmin:3.0" };
    }
    
    /**
     * Returns the shared static array itself rather than a copy, so a caller that writes into it
     * changes the ids seen by every stub of this class.
     */
    public String[] _ids() {
        return _OCAServiceAdminStub.objectIds;
    }
    
    /**
     * Takes no arguments, so the request carries only the operation name, and the reply body is a
     * single wide string.
     */
    public String getName() throws oca_abuse {
        // A false result means the servant is not in this process, so the call must be marshalled
        // and sent through the ORB.
        if (!this._is_local()) {
            OutputStream _out = null;
            InputStream _in = null;
            try {
                // The true flag asks for a response, so _invoke below blocks until the reply or an
                // exception arrives.
                _out = this._request("getName", true);
                _in = this._invoke(_out);
                final String _result = _in.read_wstring();
                return _result;
            }
            catch (RemarshalException _rm) {
                // The ORB asks for the request to be sent again, for instance after a forward;
                // re-entering the method builds a fresh request and may even take the local path
                // if _is_local now answers differently.
                return this.getName();
            }
            catch (ApplicationException _ax) {
                // The ApplicationException carries the repository id of the user exception the
                // server raised, and its stream is positioned at that exception's body.
                final String _id = _ax.getId();
                _in = _ax.getInputStream();
                if (_id.equals(oca_abuseHelper.id())) {
                    // A matching id means the body is an oca_abuse, which the helper decodes and
                    // which is rethrown as the checked exception this method declares.
                    throw oca_abuseHelper.read(_in);
                }
                // Any other id names an exception this operation does not declare, so it is
                // surfaced as the CORBA system exception UNKNOWN with the id in the message.
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            finally {
                // Runs on every outcome, including after a normal return, so the reply stream goes
                // back to the ORB; on the remarshal path no reply was read and _in is still null.
                this._releaseReply(_in);
            }
        }
        // Local path: asks the ORB for the servant behind this reference, typed as the operations
        // interface.
        final ServantObject _servant = this._servant_preinvoke("getName", _OCAServiceAdminStub._ob_opsClass);
        if (_servant == null) {
            // A null servant means the local call cannot go ahead; re-entering the method
            // re-checks _is_local, which can send the call down the remote path instead.
            return this.getName();
        }
        final OCAServiceAdminOperations _self = (OCAServiceAdminOperations)_servant.servant;
        try {
            return _self.getName();
        }
        finally {
            // Kept in finally so every successful preinvoke is matched by a postinvoke, even when
            // the servant throws oca_abuse.
            this._servant_postinvoke(_servant);
        }
    }
    
    /**
     * Same no-argument request as getName, but the reply is a sequence of names decoded by
     * SeqNamesHelper.
     */
    public String[] getAvailableMetrics() throws oca_abuse {
        if (!this._is_local()) {
            OutputStream _out = null;
            InputStream _in = null;
            try {
                _out = this._request("getAvailableMetrics", true);
                _in = this._invoke(_out);
                // The sequence helper reads the length prefix followed by that many strings; an
                // empty sequence yields an empty array.
                final String[] _result = SeqNamesHelper.read(_in);
                return _result;
            }
            catch (RemarshalException _rm) {
                return this.getAvailableMetrics();
            }
            catch (ApplicationException _ax) {
                final String _id = _ax.getId();
                _in = _ax.getInputStream();
                if (_id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_in);
                }
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            finally {
                this._releaseReply(_in);
            }
        }
        final ServantObject _servant = this._servant_preinvoke("getAvailableMetrics", _OCAServiceAdminStub._ob_opsClass);
        if (_servant == null) {
            return this.getAvailableMetrics();
        }
        final OCAServiceAdminOperations _self = (OCAServiceAdminOperations)_servant.servant;
        try {
            return _self.getAvailableMetrics();
        }
        finally {
            this._servant_postinvoke(_servant);
        }
    }
    
    /**
     * Sends a sequence of names and receives a sequence of property values decoded by
     * SeqPropertyHelper.
     */
    public property[] getNVMetrics(final String[] names) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream _out = null;
            InputStream _in = null;
            try {
                _out = this._request("getNVMetrics", true);
                // Arguments must be written after _request and before _invoke, in the order the
                // server reads them; here that is the single names sequence.
                SeqNamesHelper.write(_out, names);
                _in = this._invoke(_out);
                final property[] _result = SeqPropertyHelper.read(_in);
                return _result;
            }
            catch (RemarshalException _rm) {
                // The retry reuses the same names array, so it is marshalled again from scratch
                // into the new request.
                return this.getNVMetrics(names);
            }
            catch (ApplicationException _ax) {
                final String _id = _ax.getId();
                _in = _ax.getInputStream();
                if (_id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_in);
                }
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            finally {
                this._releaseReply(_in);
            }
        }
        final ServantObject _servant = this._servant_preinvoke("getNVMetrics", _OCAServiceAdminStub._ob_opsClass);
        if (_servant == null) {
            return this.getNVMetrics(names);
        }
        final OCAServiceAdminOperations _self = (OCAServiceAdminOperations)_servant.servant;
        try {
            return _self.getNVMetrics(names);
        }
        finally {
            this._servant_postinvoke(_servant);
        }
    }
    
    /**
     * Sends one wide string naming a metric and gets back an Any, whose type the caller has to
     * inspect before extracting the value.
     */
    public Any getMetric(final String metric) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream _out = null;
            InputStream _in = null;
            try {
                _out = this._request("getMetric", true);
                _out.write_wstring(metric);
                _in = this._invoke(_out);
                // read_any decodes both the TypeCode and the value, so the reply is
                // self-describing.
                final Any _result = _in.read_any();
                return _result;
            }
            catch (RemarshalException _rm) {
                return this.getMetric(metric);
            }
            catch (ApplicationException _ax) {
                final String _id = _ax.getId();
                _in = _ax.getInputStream();
                if (_id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_in);
                }
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            finally {
                this._releaseReply(_in);
            }
        }
        final ServantObject _servant = this._servant_preinvoke("getMetric", _OCAServiceAdminStub._ob_opsClass);
        if (_servant == null) {
            return this.getMetric(metric);
        }
        final OCAServiceAdminOperations _self = (OCAServiceAdminOperations)_servant.servant;
        try {
            return _self.getMetric(metric);
        }
        finally {
            this._servant_postinvoke(_servant);
        }
    }
    
    /**
     * Sends a listener reference followed by a names sequence, and the reply is a single boolean
     * produced by the server.
     */
    public boolean registerMetricsListener(final OCAListener listener, final String[] names) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream _out = null;
            InputStream _in = null;
            try {
                _out = this._request("registerMetricsListener", true);
                // The listener goes first and the names second; changing this order would make the
                // server decode the arguments wrongly.
                OCAListenerHelper.write(_out, listener);
                SeqNamesHelper.write(_out, names);
                _in = this._invoke(_out);
                final boolean _result = _in.read_boolean();
                return _result;
            }
            catch (RemarshalException _rm) {
                return this.registerMetricsListener(listener, names);
            }
            catch (ApplicationException _ax) {
                final String _id = _ax.getId();
                _in = _ax.getInputStream();
                if (_id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_in);
                }
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            finally {
                this._releaseReply(_in);
            }
        }
        final ServantObject _servant = this._servant_preinvoke("registerMetricsListener", _OCAServiceAdminStub._ob_opsClass);
        if (_servant == null) {
            return this.registerMetricsListener(listener, names);
        }
        final OCAServiceAdminOperations _self = (OCAServiceAdminOperations)_servant.servant;
        try {
            // In the collocated case the same listener object and array are handed straight to the
            // servant, without being marshalled.
            return _self.registerMetricsListener(listener, names);
        }
        finally {
            this._servant_postinvoke(_servant);
        }
    }
    
    /**
     * Sends only the listener reference; the boolean reply comes from the server's handling of the
     * unregistration.
     */
    public boolean unregisterMetricsListener(final OCAListener listener) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream _out = null;
            InputStream _in = null;
            try {
                _out = this._request("unregisterMetricsListener", true);
                OCAListenerHelper.write(_out, listener);
                _in = this._invoke(_out);
                final boolean _result = _in.read_boolean();
                return _result;
            }
            catch (RemarshalException _rm) {
                // The same listener is sent again on retry, so a remarshal does not change which
                // listener is targeted.
                return this.unregisterMetricsListener(listener);
            }
            catch (ApplicationException _ax) {
                final String _id = _ax.getId();
                _in = _ax.getInputStream();
                if (_id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_in);
                }
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            finally {
                this._releaseReply(_in);
            }
        }
        final ServantObject _servant = this._servant_preinvoke("unregisterMetricsListener", _OCAServiceAdminStub._ob_opsClass);
        if (_servant == null) {
            return this.unregisterMetricsListener(listener);
        }
        final OCAServiceAdminOperations _self = (OCAServiceAdminOperations)_servant.servant;
        try {
            return _self.unregisterMetricsListener(listener);
        }
        finally {
            this._servant_postinvoke(_servant);
        }
    }
    
    /**
     * Has the same wire shape as registerMetricsListener, with the listener then the names and a
     * boolean reply, but it names a different operation on the server.
     */
    public boolean reregisterMetricsListener(final OCAListener listener, final String[] names) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream _out = null;
            InputStream _in = null;
            try {
                _out = this._request("reregisterMetricsListener", true);
                OCAListenerHelper.write(_out, listener);
                SeqNamesHelper.write(_out, names);
                _in = this._invoke(_out);
                final boolean _result = _in.read_boolean();
                return _result;
            }
            catch (RemarshalException _rm) {
                // Re-entry resends both arguments unchanged.
                return this.reregisterMetricsListener(listener, names);
            }
            catch (ApplicationException _ax) {
                final String _id = _ax.getId();
                _in = _ax.getInputStream();
                if (_id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_in);
                }
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            finally {
                this._releaseReply(_in);
            }
        }
        final ServantObject _servant = this._servant_preinvoke("reregisterMetricsListener", _OCAServiceAdminStub._ob_opsClass);
        if (_servant == null) {
            return this.reregisterMetricsListener(listener, names);
        }
        final OCAServiceAdminOperations _self = (OCAServiceAdminOperations)_servant.servant;
        try {
            return _self.reregisterMetricsListener(listener, names);
        }
        finally {
            this._servant_postinvoke(_servant);
        }
    }
    
    /**
     * A no-argument request whose reply is a names sequence, marshalled exactly like
     * getAvailableMetrics but for parameters.
     */
    public String[] getAvailableParameters() throws oca_abuse {
        if (!this._is_local()) {
            OutputStream _out = null;
            InputStream _in = null;
            try {
                _out = this._request("getAvailableParameters", true);
                _in = this._invoke(_out);
                final String[] _result = SeqNamesHelper.read(_in);
                return _result;
            }
            catch (RemarshalException _rm) {
                return this.getAvailableParameters();
            }
            catch (ApplicationException _ax) {
                final String _id = _ax.getId();
                _in = _ax.getInputStream();
                if (_id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_in);
                }
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            finally {
                this._releaseReply(_in);
            }
        }
        final ServantObject _servant = this._servant_preinvoke("getAvailableParameters", _OCAServiceAdminStub._ob_opsClass);
        if (_servant == null) {
            return this.getAvailableParameters();
        }
        final OCAServiceAdminOperations _self = (OCAServiceAdminOperations)_servant.servant;
        try {
            return _self.getAvailableParameters();
        }
        finally {
            this._servant_postinvoke(_servant);
        }
    }
    
    /**
     * Sends a parameter name as a wide string and receives its value as an Any.
     */
    public Any getParam(final String parameter) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream _out = null;
            InputStream _in = null;
            try {
                _out = this._request("getParam", true);
                // write_wstring encodes the name in the wide-character form the server's read
                // expects.
                _out.write_wstring(parameter);
                _in = this._invoke(_out);
                final Any _result = _in.read_any();
                return _result;
            }
            catch (RemarshalException _rm) {
                return this.getParam(parameter);
            }
            catch (ApplicationException _ax) {
                final String _id = _ax.getId();
                _in = _ax.getInputStream();
                if (_id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_in);
                }
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            finally {
                this._releaseReply(_in);
            }
        }
        final ServantObject _servant = this._servant_preinvoke("getParam", _OCAServiceAdminStub._ob_opsClass);
        if (_servant == null) {
            return this.getParam(parameter);
        }
        final OCAServiceAdminOperations _self = (OCAServiceAdminOperations)_servant.servant;
        try {
            return _self.getParam(parameter);
        }
        finally {
            this._servant_postinvoke(_servant);
        }
    }
    
    /**
     * Sends a names sequence and receives a property sequence, with the same layout as
     * getNVMetrics but for parameters.
     */
    public property[] getNVParams(final String[] names) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream _out = null;
            InputStream _in = null;
            try {
                _out = this._request("getNVParams", true);
                SeqNamesHelper.write(_out, names);
                _in = this._invoke(_out);
                // Each decoded property element is produced by SeqPropertyHelper.
                final property[] _result = SeqPropertyHelper.read(_in);
                return _result;
            }
            catch (RemarshalException _rm) {
                return this.getNVParams(names);
            }
            catch (ApplicationException _ax) {
                final String _id = _ax.getId();
                _in = _ax.getInputStream();
                if (_id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_in);
                }
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            finally {
                this._releaseReply(_in);
            }
        }
        final ServantObject _servant = this._servant_preinvoke("getNVParams", _OCAServiceAdminStub._ob_opsClass);
        if (_servant == null) {
            return this.getNVParams(names);
        }
        final OCAServiceAdminOperations _self = (OCAServiceAdminOperations)_servant.servant;
        try {
            return _self.getNVParams(names);
        }
        finally {
            this._servant_postinvoke(_servant);
        }
    }
    
    /**
     * Sends a property sequence and expects no result value, so the method returns once the reply
     * arrives or an exception is raised.
     */
    public void setNVParams(final property[] nv) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream _out = null;
            InputStream _in = null;
            try {
                _out = this._request("setNVParams", true);
                SeqPropertyHelper.write(_out, nv);
                // The reply has no body, but invoking with a response expected still makes the
                // call wait, which lets server-side oca_abuse errors reach the caller.
                _in = this._invoke(_out);
            }
            catch (RemarshalException _rm) {
                // Because the method is void, the retry is simply called, and control then falls
                // through the finally block and out of the method.
                this.setNVParams(nv);
            }
            catch (ApplicationException _ax) {
                final String _id = _ax.getId();
                _in = _ax.getInputStream();
                if (_id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_in);
                }
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            finally {
                this._releaseReply(_in);
            }
        }
        else {
            // The else branch keeps the local path from running after a remote call;
            // value-returning methods get the same effect through their early return.
            final ServantObject _servant = this._servant_preinvoke("setNVParams", _OCAServiceAdminStub._ob_opsClass);
            if (_servant == null) {
                // A retry here re-enters the whole method, so whichever path it takes, the call
                // completes within that nested invocation.
                this.setNVParams(nv);
            }
            else {
                final OCAServiceAdminOperations _self = (OCAServiceAdminOperations)_servant.servant;
                try {
                    _self.setNVParams(nv);
                }
                finally {
                    this._servant_postinvoke(_servant);
                }
            }
        }
    }
    
    /**
     * Sends a parameter name then an Any value; the Any carries its own TypeCode, so the server
     * can decode it without knowing the type in advance.
     */
    public void setParam(final String parameter, final Any value) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream _out = null;
            InputStream _in = null;
            try {
                _out = this._request("setParam", true);
                _out.write_wstring(parameter);
                // The value follows the name, matching the argument order of the operation.
                _out.write_any(value);
                _in = this._invoke(_out);
            }
            catch (RemarshalException _rm) {
                // The retry marshals the same name and Any again into a new request.
                this.setParam(parameter, value);
            }
            catch (ApplicationException _ax) {
                final String _id = _ax.getId();
                _in = _ax.getInputStream();
                if (_id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_in);
                }
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            finally {
                this._releaseReply(_in);
            }
        }
        else {
            final ServantObject _servant = this._servant_preinvoke("setParam", _OCAServiceAdminStub._ob_opsClass);
            if (_servant == null) {
                this.setParam(parameter, value);
            }
            else {
                final OCAServiceAdminOperations _self = (OCAServiceAdminOperations)_servant.servant;
                try {
                    _self.setParam(parameter, value);
                }
                finally {
                    this._servant_postinvoke(_servant);
                }
            }
        }
    }
    
    /**
     * A no-argument request returning a names sequence, used alongside getParamObj to look up
     * objects by name.
     */
    public String[] getAvailableParamObjs() throws oca_abuse {
        if (!this._is_local()) {
            OutputStream _out = null;
            InputStream _in = null;
            try {
                _out = this._request("getAvailableParamObjs", true);
                _in = this._invoke(_out);
                final String[] _result = SeqNamesHelper.read(_in);
                return _result;
            }
            catch (RemarshalException _rm) {
                return this.getAvailableParamObjs();
            }
            catch (ApplicationException _ax) {
                final String _id = _ax.getId();
                _in = _ax.getInputStream();
                if (_id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_in);
                }
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            finally {
                this._releaseReply(_in);
            }
        }
        final ServantObject _servant = this._servant_preinvoke("getAvailableParamObjs", _OCAServiceAdminStub._ob_opsClass);
        if (_servant == null) {
            return this.getAvailableParamObjs();
        }
        final OCAServiceAdminOperations _self = (OCAServiceAdminOperations)_servant.servant;
        try {
            return _self.getAvailableParamObjs();
        }
        finally {
            this._servant_postinvoke(_servant);
        }
    }
    
    /**
     * Sends an object name and returns an object reference rather than a value, so later calls on
     * it go through that reference.
     */
    public com.dranetor.thirdparty.org.omg.CORBA.Object getParamObj(final String object) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream _out = null;
            InputStream _in = null;
            try {
                _out = this._request("getParamObj", true);
                _out.write_wstring(object);
                _in = this._invoke(_out);
                // read_Object yields a generic CORBA Object; a caller wanting a typed interface
                // has to narrow it.
                final com.dranetor.thirdparty.org.omg.CORBA.Object _result = _in.read_Object();
                return _result;
            }
            catch (RemarshalException _rm) {
                return this.getParamObj(object);
            }
            catch (ApplicationException _ax) {
                final String _id = _ax.getId();
                _in = _ax.getInputStream();
                if (_id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_in);
                }
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            finally {
                this._releaseReply(_in);
            }
        }
        final ServantObject _servant = this._servant_preinvoke("getParamObj", _OCAServiceAdminStub._ob_opsClass);
        if (_servant == null) {
            return this.getParamObj(object);
        }
        final OCAServiceAdminOperations _self = (OCAServiceAdminOperations)_servant.servant;
        try {
            return _self.getParamObj(object);
        }
        finally {
            this._servant_postinvoke(_servant);
        }
    }
    
    /**
     * Sends a listener then a names sequence and reads a boolean, mirroring
     * registerMetricsListener for parameters.
     */
    public boolean registerParamsListener(final OCAListener listener, final String[] names) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream _out = null;
            InputStream _in = null;
            try {
                _out = this._request("registerParamsListener", true);
                OCAListenerHelper.write(_out, listener);
                SeqNamesHelper.write(_out, names);
                _in = this._invoke(_out);
                final boolean _result = _in.read_boolean();
                return _result;
            }
            catch (RemarshalException _rm) {
                // The retry re-enters with the original listener and names.
                return this.registerParamsListener(listener, names);
            }
            catch (ApplicationException _ax) {
                final String _id = _ax.getId();
                _in = _ax.getInputStream();
                if (_id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_in);
                }
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            finally {
                this._releaseReply(_in);
            }
        }
        final ServantObject _servant = this._servant_preinvoke("registerParamsListener", _OCAServiceAdminStub._ob_opsClass);
        if (_servant == null) {
            return this.registerParamsListener(listener, names);
        }
        final OCAServiceAdminOperations _self = (OCAServiceAdminOperations)_servant.servant;
        try {
            return _self.registerParamsListener(listener, names);
        }
        finally {
            this._servant_postinvoke(_servant);
        }
    }
    
    /**
     * Sends only the listener and reads a boolean, mirroring unregisterMetricsListener for
     * parameters.
     */
    public boolean unregisterParamsListener(final OCAListener listener) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream _out = null;
            InputStream _in = null;
            try {
                _out = this._request("unregisterParamsListener", true);
                OCAListenerHelper.write(_out, listener);
                _in = this._invoke(_out);
                final boolean _result = _in.read_boolean();
                return _result;
            }
            catch (RemarshalException _rm) {
                return this.unregisterParamsListener(listener);
            }
            catch (ApplicationException _ax) {
                final String _id = _ax.getId();
                _in = _ax.getInputStream();
                if (_id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_in);
                }
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            finally {
                this._releaseReply(_in);
            }
        }
        final ServantObject _servant = this._servant_preinvoke("unregisterParamsListener", _OCAServiceAdminStub._ob_opsClass);
        if (_servant == null) {
            return this.unregisterParamsListener(listener);
        }
        final OCAServiceAdminOperations _self = (OCAServiceAdminOperations)_servant.servant;
        try {
            return _self.unregisterParamsListener(listener);
        }
        finally {
            this._servant_postinvoke(_servant);
        }
    }
    
    /**
     * Sends a listener then names and reads a boolean, mirroring reregisterMetricsListener for
     * parameters.
     */
    public boolean reregisterParamsListener(final OCAListener listener, final String[] names) throws oca_abuse {
        if (!this._is_local()) {
            OutputStream _out = null;
            InputStream _in = null;
            try {
                _out = this._request("reregisterParamsListener", true);
                OCAListenerHelper.write(_out, listener);
                SeqNamesHelper.write(_out, names);
                _in = this._invoke(_out);
                final boolean _result = _in.read_boolean();
                return _result;
            }
            catch (RemarshalException _rm) {
                // The same arguments are resent on remarshal.
                return this.reregisterParamsListener(listener, names);
            }
            catch (ApplicationException _ax) {
                final String _id = _ax.getId();
                _in = _ax.getInputStream();
                if (_id.equals(oca_abuseHelper.id())) {
                    throw oca_abuseHelper.read(_in);
                }
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            finally {
                this._releaseReply(_in);
            }
        }
        final ServantObject _servant = this._servant_preinvoke("reregisterParamsListener", _OCAServiceAdminStub._ob_opsClass);
        if (_servant == null) {
            return this.reregisterParamsListener(listener, names);
        }
        final OCAServiceAdminOperations _self = (OCAServiceAdminOperations)_servant.servant;
        try {
            return _self.reregisterParamsListener(listener, names);
        }
        finally {
            this._servant_postinvoke(_servant);
        }
    }
    
    /**
     * Takes no arguments and returns nothing, and unlike the other methods it declares no user
     * exception.
     */
    public void free() {
        if (!this._is_local()) {
            OutputStream _out = null;
            InputStream _in = null;
            try {
                _out = this._request("free", true);
                // The empty reply is still awaited, so the method returns only after the server
                // has answered.
                _in = this._invoke(_out);
            }
            catch (RemarshalException _rm) {
                this.free();
            }
            catch (ApplicationException _ax) {
                final String _id = _ax.getId();
                _in = _ax.getInputStream();
                // With no declared user exception to match against, any ApplicationException
                // becomes UNKNOWN carrying the reported id.
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            }
            finally {
                this._releaseReply(_in);
            }
        }
        else {
            final ServantObject _servant = this._servant_preinvoke("free", _OCAServiceAdminStub._ob_opsClass);
            if (_servant == null) {
                // As in the other methods, a missing local servant sends the call back through the
                // _is_local check.
                this.free();
            }
            else {
                final OCAServiceAdminOperations _self = (OCAServiceAdminOperations)_servant.servant;
                try {
                    // The servant's free runs with preinvoke already done, and the finally below
                    // releases the servant again.
                    _self.free();
                }
                finally {
                    this._servant_postinvoke(_servant);
                }
            }
        }
    }
}
