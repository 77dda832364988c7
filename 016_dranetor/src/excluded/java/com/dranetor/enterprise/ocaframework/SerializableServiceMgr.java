/*
 * Serializes a set of service property bags by packing each one into a portable form. On
 * deserialization it unpacks them into fresh bags, and readResolve hands that set to the process's
 * ServiceMgr and returns the manager itself. Reading this object back therefore yields the
 * existing manager, now holding the restored services.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.DefaultPropertyBagPacker;
import com.dranetor.celib.properties.DefaultPropertyUnpacker;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyBagPacker;
import com.dranetor.celib.properties.PropertyUnpacker;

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

class SerializableServiceMgr implements Externalizable
{
    private Set services;
    
    /**
     * A public no-argument constructor is required by Externalizable; it starts with an empty set
     * for readExternal to fill.
     */
    public SerializableServiceMgr()
    {
        this.services=new HashSet();
    }
    
    SerializableServiceMgr(Set services)
    {
        this.services=services;
    }

    public void writeExternal(ObjectOutput objectoutput) throws IOException
    {
        ServiceMgr serviceMgr=(ServiceMgr) ServiceMgrFactory.getServiceMgr();
        // Packing happens between lock2 and releaseLock2, with the release in finally, and the
        // stream write comes after release, so the lock is not held during I/O.
        serviceMgr.lock2();
        List list;
        try
        {
            list=new ArrayList(services.size());
            Iterator iter=services.iterator();
            while(iter.hasNext())
            {
                PropertyBag item=(PropertyBag) iter.next();
                list.add(((PropertyBagPacker) new DefaultPropertyBagPacker()).pack(item,0,0,false));
            }
        }
        finally
        {
            serviceMgr.releaseLock2();
        }       
        // Written as an Object[], which is the type readExternal casts back to.
        objectoutput.writeObject(list.toArray());
    }

    public void readExternal(ObjectInput objectinput) throws IOException, ClassNotFoundException
    {
        Object[] array=(Object[]) objectinput.readObject();
        for(int i=0;i<array.length;++i)
        {
            Object item=array[i];
            PropertyUnpacker handler=new DefaultPropertyUnpacker();
            handler.setData(item);
            PropertyBag bag=new DefaultPropertyBag();
            bag.unpack(handler);
            this.services.add(bag);
        }
    }
    
    /**
     * Called after readExternal, so services is fully filled before it is handed to the manager.
     */
    public Object readResolve() throws ObjectStreamException
    {
        ServiceMgr serviceMgr=(ServiceMgr) ServiceMgrFactory.getServiceMgr();
        serviceMgr.setLockedServers(services);
        return serviceMgr;
    }    
}
