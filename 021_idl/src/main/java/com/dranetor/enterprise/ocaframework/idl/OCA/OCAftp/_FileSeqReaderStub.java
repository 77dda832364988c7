/*
 * Forwards every FileSeqReader call to an object that may live in another process or in this one.
 * Each method loops until it gets an answer. If the object is remote, it marshals the arguments
 * into an ORB request, invokes it and unmarshals the reply. If the object is co-located, it asks
 * the ORB for the local servant and calls it directly. Both paths share the repository id array
 * and the operations class defined at the bottom. Every remote reply stream is released in a
 * finally block, and every local servant lookup is paired with a postinvoke call.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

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
 * Inherits its delegate, and so its connection to a target object, from ObjectImpl, so an instance
 * is usable only after the ORB has set that delegate.
 */
public class _FileSeqReaderStub extends ObjectImpl implements FileSeqReader {
    /**
     * Returns the repository ids this reference claims to support, which ObjectImpl uses when
     * answering type checks such as _is_a.
     */
    public String[] _ids() {
        return objectIds;
    }

    /**
     * Asks the target for its size and returns the 32-bit value it sends back. This method is the
     * template for all the others, which differ only in operation name, arguments written and
     * result read.
     */
    public int getSize() throws oca_abuse {
        // The loop exists only for retries: a RemarshalException or a missing local servant
        // restarts the call from the locality check, while every success or exception leaves the
        // loop.
        while (true) {
            // Locality is re-evaluated on each pass, so a retry can switch between the remote and
            // the local path.
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    // The true flag marks the request as expecting a reply, so _invoke blocks
                    // until the reply or an exception arrives.
                    out = this._request("getSize", true);
                    in = this._invoke(out);

                    // An IDL long is always 32 bits on the wire, so it maps exactly onto a Java
                    // int with no range check.
                    int result = in.read_long();

                    return result;
                } catch (RemarshalException ex) {
                    // The ORB raises this when the request must be sent again, for example after
                    // being redirected to another location, so the loop rebuilds a fresh request
                    // rather than reusing the old stream.
                    continue;
                } catch (ApplicationException aex) {
                    // A user exception reply carries the exception's repository id, and its stream
                    // is positioned at the exception body, so in is swapped to that stream for
                    // reading and for the release in finally.
                    String id = aex.getId();
                    in = aex.getInputStream();

                    // Only oca_abuse is declared for this operation, so it is the only id decoded
                    // into a typed exception; any other id becomes a CORBA UNKNOWN system
                    // exception carrying the id in its message.
                    if (id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(in);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    // Runs on every exit, including return and throw, so the reply buffer goes
                    // back to the ORB even after a user exception has been read from it.
                    _releaseReply(in);
                }
            } else {
                // Passing the operations class lets the ORB refuse a servant that does not
                // implement it; a null result means no usable local servant, which the next line
                // turns into a retry.
                ServantObject servant = _servant_preinvoke("getSize", _ob_opsClass);
                if (servant == null) continue;
                // The cast is covered by the class check in preinvoke, so it cannot fail for a
                // servant the ORB handed out.
                FileSeqReaderOperations self = (FileSeqReaderOperations) servant.servant;
                try {
                    // The local path skips marshaling entirely, so an oca_abuse thrown by the
                    // servant reaches the caller unchanged and is never wrapped in UNKNOWN.
                    return self.getSize();
                } finally {
                    // Must follow every successful preinvoke, even when the servant throws, so the
                    // ORB can release whatever state it set up for the local call.
                    _servant_postinvoke(servant);
                }
            }
        }
    }

    /**
     * Same pattern as getSize, returning the target's end-of-file flag.
     */
    public boolean eof() throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("eof", true);
                    in = this._invoke(out);

                    // An IDL boolean is a single octet on the wire and is read back as a Java
                    // boolean.
                    boolean result = in.read_boolean();

                    return result;
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException aex) {
                    String id = aex.getId();
                    in = aex.getInputStream();

                    if (id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(in);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject servant = _servant_preinvoke("eof", _ob_opsClass);
                if (servant == null) continue;
                FileSeqReaderOperations self = (FileSeqReaderOperations) servant.servant;
                try {
                    return self.eof();
                } finally {
                    _servant_postinvoke(servant);
                }
            }
        }
    }

    /**
     * Same pattern with no arguments and no result, so the reply is only inspected for exceptions.
     */
    public void rewind() throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("rewind", true);
                    in = this._invoke(out);

                    // An empty reply still has to be awaited: returning before _invoke completes
                    // would hide an oca_abuse raised by the target.
                    return;
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException aex) {
                    String id = aex.getId();
                    in = aex.getInputStream();

                    if (id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(in);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject servant = _servant_preinvoke("rewind", _ob_opsClass);
                if (servant == null) continue;
                FileSeqReaderOperations self = (FileSeqReaderOperations) servant.servant;
                try {
                    self.rewind();
                    return;
                } finally {
                    _servant_postinvoke(servant);
                }
            }
        }
    }

    /**
     * Same pattern, sending one 32-bit offset and expecting no result.
     */
    public void seek(int offset) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("seek", true);
                    // Arguments must be written after _request creates the stream and before
                    // _invoke sends it, and in the order the operation declares them, because the
                    // receiver reads them back in that order.
                    out.write_long(offset);
                    in = this._invoke(out);

                    return;
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException aex) {
                    String id = aex.getId();
                    in = aex.getInputStream();

                    if (id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(in);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject servant = _servant_preinvoke("seek", _ob_opsClass);
                if (servant == null) continue;
                FileSeqReaderOperations self = (FileSeqReaderOperations) servant.servant;
                try {
                    self.seek(offset);
                    return;
                } finally {
                    _servant_postinvoke(servant);
                }
            }
        }
    }

    /**
     * Same pattern as getSize, returning the 32-bit position the target reports.
     */
    public int tell() throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("tell", true);
                    in = this._invoke(out);

                    int result = in.read_long();

                    return result;
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException aex) {
                    String id = aex.getId();
                    in = aex.getInputStream();

                    if (id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(in);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject servant = _servant_preinvoke("tell", _ob_opsClass);
                if (servant == null) continue;
                FileSeqReaderOperations self = (FileSeqReaderOperations) servant.servant;
                try {
                    return self.tell();
                } finally {
                    _servant_postinvoke(servant);
                }
            }
        }
    }

    /**
     * Same pattern as seek, sending one 32-bit value and returning nothing.
     */
    public void lock(int value) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("lock", true);
                    // The value travels as an IDL long, so any Java int, negative ones included,
                    // is passed through unchanged.
                    out.write_long(value);
                    in = this._invoke(out);

                    return;
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException aex) {
                    String id = aex.getId();
                    in = aex.getInputStream();

                    if (id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(in);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject servant = _servant_preinvoke("lock", _ob_opsClass);
                if (servant == null) continue;
                FileSeqReaderOperations self = (FileSeqReaderOperations) servant.servant;
                try {
                    self.lock(value);
                    return;
                } finally {
                    _servant_postinvoke(servant);
                }
            }
        }
    }

    /**
     * Mirror of lock: same single 32-bit argument, same empty reply and same exception handling.
     */
    public void unlock(int value) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("unlock", true);
                    out.write_long(value);
                    in = this._invoke(out);

                    return;
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException aex) {
                    String id = aex.getId();
                    in = aex.getInputStream();

                    if (id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(in);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject servant = _servant_preinvoke("unlock", _ob_opsClass);
                if (servant == null) continue;
                FileSeqReaderOperations self = (FileSeqReaderOperations) servant.servant;
                try {
                    self.unlock(value);
                    return;
                } finally {
                    _servant_postinvoke(servant);
                }
            }
        }
    }

    /**
     * Same pattern, returning the target's content as text.
     */
    public String getContentImmediateString() throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("getContentImmediateString", true);
                    in = this._invoke(out);

                    // Read as an IDL wstring, which uses the wide-character encoding negotiated
                    // for the connection rather than the narrow one read_string would use.
                    String result = in.read_wstring();

                    return result;
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException aex) {
                    String id = aex.getId();
                    in = aex.getInputStream();

                    if (id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(in);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject servant = _servant_preinvoke("getContentImmediateString", _ob_opsClass);
                if (servant == null) continue;
                FileSeqReaderOperations self = (FileSeqReaderOperations) servant.servant;
                try {
                    return self.getContentImmediateString();
                } finally {
                    _servant_postinvoke(servant);
                }
            }
        }
    }

    /**
     * Same pattern, returning the content as raw bytes.
     */
    public byte[] getContentImmediate() throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("getContentImmediate", true);
                    in = this._invoke(out);

                    // Decoding goes through the helper for the byteStream type, so the reply
                    // layout is whatever that helper expects rather than a hand-read array.
                    byte[] result = byteStreamHelper.read(in);

                    return result;
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException aex) {
                    String id = aex.getId();
                    in = aex.getInputStream();

                    if (id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(in);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject servant = _servant_preinvoke("getContentImmediate", _ob_opsClass);
                if (servant == null) continue;
                FileSeqReaderOperations self = (FileSeqReaderOperations) servant.servant;
                try {
                    return self.getContentImmediate();
                } finally {
                    _servant_postinvoke(servant);
                }
            }
        }
    }

    /**
     * Same pattern with a 16-bit argument and a 16-bit result; the result is passed back exactly
     * as the target sends it.
     */
    public short setPartialMaxLength(short maxLength) throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("setPartialMaxLength", true);
                    // An IDL short is 16 bits, matching the Java short parameter, so no narrowing
                    // happens here.
                    out.write_short(maxLength);
                    in = this._invoke(out);

                    short result = in.read_short();

                    return result;
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException aex) {
                    String id = aex.getId();
                    in = aex.getInputStream();

                    if (id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(in);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject servant = _servant_preinvoke("setPartialMaxLength", _ob_opsClass);
                if (servant == null) continue;
                FileSeqReaderOperations self = (FileSeqReaderOperations) servant.servant;
                try {
                    return self.setPartialMaxLength(maxLength);
                } finally {
                    _servant_postinvoke(servant);
                }
            }
        }
    }

    /**
     * Same pattern as rewind, with no arguments and no result.
     */
    public void free() throws oca_abuse {
        while (true) {
            if (!_is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("free", true);
                    in = this._invoke(out);

                    // Returning here only ends the call; the stub object itself stays usable, and
                    // whatever free means is decided by the target.
                    return;
                } catch (RemarshalException ex) {
                    continue;
                } catch (ApplicationException aex) {
                    String id = aex.getId();
                    in = aex.getInputStream();

                    if (id.equals(oca_abuseHelper.id()))
                        throw oca_abuseHelper.read(in);
                    else
                        throw new UNKNOWN("Unexpected User Exception: " + id);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject servant = _servant_preinvoke("free", _ob_opsClass);
                if (servant == null) continue;
                FileSeqReaderOperations self = (FileSeqReaderOperations) servant.servant;
                try {
                    self.free();
                    return;
                } finally {
                    _servant_postinvoke(servant);
                }
            }
        }
    }

    /**
     * The single repository id this stub answers to; it is returned by _ids, so changing it
     * changes which references narrow to this type.
     */
    private static final String[] objectIds = {
        "IDL:OCA/OCAftp/FileSeqReader:3.0"
    };

    /**
     * Passed to every _servant_preinvoke call so that the local path dispatches only to servants
     * implementing the operations interface.
     */
    public static final Class _ob_opsClass = FileSeqReaderOperations.class;
}
