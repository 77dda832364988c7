/*
 * Client-side proxy for a remote plugin distribution service: it reports plugin information and
 * asks the service to download plugins for a given platform, plugin name, plugin type or plugin
 * category, optionally tagged with a version number. Every operation follows the same loop: if the
 * target is remote, it marshals the arguments into a request, invokes it and unmarshals the reply.
 * If the target lives in the same process, it borrows the servant through pre/post-invoke calls
 * and calls it directly. User exceptions from the remote side become oca_abuse when their
 * repository id matches, and UNKNOWN otherwise. A remarshal, or a servant that cannot be borrowed,
 * simply sends the loop round again.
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
 * Stub class whose methods all share one retry loop. Only the argument list, the operation name
 * string and the reply reader differ between them, so the operation name passed to _request and
 * _servant_preinvoke must match the method for the call to reach the right server-side operation.
 */
public class _PluginDistributionVerStub extends ObjectImpl implements PluginDistributionVer {

    /**
     * Returns the shared static ids array itself rather than a copy. A caller that modifies the
     * returned array therefore changes the interfaces this stub reports for every instance.
     */
    public String[] _ids() {
        return ids;
    }

    /**
     * Looks up plugin information by name for the given platform and version number, returning the
     * reply as a wide string. Remote failures with the oca_abuse id are rethrown as oca_abuse; any
     * other user exception id becomes UNKNOWN.
     */
    public String getPluginInfoVer(int ver, Platform platform, String plugin_name) throws oca_abuse {
        // Retries on remarshal, or when the local servant is not available
        while (true) {
            // The locality check is repeated on each pass of the loop, so a retry after a
            // remarshal or a failed servant lookup can take the other branch if the object's
            // location changed.
            if (!_is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    // The true flag asks for a two-way request, so _invoke waits for and returns
                    // the reply stream that the result is read from.
                    _out = _request("getPluginInfoVer", true);
                    // Arguments are written in the order the server reads them: the version as a
                    // 32-bit long from the Java int, then the platform via its helper, then the
                    // name as a wide string; reordering these writes would desynchronise the two
                    // sides.
                    _out.write_long(ver);
                    Platform_TypeHelper.write(_out, platform);
                    _out.write_wstring(plugin_name);
                    // _invoke sends the request and blocks for the reply; it signals a declared
                    // remote exception as ApplicationException and a needed resend as
                    // RemarshalException, both handled below.
                    _in = _invoke(_out);
                    String _result = _in.read_wstring();
                    return _result;
                } catch (ApplicationException _ex) {
                    final String _id = _ex.getId();
                    // The reply stream is swapped for the exception's stream so that the exception
                    // body can be read here and the finally block then releases that stream.
                    _in = _ex.getInputStream();
                    // Only the oca_abuse repository id is declared for this operation, so it is
                    // the only one turned back into a typed exception; its fields are read from
                    // the stream before the finally block releases it.
                    if (_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(_in);
                    } else {
                        // Any other user exception id is reported as a CORBA UNKNOWN system
                        // exception carrying the unexpected id in its message, so callers still
                        // get an unchecked failure.
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch (RemarshalException _rem) {
                } finally {
                    // Runs on success, on exception and on remarshal alike, releasing whichever
                    // reply stream this pass obtained; when a remarshal arrives before any reply,
                    // _in is still null here.
                    _releaseReply(_in);
                }
            } else {
                // Asks for the co-located servant, passing the operations interface class so the
                // returned servant can be checked against the type this stub casts it to below.
                final ServantObject _so = _servant_preinvoke("getPluginInfoVer", _ob_opsClass);
                // A null result means no usable local servant for this call, so the loop starts
                // over and re-tests locality instead of failing.
                if (_so == null) {
                    continue;
                }

                // The servant is used through the operations interface only, so the call below
                // goes straight to the implementation with no marshalling.
                final PluginDistributionVerOperations _self = (PluginDistributionVerOperations)_so.servant;
                try {
                    return _self.getPluginInfoVer(ver, platform, plugin_name);
                } finally {
                    // Every successful _servant_preinvoke is paired with this postinvoke, even
                    // when the servant throws oca_abuse or any runtime exception.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Same as the by-name lookup but keyed by a numeric plugin type; the version, platform and
     * type go on the wire in that order.
     */
    public String getPluginInfoByTypeVer(int ver, Platform platform, short plugin_type) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = _request("getPluginInfoByTypeVer", true);
                    _out.write_long(ver);
                    Platform_TypeHelper.write(_out, platform);
                    // The plugin type is written as a 16-bit CORBA short, matching the Java short
                    // parameter exactly, so no range conversion happens here.
                    _out.write_short(plugin_type);
                    _in = _invoke(_out);
                    String _result = _in.read_wstring();
                    return _result;
                } catch (ApplicationException _ex) {
                    final String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    if (_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(_in);
                    } else {
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch (RemarshalException _rem) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                final ServantObject _so = _servant_preinvoke("getPluginInfoByTypeVer", _ob_opsClass);
                if (_so == null) {
                    continue;
                }

                final PluginDistributionVerOperations _self = (PluginDistributionVerOperations)_so.servant;
                try {
                    return _self.getPluginInfoByTypeVer(ver, platform, plugin_type);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Lists plugin information for one plugin category, platform and version; the reply is a
     * sequence of strings decoded into a String array.
     */
    public String[] getPluginInfosVer(int ver, Platform platform, plugin_category pcat) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = _request("getPluginInfosVer", true);
                    _out.write_long(ver);
                    Platform_TypeHelper.write(_out, platform);
                    // The category value is marshalled by its own helper after the platform,
                    // mirroring the parameter order of the method.
                    Plugin_Cat_TypeHelper.write(_out, pcat);
                    _in = _invoke(_out);
                    // The whole sequence is decoded by SeqNamesHelper before returning; a reply
                    // with zero elements yields an empty array in the usual CORBA sequence
                    // encoding.
                    String[] _result = SeqNamesHelper.read(_in);
                    return _result;
                } catch (ApplicationException _ex) {
                    final String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    if (_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(_in);
                    } else {
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch (RemarshalException _rem) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                final ServantObject _so = _servant_preinvoke("getPluginInfosVer", _ob_opsClass);
                if (_so == null) {
                    continue;
                }

                final PluginDistributionVerOperations _self = (PluginDistributionVerOperations)_so.servant;
                try {
                    return _self.getPluginInfosVer(ver, platform, pcat);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Asks the service to download a plugin by name for the given platform and version, passing a
     * listener; the boolean reply is returned as is.
     */
    public boolean downloadPluginVer(int ver, Platform platform, String plugin_name, PluginListener plugin_listener) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = _request("downloadPluginVer", true);
                    _out.write_long(ver);
                    Platform_TypeHelper.write(_out, platform);
                    _out.write_wstring(plugin_name);
                    // The listener is written as an object reference via its helper after the
                    // name, so on the remote path the server receives a reference it can call back
                    // rather than a copy.
                    PluginListenerHelper.write(_out, plugin_listener);
                    _in = _invoke(_out);
                    // The reply carries a single CORBA boolean; no other reply fields are read.
                    boolean _result = _in.read_boolean();
                    return _result;
                } catch (ApplicationException _ex) {
                    final String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    if (_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(_in);
                    } else {
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch (RemarshalException _rem) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                final ServantObject _so = _servant_preinvoke("downloadPluginVer", _ob_opsClass);
                if (_so == null) {
                    continue;
                }

                final PluginDistributionVerOperations _self = (PluginDistributionVerOperations)_so.servant;
                try {
                    // On the local path the listener object is handed to the servant directly,
                    // without going through PluginListenerHelper.
                    return _self.downloadPluginVer(ver, platform, plugin_name, plugin_listener);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Download by numeric plugin type instead of name, with the same version, platform and
     * listener handling as the by-name download.
     */
    public boolean downloadPluginByTypeVer(int ver, Platform platform, short plugin_type, PluginListener plugin_listener) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = _request("downloadPluginByTypeVer", true);
                    _out.write_long(ver);
                    Platform_TypeHelper.write(_out, platform);
                    _out.write_short(plugin_type);
                    PluginListenerHelper.write(_out, plugin_listener);
                    _in = _invoke(_out);
                    boolean _result = _in.read_boolean();
                    return _result;
                } catch (ApplicationException _ex) {
                    final String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    if (_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(_in);
                    } else {
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch (RemarshalException _rem) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                final ServantObject _so = _servant_preinvoke("downloadPluginByTypeVer", _ob_opsClass);
                if (_so == null) {
                    continue;
                }

                final PluginDistributionVerOperations _self = (PluginDistributionVerOperations)_so.servant;
                try {
                    return _self.downloadPluginByTypeVer(ver, platform, plugin_type, plugin_listener);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Unversioned lookup by platform and name: it writes the platform then the name, and reads
     * back one wide string.
     */
    public String getPluginInfoEx(Platform platform, String plugin_name) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = _request("getPluginInfoEx", true);
                    Platform_TypeHelper.write(_out, platform);
                    _out.write_wstring(plugin_name);
                    _in = _invoke(_out);
                    String _result = _in.read_wstring();
                    return _result;
                } catch (ApplicationException _ex) {
                    final String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    if (_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(_in);
                    } else {
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch (RemarshalException _rem) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                final ServantObject _so = _servant_preinvoke("getPluginInfoEx", _ob_opsClass);
                if (_so == null) {
                    continue;
                }

                final PluginDistributionVerOperations _self = (PluginDistributionVerOperations)_so.servant;
                try {
                    return _self.getPluginInfoEx(platform, plugin_name);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Unversioned lookup by platform and plugin type; apart from writing a short instead of a wide
     * string, it marshals and handles exceptions like the by-name variant.
     */
    public String getPluginInfoByTypeEx(Platform platform, short plugin_type) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = _request("getPluginInfoByTypeEx", true);
                    Platform_TypeHelper.write(_out, platform);
                    _out.write_short(plugin_type);
                    _in = _invoke(_out);
                    String _result = _in.read_wstring();
                    return _result;
                } catch (ApplicationException _ex) {
                    final String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    if (_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(_in);
                    } else {
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch (RemarshalException _rem) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                final ServantObject _so = _servant_preinvoke("getPluginInfoByTypeEx", _ob_opsClass);
                if (_so == null) {
                    continue;
                }

                final PluginDistributionVerOperations _self = (PluginDistributionVerOperations)_so.servant;
                try {
                    return _self.getPluginInfoByTypeEx(platform, plugin_type);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Unversioned category listing for a platform, decoding the reply sequence with SeqNamesHelper
     * just as the versioned listing does.
     */
    public String[] getPluginInfosEx(Platform platform, plugin_category pcat) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = _request("getPluginInfosEx", true);
                    Platform_TypeHelper.write(_out, platform);
                    Plugin_Cat_TypeHelper.write(_out, pcat);
                    _in = _invoke(_out);
                    String[] _result = SeqNamesHelper.read(_in);
                    return _result;
                } catch (ApplicationException _ex) {
                    final String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    if (_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(_in);
                    } else {
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch (RemarshalException _rem) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                final ServantObject _so = _servant_preinvoke("getPluginInfosEx", _ob_opsClass);
                if (_so == null) {
                    continue;
                }

                final PluginDistributionVerOperations _self = (PluginDistributionVerOperations)_so.servant;
                try {
                    return _self.getPluginInfosEx(platform, pcat);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Unversioned download by name for a platform; the listener is marshalled last, after the
     * platform and name.
     */
    public boolean downloadPluginEx(Platform platform, String plugin_name, PluginListener plugin_listener) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = _request("downloadPluginEx", true);
                    Platform_TypeHelper.write(_out, platform);
                    _out.write_wstring(plugin_name);
                    PluginListenerHelper.write(_out, plugin_listener);
                    _in = _invoke(_out);
                    boolean _result = _in.read_boolean();
                    return _result;
                } catch (ApplicationException _ex) {
                    final String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    if (_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(_in);
                    } else {
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch (RemarshalException _rem) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                final ServantObject _so = _servant_preinvoke("downloadPluginEx", _ob_opsClass);
                if (_so == null) {
                    continue;
                }

                final PluginDistributionVerOperations _self = (PluginDistributionVerOperations)_so.servant;
                try {
                    return _self.downloadPluginEx(platform, plugin_name, plugin_listener);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Unversioned download by plugin type for a platform, writing platform, short type and
     * listener in that order.
     */
    public boolean downloadPluginByTypeEx(Platform platform, short plugin_type, PluginListener plugin_listener) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = _request("downloadPluginByTypeEx", true);
                    Platform_TypeHelper.write(_out, platform);
                    _out.write_short(plugin_type);
                    PluginListenerHelper.write(_out, plugin_listener);
                    _in = _invoke(_out);
                    boolean _result = _in.read_boolean();
                    return _result;
                } catch (ApplicationException _ex) {
                    final String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    if (_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(_in);
                    } else {
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch (RemarshalException _rem) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                final ServantObject _so = _servant_preinvoke("downloadPluginByTypeEx", _ob_opsClass);
                if (_so == null) {
                    continue;
                }

                final PluginDistributionVerOperations _self = (PluginDistributionVerOperations)_so.servant;
                try {
                    return _self.downloadPluginByTypeEx(platform, plugin_type, plugin_listener);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Lookup by name alone, with no platform or version; only the wide-string name goes on the
     * wire.
     */
    public String getPluginInfo(String plugin_name) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = _request("getPluginInfo", true);
                    _out.write_wstring(plugin_name);
                    _in = _invoke(_out);
                    String _result = _in.read_wstring();
                    return _result;
                } catch (ApplicationException _ex) {
                    final String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    if (_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(_in);
                    } else {
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch (RemarshalException _rem) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                final ServantObject _so = _servant_preinvoke("getPluginInfo", _ob_opsClass);
                if (_so == null) {
                    continue;
                }

                final PluginDistributionVerOperations _self = (PluginDistributionVerOperations)_so.servant;
                try {
                    return _self.getPluginInfo(plugin_name);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Lookup by plugin type alone; the request body is just one 16-bit short.
     */
    public String getPluginInfoByType(short plugin_type) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = _request("getPluginInfoByType", true);
                    _out.write_short(plugin_type);
                    _in = _invoke(_out);
                    String _result = _in.read_wstring();
                    return _result;
                } catch (ApplicationException _ex) {
                    final String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    if (_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(_in);
                    } else {
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch (RemarshalException _rem) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                final ServantObject _so = _servant_preinvoke("getPluginInfoByType", _ob_opsClass);
                if (_so == null) {
                    continue;
                }

                final PluginDistributionVerOperations _self = (PluginDistributionVerOperations)_so.servant;
                try {
                    return _self.getPluginInfoByType(plugin_type);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Category listing with no platform or version, so the request body holds only the marshalled
     * category.
     */
    public String[] getPluginInfos(plugin_category pcat) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = _request("getPluginInfos", true);
                    Plugin_Cat_TypeHelper.write(_out, pcat);
                    _in = _invoke(_out);
                    String[] _result = SeqNamesHelper.read(_in);
                    return _result;
                } catch (ApplicationException _ex) {
                    final String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    if (_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(_in);
                    } else {
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch (RemarshalException _rem) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                final ServantObject _so = _servant_preinvoke("getPluginInfos", _ob_opsClass);
                if (_so == null) {
                    continue;
                }

                final PluginDistributionVerOperations _self = (PluginDistributionVerOperations)_so.servant;
                try {
                    return _self.getPluginInfos(pcat);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Download by name with a listener and no platform or version; the listener reference follows
     * the name in the request.
     */
    public boolean downloadPlugin(String plugin_name, PluginListener plugin_listener) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = _request("downloadPlugin", true);
                    _out.write_wstring(plugin_name);
                    PluginListenerHelper.write(_out, plugin_listener);
                    _in = _invoke(_out);
                    boolean _result = _in.read_boolean();
                    return _result;
                } catch (ApplicationException _ex) {
                    final String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    if (_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(_in);
                    } else {
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch (RemarshalException _rem) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                final ServantObject _so = _servant_preinvoke("downloadPlugin", _ob_opsClass);
                if (_so == null) {
                    continue;
                }

                final PluginDistributionVerOperations _self = (PluginDistributionVerOperations)_so.servant;
                try {
                    return _self.downloadPlugin(plugin_name, plugin_listener);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Download by plugin type with a listener, writing the short type and then the listener
     * reference.
     */
    public boolean downloadPluginByType(short plugin_type, PluginListener plugin_listener) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = _request("downloadPluginByType", true);
                    _out.write_short(plugin_type);
                    PluginListenerHelper.write(_out, plugin_listener);
                    _in = _invoke(_out);
                    boolean _result = _in.read_boolean();
                    return _result;
                } catch (ApplicationException _ex) {
                    final String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    if (_id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(_in);
                    } else {
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch (RemarshalException _rem) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                final ServantObject _so = _servant_preinvoke("downloadPluginByType", _ob_opsClass);
                if (_so == null) {
                    continue;
                }

                final PluginDistributionVerOperations _self = (PluginDistributionVerOperations)_so.servant;
                try {
                    return _self.downloadPluginByType(plugin_type, plugin_listener);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Sends a request with no arguments and reads nothing from the reply. It declares no user
     * exceptions, so every ApplicationException here ends as UNKNOWN.
     */
    public void free() {
        while (true) {
            if (!_is_local()) {
                OutputStream _out = null;
                InputStream _in = null;
                try {
                    _out = _request("free", true);
                    _in = _invoke(_out);
                    return;
                } catch (ApplicationException _ex) {
                    final String _id = _ex.getId();
                    _in = _ex.getInputStream();
                    // With no declared exception to match, the exception id is reported without
                    // reading the body; the stream is still released by the finally block.
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException _rem) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                final ServantObject _so = _servant_preinvoke("free", _ob_opsClass);
                if (_so == null) {
                    continue;
                }

                final PluginDistributionVerOperations _self = (PluginDistributionVerOperations)_so.servant;
                try {
                    // The local path returns right after the servant call, and the finally block
                    // still posts the invocation.
                    _self.free();
                    return;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Repository ids this stub reports through _ids, the first naming the interface it implements
     * directly and the others the interfaces its operations also include.
     */
    private static final String[] ids = {
        "IDL:OCA/OCAd/PluginDistributionVer:5.0",
        "IDL:OCA/OCAd/PluginDistributionEx:4.0",
        "IDL:OCA/OCAd/PluginDistribution:3.0"
    };
    /**
     * Cache for the operations interface class; it is still null when the static initializer below
     * first reads it, so the lookup runs once during class initialisation.
     */
    static Class operationsClass;
    /**
     * Resolved once at class initialisation and passed to every _servant_preinvoke call so local
     * servants can be checked against the operations interface.
     */
    public static final Class _ob_opsClass = (operationsClass == null) ? (operationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionVerOperations")) : operationsClass;
    /**
     * Loads a class by its fully qualified name through Class.forName, which uses the class loader
     * of this stub.
     */
    static Class classForName(final String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            // The checked lookup failure is rethrown as NoClassDefFoundError. Because that is an
            // Error, it propagates unwrapped out of static initialisation and the stub class
            // cannot be used.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
