package com.dranetor.sdk.framework.internal;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.sdk.exception.SDKException;
import java.net.InetAddress;
import java.net.ServerSocket;
import org.junit.jupiter.api.Test;

class SessionMgrTest {

    @Test
    void logonToAServerThatIsNotThereEndsInServerNotFound() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        String cms = "127.0.0.1:" + port;

        SDKException e = assertThrows(SDKException.class,
            () -> CEFactory.getFactory().makeSessionMgr().logon("user", "pw", cms, "secEnterprise"));

        boolean notFound = false;
        for (Throwable t = e; t != null; t = t.getCause()) {
            notFound |= t instanceof OCAFrameworkException.NotFoundInDirectory;
        }
        assertTrue(notFound, "the cause chain names the server that was not found: " + e);
    }
}
