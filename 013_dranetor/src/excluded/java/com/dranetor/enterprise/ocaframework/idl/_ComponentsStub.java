/*
 * Client-side proxy for the Components interface, which reads all name-value pairs and adds or
 * deletes one or many of them. Each operation chooses, on every attempt, between two paths. The
 * collocated path casts the servant returned by _servant_preinvoke to ComponentsOperations and
 * calls it directly. The remote path marshals the arguments into a request stream, invokes it and
 * unmarshals the reply. Every operation loops until it returns or throws: oca_abuse is the only
 * user exception it rebuilds, and any other user exception id becomes UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNVPairHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePair;
import com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePair_TYPEHelper;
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
 * The inherited calls used below, such as _is_local, _request, _invoke and the servant pre/post
 * calls, all go through the ORB delegate attached to this ObjectImpl.
 */
public class _ComponentsStub extends ObjectImpl implements Components {
      /**
       * Repository id reported by _ids; it is the same string ComponentsPOA returns from
       * _all_interfaces.
       */
      private static final String[] ids = new String[]{"IDL:Components:1.0"};
      /**
       * Operations-interface class passed to every _servant_preinvoke call as the expected servant
       * type; it is final and assigned only in the static block.
       */
      public static final Class _ob_opsClass;
      /**
       * Cache for the ComponentsOperations class; it is still null when the static initializer
       * reads it, so the name lookup runs once at class load.
       */
      static Class classComponentsOperations;

      /**
       * Returns the static ids array itself, so every stub instance reports the same list.
       */
      public String[] _ids() {
            return ids;
      }

      /**
       * GetAll sends no arguments and reads a SeqNVPair sequence from the reply; on the collocated
       * path it returns the servant's array object as is.
       */
      public nameValuePair[] GetAll() throws oca_abuse {
            // Both loops are endless; the only exits are the returns and throws inside, so a
            // RemarshalException or a null ServantObject starts another attempt from the _is_local
            // check.
            while(true) {
                  while(true) {
                        // _is_local is checked again on each attempt, so a retry can take a
                        // different path from the attempt before it.
                        if (!this._is_local()) {
                              // Both streams start null so the finally block can still run when
                              // _request or _invoke throws before any reply exists.
                              OutputStream __out = null;
                              InputStream __in = null;

                              try {
                                    // true asks for a reply, which GetAll needs because its result
                                    // travels in the reply body.
                                    __out = this._request("GetAll", true);
                                    // _invoke waits for the reply; a user exception in the reply
                                    // arrives as ApplicationException instead of a returned
                                    // stream.
                                    __in = this._invoke(__out);
                                    // Nothing follows the header in the request, so the result
                                    // sequence is the only thing read from the reply.
                                    nameValuePair[] __result = SeqNVPairHelper.read(__in);
                                    return __result;
                              } catch (RemarshalException remarshal) {
                                    // Retry the request
                                    ;
                              } catch (ApplicationException appEx) {
                                    // The exception's id decides which helper can read the
                                    // exception body from its stream.
                                    String __typeId = appEx.getId();
                                    __in = appEx.getInputStream();
                                    // An id equal to oca_abuseHelper.id() is rebuilt into an
                                    // oca_abuse and thrown to the caller; any other id, which this
                                    // interface does not declare, becomes UNKNOWN with the id in
                                    // its message.
                                    if (__typeId.equals(oca_abuseHelper.id())) {
                                          throw oca_abuseHelper.read(__in);
                                    }

                                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                              } finally {
                                    // Runs on success, on retry and on both exception branches; in
                                    // the ApplicationException case __in was reassigned to the
                                    // exception's stream, so that stream is the one released.
                                    this._releaseReply(__in);
                              }
                        } else {
                              // The ORB decides from the operation name and _ob_opsClass whether a
                              // direct call is allowed; a null result means no call is made here
                              // and the loop starts another attempt.
                              ServantObject __so = this._servant_preinvoke("GetAll", _ob_opsClass);
                              if (__so != null) {
                                    // The cast holds for servants derived from ComponentsPOA,
                                    // which implements ComponentsOperations.
                                    ComponentsOperations __self = (ComponentsOperations)__so.servant;

                                    try {
                                          nameValuePair[] localResult = __self.GetAll();
                                          return localResult;
                                    } finally {
                                          // Each non-null preinvoke is paired with this
                                          // postinvoke, even when the servant throws; oca_abuse or
                                          // a runtime exception from the servant then reaches the
                                          // caller unchanged.
                                          this._servant_postinvoke(__so);
                                    }
                              }
                        }
                  }
            }
      }

      /**
       * Add marshals one pair with nameValuePair_TYPEHelper; the reply has no body, so a normal
       * reply simply ends the call.
       */
      public void Add(nameValuePair value) throws oca_abuse {
            while(true) {
                  while(true) {
                        if (!this._is_local()) {
                              OutputStream __out = null;
                              InputStream __in = null;

                              try {
                                    __out = this._request("Add", true);
                                    // Arguments must be written after _request creates the stream
                                    // and before _invoke sends it, and in the order opAdd reads
                                    // them.
                                    nameValuePair_TYPEHelper.write(__out, value);
                                    // The returned stream is kept only so the finally block can
                                    // release it.
                                    __in = this._invoke(__out);
                                    return;
                              } catch (RemarshalException remarshal) {
                                    // Retry the request
                                    ;
                              } catch (ApplicationException appEx) {
                                    String __typeId = appEx.getId();
                                    __in = appEx.getInputStream();
                                    if (__typeId.equals(oca_abuseHelper.id())) {
                                          throw oca_abuseHelper.read(__in);
                                    }

                                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                              } finally {
                                    this._releaseReply(__in);
                              }
                        } else {
                              ServantObject __so = this._servant_preinvoke("Add", _ob_opsClass);
                              if (__so != null) {
                                    ComponentsOperations __self = (ComponentsOperations)__so.servant;

                                    try {
                                          // On this path the caller's value object reaches the
                                          // servant directly without marshalling, so any change
                                          // the servant makes to it is seen by the caller.
                                          __self.Add(value);
                                          return;
                                    } finally {
                                          this._servant_postinvoke(__so);
                                    }
                              }
                        }
                  }
            }
      }

