/*
 * Client-side proxy for the FileStore interface. Each method either marshals its arguments into a
 * CORBA request, sends it and unmarshals the reply, or, when the target object lives in this
 * process, calls the servant directly through FileStoreOperations. Every method runs the same
 * retry loop, so the choice between the remote and local paths is made again on each pass, and a
 * remarshal signal or a refused local servant sends control back to the top. A user exception in a
 * reply is decoded as oca_abuse when its repository id matches, and any other one becomes the
 * CORBA UNKNOWN system exception. The static initializer fills the repository id array and
 * resolves the operations class before any method can use them.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReaderHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.DoubleHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * ObjectImpl's request, invoke and servant methods all work through the delegate this object
 * holds, so a stub needs a delegate set by the ORB before any operation here is called.
 */
public class _FileStoreStub extends ObjectImpl implements FileStore {
    /**
     * Repository ids this stub answers for. The array is filled once in the static block and is
     * returned as is by _ids, so every instance shares the same array.
     */
    private static final String[] ids;

    /**
     * Reports the single repository id set in the static block. It is the same array object on
     * every call, not a fresh copy.
     */
    public String[] _ids() {
        return _FileStoreStub.ids;
    }

    /**
     * Sends a request with no arguments; the reply body is one wide string, which is returned as
     * the result.
     */
    public String versionInfo() throws oca_abuse {
        // The loop ends only by a return or a thrown exception. Each pass decides again between
        // remote and local dispatch, which matters after a remarshal or after a null servant.
        while (true) {
            // _is_local being true means the object lives in this process and may be called
            // directly, which skips all marshalling.
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    // The true flag asks for a response. Every operation in this stub is two-way,
                    // since the caller needs either a result or confirmation that no exception was
                    // raised.
                    out = this._request("versionInfo", true);
                    in = this._invoke(out);
                    // The reply must be read in the order the server wrote it. Here the return
                    // value is the only item.
                    return in.read_wstring();
                } catch (RemarshalException ex) {
                    // RemarshalException means the ORB wants the request built and sent again, for
                    // example after a location forward. continue goes back to the _is_local test,
                    // so a fresh request stream is created.
                    continue;
                } catch (ApplicationException appEx) {
                    // ApplicationException carries the repository id of the user exception raised
                    // on the server and a stream positioned at that exception's body.
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    // oca_abuse is the only user exception declared for this operation, so its id
                    // is the only one decoded. Reading consumes the body from the stream taken
                    // from the exception.
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    // Any other id becomes UNKNOWN. For an id X the message reads "Unexpected User
                    // Exception: X", so the id stays visible to the caller.
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    // Runs after a return, a remarshal or a throw alike. Because in was switched
                    // to the exception's stream above, that stream is the one handed back to the
                    // ORB.
                    this._releaseReply(in);
                }
            }
            // Local path: the delegate is asked for the servant, given the operation name and the
            // class the servant must implement, which the static block sets.
            ServantObject servantObject = this._servant_preinvoke(
                    "versionInfo", _FileStoreStub._ob_opsClass);
            // A null result means the servant can't serve this call in-process. The loop repeats
            // and asks _is_local again, so control can fall through to the remote path.
            if (servantObject == null)
                continue;
            // The cast relies on the servant having passed the _ob_opsClass check inside
            // _servant_preinvoke.
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                // Exceptions from the servant, oca_abuse included, reach the caller directly with
                // no marshalling or id matching.
                return servant.versionInfo();
            } finally {
                // Each successful _servant_preinvoke is matched by this call; finally keeps them
                // paired even when the servant throws.
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Same call pattern as versionInfo under the operation name getVersion: no arguments go out,
     * and one wide string comes back.
     */
    public String getVersion() throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    // The server dispatches on this operation name string, so it has to stay
                    // identical to the interface operation name.
                    out = this._request("getVersion", true);
                    in = this._invoke(out);
                    // read_wstring decodes a wide string, not a narrow one, so the server side
                    // must send this result as a wide string.
                    return in.read_wstring();
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    // Same matching rule as the other operations: only the oca_abuse id is decoded
                    // into a typed exception.
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "getVersion", _FileStoreStub._ob_opsClass);
            // On a null servant the loop restarts and the remote path may be taken on the next
            // pass.
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                return servant.getVersion();
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Takes no arguments and returns a CDR float, an IEEE single-precision value, read with
     * read_float.
     */
    public float getSchema() throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("getSchema", true);
                    in = this._invoke(out);
                    // The result is read as a float, so any wider number the server holds reaches
                    // the caller at single precision.
                    return in.read_float();
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            // The local path returns the servant's float unchanged; no stream conversion is
            // involved.
            ServantObject servantObject = this._servant_preinvoke(
                    "getSchema", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                return servant.getSchema();
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Argument-less operation whose reply is one wide string, following the versionInfo pattern.
     */
    public String getLocalHostname() throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    // The request and reply carry only the operation name and the result; no host
                    // data is sent by the client.
                    out = this._request("getLocalHostname", true);
                    in = this._invoke(out);
                    return in.read_wstring();
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "getLocalHostname", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                // In-process calls run the servant's own method, so the string is whatever the
                // servant computes in this process.
                return servant.getLocalHostname();
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Argument-less call returning one wide string, named getLogicalName on the wire.
     */
    public String getLogicalName() throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("getLogicalName", true);
                    in = this._invoke(out);
                    // A failure while reading the reply propagates out of the loop. Only
                    // RemarshalException triggers a retry.
                    return in.read_wstring();
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "getLogicalName", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                return servant.getLogicalName();
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Argument-less call returning one wide string under the operation name getRootPath.
     */
    public String getRootPath() throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    // A new request stream is created on every pass, so a remarshal never reuses a
                    // half-sent stream.
                    out = this._request("getRootPath", true);
                    in = this._invoke(out);
                    return in.read_wstring();
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "getRootPath", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                return servant.getRootPath();
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Argument-less call returning one wide string under the operation name getTempPath.
     */
    public String getTempPath() throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("getTempPath", true);
                    in = this._invoke(out);
                    return in.read_wstring();
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    // Releasing the reply here keeps the ORB's reply buffer from being held once
                    // the string has been read.
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "getTempPath", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                return servant.getTempPath();
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * The request body carries the path as one wide string, and the reply is a single CDR boolean.
     */
    public boolean exists(String path) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("exists", true);
                    // Arguments must be written between _request and _invoke; the server reads
                    // exactly one wide string for this operation.
                    out.write_wstring(path);
                    in = this._invoke(out);
                    // read_boolean decodes one octet from the reply into true or false.
                    return in.read_boolean();
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "exists", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                // The local path passes the caller's path reference straight to the servant.
                return servant.exists(path);
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Same wire shape as exists: a wide string path goes out and a boolean comes back, under the
     * operation name isDir.
     */
    public boolean isDir(String path) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("isDir", true);
                    // The path is the only argument, so nothing else may be written before
                    // _invoke.
                    out.write_wstring(path);
                    in = this._invoke(out);
                    return in.read_boolean();
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "isDir", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                return servant.isDir(path);
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Same wire shape as exists and isDir, with the operation name isFile.
     */
    public boolean isFile(String path) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("isFile", true);
                    // The path is marshalled as a wide string. Any change here must be matched by
                    // how the server reads the isFile request.
                    out.write_wstring(path);
                    in = this._invoke(out);
                    return in.read_boolean();
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "isFile", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                return servant.isFile(path);
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Sends a path and gets back a FileSeqReader object reference. Remotely it is decoded by
     * FileSeqReaderHelper; locally the servant's return value is passed through.
     */
    public FileSeqReader get(String path) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("get", true);
                    out.write_wstring(path);
                    in = this._invoke(out);
                    // The helper reads an object reference from the reply, so the caller receives
                    // a reference to a reader object rather than file contents.
                    return FileSeqReaderHelper.read(in);
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke("get",
                    _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                // The servant's FileSeqReader is returned as it is; no helper is involved on this
                // path.
                return servant.get(path);
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Returns a FileSeqWriter reference for the given path. checkout_time is sent as a CDR double
     * right after the path.
     */
    public FileSeqWriter checkout(String path, double checkout_time)
            throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("checkout", true);
                    // The path must be written before checkout_time: the server reads arguments in
                    // declaration order, so these two writes must not be swapped.
                    out.write_wstring(path);
                    out.write_double(checkout_time);
                    in = this._invoke(out);
                    // The result is an object reference decoded by FileSeqWriterHelper.
                    return FileSeqWriterHelper.read(in);
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "checkout", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                // Local dispatch hands both arguments to the servant in the same order as the
                // remote path.
                return servant.checkout(path, checkout_time);
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * unique_name is an out parameter. Remotely it is filled from the reply after the writer
     * reference; locally the servant receives the holder itself and sets it.
     */
    public FileSeqWriter put(String path, double checkout_time,
            StringHolder unique_name) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    // Only path and checkout_time go on the wire; the holder's current value is
                    // never sent.
                    out = this._request("put", true);
                    out.write_wstring(path);
                    out.write_double(checkout_time);
                    in = this._invoke(out);
                    // In the reply the return value comes before out parameters, so the writer has
                    // to be read first.
                    FileSeqWriter _result = FileSeqWriterHelper.read(in);
                    // unique_name must not be null, since its value field is assigned. On the
                    // remote path it changes only after the writer has been read, so an earlier
                    // failure leaves the caller's old value in place.
                    unique_name.value = in.read_wstring();
                    return _result;
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke("put",
                    _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                // The holder is passed through, so any value the servant sets is seen directly by
                // the caller.
                return servant.put(path, checkout_time, unique_name);
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Sends dir, prefix and suffix as wide strings, then checkout_time as a double. It reads back
     * a writer reference and then the name placed in unique_name.
     */
    public FileSeqWriter putUnique(String dir, String prefix, String suffix,
            double checkout_time, StringHolder unique_name) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("putUnique", true);
                    // The order of these four writes matches the parameter list; the server reads
                    // dir, prefix, suffix and checkout_time in exactly this sequence.
                    out.write_wstring(dir);
                    out.write_wstring(prefix);
                    out.write_wstring(suffix);
                    out.write_double(checkout_time);
                    in = this._invoke(out);
                    // As in put, the return value precedes the out parameter in the reply.
                    FileSeqWriter _result = FileSeqWriterHelper.read(in);
                    // Assigns into the caller's holder, so a null unique_name fails here after the
                    // writer has already been decoded.
                    unique_name.value = in.read_wstring();
                    return _result;
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "putUnique", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                // Both the arguments and the holder go to the servant unchanged.
                return servant.putUnique(dir, prefix, suffix, checkout_time,
                        unique_name);
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * A void operation. The request carries from, to and overwrite, and success is signalled by
     * _invoke returning without an exception.
     */
    public void copy(String from, String to, boolean overwrite)
            throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("copy", true);
                    out.write_wstring(from);
                    out.write_wstring(to);
                    // overwrite is written as one CDR boolean after both paths.
                    out.write_boolean(overwrite);
                    in = this._invoke(out);
                    // The reply has no body to read; in is kept only so the finally block releases
                    // the reply.
                    return;
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke("copy",
                    _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                // The local call runs the servant's copy, and a void return means the operation
                // completed without an oca_abuse.
                servant.copy(from, to, overwrite);
                return;
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * A void operation taking one path. Completion is known only from _invoke returning normally.
     */
    public void remove(String path) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("remove", true);
                    // The path is the sole argument written to the request.
                    out.write_wstring(path);
                    in = this._invoke(out);
                    return;
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke("remove",
                    _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                // After the servant returns, the explicit return leaves the loop; without it,
                // control would reach the end of the loop body and call the servant again.
                servant.remove(path);
                return;
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Sends a directory path and decodes the reply as a FileProp array through FilePropSeqHelper.
     */
    public FileProp[] listing(String dirpath) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("listing", true);
                    out.write_wstring(dirpath);
                    in = this._invoke(out);
                    // The helper reads a sequence from the reply, so its element layout must match
                    // what the server writes for this operation.
                    return FilePropSeqHelper.read(in);
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke("listing",
                    _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                // The local path returns the servant's own array.
                return servant.listing(dirpath);
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Takes no arguments and returns a count read as a CDR unsigned long.
     */
    public int counts() throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("counts", true);
                    in = this._invoke(out);
                    // read_ulong puts the unsigned 32-bit value into a Java int, so a count above
                    // 2147483647 comes back negative; 3000000000, for example, arrives as
                    // -1294967296.
                    return in.read_ulong();
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "counts", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                // The local path returns the servant's int without any sign conversion.
                return servant.counts();
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Sends a directory as a wide string and the recursive flag as a boolean, and returns an
     * unsigned count as an int.
     */
    public int subCounts(String dir, boolean recursive) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("subCounts", true);
                    out.write_wstring(dir);
                    // recursive follows dir on the wire, matching the parameter order.
                    out.write_boolean(recursive);
                    in = this._invoke(out);
                    // The same unsigned-to-int mapping as counts applies to this result.
                    return in.read_ulong();
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "subCounts", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                return servant.subCounts(dir, recursive);
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Takes no arguments and returns an Int64sWire decoded by Int64sWire_TYPEHelper.
     */
    public Int64sWire bytes() throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("bytes", true);
                    in = this._invoke(out);
                    // The helper decides how the wire value is laid out, and the same helper
                    // writes this type in setLastModifiedTime.
                    return Int64sWire_TYPEHelper.read(in);
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "bytes", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                // Locally the servant's Int64sWire object is returned to the caller.
                return servant.bytes();
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Sends a path and returns its size as an Int64sWire, decoded the same way as bytes.
     */
    public Int64sWire size(String path) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("size", true);
                    out.write_wstring(path);
                    in = this._invoke(out);
                    // The decoded value is built fresh from the reply stream on the remote path.
                    return Int64sWire_TYPEHelper.read(in);
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "size", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                return servant.size(path);
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Sends a path and returns an Int64sWire decoded by Int64sWire_TYPEHelper, the same type that
     * setLastModifiedTime accepts.
     */
    public Int64sWire getLastModifiedTime(String path) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    // The request carries only the path; the time value comes back in the reply.
                    out = this._request("getLastModifiedTime", true);
                    out.write_wstring(path);
                    in = this._invoke(out);
                    return Int64sWire_TYPEHelper.read(in);
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "getLastModifiedTime", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                return servant.getLastModifiedTime(path);
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Sends a path and an Int64sWire time, and returns nothing.
     */
    public void setLastModifiedTime(String path, Int64sWire time)
            throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("setLastModifiedTime", true);
                    out.write_wstring(path);
                    // The time is marshalled by the helper after the path. What the server
                    // receives depends entirely on this helper's encoding.
                    Int64sWire_TYPEHelper.write(out, time);
                    in = this._invoke(out);
                    // No reply body is expected; returning here ends the loop.
                    return;
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "setLastModifiedTime", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                // The servant receives the caller's Int64sWire object itself.
                servant.setLastModifiedTime(path, time);
                return;
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Three out parameters and no return value. The request carries no arguments, and the reply
     * carries total, used and free as doubles in that order.
     */
    public void diskUsageInfo(DoubleHolder total, DoubleHolder used,
            DoubleHolder free) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    // Nothing is written after _request because all three parameters are outputs
                    // only.
                    out = this._request("diskUsageInfo", true);
                    in = this._invoke(out);
                    // If a later read fails, holders already assigned keep their new values and
                    // the rest keep their old ones; all three holders must be non-null.
                    total.value = in.read_double();
                    used.value = in.read_double();
                    free.value = in.read_double();
                    return;
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "diskUsageInfo", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                // Locally the servant fills the caller's holders directly.
                servant.diskUsageInfo(total, used, free);
                return;
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Sends a path and returns one wide string produced by the server.
     */
    public String manageLocalFileReader(String path) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("manageLocalFileReader", true);
                    // The path is the only argument for this operation.
                    out.write_wstring(path);
                    in = this._invoke(out);
                    return in.read_wstring();
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "manageLocalFileReader", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                // The servant's string is returned unchanged on the local path.
                return servant.manageLocalFileReader(path);
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Sends origName and tmpName as wide strings, then useSameDir as a boolean, and returns one
     * wide string.
     */
    public String manageLocalFileWriter(String origName, String tmpName,
            boolean useSameDir) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("manageLocalFileWriter", true);
                    // Write order follows the parameter list; the server reads the two strings and
                    // then the flag.
                    out.write_wstring(origName);
                    out.write_wstring(tmpName);
                    out.write_boolean(useSameDir);
                    in = this._invoke(out);
                    return in.read_wstring();
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "manageLocalFileWriter", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                // The local path forwards all three arguments in the same order as the request.
                return servant.manageLocalFileWriter(origName, tmpName,
                        useSameDir);
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * A void operation taking one name. Success is known only from _invoke completing without an
     * exception.
     */
    public void freeLocalFileReader(String name) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("freeLocalFileReader", true);
                    // name is written as a wide string, so the server reads it with the matching
                    // wide-string decoder.
                    out.write_wstring(name);
                    in = this._invoke(out);
                    return;
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "freeLocalFileReader", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                // The servant call is followed by an explicit return so that the loop ends after a
                // single invocation.
                servant.freeLocalFileReader(name);
                return;
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * A void operation taking a file path as a wide string. Its structure is the same as
     * freeLocalFileReader, under a different operation name.
     */
    public void freeLocalFileWriter(String filePath) throws oca_abuse {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("freeLocalFileWriter", true);
                    // filePath is the sole argument on the wire.
                    out.write_wstring(filePath);
                    in = this._invoke(out);
                    return;
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke(
                    "freeLocalFileWriter", _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                servant.freeLocalFileWriter(filePath);
                return;
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Declares no user exceptions, so the ApplicationException branch has no id to decode, and
     * every user exception becomes UNKNOWN.
     */
    public void free() {
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    // No arguments are sent, and the reply carries no body.
                    out = this._request("free", true);
                    in = this._invoke(out);
                    return;
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException appEx) {
                    String id = appEx.getId();
                    in = appEx.getInputStream();
                    // No helper read happens here; the exception's stream is assigned only so the
                    // finally block releases it.
                    throw new UNKNOWN(new StringBuffer()
                            .append("Unexpected User Exception: ")
                            .append(id).toString());
                } finally {
                    this._releaseReply(in);
                }
            }
            ServantObject servantObject = this._servant_preinvoke("free",
                    _FileStoreStub._ob_opsClass);
            if (servantObject == null)
                continue;
            FileStoreOperations servant = (FileStoreOperations)servantObject.servant;
            try {
                // Locally the servant's free runs directly. Because no checked exception is
                // declared, only unchecked ones can reach the caller.
                servant.free();
                return;
            } finally {
                this._servant_postinvoke(servantObject);
            }
        }
    }

    /**
     * Resolves a class by name through the loader that loaded this stub. ClassNotFoundException, a
     * checked exception, becomes NoClassDefFoundError so the static initializer can call this
     * without a try block; being an Error, it leaves the initializer unwrapped and the class can't
     * be initialized.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // One repository id, which _ids returns for every instance.
        ids = new String[] { "IDL:OCA/OCAfs/FileStore:3.0" };
        // Both static fields receive the same Class. The name string must name the
        // FileStoreOperations type, since every local path casts the servant to that interface.
        _ob_opsClass = (_FileStoreStub.fileStoreOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"));
    }

    /**
     * Expected servant type given to _servant_preinvoke by every method. It is final and assigned
     * only in the static block, which runs before any instance method can execute.
     */
    public static final Class _ob_opsClass;
    /**
     * Non-final, package-visible field that holds the same Class as _ob_opsClass once class
     * initialization has run.
     */
    static Class fileStoreOperationsClass;
}
