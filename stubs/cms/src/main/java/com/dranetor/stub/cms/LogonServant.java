// Stand-in of the central management server: the skeleton of its logon service (IDL LogonEx4 and the
// interfaces it extends). It offers no confidential channel (no LogonEx5/Ex6), so the client logs on
// in the clear. secEnterprise logons are checked against the user objects of the repository; another
// authentication kind that the build registers reaches it by name and is refused, since this stand-in
// holds no outside directory, and so is a kind that no registered plug-in offers.
package com.dranetor.stub.cms;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.secure.ArrayHelper;
import com.dranetor.celib.stringhandler.SIStringHandler;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx4Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonExHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import java.util.Arrays;

class LogonServant extends Skeleton
{
    static final String ENTERPRISE = "secEnterprise";
    static final int PASSWORD_REFUSED = 10498;
    static final int KIND_REFUSED = 10497;

    LogonServant(CmsServer server)
    {
        super(server, LogonEx4Helper.id(), LogonEx3Helper.id(), LogonExHelper.id(), LogonHelper.id());
    }

    protected OutputStream invoke(String op, InputStream in, ResponseHandler rh)
    {
        switch (op) {
        case "GetParamsEx3": {
            in.read_long();
            checkKind(in.read_wstring());
            OutputStream out = rh.createReply();
            out.write_string("");
            return out;
        }
        case "UserLogonEx4": {
            in.read_long();
            in.read_wstring();
            byte[] cred = SeqOctetHelper.read(in);
            String auth = in.read_wstring();
            Sessions.Session s = logon(cred, auth);
            OutputStream out = rh.createReply();
            out.write_ulong(0);
            out.write_wstring(logonProps(server, s));
            SeqOctetHelper.write(out, new byte[0]);
            return out;
        }
        case "LogonWithTokenEx4": {
            in.read_long();
            in.read_wstring();
            String token = in.read_wstring().replaceFirst("(ONEOFF|FAILVR)$", "");
            Sessions.Session made = server.sessions.useToken(token);
            if (made == null || server.store.get(made.userId) == null) {
                throw new Refusal(PASSWORD_REFUSED, "The logon token is not valid, or it has been used up or released.");
            }
            Sessions.Session s = server.sessions.open(made.userId, made.auth);
            server.audit.record(Audit.LOGON, s.userId, server.store.get(s.userId));
            OutputStream out = rh.createReply();
            out.write_ulong(0);
            out.write_wstring(logonProps(server, s));
            return out;
        }
        default:
            return null;
        }
    }

    private void checkKind(String auth)
    {
        PluginCatalogue.Plugin p = server.plugins.find(auth);
        if (p == null || p.category != 3) {
            throw new Refusal(KIND_REFUSED, "The authentication kind " + auth + " is not installed on this server.");
        }
        if (!ENTERPRISE.equalsIgnoreCase(p.progId)) {
            throw new Refusal(KIND_REFUSED, "The authentication kind " + auth
                + " needs its outside system, which this server does not have; use " + ENTERPRISE + ".");
        }
    }

    /** The credentials secEnterprise sends: "user\npassword[\nserver][\nkey:value...]", scrambled, UTF-8, 0-ended. */
    private Sessions.Session logon(byte[] cred, String auth)
    {
        checkKind(auth);
        int n = cred.length > 0 && cred[cred.length - 1] == 0 ? cred.length - 1 : cred.length;
        char[] chars = ArrayHelper.bytesToChars(Arrays.copyOf(cred, n));
        String[] lines = new String(new SIStringHandler().unpack(chars)).split("\n", -1);
        ArrayHelper.clearMemory(chars);
        PropertyBag user = server.store.user(lines[0]);
        if (user == null || lines.length < 2 || !lines[1].equals(user.getString(PropertyIDs.SI_PASSWORD))) {
            server.audit.record(Audit.LOGON_FAILED, user == null ? 0 : user.getInt(PropertyIDs.SI_ID), user);
            throw new Refusal(PASSWORD_REFUSED, "Enter a valid user name and password.");
        }
        server.audit.record(Audit.LOGON, user.getInt(PropertyIDs.SI_ID), user);
        return server.sessions.open(user.getInt(PropertyIDs.SI_ID), ENTERPRISE);
    }

    /** What the client builds its session from: the session id, the failover token and the user. */
    static String logonProps(CmsServer server, Sessions.Session s)
    {
        PropertyBag user = server.store.get(s.userId);
        PropertyBag bag = new PropertyBag();
        bag.setProperty(PropertyIDs.SESSIONID, s.id);
        bag.setProperty(PropertyIDs.USERID, String.valueOf(s.userId));
        bag.setProperty(PropertyIDs.SI_FAILOVER_TOKEN, server.sessions.newToken(s, 0, 0));
        bag.setProperty(PropertyIDs.SI_USERNAME, user.getString(PropertyIDs.SI_NAME));
        bag.setProperty(PropertyIDs.SI_USERID, String.valueOf(s.userId));
        bag.setProperty(PropertyIDs.SI_USER_CUID, user.getString(PropertyIDs.SI_CUID));
        bag.setProperty(PropertyIDs.SI_DESCRIPTION, text(user, PropertyIDs.SI_DESCRIPTION));
        bag.setProperty(PropertyIDs.SI_AUTHEN_METHOD, s.auth);
        return (String) new WireOb3Packer().pack(bag, 0, 0, false, 0, 0);
    }

    static String text(PropertyBag bag, Integer id)
    {
        String s = bag.getString(id);
        return s == null ? "" : s;
    }
}
