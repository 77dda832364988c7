/*
 * Client-side proxy for a remote plugin distribution service reached through a CORBA object
 * reference. Each operation either marshals its arguments into a request, sends it and unmarshals
 * the reply, or, when the target servant is in the same process, calls that servant directly
 * through the operations interface. Every method runs inside an endless loop that is left only by
 * returning or throwing, so a remarshal signal or a failed local lookup simply starts the attempt
 * over. Remote replies are released after reading, and local servants are handed back through
 * _servant_postinvoke. The declared user exception oca_abuse is decoded from the reply, and any
 * other user exception is reported as UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform_TypeHelper;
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

/**
 * Builds on ObjectImpl, whose delegate supplies the _request, _invoke, _releaseReply and servant
 * pre/post-invoke hooks that every operation below relies on.
 */
public class _PluginDistributionExStub extends ObjectImpl implements PluginDistributionEx {
    /**
     * Repository ids reported by _ids(), most derived first, covering both the Ex interface and
     * the plain PluginDistribution interface whose operations this class also exposes.
     */
    private static final String[] _ob_ids_ = {"IDL:OCA/OCAd/PluginDistributionEx:4.0", "IDL:OCA/OCAd/PluginDistribution:3.0"};

    /**
     * Expected servant type handed to _servant_preinvoke; a colocated servant must implement this
     * interface, because each local branch casts servantObject.servant to it.
     */
    public static final Class _ob_opsClass = PluginDistributionExOperations.class;

    /**
     * Returns the shared static array itself, not a copy, so any change a caller makes to an
     * element is seen by every instance of this class.
     */
    public String[] _ids() {
        return _ob_ids_;
    }

