/*
 * Client-side proxy for the remote InfoStoreEx2 interface: each operation either marshals its
 * arguments into a request, sends it and unmarshals the reply, or, when the target lives in the
 * same process, calls the servant directly. Every method follows one loop: the remote branch
 * retries while the request has to be resent, and the local branch retries until a servant can be
 * obtained, rechecking locality on each pass. Declared oca_abuse user exceptions are rebuilt from
 * the reply stream, and any other user exception id becomes UNKNOWN. The static _ob_opsClass is
 * handed to each local preinvoke so the servant found can be checked against the operations
 * interface.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.enterprise.ocaframework.idl.OCA.hQUERYHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.hREQUESTHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Inherits delegate handling from ObjectImpl, so _is_local, _request, _invoke and the servant
 * pre/post calls all route through the delegate attached to this object reference.
 */
public class _InfoStoreEx2Stub extends ObjectImpl implements InfoStoreEx2 {

   /**
    * Repository ids this reference claims to support, most derived first, so InfoStoreEx2 also
    * answers as InfoStoreEx and InfoStore.
    */
   private static final String[] _ob_ids_ = {"IDL:OCA/OCAi/InfoStoreEx2:3.0", "IDL:OCA/OCAi/InfoStoreEx:3.0", "IDL:OCA/OCAi/InfoStore:3.0"};

   /**
    * Hands back the same static array on every call rather than building a new one.
    */
   public String[] _ids() {
      return _ob_ids_;
   }

   /**
    * Sends the request number and reads back an int result plus the object id list into the
    * holder, either over the wire or from the local servant.
    */
   public int prepare_commitEx2(int request, InfoWireObjectIDExsHolder objectIds) throws oca_abuse {
      ServantObject servantObject;
      // The loop only exits by return, throw or break: a RemarshalException falls through to
      // continue and resends, and a null servant from preinvoke repeats the pass, rechecking
      // _is_local.
      while (true) {
         // Locality is re-evaluated on each pass, so a resent request may switch to the direct
         // servant call if the delegate now reports the target as local.
         if (!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;
            try {
               // The true flag asks for a two-way call, so _invoke blocks until a reply or
               // exception arrives.
               out = this._request("prepare_commitEx2", true);
               out.write_long(request);
               in = this._invoke(out);
               // Reply fields must be read in the order the server wrote them: the int return
               // value first, then each out parameter.
               int result = in.read_long();
               // Out parameters travel back through the holder's value field, since Java cannot
               // return them directly.
               objectIds.value = InfoWireObjectIDExsHelper.read(in);
               return result;
            } catch (RemarshalException e) {
               // request has to be sent again
            } catch (ApplicationException e) {
               // The id is the repository id of the user exception carried in the reply, used to
               // pick the matching helper.
               String id = e.getId();
               in = e.getInputStream();
               // Only oca_abuse is declared by this operation, so only its id is decoded into a
               // typed exception; any other id is reported as UNKNOWN with the id in the message.
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               // Runs on every exit from the try, including the throw paths; in is still null when
               // the failure happened before any reply stream was obtained.
               this._releaseReply(in);
            }
            // Reached only after a RemarshalException: the pass starts again from the locality
            // check and builds a fresh request.
            continue;
         }
         // Asks the delegate for a collocated servant that implements _ob_opsClass; a null result
         // means the direct call cannot be used now, so the loop tries again.
         servantObject = this._servant_preinvoke("prepare_commitEx2", _ob_opsClass);
         if (servantObject != null) {
            break;
         }
      }
      // Safe to cast because preinvoke was given the InfoStoreEx2Operations class to match
      // against.
      InfoStoreEx2Operations servant = (InfoStoreEx2Operations)servantObject.servant;

      // The finally pairs every successful preinvoke with a postinvoke, even when the servant
      // throws oca_abuse or a runtime exception.
      try {
         return servant.prepare_commitEx2(request, objectIds);
      } finally {
         this._servant_postinvoke(servantObject);
      }
   }

   /**
    * Writes the requested count, for example 5, as one long and reads the returned UIDs sequence
    * into the holder; the reply carries no separate return value.
    */
   public void getUIDs(int count, UIDsHolder uids) throws oca_abuse {
      ServantObject servantObject;
      while (true) {
         if (!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;
            try {
               out = this._request("getUIDs", true);
               out.write_long(count);
               in = this._invoke(out);
               uids.value = UIDsHelper.read(in);
               return;
            } catch (RemarshalException e) {
               // request has to be sent again
            } catch (ApplicationException e) {
               String id = e.getId();
               in = e.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(in);
            }
            continue;
         }
         servantObject = this._servant_preinvoke("getUIDs", _ob_opsClass);
         if (servantObject != null) {
            break;
         }
      }
      InfoStoreEx2Operations servant = (InfoStoreEx2Operations)servantObject.servant;

      try {
         servant.getUIDs(count, uids);
      } finally {
         this._servant_postinvoke(servantObject);
      }
   }

