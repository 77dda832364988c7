package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyPacker;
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

/*
 * Serialized stand-in for the ServiceMgr. The tracked services are written as packed
 * property bags and, on deserialization, handed back to the current ServiceMgr, which
 * replaces this object.
 */
 class SerializableServiceMgr implements Externalizable {

  /**
   * Externalizable needs a public no-argument constructor; readExternal adds into the empty set
   * created here.
   */
  public SerializableServiceMgr () {
    components = new HashSet();
  }
  

  /**
   * Keeps the given set itself, and writeExternal reads it while holding the ServiceMgr lock.
   */
  SerializableServiceMgr (Set services) {
    components = services;
  } 

  public void writeExternal (ObjectOutput out) throws IOException {
    //hold the ServiceMgr lock while the services are packed
    ServiceMgr serviceMgr = (ServiceMgr)ServiceMgrFactory.getServiceMgr();
    serviceMgr.acquireLock();
    List propBags;
    try {
      propBags = new ArrayList(components.size());
      Iterator it = components.iterator();
      while (it.hasNext()) {
        PropertyBag pb = (PropertyBag)it.next();
        PropertyPacker serializer = (PropertyPacker) new WireOb3Packer();
        Object o = serializer.pack(pb,0,0,false);
        propBags.add(o);
      }
    }
    finally { serviceMgr.releaseLock(); }
    // Written after the lock is released, so stream I/O does not run while the lock is held.
    out.writeObject(propBags.toArray());
  }

  public void readExternal(ObjectInput in)
                        throws IOException, ClassNotFoundException  {
    //read the packed property bags
    Object[] participantsWire = (Object[])in.readObject();
    Object participantWire;
    PropertyUnpacker deserializer;
    PropertyBag pb;
    // An empty array leaves the set empty, and readResolve still passes it on.
    for (int i = 0; i < participantsWire.length; ++i) {
      participantWire = participantsWire[i];
      deserializer = new WireOb3Unpacker();
      deserializer.setPackedData(participantWire);
      //unpack each service and collect it into the set
      pb = new OcaPropertyBag();
      pb.unpack(deserializer);
      components.add(pb);
    }
  }

  //hands the collected services to the current ServiceMgr and resolves to it
  public Object readResolve() throws ObjectStreamException {
    // Deserialization returns this process's ServiceMgr, not this object.
    ServiceMgr serviceMgr = (ServiceMgr)ServiceMgrFactory.getServiceMgr();
    serviceMgr.setTrackedServices(components);
    return serviceMgr;
  }

  /**
   * Every element must be a PropertyBag, because writeExternal casts each one.
   */
  private Set components;
}
