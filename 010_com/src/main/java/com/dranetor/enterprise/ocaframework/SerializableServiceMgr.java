/*
 * Serializes the service manager's known server property bags and, on deserialization, merges them
 * back into the process-wide service manager. writeExternal packs each bag in the set into
 * wire-ob3 form under the manager's lock and writes them as one object array. readExternal unpacks
 * each array element into a FrameworkPropertyBag added to the set. readResolve then hands those
 * bags to ServiceMgr.merge and returns the manager itself in place of this wrapper.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.PropertyBag;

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
 * Serialization/deserialization glue between the ServiceMgr and the
 * wire-ob3 packed format of the known server property bags.
 */
class SerializableServiceMgr implements Externalizable
{

    /**
     * Java serialization creates Externalizable objects through this public no-arg constructor
     * before calling readExternal, which fills the fresh set.
     */
    public SerializableServiceMgr()
    {
        m_servers = new HashSet();
    }

    /**
     * Keeps a reference to the given set rather than a copy; writeExternal iterates it under the
     * manager lock.
     */
    SerializableServiceMgr(Set iServers)
    {
        m_servers = iServers;
    }

    public void writeExternal(ObjectOutput iOutput) throws IOException
    {
        ServiceMgr svcmgr = (ServiceMgr) ServiceMgrFactory.getServiceMgr();

        // The lock covers only iteration and packing, finally releases it even if packing throws,
        // and the array is written after release.
        svcmgr.lock();
        List packedServers;
        try
        {
            packedServers = new ArrayList(m_servers.size());
            for (Iterator iter = m_servers.iterator(); iter.hasNext();)
            {
                PropertyBag bag = (PropertyBag) iter.next();

                IBagPacker packer = new WireOb3Packer();
                packedServers.add(packer.pack(bag, 0, 0, false));
            }
        }
        finally
        {
            svcmgr.releaseLock();
        }

        iOutput.writeObject(packedServers.toArray());
    }

    public void readExternal(ObjectInput iInput) throws IOException, ClassNotFoundException
    {
        Object[] packedServers = (Object[]) iInput.readObject();
        for (int i = 0; i < packedServers.length; i++)
        {
            Object packedBag = packedServers[i];

            IBagUnpacker bagUnpacker = new WireOb3Unpacker();
            bagUnpacker.initialize(packedBag);

            FrameworkPropertyBag bag = new FrameworkPropertyBag();
            bag.unpack(bagUnpacker);

            m_servers.add(bag);
        }
    }

    /**
     * Because this returns the manager, reading the stream yields the shared ServiceMgr rather
     * than a SerializableServiceMgr.
     */
    public Object readResolve() throws ObjectStreamException
    {
        // Merge the deserialized servers into the current service manager
        // and hand that manager back in place of this object.
        ServiceMgr svcmgr = (ServiceMgr) ServiceMgrFactory.getServiceMgr();
        svcmgr.merge(m_servers);

        return svcmgr;
    }

    private Set m_servers;
}
