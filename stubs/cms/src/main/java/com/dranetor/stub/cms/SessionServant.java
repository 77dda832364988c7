// Stand-in of the central management server: the skeleton of a logged-on session (IDL SessionBatchEx3 and the
// interfaces it extends): logoff, user info, logon tokens and password change for the session's user (in the
// clear, or encrypted with the key of the confidential channel the session logged on through), and its
// serialized security batches (Rights).
package com.dranetor.stub.cms;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchEx2Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchExHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

class SessionServant extends Skeleton
{
    static final int INVALID_SESSION = 10519;

    private final Sessions.Session session;

    SessionServant(CmsServer server, Sessions.Session session)
    {
        super(server, SessionBatchEx3Helper.id(), SessionBatchEx2Helper.id(), SessionBatchExHelper.id(), SessionBatchHelper.id(),
            SessionExHelper.id(), SessionHelper.id());
        this.session = session;
    }

    protected OutputStream invoke(String op, InputStream in, ResponseHandler rh)
    {
        if (!server.sessions.isOpen(session) || session == Sessions.DISCOVERY && !op.startsWith("query")) {
            throw new Refusal(INVALID_SESSION, "The session is not valid or has been logged off.");
        }
        PropertyBag user = server.store.get(session.userId);
        OutputStream out;
        switch (op) {
        case "UserLogoff":
            server.sessions.close(session);
            server.log("logoff: " + (user == null ? "user " + session.userId : LogonServant.text(user, PropertyIDs.SI_NAME)));
            server.audit.record(Audit.LOGOFF, session.userId, user);
            out = rh.createReply();
            out.write_ulong(0);
            return out;
        case "GetLogonTokenEx": {
            in.read_wstring();
            int minutes = in.read_ulong();
            int logons = in.read_ulong();
            out = rh.createReply();
            out.write_ulong(0);
            out.write_wstring(server.sessions.newToken(session, minutes, logons));
            return out;
        }
        case "ReleaseTokenEx":
            server.sessions.release(in.read_wstring());
            out = rh.createReply();
            out.write_ulong(0);
            return out;
        case "GetUserInfoEx2":
            out = rh.createReply();
            out.write_ulong(0);
            out.write_wstring(LogonServant.text(user, PropertyIDs.SI_NAME));
            out.write_wstring(LogonServant.text(user, PropertyIDs.SI_DESCRIPTION));
            out.write_wstring(String.valueOf(session.userId));
            out.write_wstring(LogonServant.text(user, PropertyIDs.SI_CUID));
            out.write_wstring(session.auth);
            return out;
        case "ChangePassword":
            changePassword(user, in.read_wstring(), in.read_wstring());
            out = rh.createReply();
            out.write_ulong(0);
            return out;
        case "ChangePasswordEx": {
            byte[] old = SeqOctetHelper.read(in);
            byte[] now = SeqOctetHelper.read(in);
            if (session.key == null) {
                throw new Refusal(LogonServant.INVALID_CHANNEL, "The session was not logged on through a confidential channel.");
            }
            changePassword(user, new String(LogonServant.decrypt(old, session.key), StandardCharsets.UTF_8),
                new String(LogonServant.decrypt(now, session.key), StandardCharsets.UTF_8));
            out = rh.createReply();
            out.write_ulong(0);
            return out;
        }
        case "processSerializedBatch":
            try {
                byte[] answers = server.rights.process(SeqOctetHelper.read(in), session.userId);
                out = rh.createReply();
                SeqOctetHelper.write(out, answers);
                return out;
            } catch (IOException e) {
                throw new Refusal(7682, "The security batch could not be processed: " + e);
            }
        default:
            return null;
        }
    }

    private void changePassword(PropertyBag user, String old, String now)
    {
        if (!old.equals(user.getString(PropertyIDs.SI_PASSWORD))) {
            throw new Refusal(LogonServant.PASSWORD_REFUSED, "The old password is not correct.");
        }
        user.setProperty(PropertyIDs.SI_PASSWORD, now);
        save();
        server.audit.record(Audit.PASSWORD, session.userId, user);
    }

    private void save()
    {
        try {
            server.store.save();
        } catch (IOException e) {
            throw new Refusal(7682, "The repository could not be saved: " + e.getMessage());
        }
    }
}
