/*
 * Client-side CORBA stub that forwards each session operation either over the ORB or straight to a
 * servant in the same process. Every method runs in a retry loop: when the target is remote it
 * marshals the arguments into a request, invokes it, and unmarshals a status code followed by the
 * out values in a fixed order. When the target is local it asks the ORB for the servant through
 * the operations class and calls it directly. Each remote exchange releases its reply stream in a
 * finally block, and each local call pairs preinvoke with postinvoke. The only user exception
 * mapped back to a typed Java exception is oca_abuse; any other becomes UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInStreamHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Extends ObjectImpl, so the delegate set by the ORB supplies _request, _invoke, _is_local and the
 * servant hooks that every method here relies on; a stub without a delegate cannot make any of
 * these calls.
 */
public class _SessionBatchStub extends ObjectImpl implements SessionBatch {
   /**
    * Repository ids for the interface, listed from the most derived to the base interfaces it
    * inherits, so the stub answers type checks for all three interfaces.
    */
   private static final String[] ids = new String[]{
      "IDL:OCA/OCAs/SessionBatch:3.0",
      "IDL:OCA/OCAs/SessionEx:3.0",
      "IDL:OCA/OCAs/Session:3.0"
   };
   // Cache for the lazily loaded operations interface class
   static Class sessionBatchOperationsClass;
   /**
    * Static initializers run in textual order, so the cache field is still null here and
    * classForName always runs once when the class is initialized. A missing operations interface
    * therefore fails class initialization rather than the first call.
    */
   public static final Class _ob_opsClass = 
      sessionBatchOperationsClass == null ? (sessionBatchOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchOperations")) : sessionBatchOperationsClass;

   /**
    * Returns the static array itself, so every stub instance hands out the same array object.
    */
   public String[] _ids() {
      return ids;
   }

   /**
    * Sends the batch of input chunks and fills the holder with the output stream structure; there
    * is no return value, so success is shown only by the holder being set.
    */
   public void Process(BatchInChunk[] in, BatchOutStreamHolder out) throws oca_abuse {
      // The loop exists so that a remarshal request, or a local servant that is not available, can
      // restart the whole dispatch decision from the top.
      while (true) {
         // Locality is checked on every pass, so one call can start on the local path and then go
         // remote if _servant_preinvoke returns null.
         if (!this._is_local()) {
            OutputStream sOut = null;
            InputStream sIn = null;

            try {
               // The true flag asks for a reply; every method here reads a reply or at least waits
               // for one, so none of them is one-way.
               sOut = this._request("Process", true);
               // The helper writes the sequence, which carries its own length, so an empty array
               // sends a zero-length sequence.
               BatchInStreamHelper.write(sOut, in);
               // Blocks until the reply arrives. A user exception from the server surfaces as
               // ApplicationException and a forwarding request as RemarshalException instead of a
               // normal return.
               sIn = this._invoke(sOut);
               out.value = BatchOutStreamHelper.read(sIn);
               return;
            } catch (RemarshalException e) {
               // Nothing from the failed attempt is kept; the next pass builds a new request from
               // the same arguments. The finally block still runs first and releases a null reply
               // stream.
               continue;
            } catch (ApplicationException ex) {
               // The repository id at the head of the exception body picks which helper can read
               // the rest of that body.
               String id = ex.getId();
               // Reassigning sIn means the finally block releases the exception's stream once its
               // body has been read.
               sIn = ex.getInputStream();
               // The reply is compared only with the oca_abuse id, since that is the single user
               // exception this operation declares.
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(sIn);
               }

               // Any other user exception id cannot be unmarshalled into a typed exception here,
               // so it is wrapped as a system exception that still names the id.
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               // Runs on return, on retry and on every thrown exception, so each reply stream is
               // handed back exactly once per attempt.
               this._releaseReply(sIn);
            }
         }

         // Passing the operations class lets the ORB check that the servant implements
         // SessionBatchOperations before the cast below.
         ServantObject so = this._servant_preinvoke("Process", _ob_opsClass);
         // A null result means the servant cannot be used directly, so the loop goes around again
         // and rechecks locality.
         if (so != null) {
            SessionBatchOperations self = (SessionBatchOperations)so.servant;

            try {
               // The holder is passed through unchanged, so the servant writes out.value itself.
               // An oca_abuse thrown by the servant reaches the caller directly, without any
               // marshalling.
               self.Process(in, out);
            } finally {
               // Postinvoke must follow every successful preinvoke, including when the servant
               // throws, or the ORB's per-call state would stay open.
               this._servant_postinvoke(so);
            }

            // An explicit return is needed here, because falling out of the if block would restart
            // the loop and call the servant a second time.
            return;
         }
      }
   }

