package com.dranetor.sdk.occa.managedreports.ras.internal;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Pending requests keyed by boxed request ID. Each Hashtable call is synchronized, but the key
 * scans below do not hold a lock across calls.
 */
public class RequestTable {
    private Hashtable requests;

    public RequestTable() {
        requests = new Hashtable();
    }

    public Integer add(int requestId) {

        Integer intKey = new Integer(requestId);
        // Puts a fresh g(-1, null, null), replacing any entry already stored under the same ID.
        g reqData = new g(-1, null, null);
        requests.put(intKey, reqData);

        return intKey;
    }

    public void clear() {

        g reqData = null;
        Integer rid;
        Enumeration e = requests.keys();
        while (e.hasMoreElements()) {
            rid = (Integer) e.nextElement();
            reqData = (g) requests.get(rid);
            requests.remove(rid);
            // wake up any thread waiting on this request
            synchronized (rid) {
                rid.notifyAll();
            }
        }
    }

    /**
     * Linear scan over the keys; an unknown ID gives null.
     */
    public g find(int requestId) {

        Integer rid;
        Enumeration e = requests.keys();
        while (e.hasMoreElements()) {
            rid = (Integer) e.nextElement();
            if (rid.intValue() == requestId)
                    return (g) requests.get(rid);
        }
        return null;
    }

    public Integer findKey(int requestId) {

        Integer rid;
        Enumeration e = requests.keys();
        while (e.hasMoreElements()) {
            rid = (Integer) e.nextElement();
            if (rid.intValue() == requestId)
                    return rid;
        }
        return null;
    }

    public boolean remove(int requestId) {

        g reqData = null;
        Integer rid = null;
        Enumeration e = requests.keys();
        while (e.hasMoreElements()) {
            rid = (Integer) e.nextElement();
            if (rid.intValue() == requestId) {
                reqData = (g) requests.get(rid);
                // Unlike clear, remove does not notify threads waiting on the key.
                requests.remove(rid);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when the ID is not pending; the payload is then dropped.
     */
    public boolean setPayload(int requestId, byte[] aPayload) {

        Integer rid = null;
        Enumeration e = requests.keys();
        while (e.hasMoreElements()) {
            rid = (Integer) e.nextElement();
            if (rid.intValue() == requestId) {
                g reqData = (g) requests.get(rid);
                reqData.do_ = aPayload;
                return true;
            }
        }
        return false;
    }

    public boolean set(int requestId, int anError, String anErrMsg,
            byte[] aPayload) {

        Integer rid = null;
        Enumeration e = requests.keys();
        while (e.hasMoreElements()) {
            rid = (Integer) e.nextElement();
            if (rid.intValue() == requestId) {
                g reqData = (g) requests.get(rid);
                reqData.do_ = aPayload;
                reqData.a = anError;
                reqData.if_ = anErrMsg;
                return true;
            }
        }
        return false;
    }
}
