/*
 * Server-side skeleton for Components: the ORB calls _invoke with an operation name and request
 * stream, and a binary search maps the name to one of five private handlers. Each handler
 * unmarshals the arguments in the order _ComponentsStub writes them and calls the matching
 * abstract method that a subclass implements. It then builds a normal reply, or for oca_abuse an
 * exception reply carrying the marshalled exception. Other exceptions from the subclass are not
 * caught here.
 */
package com.dranetor.enterprise.ocaframework.idl;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNVPairHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePair;
import com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePair_TYPEHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.Servant;

public abstract class ComponentsPOA extends Servant implements InvokeHandler, ComponentsOperations {
      /**
       * Shared by all instances and returned unchanged by _all_interfaces for any POA and object
       * id.
       */
      static final String[] ids = new String[]{"IDL:Components:1.0"};

      /**
       * Gets this servant's object reference through Servant._this_object and narrows it to
       * Components with ComponentsHelper.
       */
      public Components _this() {
            return ComponentsHelper.narrow(super._this_object());
      }

      /**
       * Same as _this(), but obtains the reference through the given ORB.
       */
      public Components _this(ORB orb) {
            return ComponentsHelper.narrow(super._this_object(orb));
      }

      public String[] _all_interfaces(POA poa, byte[] objectId) {
            return ids;
      }

      public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler) {
            // Must stay in ascending String.compareTo order and in step with the case numbers
            // below, because the search yields an index into this array; "Add" sorts before "Adds"
            // since a prefix compares lower.
            String[] opNames = new String[]{"Add", "Adds", "Delete", "Deletes", "GetAll"};
            int left = 0;
            int right = opNames.length;
            int index = -1;

            // Binary search over the sorted operation names
            while(left < right) {
                  // Trace for "Deletes": left 0 and right 5 give i 2, where "Delete" is smaller,
                  // so left becomes 3; i 4 holds "GetAll", which is larger, so right becomes 4; i
                  // 3 matches and index is 3.
                  int i = (left + right) / 2;
                  int res = opNames[i].compareTo(opName);
                  if (res == 0) {
                        index = i;
                        break;
                  }

                  if (res > 0) {
                        right = i;
                  } else {
                        left = i + 1;
                  }
            }

            // index stays -1 when no name matches, which reaches default and throws BAD_OPERATION.
            switch (index) {
                  case 0:
                        return this.opAdd(in, handler);
                  case 1:
                        return this.opAdds(in, handler);
                  case 2:
                        return this.opDelete(in, handler);
                  case 3:
                        return this.opDeletes(in, handler);
                  case 4:
                        return this.opGetAll(in, handler);
                  default:
                        throw new BAD_OPERATION();
            }
      }

      /**
       * The reply stream is created only after Add returns, so a thrown oca_abuse never leaves a
       * half-built normal reply.
       */
      private OutputStream opAdd(InputStream in, ResponseHandler handler) {
            OutputStream out = null;

            try {
                  nameValuePair value = nameValuePair_TYPEHelper.read(in);
                  this.Add(value);
                  out = handler.createReply();
                  return out;
            } catch (oca_abuse ex) {
                  // The exception reply replaces the normal one, and the exception is written into
                  // its body so the stub can rebuild it by id.
                  out = handler.createExceptionReply();
                  oca_abuseHelper.write(out, ex);
                  return out;
            }
      }

      private OutputStream opAdds(InputStream in, ResponseHandler handler) {
            OutputStream out = null;

            try {
                  // The whole sequence is read before Adds is called, so the servant gets every
                  // pair at once.
                  nameValuePair[] values = SeqNVPairHelper.read(in);
                  this.Adds(values);
                  out = handler.createReply();
                  return out;
            } catch (oca_abuse ex) {
                  out = handler.createExceptionReply();
                  oca_abuseHelper.write(out, ex);
                  return out;
            }
      }

      private OutputStream opDelete(InputStream in, ResponseHandler handler) {
            OutputStream out = null;

            try {
                  // read_wstring matches the stub's write_wstring for the key.
                  String key = in.read_wstring();
                  this.Delete(key);
                  out = handler.createReply();
                  return out;
            } catch (oca_abuse ex) {
                  out = handler.createExceptionReply();
                  oca_abuseHelper.write(out, ex);
                  return out;
            }
      }

      private OutputStream opDeletes(InputStream in, ResponseHandler handler) {
            OutputStream out = null;

            try {
                  // SeqNamesHelper reads the same sequence the stub wrote for Deletes.
                  String[] names = SeqNamesHelper.read(in);
                  this.Deletes(names);
                  out = handler.createReply();
                  return out;
            } catch (oca_abuse ex) {
                  out = handler.createExceptionReply();
                  oca_abuseHelper.write(out, ex);
                  return out;
            }
      }

      private OutputStream opGetAll(InputStream in, ResponseHandler handler) {
            OutputStream out = null;

            try {
                  // GetAll takes no arguments, so the input stream is not read; the result goes
                  // into the body of the normal reply after createReply.
                  nameValuePair[] result = this.GetAll();
                  out = handler.createReply();
                  SeqNVPairHelper.write(out, result);
                  return out;
            } catch (oca_abuse ex) {
                  out = handler.createExceptionReply();
                  oca_abuseHelper.write(out, ex);
                  return out;
            }
      }

      /**
       * Implemented by the concrete servant; each abstract method receives arguments already
       * unmarshalled by its handler.
       */
      public abstract nameValuePair[] GetAll() throws oca_abuse;

      public abstract void Add(nameValuePair value) throws oca_abuse;

      public abstract void Delete(String key) throws oca_abuse;

      public abstract void Adds(nameValuePair[] values) throws oca_abuse;

      public abstract void Deletes(String[] names) throws oca_abuse;
}