      /**
       * Delete sends a single key in wide-string form.
       */
      public void Delete(String key) throws oca_abuse {
            while(true) {
                  while(true) {
                        if (!this._is_local()) {
                              OutputStream __out = null;
                              InputStream __in = null;

                              try {
                                    __out = this._request("Delete", true);
                                    // write_wstring must be matched by read_wstring on the server,
                                    // which opDelete does, or the reader falls out of step with
                                    // the stream.
                                    __out.write_wstring(key);
                                    __in = this._invoke(__out);
                                    return;
                              } catch (RemarshalException remarshal) {
                                    // Retry the request
                                    ;
                              } catch (ApplicationException appEx) {
                                    String __typeId = appEx.getId();
                                    __in = appEx.getInputStream();
                                    if (__typeId.equals(oca_abuseHelper.id())) {
                                          throw oca_abuseHelper.read(__in);
                                    }

                                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                              } finally {
                                    this._releaseReply(__in);
                              }
                        } else {
                              ServantObject __so = this._servant_preinvoke("Delete", _ob_opsClass);
                              if (__so != null) {
                                    ComponentsOperations __self = (ComponentsOperations)__so.servant;

                                    try {
                                          __self.Delete(key);
                                          return;
                                    } finally {
                                          this._servant_postinvoke(__so);
                                    }
                              }
                        }
                  }
            }
      }

      /**
       * Adds sends the whole array as one sequence, so all pairs travel in a single request rather
       * than one Add per pair.
       */
      public void Adds(nameValuePair[] values) throws oca_abuse {
            while(true) {
                  while(true) {
                        if (!this._is_local()) {
                              OutputStream __out = null;
                              InputStream __in = null;

                              try {
                                    __out = this._request("Adds", true);
                                    // SeqNVPairHelper is also what GetAll reads its result with,
                                    // so both directions share one sequence encoding.
                                    SeqNVPairHelper.write(__out, values);
                                    __in = this._invoke(__out);
                                    return;
                              } catch (RemarshalException remarshal) {
                                    // Retry the request
                                    ;
                              } catch (ApplicationException appEx) {
                                    String __typeId = appEx.getId();
                                    __in = appEx.getInputStream();
                                    if (__typeId.equals(oca_abuseHelper.id())) {
                                          throw oca_abuseHelper.read(__in);
                                    }

                                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                              } finally {
                                    this._releaseReply(__in);
                              }
                        } else {
                              ServantObject __so = this._servant_preinvoke("Adds", _ob_opsClass);
                              if (__so != null) {
                                    ComponentsOperations __self = (ComponentsOperations)__so.servant;

                                    try {
                                          // As with Add, the array object itself is handed to the
                                          // servant on this path.
                                          __self.Adds(values);
                                          return;
                                    } finally {
                                          this._servant_postinvoke(__so);
                                    }
                              }
                        }
                  }
            }
      }

      /**
       * Deletes sends all names as one sequence written by SeqNamesHelper, which opDeletes uses to
       * read them back.
       */
      public void Deletes(String[] names) throws oca_abuse {
            while(true) {
                  while(true) {
                        if (!this._is_local()) {
                              OutputStream __out = null;
                              InputStream __in = null;

                              try {
                                    __out = this._request("Deletes", true);
                                    // The names are written before _invoke sends the request, in
                                    // the order opDeletes reads them.
                                    SeqNamesHelper.write(__out, names);
                                    __in = this._invoke(__out);
                                    return;
                              } catch (RemarshalException remarshal) {
                                    // Retry the request
                                    ;
                              } catch (ApplicationException appEx) {
                                    String __typeId = appEx.getId();
                                    __in = appEx.getInputStream();
                                    if (__typeId.equals(oca_abuseHelper.id())) {
                                          throw oca_abuseHelper.read(__in);
                                    }

                                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                              } finally {
                                    this._releaseReply(__in);
                              }
                        } else {
                              // A null result here also just repeats the loop.
                              ServantObject __so = this._servant_preinvoke("Deletes", _ob_opsClass);
                              if (__so != null) {
                                    ComponentsOperations __self = (ComponentsOperations)__so.servant;

                                    try {
                                          __self.Deletes(names);
                                          return;
                                    } finally {
                                          this._servant_postinvoke(__so);
                                    }
                              }
                        }
                  }
            }
      }

      /**
       * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError, an
       * Error, so the static initializer can call it without a checked-exception clause; the
       * original message is kept.
       */
      static Class classForName(String className) {
            try {
                  return Class.forName(className);
            } catch (ClassNotFoundException notFound) {
                  throw new NoClassDefFoundError(notFound.getMessage());
            }
      }

      static {
            // If ComponentsOperations cannot be loaded, the NoClassDefFoundError escapes class
            // initialisation and the stub class cannot be used.
            _ob_opsClass = (classComponentsOperations == null ? (classComponentsOperations = classForName("com.dranetor.enterprise.ocaframework.idl.ComponentsOperations")) : classComponentsOperations);
      }
}
