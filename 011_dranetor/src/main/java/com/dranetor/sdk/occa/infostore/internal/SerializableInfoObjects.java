package com.dranetor.sdk.occa.infostore.internal;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.List;

/**
 * Stands in the stream for an InfoObjects (see InfoObjects.writeReplace): the objects, the
 * internal store they came from and the result size. readResolve turns it back into an
 * InfoObjects whose session is the store's.
 */
final class SerializableInfoObjects implements Serializable {

   private static final long serialVersionUID = 1L;

   private List m_list;

   private IInternalInfoStore m_infoStore;

   private int m_resultSize;

   // The progID of a plug-in specific collection; InfoObjects itself names none (null).
   private String m_progID;

   SerializableInfoObjects(List list, IInternalInfoStore infoStore, int resultSize, String progID) {
      m_list = list;
      m_infoStore = infoStore;
      m_resultSize = resultSize;
      m_progID = progID;
   }

   String getProgID() {
      return m_progID;
   }

   Object readResolve() throws ObjectStreamException {
      InfoObjects objs = new InfoObjects();
      objs.initFromSerialization(m_list, m_infoStore, m_resultSize);
      return objs;
   }
}
