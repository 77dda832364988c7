/*
 * Keeps a response slot for each pending request in a Hashtable keyed by boxed request IDs. add
 * creates an empty slot with version -1, no MIME type and no content. set and setPayload fill an
 * existing slot, and find, findKey and remove locate a slot by scanning the keys and comparing int
 * values. clear empties the table and calls notifyAll on each removed key object, so a thread
 * waiting on that key object is woken.
 */
package com.dranetor.sdk.occa.managedreports.ras.internal;

import java.util.Enumeration;
import java.util.Hashtable;

public class RequestTable {
    private Hashtable requests;

    public RequestTable() {
        requests = new Hashtable();
    }

    public Integer add(int requestId) {

        // On a first add, the returned Integer is the stored key. If the ID is already present,
        // Hashtable keeps the earlier key object and replaces only the value, so findKey returns
        // that earlier object.
        Integer intKey = new Integer(requestId);
        // Puts a fresh empty response (version -1), replacing any entry already stored under the same ID.
        ResponseData reqData = new ResponseData(-1, null, null);
        requests.put(intKey, reqData);

        return intKey;
    }

    public void clear() {

        ResponseData reqData = null;
        Integer rid;
        Enumeration e = requests.keys();
        while (e.hasMoreElements()) {
            rid = (Integer) e.nextElement();
            reqData = (ResponseData) requests.get(rid);
            requests.remove(rid);
            // wake up any thread waiting on this request
            synchronized (rid) {
                rid.notifyAll();
            }
        }
    }

    public ResponseData find(int requestId) {

        Integer rid;
        Enumeration e = requests.keys();
        while (e.hasMoreElements()) {
            rid = (Integer) e.nextElement();
            // Matches by int value in a linear scan; an unknown ID returns null.
            if (rid.intValue() == requestId)
                    return (ResponseData) requests.get(rid);
        }
        return null;
    }

    /**
     * Returns the stored key object itself, which is the object a thread must wait on for clear's
     * notifyAll to reach it.
     */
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

        ResponseData reqData = null;
        Integer rid = null;
        Enumeration e = requests.keys();
        while (e.hasMoreElements()) {
            rid = (Integer) e.nextElement();
            if (rid.intValue() == requestId) {
                reqData = (ResponseData) requests.get(rid);
                // Removal here sends no notification to threads waiting on the key.
                requests.remove(rid);
                return true;
            }
        }
        return false;
    }

    public boolean setPayload(int requestId, byte[] aPayload) {

        Integer rid = null;
        Enumeration e = requests.keys();
        while (e.hasMoreElements()) {
            rid = (Integer) e.nextElement();
            if (rid.intValue() == requestId) {
                ResponseData reqData = (ResponseData) requests.get(rid);
                if (reqData == null)
                    return false;
                // Only the content changes; version and MIME type keep their values from add or an
                // earlier set.
                reqData.content = aPayload;
                return true;
            }
        }
        return false;
    }

    public boolean set(int requestId, int aVersion, String aMimeType,
            byte[] aPayload) {

        Integer rid = null;
        Enumeration e = requests.keys();
        while (e.hasMoreElements()) {
            rid = (Integer) e.nextElement();
            if (rid.intValue() == requestId) {
                ResponseData reqData = (ResponseData) requests.get(rid);
                if (reqData == null)
                    return false;
                // The slot is updated in place, so a ResponseData obtained earlier from find shows
                // the new values.
                reqData.content = aPayload;
                reqData.version = aVersion;
                reqData.mimeType = aMimeType;
                return true;
            }
        }
        return false;
    }
}