   /**
    * The name is sent as a wide string and both int arguments as 32-bit unsigned values. The reply
    * carries a status code and then the token as a wide string.
    */
   public int GetLogonTokenEx(String name, int authType, int lShareTime, StringHolder out) throws oca_abuse {
      while (true) {
         if (!this._is_local()) {
            OutputStream sOut = null;
            InputStream sIn = null;

            try {
               sOut = this._request("GetLogonTokenEx", true);
               // The argument write order must match the order the server reads them in; swapping
               // authType and lShareTime would still marshal but would deliver swapped values.
               sOut.write_wstring(name);
               // A Java int goes out as an unsigned long bit for bit, so -1 arrives at a peer
               // reading it as unsigned as 4294967295.
               sOut.write_ulong(authType);
               sOut.write_ulong(lShareTime);
               sIn = this._invoke(sOut);
               // The status is read before the out value because it precedes the out parameters in
               // the reply body. The holder is filled only after the status has been read.
               int _result = STATUSHelper.read(sIn);
               // If out is null, this assignment throws NullPointerException after the server has
               // already done the work.
               out.value = sIn.read_wstring();
               return _result;
            } catch (RemarshalException e) {
               continue;
            } catch (ApplicationException ex) {
               String id = ex.getId();
               sIn = ex.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(sIn);
               }

               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(sIn);
            }
         }

         // The local path runs the same operation without marshalling, so the status comes
         // straight from the servant's return value.
         ServantObject so = this._servant_preinvoke("GetLogonTokenEx", _ob_opsClass);
         if (so != null) {
            SessionBatchOperations self = (SessionBatchOperations)so.servant;

            int result;
            try {
               result = self.GetLogonTokenEx(name, authType, lShareTime, out);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Only the token string goes out and only the status comes back. The method's whole result is
    * the status code read from the reply.
    */
   public int ReleaseTokenEx(String tokenEx) throws oca_abuse {
      while (true) {
         if (!this._is_local()) {
            OutputStream sOut = null;
            InputStream sIn = null;

            try {
               sOut = this._request("ReleaseTokenEx", true);
               sOut.write_wstring(tokenEx);
               sIn = this._invoke(sOut);
               // Returning inside try still runs the finally block, so the reply is released after
               // STATUSHelper has read the status.
               return STATUSHelper.read(sIn);
            } catch (RemarshalException e) {
               continue;
            } catch (ApplicationException ex) {
               String id = ex.getId();
               sIn = ex.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(sIn);
               }

               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(sIn);
            }
         }

         ServantObject so = this._servant_preinvoke("ReleaseTokenEx", _ob_opsClass);
         if (so != null) {
            SessionBatchOperations self = (SessionBatchOperations)so.servant;

            int result;
            try {
               result = self.ReleaseTokenEx(tokenEx);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Sends a request with an empty argument body; the target object reference alone identifies the
    * session being logged off.
    */
   public int UserLogoff() throws oca_abuse {
      while (true) {
         if (!this._is_local()) {
            OutputStream sOut = null;
            InputStream sIn = null;

            try {
               sOut = this._request("UserLogoff", true);
               sIn = this._invoke(sOut);
               // The reply holds only the status code.
               return STATUSHelper.read(sIn);
            } catch (RemarshalException e) {
               continue;
            } catch (ApplicationException ex) {
               String id = ex.getId();
               sIn = ex.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(sIn);
               }

               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(sIn);
            }
         }

         ServantObject so = this._servant_preinvoke("UserLogoff", _ob_opsClass);
         if (so != null) {
            SessionBatchOperations self = (SessionBatchOperations)so.servant;

            int result;
            try {
               result = self.UserLogoff();
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Same arguments as GetLogonTokenEx, but the token comes back as an octet sequence in a
    * SeqOctetHolder instead of a wide string.
    */
   public int GetLogonToken(String name, int authType, int lShareTime, SeqOctetHolder out) throws oca_abuse {
      while (true) {
         if (!this._is_local()) {
            OutputStream sOut = null;
            InputStream sIn = null;

            try {
               sOut = this._request("GetLogonToken", true);
               sOut.write_wstring(name);
               sOut.write_ulong(authType);
               sOut.write_ulong(lShareTime);
               sIn = this._invoke(sOut);
               int _result = STATUSHelper.read(sIn);
               // The sequence carries its own length prefix, so a token of any size, including an
               // empty one, is read whole into a new byte array.
               out.value = BufferHelper.read(sIn);
               return _result;
            } catch (RemarshalException e) {
               continue;
            } catch (ApplicationException ex) {
               String id = ex.getId();
               sIn = ex.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(sIn);
               }

               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(sIn);
            }
         }

         ServantObject so = this._servant_preinvoke("GetLogonToken", _ob_opsClass);
         if (so != null) {
            SessionBatchOperations self = (SessionBatchOperations)so.servant;

            int result;
            try {
               result = self.GetLogonToken(name, authType, lShareTime, out);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Takes only the name; the reply layout is the same as GetLogonToken, a status followed by an
    * octet-sequence token.
    */
   public int GetV7LogonToken(String name, SeqOctetHolder out) throws oca_abuse {
      while (true) {
         if (!this._is_local()) {
            OutputStream sOut = null;
            InputStream sIn = null;

            try {
               sOut = this._request("GetV7LogonToken", true);
               sOut.write_wstring(name);
               sIn = this._invoke(sOut);
               int _result = STATUSHelper.read(sIn);
               out.value = BufferHelper.read(sIn);
               return _result;
            } catch (RemarshalException e) {
               continue;
            } catch (ApplicationException ex) {
               String id = ex.getId();
               sIn = ex.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(sIn);
               }

               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(sIn);
            }
         }

         ServantObject so = this._servant_preinvoke("GetV7LogonToken", _ob_opsClass);
         if (so != null) {
            SessionBatchOperations self = (SessionBatchOperations)so.servant;

            int result;
            try {
               result = self.GetV7LogonToken(name, out);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Sends no arguments and receives four wide strings. Each holder is filled in the order entid,
    * userEmail, authenType, disabled, after the status.
    */
   public int GetUserInfo(StringHolder entid, StringHolder userEmail, StringHolder authenType, StringHolder disabled) throws oca_abuse {
      while (true) {
         if (!this._is_local()) {
            OutputStream sOut = null;
            InputStream sIn = null;

            try {
               sOut = this._request("GetUserInfo", true);
               sIn = this._invoke(sOut);
               int _result = STATUSHelper.read(sIn);
               // The four reads must stay in the reply's order; reading them in another order
               // would put each value in the wrong holder without any error.
               entid.value = sIn.read_wstring();
               userEmail.value = sIn.read_wstring();
               authenType.value = sIn.read_wstring();
               disabled.value = sIn.read_wstring();
               return _result;
            } catch (RemarshalException e) {
               continue;
            } catch (ApplicationException ex) {
               String id = ex.getId();
               sIn = ex.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(sIn);
               }

               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(sIn);
            }
         }

         ServantObject so = this._servant_preinvoke("GetUserInfo", _ob_opsClass);
         if (so != null) {
            SessionBatchOperations self = (SessionBatchOperations)so.servant;

            int result;
            try {
               result = self.GetUserInfo(entid, userEmail, authenType, disabled);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Sends nothing and reads a status followed by one unsigned 32-bit value.
    */
   public int GetPasswordExpiry(IntHolder out) throws oca_abuse {
      while (true) {
         if (!this._is_local()) {
            OutputStream sOut = null;
            InputStream sIn = null;

            try {
               sOut = this._request("GetPasswordExpiry", true);
               sIn = this._invoke(sOut);
               int _result = STATUSHelper.read(sIn);
               // An unsigned value above Integer.MAX_VALUE lands in the int holder as a negative
               // number, so 4294967295 becomes -1.
               out.value = sIn.read_ulong();
               return _result;
            } catch (RemarshalException e) {
               continue;
            } catch (ApplicationException ex) {
               String id = ex.getId();
               sIn = ex.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(sIn);
               }

               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(sIn);
            }
         }

         ServantObject so = this._servant_preinvoke("GetPasswordExpiry", _ob_opsClass);
         if (so != null) {
            SessionBatchOperations self = (SessionBatchOperations)so.servant;

            int result;
            try {
               result = self.GetPasswordExpiry(out);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Both passwords go out as wide strings, old first and then new. The reply is only the status
    * code, so the outcome is known from that code or from an oca_abuse.
    */
   public int ChangePassword(String oldPassword, String newPassword) throws oca_abuse {
      while (true) {
         if (!this._is_local()) {
            OutputStream sOut = null;
            InputStream sIn = null;

            try {
               sOut = this._request("ChangePassword", true);
               // Swapping these two writes would reverse the roles of the passwords on the server
               // without any marshalling error.
               sOut.write_wstring(oldPassword);
               sOut.write_wstring(newPassword);
               sIn = this._invoke(sOut);
               return STATUSHelper.read(sIn);
            } catch (RemarshalException e) {
               continue;
            } catch (ApplicationException ex) {
               String id = ex.getId();
               sIn = ex.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(sIn);
               }

               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(sIn);
            }
         }

         ServantObject so = this._servant_preinvoke("ChangePassword", _ob_opsClass);
         if (so != null) {
            SessionBatchOperations self = (SessionBatchOperations)so.servant;

            int result;
            try {
               result = self.ChangePassword(oldPassword, newPassword);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Sends the name and an option string, and reads back a user id and a group-id string into two
    * holders, in that order.
    */
   public int AdmGetUserId(String name, String option, StringHolder userId, StringHolder userGroupIds) throws oca_abuse {
      while (true) {
         if (!this._is_local()) {
            OutputStream sOut = null;
            InputStream sIn = null;

            try {
               sOut = this._request("AdmGetUserId", true);
               sOut.write_wstring(name);
               sOut.write_wstring(option);
               sIn = this._invoke(sOut);
               int _result = STATUSHelper.read(sIn);
               userId.value = sIn.read_wstring();
               userGroupIds.value = sIn.read_wstring();
               return _result;
            } catch (RemarshalException e) {
               continue;
            } catch (ApplicationException ex) {
               String id = ex.getId();
               sIn = ex.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(sIn);
               }

               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(sIn);
            }
         }

         ServantObject so = this._servant_preinvoke("AdmGetUserId", _ob_opsClass);
         if (so != null) {
            SessionBatchOperations self = (SessionBatchOperations)so.servant;

            int result;
            try {
               result = self.AdmGetUserId(name, option, userId, userGroupIds);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Has the same request layout as AdmGetUserId, but the two holders receive a user name and a
    * group-name string.
    */
   public int AdmGetUserName(String name, String option, StringHolder userName, StringHolder userGroupNames) throws oca_abuse {
      while (true) {
         if (!this._is_local()) {
            OutputStream sOut = null;
            InputStream sIn = null;

            try {
               sOut = this._request("AdmGetUserName", true);
               sOut.write_wstring(name);
               sOut.write_wstring(option);
               sIn = this._invoke(sOut);
               int _result = STATUSHelper.read(sIn);
               userName.value = sIn.read_wstring();
               userGroupNames.value = sIn.read_wstring();
               return _result;
            } catch (RemarshalException e) {
               continue;
            } catch (ApplicationException ex) {
               String id = ex.getId();
               sIn = ex.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(sIn);
               }

               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(sIn);
            }
         }

         ServantObject so = this._servant_preinvoke("AdmGetUserName", _ob_opsClass);
         if (so != null) {
            SessionBatchOperations self = (SessionBatchOperations)so.servant;

            int result;
            try {
               result = self.AdmGetUserName(name, option, userName, userGroupNames);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Sends the mode string and reads the credential for that mode into the holder after the
    * status.
    */
   public int GetSecondaryCredential(String mode, StringHolder credential) throws oca_abuse {
      while (true) {
         if (!this._is_local()) {
            OutputStream sOut = null;
            InputStream sIn = null;

            try {
               sOut = this._request("GetSecondaryCredential", true);
               sOut.write_wstring(mode);
               sIn = this._invoke(sOut);
               int _result = STATUSHelper.read(sIn);
               credential.value = sIn.read_wstring();
               return _result;
            } catch (RemarshalException e) {
               continue;
            } catch (ApplicationException ex) {
               String id = ex.getId();
               sIn = ex.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(sIn);
               }

               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(sIn);
            }
         }

         ServantObject so = this._servant_preinvoke("GetSecondaryCredential", _ob_opsClass);
         if (so != null) {
            SessionBatchOperations self = (SessionBatchOperations)so.servant;

            int result;
            try {
               result = self.GetSecondaryCredential(mode, credential);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * The counterpart of GetSecondaryCredential: both strings go out, mode first, and only the
    * status comes back.
    */
   public int SetSecondaryCredential(String mode, String credential) throws oca_abuse {
      while (true) {
         if (!this._is_local()) {
            OutputStream sOut = null;
            InputStream sIn = null;

            try {
               sOut = this._request("SetSecondaryCredential", true);
               sOut.write_wstring(mode);
               sOut.write_wstring(credential);
               sIn = this._invoke(sOut);
               return STATUSHelper.read(sIn);
            } catch (RemarshalException e) {
               continue;
            } catch (ApplicationException ex) {
               String id = ex.getId();
               sIn = ex.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(sIn);
               }

               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(sIn);
            }
         }

         ServantObject so = this._servant_preinvoke("SetSecondaryCredential", _ob_opsClass);
         if (so != null) {
            SessionBatchOperations self = (SessionBatchOperations)so.servant;

            int result;
            try {
               result = self.SetSecondaryCredential(mode, credential);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * The byte array is written as an octet sequence with a length prefix. The reply is just the
    * status code.
    */
   public int ReleaseToken(byte[] token) throws oca_abuse {
      while (true) {
         if (!this._is_local()) {
            OutputStream sOut = null;
            InputStream sIn = null;

            try {
               sOut = this._request("ReleaseToken", true);
               BufferHelper.write(sOut, token);
               sIn = this._invoke(sOut);
               return STATUSHelper.read(sIn);
            } catch (RemarshalException e) {
               continue;
            } catch (ApplicationException ex) {
               String id = ex.getId();
               sIn = ex.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(sIn);
               }

               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(sIn);
            }
         }

         ServantObject so = this._servant_preinvoke("ReleaseToken", _ob_opsClass);
         if (so != null) {
            SessionBatchOperations self = (SessionBatchOperations)so.servant;

            int result;
            try {
               result = self.ReleaseToken(token);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Sends a cluster and a user id, and returns the status plus an entity id in entId.
    */
   public int AdmValidateUser(String cluster, String userId, StringHolder entId) throws oca_abuse {
      while (true) {
         if (!this._is_local()) {
            OutputStream sOut = null;
            InputStream sIn = null;

            try {
               sOut = this._request("AdmValidateUser", true);
               sOut.write_wstring(cluster);
               sOut.write_wstring(userId);
               sIn = this._invoke(sOut);
               int _result = STATUSHelper.read(sIn);
               entId.value = sIn.read_wstring();
               return _result;
            } catch (RemarshalException e) {
               continue;
            } catch (ApplicationException ex) {
               String id = ex.getId();
               sIn = ex.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(sIn);
               }

               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(sIn);
            }
         }

         ServantObject so = this._servant_preinvoke("AdmValidateUser", _ob_opsClass);
         if (so != null) {
            SessionBatchOperations self = (SessionBatchOperations)so.servant;

            int result;
            try {
               result = self.AdmValidateUser(cluster, userId, entId);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Same wire layout as AdmValidateUser, with the second argument taken as a group id.
    */
   public int AdmValidateGroup(String cluster, String groupId, StringHolder entId) throws oca_abuse {
      while (true) {
         if (!this._is_local()) {
            OutputStream sOut = null;
            InputStream sIn = null;

            try {
               sOut = this._request("AdmValidateGroup", true);
               sOut.write_wstring(cluster);
               sOut.write_wstring(groupId);
               sIn = this._invoke(sOut);
               int _result = STATUSHelper.read(sIn);
               entId.value = sIn.read_wstring();
               return _result;
            } catch (RemarshalException e) {
               continue;
            } catch (ApplicationException ex) {
               String id = ex.getId();
               sIn = ex.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(sIn);
               }

               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(sIn);
            }
         }

         ServantObject so = this._servant_preinvoke("AdmValidateGroup", _ob_opsClass);
         if (so != null) {
            SessionBatchOperations self = (SessionBatchOperations)so.servant;

            int result;
            try {
               result = self.AdmValidateGroup(cluster, groupId, entId);
            } finally {
               this._servant_postinvoke(so);
            }

            return result;
         }
      }
   }

   /**
    * Declares no user exceptions and no result, so a normal reply just ends the call. The reply is
    * still awaited because the request was made with a response expected.
    */
   public void free() {
      while (true) {
         if (!this._is_local()) {
            OutputStream sOut = null;
            InputStream sIn = null;

            try {
               sOut = this._request("free", true);
               // The reply body is empty, so nothing is read from sIn before it is released.
               sIn = this._invoke(sOut);
               return;
            } catch (RemarshalException e) {
               continue;
            } catch (ApplicationException ex) {
               String id = ex.getId();
               sIn = ex.getInputStream();
               // With no declared user exceptions, every user exception reply, whatever its id, is
               // turned into UNKNOWN, and its body is left unread.
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(sIn);
            }
         }

         // Locally the servant's free runs directly; postinvoke still follows it even if it
         // throws.
         ServantObject so = this._servant_preinvoke("free", _ob_opsClass);
         if (so != null) {
            SessionBatchOperations self = (SessionBatchOperations)so.servant;

            try {
               self.free();
            } finally {
               this._servant_postinvoke(so);
            }

            return;
         }
      }
   }

   /**
    * Loads a class by name through Class.forName. It is used only during static initialization, to
    * resolve the operations interface.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // A checked lookup failure is converted to an Error so that it can escape a static field
         // initializer, which cannot throw checked exceptions.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
