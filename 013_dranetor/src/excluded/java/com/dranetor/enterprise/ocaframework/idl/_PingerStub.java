/*
 * Client-side proxy for Pinger's single operation, Ping, which sends an int and asks for no
 * response. It calls the PingerOperations servant directly when collocation is allowed, otherwise
 * sends a marshalled request, retrying on RemarshalException or a null preinvoke result.
 */
package com.dranetor.enterprise.ocaframework.idl;

import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _PingerStub extends ObjectImpl implements Pinger {
      /**
       * Only the Pinger id, so unlike _PingerExStub this reference does not report PingerEx.
       */
      private static final String[] ids = new String[]{"IDL:Pinger:1.0"};
      public static final Class _ob_opsClass;
      static Class classPingerOperations;

      public String[] _ids() {
            return ids;
      }

      public void Ping(int pingNumber) {
            while(true) {
                  while(true) {
                        if (!this._is_local()) {
                              OutputStream __out = null;
                              InputStream __in = null;

                              try {
                                    // false asks for no response; the method returns right after
                                    // _invoke.
                                    __out = this._request("Ping", false);
                                    // write_long carries the full 32-bit int, read back with
                                    // read_long by the server.
                                    __out.write_long(pingNumber);
                                    __in = this._invoke(__out);
                                    return;
                              } catch (RemarshalException remarshal) {
                                    // Retry the request
                                    ;
                              } catch (ApplicationException appEx) {
                                    String __typeId = appEx.getId();
                                    __in = appEx.getInputStream();
                                    // Ping declares no user exception, so every
                                    // ApplicationException becomes UNKNOWN carrying the id.
                                    throw new UNKNOWN("Unexpected User Exception: " + __typeId);
                              } finally {
                                    this._releaseReply(__in);
                              }
                        } else {
                              // A null result means no direct call; the loop starts another
                              // attempt.
                              ServantObject __so = this._servant_preinvoke("Ping", _ob_opsClass);
                              if (__so != null) {
                                    PingerOperations __self = (PingerOperations)__so.servant;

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
       * Converts ClassNotFoundException to NoClassDefFoundError so the static initializer can use
       * it.
       */
      static Class classForName(String className) {
            try {
                  return Class.forName(className);
            } catch (ClassNotFoundException notFound) {
                  throw new NoClassDefFoundError(notFound.getMessage());
            }
      }

      static {
            // A missing PingerOperations class makes class initialisation fail.
            _ob_opsClass = (classPingerOperations == null ? (classPingerOperations = classForName("com.dranetor.enterprise.ocaframework.idl.PingerOperations")) : classPingerOperations);
      }
}
