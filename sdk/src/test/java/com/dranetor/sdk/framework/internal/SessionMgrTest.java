/*
 * Checks two things about the session manager from CEFactory. A logon to a CMS address where
 * nothing listens fails with NotFoundInDirectory somewhere in its cause chain. The installed
 * authentications are secEnterprise and secSAPR3, and each one's plug-in properties name a factory
 * that makes an ISecurityPlugIn.
 */
package com.dranetor.sdk.framework.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.occa.security.internal.ISecurityPlugIn;
import java.io.InputStream;
import java.util.Properties;
import java.net.InetAddress;
import java.net.ServerSocket;
import org.junit.jupiter.api.Test;

class SessionMgrTest {

    @Test
    void logonToAServerThatIsNotThereEndsInServerNotFound() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port. The socket closes when the block ends,
        // so nothing listens on that port during the logon.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        String cms = "127.0.0.1:" + port;

        SDKException e = assertThrows(SDKException.class,
            () -> CEFactory.getFactory().makeSessionMgr().logon("user", "pw", cms, "secEnterprise"));

        boolean notFound = false;
        // The server-not-found error may be wrapped at any depth, so the whole cause chain is
        // searched.
        for (Throwable t = e; t != null; t = t.getCause()) {
            notFound |= t instanceof OCAFrameworkException.NotFoundInDirectory;
        }
        assertTrue(notFound, "the cause chain names the server that was not found: " + e);
    }

    @Test
    void theInstalledAuthenticationsAreThoseWhoseFactoryLoadsAndEachMakesItsLogonPlugIn() throws Exception {
        // assertArrayEquals also fixes the order in which the IDs are listed.
        assertArrayEquals(new String[] { "secEnterprise", "secSAPR3" },
            CEFactory.getFactory().makeSessionMgr().getInstalledAuthIDs());

        for (String id : new String[] { "secEnterprise", "secSAPR3" }) {
            Properties entry = new Properties();
            // Each authentication ID has a properties resource whose factory key names the class
            // of its plug-in factory.
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("META-INF/CrystalEnterprise.Plugins/" + id + ".properties")) {
                entry.load(in);
            }
            // The factory is made through its no-argument constructor, and the auth plug-in is
            // then asked of it.
            IPluginFactory factory = (IPluginFactory) Class.forName(entry.getProperty("factory")).getDeclaredConstructor().newInstance();
            assertTrue(factory.makePlugin("auth") instanceof ISecurityPlugIn, id);
        }
    }
}
