/*
 * Client-side proxy for PingerEx, which offers PingEx, taking a list of session ids, alongside the
 * Ping operation of Pinger. Both operations make a direct call on the PingerExOperations servant
 * when _servant_preinvoke allows it, and otherwise send a marshalled request without asking for a
 * response. A RemarshalException or a null preinvoke result leads to another attempt. Neither
 * operation declares a user exception, so any ApplicationException becomes UNKNOWN.
 */
package com.dranetor.enterprise.ocaframework.idl;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _PingerExStub extends ObjectImpl implements PingerEx {
      /**
       * Lists the PingerEx id first and the Pinger id second, so this reference also reports
       * itself as a Pinger; PingerExPOA.ids holds the same pair.
       */
      private static final String[] ids = new String[]{"IDL:PingerEx:3.0", "IDL:Pinger:1.0"};
      public static final Class _ob_opsClass;
      static Class classPingerExOperations;

      public String[] _ids() {
            return ids;
      }

      /**
       * PingEx marshals the session id array with SeqSessionIdsHelper, which opPingEx in
       * PingerExPOA uses to read it back.
       */
      public void PingEx(String[] sessionIds) {
            while(true) {
                  while(true) {
                        if (!this._is_local()) {
                              OutputStream __out = null;
                              InputStream __in = null;

                              try {
                                    // false asks for no response, so nothing is read back and the
                                    // method returns right after _invoke.
                                    __out = this._request("PingEx", false);
                                    SeqSessionIdsHelper.write(__out, sessionIds);
                                    __in = this._invoke(__out);
                                    return;
                              } catch (RemarshalException remarshal) {
                                    // Retry the request
                                    ;
                              } catch (ApplicationException appEx) {
                                    // With no declared user exceptions there is no id to match;
                                    // the id serves only as the UNKNOWN message.
                                    String __typeId = appEx.getId();
                                    __in = appEx.getInputStream();
                                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                              } finally {
                                    // Releases whatever stream was obtained, on success, retry or
                                    // exception alike.
                                    this._releaseReply(__in);
                              }
                        } else {
                              // When this returns null no call is made and the loop starts another
                              // attempt.
                              ServantObject __so = this._servant_preinvoke("PingEx", _ob_opsClass);
                              if (__so != null) {
                                    PingerExOperations __self = (PingerExOperations)__so.servant;

                                    try {
                                          __self.PingEx(sessionIds);
                                          return;
                                    } finally {
                                          // Paired with the non-null preinvoke even if the servant
                                          // throws.
                                          this._servant_postinvoke(__so);
                                    }
                              }
                        }
                  }
            }
      }

      /**
       * Ping sends one int with write_long, CORBA's 32-bit long, so every Java int value passes
       * unchanged; the server reads it with read_long.
       */
      public void Ping(int pingNumber) {
            while(true) {
                  while(true) {
                        if (!this._is_local()) {
                              OutputStream __out = null;
                              InputStream __in = null;

                              try {
                                    // Like PingEx, Ping is sent without asking for a response.
                                    __out = this._request("Ping", false);
                                    __out.write_long(pingNumber);
                                    __in = this._invoke(__out);
                                    return;
                              } catch (RemarshalException remarshal) {
                                    // Retry the request
                                    ;
                              } catch (ApplicationException appEx) {
                                    String __typeId = appEx.getId();
                                    __in = appEx.getInputStream();
                                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                              } finally {
                                    this._releaseReply(__in);
                              }
                        } else {
                              // Same collocation check as PingEx, keyed by the "Ping" name.
                              ServantObject __so = this._servant_preinvoke("Ping", _ob_opsClass);
                              if (__so != null) {
                                    PingerExOperations __self = (PingerExOperations)__so.servant;

                                    try {
                                          __self.Ping(pingNumber);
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
       * Converts ClassNotFoundException to NoClassDefFoundError so it can be thrown from the
       * static initializer.
       */
      static Class classForName(String className) {
            try {
                  return Class.forName(className);
            } catch (ClassNotFoundException notFound) {
                  throw new NoClassDefFoundError(notFound.getMessage());
            }
      }

      static {
            // The cache is still null at this point, so the lookup runs; a missing
            // PingerExOperations makes class initialisation fail.
            _ob_opsClass = (classPingerExOperations == null ? (classPingerExOperations = classForName("com.dranetor.enterprise.ocaframework.idl.PingerExOperations")) : classPingerExOperations);
      }
}
