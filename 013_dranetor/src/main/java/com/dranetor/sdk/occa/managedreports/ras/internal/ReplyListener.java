package com.dranetor.sdk.occa.managedreports.ras.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSReplyListenerPOA;
import com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.thirdparty.com.ooc.OB.Assert;
import com.dranetor.thirdparty.org.omg.CORBA.OctetSeqHelper;
import com.dranetor.thirdparty.org.omg.PortableServer.POAOperations;

/**
 * An asynchronous reply listener.
 */
public class ReplyListener extends DTSReplyListenerPOA {
    
    /**
     * The owner of this instance.
     */    
    private PendingRequestMap owner = null;      
    /**
     * Set once by free so later calls do nothing.
     */
    private boolean freed;
    
    /**
     * Constructs.
     */    
    public ReplyListener(PendingRequestMap pendingRequestMap) {
        owner = pendingRequestMap;
        freed = false;        
    }
    
    // BEGIN INTERNAL WORK ROOM
    
    /**
     * Convert the value of 'prop' into a byte array.
     */    
    private byte[] toBytes(property prop) {
        return OctetSeqHelper.extract(prop.value);
    }
    
    // END INTERNAL WORK ROOM
    
    // BEGIN DTSReplyListenerOperations
    
    /**
     * Connection has been terminated; informs the owner.
     */    
    public void connectionTerminated(abort_reason reason) {
        // The abort reason is not passed on; the owner only learns that the connection ended.
        owner.onConnectionTerminated();
    }
    
    /**
     * Releases and deactivates this servant. Calls to this methods do nothing after the first one.
     */    
    public synchronized void free() {
        // The method is synchronized so that concurrent callers release the servant at most once.
        boolean check = !freed;
        if (check) {            
            try {
                // Any failure while releasing or deactivating is ignored, and the listener is
                // still marked freed, so there is no second attempt.
                _this()._release();
                POAOperations poa = _default_POA();
                poa.deactivate_object(poa.servant_to_id(this));
            } catch(Throwable t) {
                //*** eat it
            }
            freed = true;
        }
    }    
    
    /**
     * A server has responded to a request.
     */    
    public void Reply(int requestId, property[] props) {
        Assert.assert_(owner != null);
        Integer requestIdInteger=null;
        try {
            int i, len;
            byte[] resultInfo = null;
            String mimeType = null;
            // Stays -1 when the reply carries no AdapterVersion property.
            int adapterVersion = -1;
            len = props.length;
            for (i = 0; i < len; i++) {
                if (props[i].name.equals("AdapterVersion")) {
                    adapterVersion = props[i].value.extract_long();
                } else if (props[i].name.equals("MimeType")) {
                    byte[] data = toBytes(props[i]);
                    StringBuffer b = new StringBuffer();
                    for (int j = 0; j < data.length; j++) {
                        // Each byte maps to the char with the same unsigned value, 0 to 255. The
                        // mask stops sign extension; without it byte -23 would become char 0xFFE9
                        // instead of 0x00E9.
                        b.append((char)(data[j] & 0xff));
                    }
                    mimeType = b.toString();
                } else if (props[i].name.equals("ResultInfo")) {
                    resultInfo = toBytes(props[i]);
                }
            }
            
            // Unrecognised property names are ignored. Missing ones are passed as null, or -1 for
            // the version.
            Assert.assert_(owner.setReply(requestId, adapterVersion, mimeType, resultInfo));
            
        } catch (Throwable t) {
            // A failure is recorded on the request's response as an error name. Out-of-memory is
            // named separately from every other cause.
            ResponseData response = owner.getResponse(requestId);
            if (t instanceof OutOfMemoryError) {
                response.errorName = new String("OutOfMemoryError");
            } else {
                response.errorName = new String("UnknownError");
            }
        } finally {                        
            // The waiters are always woken, even after a failure, so a thread waiting on this
            // request is not left blocked.
            requestIdInteger = owner.getRequestLock(requestId);
            synchronized (requestIdInteger) {                
                requestIdInteger.notifyAll();
            }            
        }
    }

    // END DTSReplyListenerOperations
    
    // BEGIN FINALIZATION ROOM
    
    /**
     * Frees the wrapped 'ReplyListener' (by calling "free") when this object is finalized.
     */    
    static class ListenerFinalizer {
        
        private ReplyListener listener;
                
        /**
         * Ties freeing the listener to this holder's lifetime. The listener is freed when the
         * holder is finalized, not when the listener is.
         */
        ListenerFinalizer(ReplyListener listener) {
            this.listener = listener;
        }
        
        protected void finalize() throws Throwable {
            listener.free();
            super.finalize();
        }        
    }//end of ListenerFinalizer
    
    // END FINALIZATION ROOM
    
}//end of ReplyListener class
