// Stand-in of the central management server: the skeleton of its logon service (IDL LogonEx5 and the
// interfaces it extends). A client logs on through a confidential channel (ConfChannelServant) by default
// (LogonEx5: what it sends and gets back is encrypted with the channel's key, which its session keeps), or
// in the clear when it has the channel off (LogonEx4). secEnterprise logons are checked against the user
// objects of the repository; another authentication kind that the build registers reaches it by name and
// is refused, since this stand-in holds no outside directory, and so is a kind that no registered plug-in
// offers.
package com.dranetor.stub.cms;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.secure.ArrayHelper;
import com.dranetor.celib.stringhandler.SIStringHandler;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx4Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx5Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonExHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.DHHelper;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

class LogonServant extends Skeleton
{
    static final String ENTERPRISE = "secEnterprise";
    static final int PASSWORD_REFUSED = 10498;
    static final int KIND_REFUSED = 10497;
    static final int INVALID_CHANNEL = 10522;

    LogonServant(CmsServer server)
    {
        super(server, LogonEx5Helper.id(), LogonEx4Helper.id(), LogonEx3Helper.id(), LogonExHelper.id(), LogonHelper.id());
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
        case "UserLogonEx5": {
            in.read_long();
            SeqOctetHelper.read(in);
            byte[] cred = SeqOctetHelper.read(in);
            String auth = in.read_wstring();
            byte[] key = channelKey(in.read_longlong());
            Sessions.Session s = logon(decrypt(cred, key), auth);
            s.key = key;
            OutputStream out = rh.createReply();
            out.write_ulong(0);
            SeqOctetHelper.write(out, encrypt(logonProps(server, s), key));
            SeqOctetHelper.write(out, new byte[0]);
            return out;
        }
        case "LogonWithTokenEx4": {
            in.read_long();
            in.read_wstring();
            Sessions.Session s = logonWithToken(in.read_wstring());
            OutputStream out = rh.createReply();
            out.write_ulong(0);
            out.write_wstring(logonProps(server, s));
            return out;
        }
        case "LogonWithTokenEx5": {
            in.read_long();
            SeqOctetHelper.read(in);
            byte[] token = SeqOctetHelper.read(in);
            byte[] key = channelKey(in.read_longlong());
            Sessions.Session s = logonWithToken(new String(decrypt(token, key), StandardCharsets.UTF_8));
            s.key = key;
            OutputStream out = rh.createReply();
            out.write_ulong(0);
            SeqOctetHelper.write(out, encrypt(logonProps(server, s), key));
            return out;
        }
        default:
            return null;
        }
    }

    /** A token's logon: a new session of the token's user. */
    private Sessions.Session logonWithToken(String token)
    {
        Sessions.Session made = server.sessions.useToken(token.replaceFirst("(ONEOFF|FAILVR)$", ""));
        if (made == null || server.store.get(made.userId) == null) {
            throw new Refusal(PASSWORD_REFUSED, "The logon token is not valid, or it has been used up or released.");
        }
        Sessions.Session s = server.sessions.open(made.userId, made.auth);
        server.audit.record(Audit.LOGON, s.userId, server.store.get(s.userId));
        return s;
    }

    /** The key of the confidential channel a LogonEx5 call names; the client makes a new channel on this refusal. */
    private byte[] channelKey(long id)
    {
        byte[] key = server.sessions.channelKey(id);
        if (key == null) {
            throw new Refusal(INVALID_CHANNEL, "The confidential channel " + id + " is not valid.");
        }
        return key;
    }

    static byte[] decrypt(byte[] data, byte[] key)
    {
        try {
            return DHHelper.decryptToBytes(data, key);
        } catch (SDKException e) {
            throw new Refusal(INVALID_CHANNEL, "What was sent could not be decrypted with the channel's key: " + e.getMessage());
        }
    }

    private static byte[] encrypt(String text, byte[] key)
    {
        try {
            return DHHelper.encryptFromString(text, key);
        } catch (SDKException e) {
            throw new IllegalStateException(e);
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
