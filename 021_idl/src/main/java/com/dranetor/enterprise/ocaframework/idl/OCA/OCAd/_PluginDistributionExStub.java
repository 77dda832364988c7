/*
 * Client-side proxy for a remote plugin-distribution object with eleven operations: lookups of
 * plugin info by name, by type and by category, downloads by name and by type, a
 * platform-qualified Ex form of each of those five, and free. Every operation runs the same retry
 * loop. If the target is not collocated, the loop marshals the arguments into a request, invokes
 * it and unmarshals the reply. If it is collocated, the loop gets the servant through
 * _servant_preinvoke and calls it directly through the operations interface held in _ob_opsClass.
 * A remarshal request or a null servant restarts the loop, and oca_abuse is the only user
 * exception decoded.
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
 * Extends ObjectImpl so the ORB delegate supplies _request, _invoke, _is_local and the servant
 * pre/post hooks used below. The collocated branches cast the servant to
 * PluginDistributionExOperations, so that type must match the class named in _ob_opsClass.
 */
public class _PluginDistributionExStub extends ObjectImpl implements PluginDistributionEx {
    /**
     * Repository IDs this reference reports, most-derived first: the Ex interface, then its base
     * interface. The ORB can therefore match a request for either type against this list.
     */
    private static final String[] ids = { "IDL:OCA/OCAd/PluginDistributionEx:4.0", "IDL:OCA/OCAd/PluginDistribution:3.0" };
    /**
     * Filled once, during class initialization, by the initializer of _ob_opsClass; nothing else
     * in this class reads or writes it.
     */
    static Class operationsClassCache;
    /**
     * Passed as the expected type to every _servant_preinvoke call. It is resolved by name when
     * the class initializes, so a missing operations class makes the first use of this stub fail.
     */
    public static final Class _ob_opsClass = ((_PluginDistributionExStub.operationsClassCache == null) ? (_PluginDistributionExStub.operationsClassCache = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExOperations")) : _PluginDistributionExStub.operationsClassCache);
    
    /**
     * Returns the static array itself rather than a copy, so a change made by one caller is seen
     * by every instance of this stub.
     */
    public String[] _ids() {
        return _PluginDistributionExStub.ids;
    }
    
    /**
     * The loop ends only by returning or throwing. Each pass re-checks _is_local, so one call can
     * move between remote and collocated dispatch across retries.
     */
    public String getPluginInfoEx(final Platform platform, final String name) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    // The true flag asks for a reply. The writes below must follow the order and
                    // encodings the server reads: the platform through its helper, then the name
                    // as a wide string.
                    outputStream = this._request("getPluginInfoEx", true);
                    Platform_TypeHelper.write(outputStream, platform);
                    outputStream.write_wstring(name);
                    // _invoke sends the request and returns the reply stream, from which the
                    // single wide-string result is decoded.
                    inputStream = this._invoke(outputStream);
                    return inputStream.read_wstring();
                }
                catch (ApplicationException ex) {
                    // A user exception from the server arrives as ApplicationException, and its
                    // repository ID selects the decoder. The stream is stored in inputStream so
                    // the finally block releases it even when decoding or the throw follows.
                    final String id = ex.getId();
                    inputStream = ex.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(inputStream);
                    }
                    // Any user exception this operation does not declare is reported as the system
                    // exception UNKNOWN, carrying the unmatched ID in its message.
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                }
                catch (RemarshalException ex) {
                    // the request has to be sent again
                    continue;
                }
                finally {
                    // Also runs on the throwing and retrying paths. inputStream is still null if
                    // _invoke itself failed, and in the portable stub API releasing a null reply
                    // does nothing.
                    this._releaseReply(inputStream);
                }
            }
            else {
                // Collocated path: the ORB returns the servant wrapped with the operation name and
                // expected type. A null result means the servant cannot be used locally for this
                // call, so the loop starts over and may take the remote path.
                final ServantObject servantObject = this._servant_preinvoke("getPluginInfoEx", _PluginDistributionExStub._ob_opsClass);
                if (servantObject == null) {
                    continue;
                }
                // The cast relies on the servant implementing the operations type given to
                // _servant_preinvoke.
                final PluginDistributionExOperations pluginDistributionExOperations = (PluginDistributionExOperations)servantObject.servant;
                try {
                    return pluginDistributionExOperations.getPluginInfoEx(platform, name);
                }
                finally {
                    // Pairs with _servant_preinvoke on every exit. An oca_abuse thrown by the
                    // servant propagates unchanged, without the ID matching used on the remote
                    // path.
                    this._servant_postinvoke(servantObject);
                }
            }
        }
    }
    
    /**
     * Same loop as getPluginInfoEx, but the plugin is chosen by a numeric type instead of a name.
     * The reply is again a single wide string.
     */
    public String getPluginInfoByTypeEx(final Platform platform, final short type) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = this._request("getPluginInfoByTypeEx", true);
                    Platform_TypeHelper.write(outputStream, platform);
                    // The short type goes after the platform. Swapping these two writes would
                    // misalign every read on the server side.
                    outputStream.write_short(type);
                    inputStream = this._invoke(outputStream);
                    return inputStream.read_wstring();
                }
                catch (ApplicationException ex) {
                    final String id = ex.getId();
                    inputStream = ex.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                }
                catch (RemarshalException ex) {
                    // RemarshalException means the ORB needs the call rebuilt, for example after a
                    // location forward. Restarting the loop builds a fresh request from the
                    // unchanged arguments.
                    continue;
                }
                finally {
                    this._releaseReply(inputStream);
                }
            }
            else {
                // The operation name must be the same string as the one passed to _request above
                // so both dispatch paths name the same operation.
                final ServantObject servantObject = this._servant_preinvoke("getPluginInfoByTypeEx", _PluginDistributionExStub._ob_opsClass);
                if (servantObject == null) {
                    continue;
                }
                final PluginDistributionExOperations pluginDistributionExOperations = (PluginDistributionExOperations)servantObject.servant;
                try {
                    return pluginDistributionExOperations.getPluginInfoByTypeEx(platform, type);
                }
                finally {
                    this._servant_postinvoke(servantObject);
                }
            }
        }
    }
    
    /**
     * Returns a sequence of strings for the platform and category, decoded from the reply by
     * SeqNamesHelper.
     */
    public String[] getPluginInfosEx(final Platform platform, final plugin_category category) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = this._request("getPluginInfosEx", true);
                    Platform_TypeHelper.write(outputStream, platform);
                    // The category is written with its own helper after the platform; the server
                    // reads them in that order.
                    Plugin_Cat_TypeHelper.write(outputStream, category);
                    inputStream = this._invoke(outputStream);
                    return SeqNamesHelper.read(inputStream);
                }
                catch (ApplicationException ex) {
                    final String id = ex.getId();
                    inputStream = ex.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                }
                catch (RemarshalException ex) {
                    continue;
                }
                finally {
                    this._releaseReply(inputStream);
                }
            }
            else {
                final ServantObject servantObject = this._servant_preinvoke("getPluginInfosEx", _PluginDistributionExStub._ob_opsClass);
                if (servantObject == null) {
                    continue;
                }
                final PluginDistributionExOperations pluginDistributionExOperations = (PluginDistributionExOperations)servantObject.servant;
                try {
                    return pluginDistributionExOperations.getPluginInfosEx(platform, category);
                }
                finally {
                    this._servant_postinvoke(servantObject);
                }
            }
        }
    }
    
    /**
     * The result is the server's boolean answer. The listener is marshalled last, after the
     * platform and the wide-string name.
     */
    public boolean downloadPluginEx(final Platform platform, final String name, final PluginListener pluginListener) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = this._request("downloadPluginEx", true);
                    Platform_TypeHelper.write(outputStream, platform);
                    outputStream.write_wstring(name);
                    // PluginListenerHelper writes the listener so it can travel in the request; on
                    // the collocated path the same listener argument is handed straight to the
                    // servant instead.
                    PluginListenerHelper.write(outputStream, pluginListener);
                    inputStream = this._invoke(outputStream);
                    return inputStream.read_boolean();
                }
                catch (ApplicationException ex) {
                    final String id = ex.getId();
                    inputStream = ex.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                }
                catch (RemarshalException ex) {
                    continue;
                }
                finally {
                    this._releaseReply(inputStream);
                }
            }
            else {
                final ServantObject servantObject = this._servant_preinvoke("downloadPluginEx", _PluginDistributionExStub._ob_opsClass);
                if (servantObject == null) {
                    continue;
                }
                final PluginDistributionExOperations pluginDistributionExOperations = (PluginDistributionExOperations)servantObject.servant;
                try {
                    return pluginDistributionExOperations.downloadPluginEx(platform, name, pluginListener);
                }
                finally {
                    this._servant_postinvoke(servantObject);
                }
            }
        }
    }
    
    /**
     * Type-keyed form of downloadPluginEx. It writes the platform, then the short type, then the
     * listener, and reads back one boolean.
     */
    public boolean downloadPluginByTypeEx(final Platform platform, final short type, final PluginListener pluginListener) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = this._request("downloadPluginByTypeEx", true);
                    Platform_TypeHelper.write(outputStream, platform);
                    // A short is sent here where downloadPluginEx sends a wide string, so the two
                    // operations cannot share a request layout.
                    outputStream.write_short(type);
                    PluginListenerHelper.write(outputStream, pluginListener);
                    inputStream = this._invoke(outputStream);
                    return inputStream.read_boolean();
                }
                catch (ApplicationException ex) {
                    final String id = ex.getId();
                    inputStream = ex.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                }
                catch (RemarshalException ex) {
                    continue;
                }
                finally {
                    this._releaseReply(inputStream);
                }
            }
            else {
                final ServantObject servantObject = this._servant_preinvoke("downloadPluginByTypeEx", _PluginDistributionExStub._ob_opsClass);
                if (servantObject == null) {
                    continue;
                }
                final PluginDistributionExOperations pluginDistributionExOperations = (PluginDistributionExOperations)servantObject.servant;
                try {
                    return pluginDistributionExOperations.downloadPluginByTypeEx(platform, type, pluginListener);
                }
                finally {
                    this._servant_postinvoke(servantObject);
                }
            }
        }
    }
    
    /**
     * Base-interface lookup with no platform argument: the request body holds only the name, and
     * the reply is one wide string.
     */
    public String getPluginInfo(final String name) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = this._request("getPluginInfo", true);
                    outputStream.write_wstring(name);
                    inputStream = this._invoke(outputStream);
                    return inputStream.read_wstring();
                }
                catch (ApplicationException ex) {
                    final String id = ex.getId();
                    inputStream = ex.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                }
                catch (RemarshalException ex) {
                    continue;
                }
                finally {
                    this._releaseReply(inputStream);
                }
            }
            else {
                final ServantObject servantObject = this._servant_preinvoke("getPluginInfo", _PluginDistributionExStub._ob_opsClass);
                if (servantObject == null) {
                    continue;
                }
                final PluginDistributionExOperations pluginDistributionExOperations = (PluginDistributionExOperations)servantObject.servant;
                try {
                    return pluginDistributionExOperations.getPluginInfo(name);
                }
                finally {
                    this._servant_postinvoke(servantObject);
                }
            }
        }
    }
    
    /**
     * Base-interface lookup by type. The request body is a single short, and the reply is one wide
     * string.
     */
    public String getPluginInfoByType(final short type) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = this._request("getPluginInfoByType", true);
                    outputStream.write_short(type);
                    inputStream = this._invoke(outputStream);
                    return inputStream.read_wstring();
                }
                catch (ApplicationException ex) {
                    final String id = ex.getId();
                    inputStream = ex.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                }
                catch (RemarshalException ex) {
                    continue;
                }
                finally {
                    this._releaseReply(inputStream);
                }
            }
            else {
                final ServantObject servantObject = this._servant_preinvoke("getPluginInfoByType", _PluginDistributionExStub._ob_opsClass);
                if (servantObject == null) {
                    continue;
                }
                final PluginDistributionExOperations pluginDistributionExOperations = (PluginDistributionExOperations)servantObject.servant;
                try {
                    return pluginDistributionExOperations.getPluginInfoByType(type);
                }
                finally {
                    this._servant_postinvoke(servantObject);
                }
            }
        }
    }
    
    /**
     * Base-interface listing by category. The only argument is the category, and the reply is
     * decoded by SeqNamesHelper as with getPluginInfosEx.
     */
    public String[] getPluginInfos(final plugin_category category) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = this._request("getPluginInfos", true);
                    Plugin_Cat_TypeHelper.write(outputStream, category);
                    inputStream = this._invoke(outputStream);
                    return SeqNamesHelper.read(inputStream);
                }
                catch (ApplicationException ex) {
                    final String id = ex.getId();
                    inputStream = ex.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                }
                catch (RemarshalException ex) {
                    continue;
                }
                finally {
                    this._releaseReply(inputStream);
                }
            }
            else {
                final ServantObject servantObject = this._servant_preinvoke("getPluginInfos", _PluginDistributionExStub._ob_opsClass);
                if (servantObject == null) {
                    continue;
                }
                final PluginDistributionExOperations pluginDistributionExOperations = (PluginDistributionExOperations)servantObject.servant;
                try {
                    return pluginDistributionExOperations.getPluginInfos(category);
                }
                finally {
                    this._servant_postinvoke(servantObject);
                }
            }
        }
    }
    
    /**
     * Base-interface download by name. The name is written before the listener, and the reply is
     * one boolean.
     */
    public boolean downloadPlugin(final String name, final PluginListener pluginListener) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = this._request("downloadPlugin", true);
                    outputStream.write_wstring(name);
                    PluginListenerHelper.write(outputStream, pluginListener);
                    inputStream = this._invoke(outputStream);
                    return inputStream.read_boolean();
                }
                catch (ApplicationException ex) {
                    final String id = ex.getId();
                    inputStream = ex.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                }
                catch (RemarshalException ex) {
                    continue;
                }
                finally {
                    this._releaseReply(inputStream);
                }
            }
            else {
                final ServantObject servantObject = this._servant_preinvoke("downloadPlugin", _PluginDistributionExStub._ob_opsClass);
                if (servantObject == null) {
                    continue;
                }
                final PluginDistributionExOperations pluginDistributionExOperations = (PluginDistributionExOperations)servantObject.servant;
                try {
                    return pluginDistributionExOperations.downloadPlugin(name, pluginListener);
                }
                finally {
                    this._servant_postinvoke(servantObject);
                }
            }
        }
    }
    
    /**
     * Base-interface download by type. The short type is written before the listener, and the
     * reply is one boolean.
     */
    public boolean downloadPluginByType(final short type, final PluginListener pluginListener) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = this._request("downloadPluginByType", true);
                    outputStream.write_short(type);
                    PluginListenerHelper.write(outputStream, pluginListener);
                    inputStream = this._invoke(outputStream);
                    return inputStream.read_boolean();
                }
                catch (ApplicationException ex) {
                    final String id = ex.getId();
                    inputStream = ex.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(inputStream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                }
                catch (RemarshalException ex) {
                    continue;
                }
                finally {
                    this._releaseReply(inputStream);
                }
            }
            else {
                final ServantObject servantObject = this._servant_preinvoke("downloadPluginByType", _PluginDistributionExStub._ob_opsClass);
                if (servantObject == null) {
                    continue;
                }
                final PluginDistributionExOperations pluginDistributionExOperations = (PluginDistributionExOperations)servantObject.servant;
                try {
                    return pluginDistributionExOperations.downloadPluginByType(type, pluginListener);
                }
                finally {
                    this._servant_postinvoke(servantObject);
                }
            }
        }
    }
    
    /**
     * Declares no user exception, so every ApplicationException becomes UNKNOWN. The request
     * carries no arguments, and the reply carries no result.
     */
    public void free() {
        while (true) {
            if (!this._is_local()) {
                OutputStream request = null;
                InputStream reply = null;
                try {
                    request = this._request("free", true);
                    // The reply is kept only so the finally block can release it; nothing is read
                    // from it.
                    reply = this._invoke(request);
                    return;
                }
                catch (ApplicationException ex) {
                    final String id = ex.getId();
                    // Assigned before the throw so the exception's stream is still released in the
                    // finally block.
                    reply = ex.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                }
                catch (RemarshalException ex) {
                    continue;
                }
                finally {
                    this._releaseReply(reply);
                }
            }
            // Reached only for a local target, because every exit from the remote block returns,
            // throws or continues. This replaces the else branch the other operations use.
            final ServantObject servantObject = this._servant_preinvoke("free", _PluginDistributionExStub._ob_opsClass);
            if (servantObject == null) {
                continue;
            }
            final PluginDistributionExOperations pluginDistributionExOperations = (PluginDistributionExOperations)servantObject.servant;
            try {
                pluginDistributionExOperations.free();
            }
            finally {
                this._servant_postinvoke(servantObject);
            }
            // Returning after the postinvoke leaves a null servant as the only case on this path
            // that loops again.
            return;
        }
    }
    
    /**
     * Turns a missing class into NoClassDefFoundError. Because that is an Error, when it is raised
     * while initializing _ob_opsClass it propagates as is rather than being wrapped in
     * ExceptionInInitializerError.
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
