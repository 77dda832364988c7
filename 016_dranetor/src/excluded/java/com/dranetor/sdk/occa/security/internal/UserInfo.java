/*
 * Gives access to the signed-in user's details and per-user settings by calling a remote session
 * object through a SessionProxy built from the managed service. The constructor fetches the user
 * name, description, numeric id and authentication method once, with a single GetUserInfo call,
 * and caches them, so those getters make no remote call. Password expiry, password change and
 * key/value credential reads and writes go to the session on every call. Each remote call hands
 * back its data through CORBA holder out-parameters, and any oca_abuse it raises is turned into an
 * SDKException by SDKException.map.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.trace.TraceFactory;
import com.dranetor.celib.trace.Tracer;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.Session;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

class UserInfo implements IUserInfo {
   private static final Tracer logger = TraceFactory.getTracer("com.dranetor.sdk.occa.security.internal.UserInfo");
   private IManagedService managedService;
   private Session session;
   private String userName;
   private String userDesc;
   private int userID;
   private String authenMethod;

   public UserInfo(IManagedService managedService) throws SDKException {
      this.managedService = managedService;
      // Every later remote call casts this proxy to SessionOperations, so the session must be set
      // before loadUserInfo runs.
      this.session = new SessionProxy(this.managedService);
      ServiceMgrFactory.getServiceMgr();
      // This runs last because it needs the session. If it fails, the constructor throws
      // SDKException and the caller never gets an instance.
      this.loadUserInfo();
   }

   public String getAuthenMethod() throws SDKException {
      return this.authenMethod;
   }

   public long getPasswordExpiry() throws SDKException {
      try {
         IntHolder expiry = new IntHolder();
         // The expiry comes back in the IntHolder, not as the return value; the return value is a
         // status code that the tracer's assertTrue expects to be 0.
         int result = ((SessionOperations)this.session).GetPasswordExpiry(expiry);

         logger.assertTrue(result == 0, "Assertion failed");

         // The int held by the holder is widened to long to match the interface's return type.
         return (long)expiry.value;
      } catch (oca_abuse abuse) {
         throw SDKException.map(abuse);
      }
   }

   public void setPassword(String oldPassword, String newPassword) throws SDKException {
      try {
         // The old and new passwords are both sent unchanged to the session, and only the status
         // code comes back.
         int result = ((SessionOperations)this.session).ChangePassword(oldPassword, newPassword);

         logger.assertTrue(result == 0, "Assertion failed");
      } catch (oca_abuse abuse) {
         throw SDKException.map(abuse);
      }
   }

   public String getProfileString(String key) throws SDKException {
      try {
         StringHolder value = new StringHolder();
         // Profile strings are read through the secondary-credential call, so the profile methods
         // and the secondary-credential methods share one key/value store.
         int result = ((SessionOperations)this.session).GetSecondaryCredential(key, value);

         logger.assertTrue(result == 0, "Assertion failed");

         return value.value;
      } catch (oca_abuse abuse) {
         throw SDKException.map(abuse);
      }
   }

   public void setProfileString(String key, String value) throws SDKException {
      try {
         int result = ((SessionOperations)this.session).SetSecondaryCredential(key, value);

         logger.assertTrue(result == 0, "Assertion failed");
      } catch (oca_abuse abuse) {
         throw SDKException.map(abuse);
      }
   }

   public String getSecondaryCredential(String key) throws SDKException {
      // Same as getProfileString, and so goes to the session on each call.
      return this.getProfileString(key);
   }

   public void setSecondaryCredential(String key, String value) throws SDKException {
      this.setProfileString(key, value);
   }

   public String getUserDesc() throws SDKException {
      return this.userDesc;
   }

   public int getUserID() throws SDKException {
      return this.userID;
   }

   public String getUserName() throws SDKException {
      return this.userName;
   }

   /**
    * Makes one GetUserInfo call that fills four holders; each holder's value is copied into the
    * field read by its getter.
    */
   protected void loadUserInfo() throws SDKException {
      try {
         StringHolder nameHolder = new StringHolder();
         StringHolder descHolder = new StringHolder();
         StringHolder idHolder = new StringHolder();
         StringHolder authHolder = new StringHolder();
         int result = ((SessionOperations)this.session).GetUserInfo(nameHolder, descHolder, idHolder, authHolder);

         logger.assertTrue(result == 0, "Assertion failed");

         this.userName = nameHolder.value;
         this.userDesc = descHolder.value;
         // the id string carries a one-character prefix before the number
         this.userID = Integer.decode(idHolder.value.substring(1)).intValue();
         this.authenMethod = authHolder.value;
      } catch (oca_abuse abuse) {
         throw SDKException.map(abuse);
      }
   }

   /**
    * Uses only the cached fields, so it makes no remote call.
    */
   public String toString() {
      return "(UserInfo: username=" + this.userName + ",userID=" + this.userID + ",userDesc=" + this.userDesc + ",auth=" + this.authenMethod + ")";
   }
}
