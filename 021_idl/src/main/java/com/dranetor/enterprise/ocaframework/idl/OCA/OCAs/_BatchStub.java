/*
 * A client-side CORBA stub for the Batch interface. Each call either marshals a request to a
 * remote object or, when the object is colocated, calls the local servant through the
 * BatchOperations interface loaded when the class initializes. Process writes the input chunks and
 * reads the reply into the holder, while free sends a request with no arguments. Both methods loop
 * until one path completes, and they map user exceptions in a reply onto oca_abuse or UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInStreamHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _BatchStub extends ObjectImpl implements Batch
{
    /**
     * Repository IDs reported by _ids for the interface this stub implements.
     */
    private static final String[] _ob_ids_;
    public static final Class _ob_opsClass;
    /**
     * Caches the loaded operations class for the static initializer.
     */
    static Class batchOperationsClass;
    
    public String[] _ids() {
        return _ob_ids_;
    }
    
    public void Process(final BatchInChunk[] inChunks, final BatchOutStreamHolder outStreamString) throws oca_abuse {
        // Retry until the request is marshalled remotely or a local servant is available
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    // The second argument marks the request as expecting a reply.
                    out = this._request("Process", true);
                    BatchInStreamHelper.write(out, inChunks);
                    in = this._invoke(out);
                    outStreamString.value = BatchOutStreamHelper.read(in);
                }
                catch (RemarshalException remarshalException) {
                    // The ORB asks for the request to be sent again, so the loop restarts and
                    // checks locality afresh.
                    continue;
                }
                catch (ApplicationException ex) {
                    final String id = ex.getId();
                    in = ex.getInputStream();
                    // oca_abuse is the only user exception decoded here, and any other id becomes
                    // UNKNOWN.
                    if (id.equals(oca_abuseHelper.id())) {
                        throw oca_abuseHelper.read(in);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                }
                finally {
                    // Runs on every exit from the try, including when an exception is thrown out
                    // of the method.
                    this._releaseReply(in);
                }
                // Reached only after the remote reply has been read, because a remarshal skips it
                // via continue.
                break;
            }
            // A null result sends the loop round again, which may then take the remote path.
            final ServantObject servantObject = this._servant_preinvoke("Process", _BatchStub._ob_opsClass);
            if (servantObject == null) {
                continue;
            }
            try {
                ((BatchOperations)servantObject.servant).Process(inChunks, outStreamString);
            }
            finally {
                // Pairs with the successful preinvoke even when the servant throws.
                this._servant_postinvoke(servantObject);
            }
            break;
        }
    }
    
    public void free() {
        ServantObject servantObject;
        while (true) {
            if (!this._is_local()) {
                OutputStream out = null;
                InputStream in = null;
                try {
                    out = this._request("free", true);
                    in = this._invoke(out);
                    // free returns nothing, so the reply only has to arrive, and the finally block
                    // still releases it.
                    return;
                }
                catch (RemarshalException remarshalException) {
                    continue;
                }
                catch (ApplicationException ex) {
                    final String id = ex.getId();
                    in = ex.getInputStream();
                    // free declares no user exceptions, so any application exception is reported
                    // as UNKNOWN.
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                }
                finally {
                    this._releaseReply(in);
                }
            }
            // The loop exits only with a non-null servant, which is then called after the loop.
            servantObject = this._servant_preinvoke("free", _BatchStub._ob_opsClass);
            if (servantObject != null) {
                break;
            }
        }
        try {
            ((BatchOperations)servantObject.servant).free();
        }
        finally {
            this._servant_postinvoke(servantObject);
        }
    }
    
    /**
     * Turns the checked ClassNotFoundException into an error so that class initialization fails
     * outright.
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
    
    static {
        _ob_ids_ = new String[] { "IDL:OCA/OCAs/Batch:3.0" };
        // Loads BatchOperations only when the cache is empty, then stores it.
        _ob_opsClass = ((_BatchStub.batchOperationsClass == null) ? (_BatchStub.batchOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchOperations")) : _BatchStub.batchOperationsClass);
    }
}