    /**
     * Fetches the information string for one named plugin on a given platform. The platform is
     * written first and the name second as a wide string; the server reads them in that order, so
     * swapping the two writes would corrupt the request.
     */
    public String getPluginInfoEx(Platform platform, String pluginName) throws oca_abuse {
        // The loop exits only through a return or a throw; RemarshalException and a null local
        // servant both fall through to another pass.
        while (true) {
            // _is_local is checked again on every pass, so a reference that stops being colocated
            // between passes moves to the remote path.
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    try {
                        // The true flag requests a two-way call, so _invoke blocks until the reply
                        // arrives and returns its stream.
                        out = _request("getPluginInfoEx", true);
                        Platform_TypeHelper.write(out, platform);
                        out.write_wstring(pluginName);
                        in = _invoke(out);
                        // The reply body is exactly one wide string, read before the stream is
                        // released.
                        String result = in.read_wstring();
                        // Releasing the reply before reading the result would discard the data the
                        // result comes from, so this call must stay after the read.
                        _releaseReply(in);
                        return result;
                    } catch (ApplicationException e) {
                        // The repository id says which user exception the server raised, and the
                        // stream taken from the exception holds that exception's body.
                        String id = e.getId();
                        in = e.getInputStream();
                        // oca_abuse is the only user exception this operation declares, so it is
                        // the only one decoded and rethrown as a typed exception.
                        if (id.equals(oca_abuseHelper.id())) {
                            throw oca_abuseHelper.read(in);
                        }
                        // An id that matches nothing declared cannot be decoded, so it becomes the
                        // system exception UNKNOWN with the text "Unexpected User Exception: "
                        // followed by that id.
                        throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                    }
                } catch (RemarshalException remarshal) {
                    // request has to be sent again
                    _releaseReply(in);
                } catch (Throwable failure) {
                    // Both the oca_abuse and the UNKNOWN thrown in the inner catch arrive here, so
                    // the reply stream is released before the same exception propagates unchanged.
                    _releaseReply(in);
                    throw failure;
                }
            } else {
                // The local path asks for the servant by operation name and expected type; a null
                // result means a direct call is not possible on this pass.
                ServantObject servantObject = _servant_preinvoke("getPluginInfoEx", _ob_opsClass);
                if (servantObject != null) {
                    try {
                        // The cast is valid because _ob_opsClass was supplied to
                        // _servant_preinvoke as the required servant type.
                        PluginDistributionExOperations self = (PluginDistributionExOperations) servantObject.servant;
                        return self.getPluginInfoEx(platform, pluginName);
                    } finally {
                        // Runs whether the servant returns or throws, so every non-null preinvoke
                        // is paired with exactly one postinvoke.
                        _servant_postinvoke(servantObject);
                    }
                } else {
                    // Returning to the top repeats the _is_local test, which is how the call can
                    // fall back to the remote path.
                    continue;
                }
            }
        }
    }

    /**
     * Same flow as getPluginInfoEx, but the plugin is chosen by a numeric type instead of a name.
     * For example, pluginType 7 is sent by write_short as a two-byte CDR short, so only values
     * from -32768 to 32767 can be passed.
     */
    public String getPluginInfoByTypeEx(Platform platform, short pluginType) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    try {
                        out = _request("getPluginInfoByTypeEx", true);
                        Platform_TypeHelper.write(out, platform);
                        // Written after the platform, mirroring the parameter order of the
                        // operation.
                        out.write_short(pluginType);
                        in = _invoke(out);
                        // The result is again one wide string, even though the key sent was
                        // numeric.
                        String result = in.read_wstring();
                        _releaseReply(in);
                        return result;
                    } catch (ApplicationException e) {
                        String id = e.getId();
                        in = e.getInputStream();
                        if (id.equals(oca_abuseHelper.id())) {
                            throw oca_abuseHelper.read(in);
                        }
                        throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                    }
                } catch (RemarshalException remarshal) {
                    // A remarshal discards any partial reply and the loop builds a fresh request
                    // from the same arguments.
                    _releaseReply(in);
                } catch (Throwable failure) {
                    _releaseReply(in);
                    throw failure;
                }
            } else {
                // The operation name passed here must match the method called on the servant
                // below.
                ServantObject servantObject = _servant_preinvoke("getPluginInfoByTypeEx", _ob_opsClass);
                if (servantObject != null) {
                    try {
                        PluginDistributionExOperations self = (PluginDistributionExOperations) servantObject.servant;
                        return self.getPluginInfoByTypeEx(platform, pluginType);
                    } finally {
                        _servant_postinvoke(servantObject);
                    }
                } else {
                    continue;
                }
            }
        }
    }

    /**
     * Lists plugin information for a platform and a category rather than for one plugin; the reply
     * is a sequence instead of a single string.
     */
    public String[] getPluginInfosEx(Platform platform, plugin_category category) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    try {
                        out = _request("getPluginInfosEx", true);
                        Platform_TypeHelper.write(out, platform);
                        // The category is marshalled by its own helper after the platform,
                        // matching the operation's parameter order.
                        Plugin_Cat_TypeHelper.write(out, category);
                        in = _invoke(out);
                        // SeqNamesHelper decodes the sequence, so the array length is whatever
                        // element count the reply carries.
                        String[] result = SeqNamesHelper.read(in);
                        _releaseReply(in);
                        return result;
                    } catch (ApplicationException e) {
                        String id = e.getId();
                        in = e.getInputStream();
                        if (id.equals(oca_abuseHelper.id())) {
                            throw oca_abuseHelper.read(in);
                        }
                        throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                    }
                } catch (RemarshalException remarshal) {
                    // A partly read sequence is dropped here before the request is sent again.
                    _releaseReply(in);
                } catch (Throwable failure) {
                    _releaseReply(in);
                    throw failure;
                }
            } else {
                ServantObject servantObject = _servant_preinvoke("getPluginInfosEx", _ob_opsClass);
                if (servantObject != null) {
                    try {
                        PluginDistributionExOperations self = (PluginDistributionExOperations) servantObject.servant;
                        // On the local path the servant builds the array itself and it is returned
                        // as is, without marshalling.
                        return self.getPluginInfosEx(platform, category);
                    } finally {
                        _servant_postinvoke(servantObject);
                    }
                } else {
                    continue;
                }
            }
        }
    }

    /**
     * Requests that a named plugin for a platform be downloaded, passing a PluginListener object
     * reference along with the request and returning the server's boolean outcome.
     */
    public boolean downloadPluginEx(Platform platform, String pluginName, PluginListener listener) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    try {
                        out = _request("downloadPluginEx", true);
                        Platform_TypeHelper.write(out, platform);
                        out.write_wstring(pluginName);
                        // The listener goes last, after platform and name, as an object reference
                        // written by PluginListenerHelper.
                        PluginListenerHelper.write(out, listener);
                        in = _invoke(out);
                        // The reply body is a single boolean; no further data is read before
                        // release.
                        boolean result = in.read_boolean();
                        _releaseReply(in);
                        return result;
                    } catch (ApplicationException e) {
                        String id = e.getId();
                        in = e.getInputStream();
                        if (id.equals(oca_abuseHelper.id())) {
                            throw oca_abuseHelper.read(in);
                        }
                        throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                    }
                } catch (RemarshalException remarshal) {
                    _releaseReply(in);
                } catch (Throwable failure) {
                    _releaseReply(in);
                    throw failure;
                }
            } else {
                ServantObject servantObject = _servant_preinvoke("downloadPluginEx", _ob_opsClass);
                if (servantObject != null) {
                    try {
                        PluginDistributionExOperations self = (PluginDistributionExOperations) servantObject.servant;
                        // Locally the listener object is handed straight to the servant instead of
                        // being marshalled as a reference.
                        return self.downloadPluginEx(platform, pluginName, listener);
                    } finally {
                        _servant_postinvoke(servantObject);
                    }
                } else {
                    continue;
                }
            }
        }
    }

    /**
     * Same as downloadPluginEx, except the plugin is chosen by numeric type, so the request
     * carries platform, short type and listener in that order.
     */
    public boolean downloadPluginByTypeEx(Platform platform, short pluginType, PluginListener listener) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    try {
                        out = _request("downloadPluginByTypeEx", true);
                        Platform_TypeHelper.write(out, platform);
                        out.write_short(pluginType);
                        PluginListenerHelper.write(out, listener);
                        in = _invoke(out);
                        // A false result is returned to the caller as a normal value; only
                        // oca_abuse or a system exception signals failure by throwing.
                        boolean result = in.read_boolean();
                        _releaseReply(in);
                        return result;
                    } catch (ApplicationException e) {
                        String id = e.getId();
                        in = e.getInputStream();
                        if (id.equals(oca_abuseHelper.id())) {
                            throw oca_abuseHelper.read(in);
                        }
                        throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                    }
                } catch (RemarshalException remarshal) {
                    _releaseReply(in);
                } catch (Throwable failure) {
                    _releaseReply(in);
                    throw failure;
                }
            } else {
                ServantObject servantObject = _servant_preinvoke("downloadPluginByTypeEx", _ob_opsClass);
                if (servantObject != null) {
                    try {
                        PluginDistributionExOperations self = (PluginDistributionExOperations) servantObject.servant;
                        // All three arguments reach the local servant unchanged and in declaration
                        // order.
                        return self.downloadPluginByTypeEx(platform, pluginType, listener);
                    } finally {
                        _servant_postinvoke(servantObject);
                    }
                } else {
                    continue;
                }
            }
        }
    }

    /**
     * Name-based lookup without a platform argument; the request body holds only the name as a
     * wide string.
     */
    public String getPluginInfo(String pluginName) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    try {
                        out = _request("getPluginInfo", true);
                        // With no platform to write first, the name is the entire request body.
                        out.write_wstring(pluginName);
                        in = _invoke(out);
                        String result = in.read_wstring();
                        _releaseReply(in);
                        return result;
                    } catch (ApplicationException e) {
                        String id = e.getId();
                        in = e.getInputStream();
                        if (id.equals(oca_abuseHelper.id())) {
                            throw oca_abuseHelper.read(in);
                        }
                        throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                    }
                } catch (RemarshalException remarshal) {
                    _releaseReply(in);
                } catch (Throwable failure) {
                    _releaseReply(in);
                    throw failure;
                }
            } else {
                ServantObject servantObject = _servant_preinvoke("getPluginInfo", _ob_opsClass);
                if (servantObject != null) {
                    try {
                        PluginDistributionExOperations self = (PluginDistributionExOperations) servantObject.servant;
                        // The local servant receives only the name, mirroring the remote request.
                        return self.getPluginInfo(pluginName);
                    } finally {
                        _servant_postinvoke(servantObject);
                    }
                } else {
                    continue;
                }
            }
        }
    }

    /**
     * Type-based lookup without a platform; the short is the entire request body and the reply is
     * one wide string.
     */
    public String getPluginInfoByType(short pluginType) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    try {
                        out = _request("getPluginInfoByType", true);
                        out.write_short(pluginType);
                        in = _invoke(out);
                        String result = in.read_wstring();
                        _releaseReply(in);
                        return result;
                    } catch (ApplicationException e) {
                        String id = e.getId();
                        in = e.getInputStream();
                        if (id.equals(oca_abuseHelper.id())) {
                            throw oca_abuseHelper.read(in);
                        }
                        // Same reporting rule as the other operations: only oca_abuse is typed,
                        // and every other user exception id is wrapped in UNKNOWN.
                        throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                    }
                } catch (RemarshalException remarshal) {
                    _releaseReply(in);
                } catch (Throwable failure) {
                    _releaseReply(in);
                    throw failure;
                }
            } else {
                ServantObject servantObject = _servant_preinvoke("getPluginInfoByType", _ob_opsClass);
                if (servantObject != null) {
                    try {
                        PluginDistributionExOperations self = (PluginDistributionExOperations) servantObject.servant;
                        return self.getPluginInfoByType(pluginType);
                    } finally {
                        _servant_postinvoke(servantObject);
                    }
                } else {
                    continue;
                }
            }
        }
    }

    /**
     * Category-based listing without a platform; only the category is marshalled, and the reply is
     * decoded as a sequence of names.
     */
    public String[] getPluginInfos(plugin_category category) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    try {
                        out = _request("getPluginInfos", true);
                        Plugin_Cat_TypeHelper.write(out, category);
                        in = _invoke(out);
                        String[] result = SeqNamesHelper.read(in);
                        _releaseReply(in);
                        // The array is returned only after the reply has been released, since the
                        // read has already copied the values out.
                        return result;
                    } catch (ApplicationException e) {
                        String id = e.getId();
                        in = e.getInputStream();
                        if (id.equals(oca_abuseHelper.id())) {
                            throw oca_abuseHelper.read(in);
                        }
                        throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                    }
                } catch (RemarshalException remarshal) {
                    _releaseReply(in);
                } catch (Throwable failure) {
                    _releaseReply(in);
                    throw failure;
                }
            } else {
                ServantObject servantObject = _servant_preinvoke("getPluginInfos", _ob_opsClass);
                if (servantObject != null) {
                    try {
                        PluginDistributionExOperations self = (PluginDistributionExOperations) servantObject.servant;
                        return self.getPluginInfos(category);
                    } finally {
                        _servant_postinvoke(servantObject);
                    }
                } else {
                    continue;
                }
            }
        }
    }

    /**
     * Download by name without a platform; the name and then the listener reference form the
     * request body.
     */
    public boolean downloadPlugin(String pluginName, PluginListener listener) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    try {
                        out = _request("downloadPlugin", true);
                        out.write_wstring(pluginName);
                        // The listener has to follow the name, because the receiving side reads
                        // the arguments in declaration order.
                        PluginListenerHelper.write(out, listener);
                        in = _invoke(out);
                        boolean result = in.read_boolean();
                        _releaseReply(in);
                        return result;
                    } catch (ApplicationException e) {
                        String id = e.getId();
                        in = e.getInputStream();
                        if (id.equals(oca_abuseHelper.id())) {
                            throw oca_abuseHelper.read(in);
                        }
                        throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                    }
                } catch (RemarshalException remarshal) {
                    _releaseReply(in);
                } catch (Throwable failure) {
                    _releaseReply(in);
                    throw failure;
                }
            } else {
                ServantObject servantObject = _servant_preinvoke("downloadPlugin", _ob_opsClass);
                if (servantObject != null) {
                    try {
                        PluginDistributionExOperations self = (PluginDistributionExOperations) servantObject.servant;
                        return self.downloadPlugin(pluginName, listener);
                    } finally {
                        _servant_postinvoke(servantObject);
                    }
                } else {
                    continue;
                }
            }
        }
    }

    /**
     * Download by numeric type without a platform; the request holds the short type followed by
     * the listener reference.
     */
    public boolean downloadPluginByType(short pluginType, PluginListener listener) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    try {
                        out = _request("downloadPluginByType", true);
                        out.write_short(pluginType);
                        PluginListenerHelper.write(out, listener);
                        in = _invoke(out);
                        boolean result = in.read_boolean();
                        _releaseReply(in);
                        return result;
                    } catch (ApplicationException e) {
                        String id = e.getId();
                        in = e.getInputStream();
                        if (id.equals(oca_abuseHelper.id())) {
                            throw oca_abuseHelper.read(in);
                        }
                        throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                    }
                } catch (RemarshalException remarshal) {
                    _releaseReply(in);
                } catch (Throwable failure) {
                    _releaseReply(in);
                    throw failure;
                }
            } else {
                ServantObject servantObject = _servant_preinvoke("downloadPluginByType", _ob_opsClass);
                if (servantObject != null) {
                    try {
                        PluginDistributionExOperations self = (PluginDistributionExOperations) servantObject.servant;
                        // The local servant gets the same type value and listener object the
                        // remote request would have carried.
                        return self.downloadPluginByType(pluginType, listener);
                    } finally {
                        _servant_postinvoke(servantObject);
                    }
                } else {
                    continue;
                }
            }
        }
    }

    /**
     * Sends a call with no arguments and no result. It declares no user exceptions, so any
     * ApplicationException is reported as UNKNOWN.
     */
    public void free() {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    try {
                        out = _request("free", true);
                        in = _invoke(out);
                        // Nothing is read from the reply, so it is released as soon as _invoke
                        // returns.
                        _releaseReply(in);
                        return;
                    } catch (ApplicationException e) {
                        String id = e.getId();
                        in = e.getInputStream();
                        // Without a declared user exception, this id is never decoded and always
                        // becomes UNKNOWN; the outer catch then releases the reply.
                        throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                    }
                } catch (RemarshalException remarshal) {
                    _releaseReply(in);
                } catch (Throwable failure) {
                    _releaseReply(in);
                    throw failure;
                }
            } else {
                ServantObject servantObject = _servant_preinvoke("free", _ob_opsClass);
                if (servantObject != null) {
                    try {
                        PluginDistributionExOperations self = (PluginDistributionExOperations) servantObject.servant;
                        // The local call returns nothing, so the method returns right after it,
                        // and the finally block still runs postinvoke.
                        self.free();
                        return;
                    } finally {
                        _servant_postinvoke(servantObject);
                    }
                } else {
                    // A null servant here sends control back to the _is_local test, as in every
                    // other operation.
                    continue;
                }
            }
        }
    }
}
