/*
 * Tests UserInfo against a proxied IManagedService whose invoke records each operation name. The
 * proxy fills string holders for the user lookups, keeps profile strings in a map and checks the
 * old password on a change. A second proxy supplies ISecuritySession and answers only
 * getAPSVersion, with 1200. Because each test asserts the exact sequence of server calls, the
 * tests show both what UserInfo asks for and what it serves from its cache.
 */
package com.dranetor.sdk.occa.security.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * The current user's details and profile strings, with the CMS session faked in the test.
 */
class UserInfoTest
{
    /**
     * Holds the operation names in the order they reached the handler; each test compares the
     * whole list.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Holds the server-side profile strings; a test can change them behind UserInfo's back to see
     * whether it reads them again.
     */
    private final Map<String, String> profile = new HashMap<>();
    private boolean oldServer;
    /**
     * Holds the server's current password, which ChangePassword must receive as the old one.
     */
    private String password = "old";

    private final IManagedService handler = (IManagedService) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {IManagedService.class}, (p, m, a) -> {
            if (!m.getName().equals("invoke")) {
                return null;
            }
            String op = ((Method) a[0]).getName();
            Object[] args = (Object[]) a[1];
            calls.add(op);
            switch (op) {
            case "GetUserInfoEx2":
                if (oldServer) {
                    // With oldServer set, the newer call throws BAD_OPERATION and UserInfo must
                    // retry with GetUserInfo.
                    throw new BAD_OPERATION();
                }
                set(args, "jdoe", "John Doe", "#42", "AcuidOfJdoe", "secEnterprise");
                break;
            case "GetUserInfo":
                set(args, "jdoe", "John Doe", "#0x2A", "secLDAP");
                break;
            case "GetSecondaryCredential":
                ((StringHolder) args[1]).value = profile.getOrDefault((String) args[0], "");
                break;
            case "SetSecondaryCredential":
                profile.put((String) args[0], (String) args[1]);
                break;
            case "ChangePassword":
                assertEquals(password, args[0]);
                password = (String) args[1];
                break;
            default:
                throw new IllegalStateException(op);
            }
            return Integer.valueOf(0);
        });

    private final ISecuritySession session = (ISecuritySession) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {ISecuritySession.class}, (p, m, a) -> m.getName().equals("getAPSVersion") ? 1200 : null);

    /**
     * Fills the first values.length holders in order and leaves any later holders untouched.
     */
    private static void set(Object[] holders, String... values)
    {
        for (int i = 0; i < values.length; i++) {
            ((StringHolder) holders[i]).value = values[i];
        }
    }

    @Test
    void userIsReadFromTheServerAndProfileStringsAreCached() throws Exception
    {
        // The constructor already fetches the user info, so GetUserInfoEx2 is the first recorded
        // call.
        UserInfo user = new UserInfo(handler, null, session, false);
        assertEquals("jdoe", user.getUserName());
        assertEquals(42, user.getUserID());
        assertEquals("AcuidOfJdoe", user.getUserCUID());
        assertEquals("secEnterprise", user.getAuthenMethod());

        // The first read loads from the server. The second read, and the read after
        // setProfileString, come from the cache. Passing true forces a reload, which is why the
        // changed value green is seen.
        profile.put("color", "blue");
        assertEquals("blue", user.getProfileString("color"));
        assertEquals("blue", user.getProfileString("color"));
        user.setProfileString("color", "red");
        assertEquals("red", user.getProfileString("color"));
        profile.put("color", "green");
        assertEquals("green", user.getProfileString("color", true));

        assertEquals(List.of("GetUserInfoEx2", "GetSecondaryCredential", "SetSecondaryCredential",
            "GetSecondaryCredential"), calls);
    }

    @Test
    void olderServerIsAskedWithTheFirstUserInfoCall() throws Exception
    {
        oldServer = true;
        UserInfo user = new UserInfo(handler, null, session, false);

        // Both user info calls happen inside the constructor, before any getter runs.
        assertEquals(List.of("GetUserInfoEx2", "GetUserInfo"), calls);
        assertEquals(42, user.getUserID());
        assertEquals("secLDAP", user.getAuthenMethod());
    }

    @Test
    void emptyOrMalformedLocaleAndTimeZoneEntries() throws Exception
    {
        UserInfo user = new UserInfo(handler, null, session, false);

        // With no locale stored, the user counts as using the default locale and both locale
        // getters throw PropertyNotFound. A time zone value that can't be parsed throws
        // UnexpectedValue.
        assertTrue(user.isUserDefaultLocale());
        assertThrows(SDKException.PropertyNotFound.class, user::getLocale);
        assertThrows(SDKException.PropertyNotFound.class, user::getPreferredViewingLocale);
        profile.put(PropertyIDs.idToName(PropertyIDs.SI_TIMEZONE), "abc");
        assertThrows(SDKException.UnexpectedValue.class, user::getTimeZone);
    }

    @Test
    void withoutASessionThePasswordAndProfileStringsGoPlain() throws Exception
    {
        // The two-argument constructor takes no session. The password change reaches the server
        // with the old and new text unchanged, and the profile string set here is read back as
        // given when a reload is forced with true.
        UserInfo user = new UserInfo(handler, null);
        user.setPassword("old", "new");
        assertEquals("new", password);

        user.setProfileString("color", "red");
        assertEquals("red", user.getProfileString("color", true));
        assertEquals(List.of("GetUserInfoEx2", "ChangePassword", "SetSecondaryCredential",
            "GetSecondaryCredential"), calls);
    }
}
