package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.URLPacker;
import com.dranetor.celib.properties.URLUnpacker;
import com.dranetor.celib.properties.Unpacker;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Internal class that assists {@link ServiceMgr} in serializing and deserializing it.
 * The server property bags are written in packed form.  When an instance of
 * <code>SerializableServiceMgr</code> is deserialized it resolves itself to the
 * default <code>ServiceMgr</code> instance.
 */
class SerializableServiceMgr implements Externalizable {
    
    /** property bags describing the servers */
    private Set servers;
    
    /**
     * Default constructor: allocates a new instance of <code>SerializableServiceMgr</code>.
     */
    public SerializableServiceMgr() {
        // Externalizable needs a public no-arg constructor. readExternal fills this set.
        servers = new HashSet();
    }
    
    /** 
     * Construct a <code>SerializableServiceMgr</code> to represent the
     * given <code>servers</code>.  Internally this just stores the
     * given 'servers' reference.
     */
    SerializableServiceMgr(Set servers) {
        // The given set is kept, not copied, and is read later by writeExternal under ServiceMgr's
        // read lock.
        this.servers = servers;
    }

    /**
     * Writes out the packed server property bags into a
     * <tt>ObjectOutput</tt> stream.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        ServiceMgr sm = (ServiceMgr)ServiceMgrFactory.getServiceMgr();
        // The lock covers only the packing. It is released in finally even if packing throws, and
        // the packed copies are written after it is released.
        sm.acquireReadLock();
        List legalProps;
        try {
            legalProps = new ArrayList(servers.size());
            for (Iterator it = servers.iterator(); it.hasNext(); ) {
                PropertyBag bag = (PropertyBag)it.next();
                URLPacker uls = new URLPacker();
                Object obj = uls.pack(bag,0,0,false);
                legalProps.add(obj);
            }
        } finally {
            sm.releaseLock2();
        }

        // The bags are written as an Object[], which readExternal casts back.
        out.writeObject(legalProps.toArray());
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Each packed element becomes a new ServicePropertyBag added to servers.
        Object[] legalProps = (Object[])in.readObject();
        for (int i = 0; i < legalProps.length; i++) {
            Object next = legalProps[i];
            Unpacker um = new URLUnpacker();
            um.setInput(next);
            
            PropertyBag bag = new ServicePropertyBag();
            bag.unpack(um);
            servers.add(bag);
        }
    }
    

    /**
     * Deserializing yields the process's own ServiceMgr, not this object. The bags that were read
     * are first handed to flushServices.
     */
    public Object readResolve() throws ObjectStreamException {
        ServiceMgr sm = (ServiceMgr)ServiceMgrFactory.getServiceMgr();
        sm.flushServices(servers);
        return sm;
    }
}
