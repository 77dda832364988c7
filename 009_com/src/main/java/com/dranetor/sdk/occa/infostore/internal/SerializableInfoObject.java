/*
 * Carries an info object through Java serialization and rebuilds a live object on the other side.
 * writeObject packs the root and extra property bags into wire strings. It writes them after the
 * type and session, followed by the files, both security infos and the packed original file
 * properties, and readObject reads the same values back in the same order. readResolve then swaps
 * this holder for a plugin-provided or fallback info object built from the packed strings.
 * getSerializedInfoObject is a separate path that returns one packed string holding the session
 * ID, object type and both packed bags.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipals;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

final class SerializableInfoObject implements Serializable {
   // member variables
   private int m_objType;

   /**
    * Passed to out.writeObject, so its runtime class must be Serializable or writeObject fails
    * with NotSerializableException.
    */
   private ISecuritySession m_session;

   private PropertyBag m_rootBag; // root SI properties, including SI_MAINBAG

   private PropertyBag m_serBag; // extra properties that are serialized but were not used in
                                 // InfoObject before

   private String m_packedRoot;

   /**
    * Packed forms of m_rootBag and m_serBag, null until writeObject or getSerializedInfoObject
    * fills them; readObject restores only these strings, so both bags are null after
    * deserialization.
    */
   private String m_packedSer;

   private Files m_files;

   private ISecurityInfo m_securityInfo;
   private ISecurityInfo2 m_securityInfo2;

   /**
    * Neither scheduling nor processing info is written by writeObject; only
    * getSerializedInfoObject uses them, so they do not survive Java serialization.
    */
   private SDKPropertyBag m_schedulingInfo;
   private SDKPropertyBag m_processingInfo;

   private String m_frsName;

   /**
    * Written as a packed string or null and unpacked again by readObject.
    */
   private PropertyBag m_origFilesProps;

   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.SerializableInfoObject");

   SerializableInfoObject(
      int objType,
      ISecuritySession session,
      PropertyBag rootBag,
      PropertyBag serBag,
      SDKPropertyBag schedulingInfo,
      SDKPropertyBag processingInfo,
      Files files,
      ISecurityInfo securityInfo,
      ISecurityInfo2 securityInfo2,
      String frsName,
      PropertyBag origFilesProps) {
      m_objType = objType;
      m_session = session;
      m_rootBag = rootBag;
      m_serBag = serBag;

      m_files = files;
      m_packedRoot = null;
      m_packedSer = null;
      m_securityInfo = securityInfo;
      m_securityInfo2 = securityInfo2;

      m_schedulingInfo = schedulingInfo;
      m_processingInfo = processingInfo;

      m_frsName = frsName;
      m_origFilesProps = origFilesProps;
   }

   /**
    * Picks the instance by plugin type, then fills it from the packed state. When getPluginInfo
    * succeeds but getPluginInterface throws PluginNotFound, the info flags choose a fallback: a
    * schedulable type that also supports category content gets
    * SchedulableCategoryContentInfoObject. The two specific not-found cases are caught before the
    * general SDKException.
    */
   Object readResolve() throws ObjectStreamException {
      IPersistInfoObject obj = null;
      IPluginInfo info = null;

      try {
         IPluginMgr pluginMgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory(
            "PluginDistribution").makeOCCA("", m_session);
         info = pluginMgr.getPluginInfo(new Integer(m_objType));
         obj = (IPersistInfoObject)pluginMgr.getPluginInterface(
            info.getProgID(),
            "desktop");
      } catch (SDKException.PluginNotFound e) {
         LOG.warn("Could not find plugin with SI_OBTYPE=" + m_objType, e);
         // info is non-null here only if getPluginInfo returned before the failure; otherwise obj
         // stays null and a plain InfoObject is used below.
         if (info != null && info.isSchedulable()) {
            if (info.isSupportCategoryContent()) {
               obj = new SchedulableCategoryContentInfoObject();
            } else {
               obj = new SchedulableInfoObject();
            }
         } else if (info != null && info.isSupportCategoryContent()) {
            obj = new CategoryContentInfoObject();
         }
      } catch (SDKException.PluginNotFoundAtCMS e) {
         LOG.warn(
            "Could not find plugin with SI_OBTYPE=" + m_objType + " at the CMS.",
            e);
      } catch (SDKException e) {
         LOG.error("Unable to get Plugin Manager", e);
      }

      // Reached after any failed lookup, including a plugin manager that could not be created.
      if (obj == null) {
         obj = new InfoObject();
      }

      // A failed initialisation is wrapped in SDKException.Serialization. The cast below requires
      // the chosen object to be an InfoObject, or it throws ClassCastException.
      try {
         obj.initFromSerialization(
            m_session,
            m_packedRoot,
            m_packedSer,
            m_files,
            m_securityInfo,
            m_securityInfo2);

         ((InfoObject)obj).setOriginalFilesProperties(m_origFilesProps);
         return obj;

      } catch (SDKException sdke) {
         throw new SDKException.Serialization(sdke);
      }
   }

   /**
    * The write order here must match readObject step for step. Packing also stores the strings in
    * m_packedRoot and m_packedSer on this instance.
    */
   private void writeObject(ObjectOutputStream out) throws IOException {
      out.writeInt(m_objType);
      out.writeObject(m_session);

      IBagPacker packer = new WireOb3Packer();
      m_packedRoot = (String)packer.pack(m_rootBag, 0, 0, false, 0, 0);
      m_packedSer = (String)packer.pack(m_serBag, 0, 0, false, 0, 0);

      out.writeObject(m_packedRoot);
      out.writeObject(m_packedSer);
      out.writeObject(m_files);
      out.writeObject(m_securityInfo);
      out.writeObject(m_securityInfo2);

      // readObject turns both a null and an empty string back into a null bag.
      if (m_origFilesProps != null) {
         String packedOrigFilesProps =
            (String)packer.pack(m_origFilesProps, 0, 0, false, 0, 0);
         out.writeObject(packedOrigFilesProps);
      } else {
         out.writeObject(null);
      }

      return;
   }

   /**
    * Scheduling, processing, file and principal data go into the main bag only while the root bag
    * is packed, and the removeLocal calls afterwards take them out of m_rootBag again. The packed
    * root and extra bags are then nested as strings inside a new bag with the session ID and
    * object type, and that bag is packed once more.
    */
   public String getSerializedInfoObject() {
      SDKPropertyBag rbag = new SDKPropertyBag();

      // append new sesssion id and new objType
      rbag.add(PropertyIDs.SI_SESSION_ID, m_session.getSessionID(), 0);
      // The root bag must hold SI_MAINBAG, or the lookup below throws a NullPointerException.
      rbag.add(PropertyIDs.SI_OBTYPE, new Integer(m_objType), 0);

      // get the mainBag
      PropertyBag mainBag =
         ((Property)m_rootBag.get(PropertyIDs.SI_MAINBAG)).getPropertyBag();

      IBagPacker packer = new WireOb3Packer();

      if (m_schedulingInfo != null) {
         Property prop = mainBag.addPropertyBag(PropertyIDs.SI_SCHEDULEINFO, null);
         prop.getPropertyBag().putAll(m_schedulingInfo);
      }

      if (m_processingInfo != null) {
         Property prop = mainBag.addPropertyBag(PropertyIDs.SI_PROCESSINFO, null);
         prop.getPropertyBag().putAll(m_processingInfo);
      }

      if (m_files != null) {
         // restore the FRS files to the property bag.
         PropertyBag filesPropBag =
            mainBag.addPropertyBag(PropertyIDs.SI_FRSFILES, null).getPropertyBag();
         PropertyArrayHelper filesHelper =
            new PropertyArrayHelper(filesPropBag, PropertyIDs.SI_TOTAL);

         // If file serialization fails, an empty SI_FRSFILES bag is left in place.
         try {
            m_files.serializeHelper(filesHelper);
         } catch (SDKException ex) {
            //OK to take no action here, put no Files in property bag means
            // empty Files
         }
      }

      IObjectPrincipals objectPrincipals = null;

      // Any SDKException from the principals lookup is logged, and packing goes on without
      // SI_SECURITYINFO.
      try {
         if (m_securityInfo != null) {
            objectPrincipals = m_securityInfo.getObjectPrincipals(1);
         }

         if (objectPrincipals != null) {
            // place object principles in a property bag
            PropertyBag principalsBag =
               mainBag.addPropertyBag(PropertyIDs.SI_SECURITYINFO, null)
                  .getPropertyBag();
            ((ObjectPrincipals)objectPrincipals).serializeHelper(principalsBag);
         }
      } catch (SDKException ex) {
         LOG.info(
            "Can't get explicit principals, security info are not serialized",
            ex);
      }

      // serialize Explicit Principal
      IExplicitPrincipals exlicitPrincipals = null;
      // Same pattern for the explicit principals stored under SI_SECURITYINFO2.
      try {
         if (m_securityInfo2 != null) {
            exlicitPrincipals = m_securityInfo2.getExplicitPrincipals();
         }

         if (exlicitPrincipals != null) {
            // place explicite principles in a property bag
            PropertyBag principalsBag =
               mainBag.addPropertyBag(PropertyIDs.SI_SECURITYINFO2, null)
                  .getPropertyBag();
            ((ExplicitPrincipals)exlicitPrincipals).serializeHelper(principalsBag);
         }
      } catch (SDKException ex) {
         LOG.info(
            "Can't get explicit principals, security info2 are not serialized",
            ex);
      }

      // repack the ROOTBAG
      m_packedRoot = (String)packer.pack(m_rootBag, 0, 0, false, 0, 0);

      // cleanup these objects.
      if (m_schedulingInfo != null) {
         // Each removal is guarded by the same condition that added the entry. Files are removed
         // only when the collection has entries.
         mainBag.removeLocal(PropertyIDs.SI_SCHEDULEINFO);
      }
      if (m_processingInfo != null) {
         mainBag.removeLocal(PropertyIDs.SI_PROCESSINFO);
      }

      if (m_files != null && m_files.size() != 0) {
         mainBag.removeLocal(PropertyIDs.SI_FRSFILES);
      }
      if (null != exlicitPrincipals) {
         mainBag.removeLocal(PropertyIDs.SI_SECURITYINFO2);
      }

      if (null != objectPrincipals) {
         mainBag.removeLocal(PropertyIDs.SI_SECURITYINFO);
      }

      // repack the serBag
      rbag.add(PropertyIDs.SI_OBJ_PROPS, m_packedRoot, 0);
      // The extra bag is packed unchanged, and the result also replaces m_packedSer.
      m_packedSer = (String)packer.pack(m_serBag, 0, 0, false, 0, 0);
      rbag.add(PropertyIDs.SI_EXTRA_PROPS, m_packedSer, 0);

      // repack the rbag; now we have a string representation of the IO
      IBagPacker packer2 = new WireOb3Packer();
      // The result has three nesting levels: the outer bag holds the packed root and extra bags,
      // and the root bag in turn contains the main bag.
      return (String)packer2.pack(rbag, 0, 0, false, 0, 0);
   }

   /**
    * Restores only what writeObject wrote. The bags, scheduling and processing info stay null, and
    * readResolve works from the packed strings.
    */
   private void readObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException {
      m_objType = in.readInt();
      m_session = (ISecuritySession)in.readObject();

      m_packedRoot = (String)in.readObject();
      m_packedSer = (String)in.readObject();
      m_files = (Files)in.readObject();
      // The casts name the concrete classes, so other ISecurityInfo implementations would fail
      // here. A null value passes the cast.
      m_securityInfo = (SecurityInfo)in.readObject();
      m_securityInfo2 = (SecurityInfo2)in.readObject();

      Object origFilesProps = in.readObject();

      // deserialize m_origFilesProps from packed WIOB3
      if (origFilesProps == null) {
         m_origFilesProps = null;
      } else if (origFilesProps instanceof String) {
         String strOrigFilesProps = (String)origFilesProps;
         // An empty string means no original file properties, the same as null.
         if (strOrigFilesProps.length() == 0) {
            m_origFilesProps = null;
         } else {
            // The packed wire string is unpacked and merged into a new SDKPropertyBag.
            IBagUnpacker unpacker = new WireOb3Unpacker();
            unpacker.initialize(strOrigFilesProps);
            m_origFilesProps = new SDKPropertyBag();
            m_origFilesProps.merge(unpacker);
         }
      }

      return;
   }
}