   /**
    * Like query, but the reply also carries an iterator reference, read after the result and the
    * object list, in that order.
    */
   public int queryEx(int queryHandle, String queryText, InfoWireObjectsHolder objects, InfoObjectWireIteratorHolder iterator) throws oca_abuse {
      ServantObject servantObject;
      while (true) {
         if (!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;
            try {
               out = this._request("queryEx", true);
               // The handle goes through the hQUERY alias helper so its wire form matches the IDL
               // typedef rather than a bare long write.
               hQUERYHelper.write(out, queryHandle);
               // Written as a wide string, so the query text is sent in the connection's wide
               // character encoding.
               out.write_wstring(queryText);
               in = this._invoke(out);
               int result = in.read_long();
               objects.value = InfoWireObjectsHelper.read(in);
               iterator.value = InfoObjectWireIteratorHelper.read(in);
               return result;
            } catch (RemarshalException e) {
               // request has to be sent again
            } catch (ApplicationException e) {
               String id = e.getId();
               in = e.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(in);
            }
            continue;
         }
         servantObject = this._servant_preinvoke("queryEx", _ob_opsClass);
         if (servantObject != null) {
            break;
         }
      }
      InfoStoreEx2Operations servant = (InfoStoreEx2Operations)servantObject.servant;

      try {
         return servant.queryEx(queryHandle, queryText, objects, iterator);
      } finally {
         this._servant_postinvoke(servantObject);
      }
   }

   /**
    * Sends the query handle and text and reads back an int result followed by the matching
    * objects.
    */
   public int query(int queryHandle, String queryText, InfoWireObjectsHolder objects) throws oca_abuse {
      ServantObject servantObject;
      while (true) {
         if (!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;
            try {
               out = this._request("query", true);
               hQUERYHelper.write(out, queryHandle);
               out.write_wstring(queryText);
               in = this._invoke(out);
               int result = in.read_long();
               objects.value = InfoWireObjectsHelper.read(in);
               return result;
            } catch (RemarshalException e) {
               // request has to be sent again
            } catch (ApplicationException e) {
               String id = e.getId();
               in = e.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(in);
            }
            continue;
         }
         servantObject = this._servant_preinvoke("query", _ob_opsClass);
         if (servantObject != null) {
            break;
         }
      }
      InfoStoreEx2Operations servant = (InfoStoreEx2Operations)servantObject.servant;

      try {
         return servant.query(queryHandle, queryText, objects);
      } finally {
         this._servant_postinvoke(servantObject);
      }
   }

   /**
    * Registers a listener for a query: the handle, text, flags and listener reference are written
    * in that order and only an int result comes back.
    */
   public int register_query(int queryHandle, String queryText, int flags, InfoCollectionListener listener) throws oca_abuse {
      ServantObject servantObject;
      while (true) {
         if (!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;
            try {
               out = this._request("register_query", true);
               hQUERYHelper.write(out, queryHandle);
               out.write_wstring(queryText);
               out.write_long(flags);
               // The listener is marshalled as an object reference, so the server calls back into
               // it rather than receiving a copy of its state.
               InfoCollectionListenerHelper.write(out, listener);
               in = this._invoke(out);
               int result = in.read_long();
               return result;
            } catch (RemarshalException e) {
               // request has to be sent again
            } catch (ApplicationException e) {
               String id = e.getId();
               in = e.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(in);
            }
            continue;
         }
         servantObject = this._servant_preinvoke("register_query", _ob_opsClass);
         if (servantObject != null) {
            break;
         }
      }
      InfoStoreEx2Operations servant = (InfoStoreEx2Operations)servantObject.servant;

      try {
         return servant.register_query(queryHandle, queryText, flags, listener);
      } finally {
         this._servant_postinvoke(servantObject);
      }
   }

