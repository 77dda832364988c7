/*
 * Manages one server's audit settings. It reads and writes the audit status flag and the log
 * directory through the inherited helpers and getServiceAdmin(), and on request builds an audit
 * admin object specific to the server kind. initialize must run first, because it records the
 * server kind that getServerAuditAdmin later uses to choose a factory. To find a factory, it loads
 * a properties resource named after the kind and calls a static getFactory method on the class
 * that resource names. Factories sit in a static map that all instances share, while the built
 * audit admin is cached separately in each instance.
 */
package com.dranetor.sdk.plugin.admin.auditadmin.internal;

import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.trace.f;
import com.dranetor.celib.trace.h;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.enadmin.internal.IInternalServiceAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.admin.auditadmin.IAuditAdmin;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

class AuditAdmin extends AbstractServerAdmin implements IAuditAdmin, IInternalAdminService {
   private static final f log;
   private static final Integer AUDIT_STATUS_ID;
   private static final Integer AUDIT_LOG_DIR_ID;
   /**
    * Built on the first call to getServerAuditAdmin, then returned by later calls on this
    * instance; it stays null until then.
    */
   private IInternalServiceAdmin auditAdmin;
   /**
    * After initialize this is never null. It is the empty string when the server object has no
    * SI_SERVER_KIND property, and getServerAuditAdmin rejects that value.
    */
   private String serverKind;
   /**
    * Maps a server kind to its factory. Every instance shares it, so each read and write locks on
    * the map itself.
    */
   private static Map factoryCache;

   public void initialize(String name, Object session, String serviceName, IInfoObject serverObject) throws SDKException {
      super.initialize(name, session, serviceName, serverObject);
      this.initServiceAdmin("AuditAdmin");
      IProperty kindProperty = serverObject.properties().getProperty(PropertyIDs.SI_SERVER_KIND);
      if (kindProperty != null) {
         this.serverKind = (String)kindProperty.getValue();
      } else {
         this.serverKind = "";
      }

   }

   public void commit() throws SDKException {
      this.getServiceAdmin().commit();
   }

   public String getLogDir() throws SDKException {
      return this.getStringProp(AUDIT_LOG_DIR_ID);
   }

   public Object getServerAuditAdmin() throws SDKException {
      if (this.auditAdmin != null) {
         return this.auditAdmin;
      } else {
         String kind = this.getServerKind();
         if ("".equals(kind)) {
            throw new SDKException.UnexpectedValue(PropertyIDs.SI_SERVER_KIND, "");
         } else {
            IAuditAdminFactory factory = this.getAuditAdminFactory(kind);
            if (factory == null) {
               throw new SDKException.Unexpected();
            } else {
               // The product is cast to IInternalServiceAdmin and given this object's service
               // admin before it is cached, so every caller receives an initialized object.
               this.auditAdmin = (IInternalServiceAdmin)factory.makeAuditAdmin();
               this.auditAdmin.initialize(this.getServiceAdmin());
               return this.auditAdmin;
            }
         }
      }
   }

   public String getServerKind() throws SDKException {
      return this.serverKind;
   }

   public boolean getStatus() throws SDKException {
      return this.getBoolProp(AUDIT_STATUS_ID);
   }

   public void setLogDir(String logDir) throws SDKException {
      this.getServiceAdmin().setServerProperty(AUDIT_LOG_DIR_ID, logDir);
   }

   public void setStatus(boolean status) throws SDKException {
      this.getServiceAdmin().setServerProperty(AUDIT_STATUS_ID, status);
   }

   // Looks up the factory class named in the server kind's properties resource and caches it.
   private IAuditAdminFactory getAuditAdminFactory(String kind) throws SDKException {
      IAuditAdminFactory factory = null;
      // The lock covers only this read. Resource loading and reflection run outside it, so two
      // threads can resolve the same kind at the same time.
      synchronized(factoryCache) {
         factory = (IAuditAdminFactory)factoryCache.get(kind);
      }

      if (factory == null) {
         // For the kind "AuditServer", this looks up
         // META-INF/CrystalEnterprise.AuditAdmins/AuditServer.properties through the class loader
         // helper.
         String resourceName = "META-INF/CrystalEnterprise.AuditAdmins/" + kind + ".properties";
         InputStream resourceStream = ClassLoaderHelper.getResourceAsStream(resourceName);
         // A missing resource is not an error here. factory stays null, and getServerAuditAdmin
         // turns that into SDKException.Unexpected.
         if (resourceStream != null) {
            Properties properties = new Properties();

            try {
               try {
                  properties.load(resourceStream);
               } finally {
                  resourceStream.close();
               }
               // The "factory" entry must name a class with a public no-argument getFactory
               // method. Because invoke receives a null target, reflection accepts only a static
               // method here.
               String factoryClassName = properties.getProperty("factory");
               if (factoryClassName != null) {
                  Class factoryClass = ClassLoaderHelper.loadClass(factoryClassName);
                  Object target = null;
                  Method getFactoryMethod = factoryClass.getMethod("getFactory", (Class[])null);
                  factory = (IAuditAdminFactory)getFactoryMethod.invoke((Object)null, (Object[])null);
               }
            } catch (IOException e) {
               throw new SDKException.Unexpected(e);
            } catch (ClassNotFoundException e) {
               throw new SDKException.Unexpected(e);
            } catch (NoSuchMethodException e) {
               throw new SDKException.Unexpected(e);
            } catch (SecurityException e) {
               throw new SDKException.Unexpected(e);
            } catch (IllegalAccessException e) {
               throw new SDKException.Unexpected(e);
            } catch (IllegalArgumentException e) {
               throw new SDKException.Unexpected(e);
            } catch (InvocationTargetException e) {
               throw new SDKException.Unexpected(e);
            }
         }
      }

      log.a((Object)factory, "factory");
      synchronized(factoryCache) {
         // Only the first factory stored for a kind is kept, yet this call returns the one it
         // resolved itself. A null result is stored too, but it reads back as null, so the lookup
         // runs again on the next call.
         if (factoryCache.get(kind) == null) {
            factoryCache.put(kind, factory);
         }

         return factory;
      }
   }

   static {
      log = h.a("com.dranetor.sdk.plugin.admin.auditadmin.internal.AuditAdmin");
      AUDIT_STATUS_ID = PropertyIDs.define("Audit_Status");
      AUDIT_LOG_DIR_ID = PropertyIDs.define("AuditLog_Dir");
      factoryCache = new HashMap();
   }
}
