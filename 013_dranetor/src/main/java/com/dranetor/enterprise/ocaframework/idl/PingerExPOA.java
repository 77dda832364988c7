/*
 * Server-side skeleton for PingerEx: _invoke looks up the operation name among "Ping" and "PingEx"
 * and hands the unmarshalled argument to the abstract Ping or PingEx that a subclass implements.
 * Each handler then returns an empty normal reply. No user exceptions are declared, so the
 * handlers catch nothing.
 */
package com.dranetor.enterprise.ocaframework.idl;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.Servant;

public abstract class PingerExPOA extends Servant implements InvokeHandler, PingerExOperations {
      /**
       * Both repository ids, matching _PingerExStub, so references to this servant also report
       * Pinger.
       */
      static final String[] ids = new String[]{"IDL:PingerEx:3.0", "IDL:Pinger:1.0"};

      public PingerEx _this() {
            return PingerExHelper.narrow(super._this_object());
      }

      public PingerEx _this(ORB orb) {
            return PingerExHelper.narrow(super._this_object(orb));
      }

      public String[] _all_interfaces(POA poa, byte[] objectId) {
            return ids;
      }

      public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler) {
            // "Ping" sorts before "PingEx" because a prefix compares lower; for "Ping", i 1
            // compares larger, right becomes 1, and then i 0 matches.
            String[] opNames = new String[]{"Ping", "PingEx"};
            int left = 0;
            int right = opNames.length;
            int index = -1;

            // Binary search over the sorted operation names
            while(left < right) {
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

            // An unmatched name leaves index at -1 and throws BAD_OPERATION.
            switch (index) {
                  case 0:
                        return this.opPing(in, handler);
                  case 1:
                        return this.opPingEx(in, handler);
                  default:
                        throw new BAD_OPERATION();
            }
      }

      private OutputStream opPing(InputStream in, ResponseHandler handler) {
            OutputStream out = null;
            // read_long yields a 32-bit int, matching write_long in both stubs.
            int msgNbr = in.read_long();
            this.Ping(msgNbr);
            out = handler.createReply();
            return out;
      }

      private OutputStream opPingEx(InputStream in, ResponseHandler handler) {
            OutputStream out = null;
            // SeqSessionIdsHelper reads the array the stub wrote with the same helper.
            String[] sessionIds = SeqSessionIdsHelper.read(in);
            this.PingEx(sessionIds);
            out = handler.createReply();
            return out;
      }

      /**
       * Called by opPing with the value read from the request.
       */
      public abstract void Ping(int msgNbr);

      public abstract void PingEx(String[] sessionIds);
}
