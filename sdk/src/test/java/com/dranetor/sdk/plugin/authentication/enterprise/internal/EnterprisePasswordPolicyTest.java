/*
 * Checks that EnterprisePasswordPolicy, once initialized with a session, is a system object whose
 * rules are held in its properties. A rule getter throws PropertyNotFound until its setter runs. A
 * setter writes the value into the same properties object the test reads. A value of the wrong
 * type under a rule's key makes its getter throw Unexpected.
 */
package com.dranetor.sdk.plugin.authentication.enterprise.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class EnterprisePasswordPolicyTest
{
    /**
     * The session answers only getUserInfo, whose user answers only getUserID (12) and
     * getUserName; any other call throws UnsupportedOperationException.
     */
    private static ISecuritySession session()
    {
        final IUserInfo user = (IUserInfo) Proxy.newProxyInstance(IUserInfo.class.getClassLoader(),
            new Class[] { IUserInfo.class }, (proxy, method, args) -> {
                if (method.getName().equals("getUserID")) return Integer.valueOf(12);
                if (method.getName().equals("getUserName")) return "Administrator";
                throw new UnsupportedOperationException(method.getName());
            });
        return (ISecuritySession) Proxy.newProxyInstance(ISecuritySession.class.getClassLoader(),
            new Class[] { ISecuritySession.class }, (proxy, method, args) -> {
                if (method.getName().equals("getUserInfo")) return user;
                throw new UnsupportedOperationException(method.getName());
            });
    }

    @Test
    void thePolicyIsASystemObjectWhoseRulesMustBeSetBeforeTheyAreRead() throws Exception
    {
        EnterprisePasswordPolicy policy = new EnterprisePasswordPolicy();
        ObjectID_Ex id = new ObjectID_Ex();
        id.id = 3003;
        // The object ID is 3003, and null and (short) 0 are passed for the other two initialize
        // arguments.
        policy.initialize(session(), null, id, (short) 0);
        IProperties props = policy.properties();
        assertEquals(26, props.getInt(PropertyIDs.SI_PARENTID));
        assertTrue(props.getBoolean(PropertyIDs.SI_SYSTEM_OBJECT));

        assertThrows(SDKRuntimeException.PropertyNotFound.class, policy::getResetLogonAttemptCount);
        policy.setResetLogonAttemptCount(15);
        // The reset logon attempt count is stored under SI_FAILED_LOGIN_COUNTER_RESET_TIME, so
        // both names refer to the same value.
        assertEquals(15, props.getInt(PropertyIDs.SI_FAILED_LOGIN_COUNTER_RESET_TIME));

        // Writing the String "yes" under a boolean rule makes isMixedCaseEnforced throw rather
        // than parse the text.
        props.setProperty(PropertyIDs.SI_FORCE_MIXED_CASE, "yes");
        assertThrows(SDKRuntimeException.Unexpected.class, policy::isMixedCaseEnforced);
    }
}
