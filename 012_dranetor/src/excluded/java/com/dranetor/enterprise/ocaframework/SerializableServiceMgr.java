package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.IPackedInput;
import com.dranetor.celib.properties.IPacker;
import com.dranetor.celib.properties.ObjectArrayPackedInput;
import com.dranetor.celib.properties.ObjectArrayPacker;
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
 * Helper class for a ServiceMgr.
 * Converts the service mgr to a serializable state and back.
 * See readResolve() et al.  */
class SerializableServiceMgr implements Externalizable
{

  /**
   * Holds PropertyBag objects; readExternal rebuilds them as ServerPropertyBag.
   */
  private Set bags;

  /**
   * Externalizable needs a public no-arg constructor; the set starts empty for readExternal to
   * fill.
   */
  public SerializableServiceMgr()
  {
    bags = new HashSet();
  }

  /**
   * @param bags 0 or more PropertyBag objects to store in this serializable set
   */
  SerializableServiceMgr(Set bags)
  {
    // The given set is kept by reference and read under the service manager lock when written.
    this.bags = bags;
  }

  /* (non-Javadoc)
   * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Packing runs under the ServiceMgr lock, released in finally even if packing throws. The
    // stream write happens after release, so stream I/O never holds the lock.
    ServiceMgr sMgr = (ServiceMgr) ServiceMgrFactory.getServiceMgr();
    sMgr.acquireLock();
    List serBags;
    // copy the bags as object arrays
    try
    {
      serBags = new ArrayList(bags.size());
      for (Iterator it = bags.iterator(); it.hasNext();)
      {
        PropertyBag bag = (PropertyBag) it.next();
        Object objArray = ((IPacker) new ObjectArrayPacker()).pack(bag, 0, 0, false);
        serBags.add(objArray);
      }
    }
    finally
    {
      sMgr.releaseLock2();
    }

    out.writeObject(serBags.toArray());
  }

  /* (non-Javadoc)
   * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
   */
  public void readExternal(ObjectInput in) throws IOException,
      ClassNotFoundException
  {
    // Expects the Object[] of packed arrays that writeExternal writes, one entry per bag.
    Object[] serBags = (Object[]) in.readObject();
    for (int i = 0; i < serBags.length; i++)
    {
      Object objArray = serBags[i];
      IPackedInput objArrayInput = new ObjectArrayPackedInput();
      objArrayInput.setData(objArray);
      PropertyBag bag = new ServerPropertyBag();
      bag.unpack(objArrayInput);
      bags.add(bag);
    }
  }

  /**
   * This method is called when an object of this class is about to be replaced by another object
   * during deserialization.  In this case, this object is replaced by the ServiceMgrFactory's serviceMgr
   *  (all loaded with the external properties)
   * @return the ServiceMgr
   * @throws ObjectStreamException
   */
  public Object readResolve() throws ObjectStreamException
  {
    // Deserialization yields the process-wide ServiceMgr with these bags applied, not this holder.
    ServiceMgr svcMgr = (ServiceMgr) ServiceMgrFactory.getServiceMgr();
    svcMgr.applyServerSet(bags);
    return svcMgr;
  }

}
