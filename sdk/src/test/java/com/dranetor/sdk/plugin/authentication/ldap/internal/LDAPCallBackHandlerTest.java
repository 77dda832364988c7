/*
 * Checks LDAPCallBackHandler, which answers JAAS callbacks from a name and password set on it
 * beforehand. handle fills each NameCallback and PasswordCallback in the array it receives. When
 * no password has been set, the password is left null. Any other callback type makes handle throw
 * UnsupportedCallbackException.
 */
package com.dranetor.sdk.plugin.authentication.ldap.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.junit.jupiter.api.Test;

class LDAPCallBackHandlerTest
{
    @Test
    void theLoginModuleGetsTheNameAndPasswordSetBeforehand() throws Exception
    {
        LDAPCallBackHandler handler = new LDAPCallBackHandler();
        handler.setUserName("jdoe");
        handler.setPassword("secret".toCharArray());
        NameCallback name = new NameCallback("user");
        PasswordCallback pwd = new PasswordCallback("password", false);
        // Both callbacks are filled in one handle call, in array order.
        handler.handle(new Callback[] { name, pwd });
        assertEquals("jdoe", name.getName());
        assertArrayEquals("secret".toCharArray(), pwd.getPassword());
    }

    @Test
    void withoutAPasswordNoneIsGivenAndOtherCallbacksAreRefused() throws Exception
    {
        LDAPCallBackHandler handler = new LDAPCallBackHandler();
        PasswordCallback pwd = new PasswordCallback("password", false);
        handler.handle(new Callback[] { pwd });
        // With no password set, the callback's password stays null rather than becoming an empty
        // array.
        assertNull(pwd.getPassword());

        TextOutputCallback text = new TextOutputCallback(TextOutputCallback.INFORMATION, "hi");
        UnsupportedCallbackException e = assertThrows(UnsupportedCallbackException.class,
            () -> handler.handle(new Callback[] { text }));
        // The exception carries the refused callback itself, so a caller can tell which one was
        // not handled.
        assertEquals(text, e.getCallback());
    }
}
