package com.dranetor.sdk.occa.security.internal;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells which session URIs belong to sessions of the new style. Both styles get a URI of the same
 * form (the CMS with the session and tenant ids), so the style is known only to the logon that
 * made the session: a new-style logon records the URI here, and a token manager made later for
 * that session's service reads it back.
 */
public final class SessionCheck
{
    private static final Set<String> s_newSessions = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private SessionCheck()
    {
    }

    /**
     * Records the URI of a session made in the new style.
     */
    public static void setNewSessionStyle(String uri)
    {
        s_newSessions.add(uri);
    }

    /**
     * @return true when the session of that URI was made in the new style
     */
    public static boolean isNewSessionStyle(String uri)
    {
        return uri != null && s_newSessions.contains(uri);
    }
}
