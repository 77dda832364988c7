// Stand-in of the central management server: its logged-on sessions, the logon tokens they hand out and the
// confidential channels that clients log on through.
package com.dranetor.stub.cms;

import com.dranetor.celib.uri.OcaURI;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Sessions
{
    /** One logged-on user. */
    static class Session
    {
        final String id;
        final int userId;
        final String auth;
        /** The key of the confidential channel the session logged on through; null without one. */
        byte[] key;

        Session(String id, int userId, String auth)
        {
            this.id = id;
            this.userId = userId;
            this.auth = auth;
        }
    }

    /** What a server-to-server discovery call (session URI with S2SDSCVRY=true) runs as: queries only, no user. */
    static final Session DISCOVERY = new Session("", 0, "");

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** A logon token: the session it was made in, until when and how many more logons it is good for. */
    private static class Token
    {
        final Session session;
        final long until;
        int uses;

        Token(Session session, long until, int uses)
        {
            this.session = session;
            this.until = until;
            this.uses = uses;
        }
    }

    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    /** The confidential channels the clients made (ConfChannel's Create): each one's key by its id. */
    private final Map<Long, byte[]> channels = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    Session open(int userId, String auth)
    {
        Session s = new Session(newId(), userId, auth);
        sessions.put(s.id, s);
        return s;
    }

    /** The session that a session URI (or a bare session id) names, or null. */
    Session find(String uri)
    {
        if (uri == null || uri.isEmpty()) {
            return null;
        }
        if (uri.toUpperCase(java.util.Locale.ENGLISH).contains(";S2SDSCVRY=TRUE")) {
            return DISCOVERY;
        }
        String id = uri.indexOf(';') >= 0 ? OcaURI.getString(uri, PropertyIDs.SESSIONID) : uri;
        return id == null ? null : sessions.get(id);
    }

    /** Whether the session is logged on (discovery always is). */
    boolean isOpen(Session s)
    {
        return s == DISCOVERY || s != null && sessions.containsKey(s.id);
    }

    int count()
    {
        return sessions.size();
    }

    int tokenCount()
    {
        return tokens.size();
    }

    void close(Session s)
    {
        sessions.remove(s.id);
    }

    /** A token good for that many minutes and logons (0 or less: no limit). */
    String newToken(Session s, int minutes, int logons)
    {
        String token = newId();
        tokens.put(token, new Token(s, minutes > 0 ? System.currentTimeMillis() + minutes * 60000L : Long.MAX_VALUE,
            logons > 0 ? logons : Integer.MAX_VALUE));
        return token;
    }

    /** Uses a token for one logon: the session it was made in, or null when it is unknown, released or used up. */
    synchronized Session useToken(String token)
    {
        Token t = tokens.get(token);
        if (t == null || t.until < System.currentTimeMillis() || t.uses <= 0) {
            return null;
        }
        t.uses--;
        return t.session;
    }

    /** Keeps the key agreed for a new confidential channel: its id. */
    long newChannel(byte[] key)
    {
        long id;
        do {
            id = random.nextLong() & Long.MAX_VALUE;
        } while (channels.putIfAbsent(id, key) != null);
        return id;
    }

    /** The key of a confidential channel, or null when there is no such channel. */
    byte[] channelKey(long id)
    {
        return channels.get(id);
    }

    boolean release(String token)
    {
        return tokens.remove(token) != null;
    }

    private String newId()
    {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