   /**
    * Sends only the query handle; with no out parameters or return value the method returns as
    * soon as _invoke delivers the reply.
    */
   public void unregister_query(int queryHandle) throws oca_abuse {
      ServantObject servantObject;
      while (true) {
         if (!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;
            try {
               out = this._request("unregister_query", true);
               hQUERYHelper.write(out, queryHandle);
               in = this._invoke(out);
               return;
            } catch (RemarshalException e) {
               // request has to be sent again
            } catch (ApplicationException e) {
               String id = e.getId();
               in = e.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(in);
            }
            continue;
         }
         servantObject = this._servant_preinvoke("unregister_query", _ob_opsClass);
         if (servantObject != null) {
            break;
         }
      }
      InfoStoreEx2Operations servant = (InfoStoreEx2Operations)servantObject.servant;

      try {
         servant.unregister_query(queryHandle);
      } finally {
         this._servant_postinvoke(servantObject);
      }
   }

   /**
    * Sends the request handle and the objects to commit, then reads an int result and the
    * committed objects into the holder.
    */
   public int commit(int requestHandle, info_wire_ob[] objects, InfoWireObjectsHolder committed) throws oca_abuse {
      ServantObject servantObject;
      while (true) {
         if (!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;
            try {
               out = this._request("commit", true);
               // The request handle is encoded through the hREQUEST alias helper, matching how
               // prepare_commit's plain long is not.
               hREQUESTHelper.write(out, requestHandle);
               InfoWireObjectsHelper.write(out, objects);
               in = this._invoke(out);
               int result = in.read_long();
               committed.value = InfoWireObjectsHelper.read(in);
               return result;
            } catch (RemarshalException e) {
               // request has to be sent again
            } catch (ApplicationException e) {
               String id = e.getId();
               in = e.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(in);
            }
            continue;
         }
         servantObject = this._servant_preinvoke("commit", _ob_opsClass);
         if (servantObject != null) {
            break;
         }
      }
      InfoStoreEx2Operations servant = (InfoStoreEx2Operations)servantObject.servant;

      try {
         return servant.commit(requestHandle, objects, committed);
      } finally {
         this._servant_postinvoke(servantObject);
      }
   }

   /**
    * Same flow as prepare_commitEx2 but the returned ids are read with InfoWireObjectIDsHelper
    * instead of the Ex form.
    */
   public int prepare_commit(int request, InfoWireObjectIDsHolder objectIds) throws oca_abuse {
      ServantObject servantObject;
      while (true) {
         if (!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;
            try {
               out = this._request("prepare_commit", true);
               out.write_long(request);
               in = this._invoke(out);
               int result = in.read_long();
               objectIds.value = InfoWireObjectIDsHelper.read(in);
               return result;
            } catch (RemarshalException e) {
               // request has to be sent again
            } catch (ApplicationException e) {
               String id = e.getId();
               in = e.getInputStream();
               if (id.equals(oca_abuseHelper.id())) {
                  throw oca_abuseHelper.read(in);
               }
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(in);
            }
            continue;
         }
         servantObject = this._servant_preinvoke("prepare_commit", _ob_opsClass);
         if (servantObject != null) {
            break;
         }
      }
      InfoStoreEx2Operations servant = (InfoStoreEx2Operations)servantObject.servant;

      try {
         return servant.prepare_commit(request, objectIds);
      } finally {
         this._servant_postinvoke(servantObject);
      }
   }

   /**
    * Carries no arguments and declares no user exceptions, so any ApplicationException reply is
    * turned straight into UNKNOWN.
    */
   public void free() {
      ServantObject servantObject;
      while (true) {
         if (!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;
            try {
               out = this._request("free", true);
               in = this._invoke(out);
               return;
            } catch (RemarshalException e) {
               // request has to be sent again
            } catch (ApplicationException e) {
               String id = e.getId();
               in = e.getInputStream();
               // Without a declared exception there is no helper to decode with, so the reply's id
               // is only placed in the message.
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(in);
            }
            continue;
         }
         servantObject = this._servant_preinvoke("free", _ob_opsClass);
         if (servantObject != null) {
            break;
         }
      }
      InfoStoreEx2Operations servant = (InfoStoreEx2Operations)servantObject.servant;

      try {
         servant.free();
      } finally {
         this._servant_postinvoke(servantObject);
      }
   }

   /**
    * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the lookup
    * can run inside a static field initializer.
    */
   static Class loadClass(String className){try{return Class.forName(className);}catch(ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());}}   
/**
 * Cache slot consulted by the _ob_opsClass initializer below.
 */
static Class infoStoreEx2OperationsClass;
   /**
    * Resolved once when the class is initialized; if the name cannot be loaded, class
    * initialization fails with the NoClassDefFoundError from loadClass.
    */
   public static final Class _ob_opsClass = infoStoreEx2OperationsClass == null? (infoStoreEx2OperationsClass=loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx2Operations")):infoStoreEx2OperationsClass;
}
