// Stand-in of the central management server: the base of its server-side IDL skeletons. A skeleton
// reads each operation's arguments in the order the parts' client stubs write them, and writes the
// reply or the declared user exception the stubs read back.
package com.dranetor.stub.cms;

import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_union;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.UserException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.Servant;

abstract class Skeleton extends Servant implements InvokeHandler
{
    protected final CmsServer server;
    private final String[] ids;

    /** @param ids the repository ids of the interface and of every interface it extends */
    Skeleton(CmsServer server, String... ids)
    {
        this.server = server;
        this.ids = ids;
    }

    public String[] _all_interfaces(POA poa, byte[] objectId)
    {
        return ids.clone();
    }

    public OutputStream _invoke(String op, InputStream in, ResponseHandler rh)
    {
        try {
            if ("free".equals(op) || "freeEx3".equals(op)) {
                server.deactivate(this);
                return rh.createReply();
            }
            OutputStream out = invoke(op, in, rh);
            if (out == null) {
                server.log("no operation " + op + " on " + ids[0]);
                throw new BAD_OPERATION(op);
            }
            return out;
        } catch (Refusal e) {
            OutputStream out = rh.createExceptionReply();
            message_union msg = new message_union();
            msg.msgString(e.getMessage());
            oca_abuseHelper.write(out, new oca_abuse(e.getMessage(), (short) e.code, new message_union[] {msg}, "",
                server.orb().create_any()));
            return out;
        } catch (connection_failure e) {
            OutputStream out = rh.createExceptionReply();
            connection_failureHelper.write(out, e);
            return out;
        } catch (UserException e) {
            throw new BAD_OPERATION(e.toString());
        }
    }

    /** Answers one operation, or returns null for one this stand-in does not serve. */
    protected abstract OutputStream invoke(String op, InputStream in, ResponseHandler rh) throws UserException;

    /** The server's refusal of a call: it reaches the client as oca_abuse with this code and one message text. */
    static class Refusal extends RuntimeException
    {
        final int code;

        Refusal(int code, String text)
        {
            super(text);
            this.code = code;
        }
    }
}
