package com.dranetor.stub.cms;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/**
 * The repository SDK's password change of the logged-on user through its public API, against the
 * central server stand-in started on a free loopback port with the seed data, logged on as the client does by
 * default (through the confidential channel).
 */
class PasswordChangeTest
{
    @Test
    void aChangedPasswordIsTheOneThatWorksAtTheNextLogon() throws Exception
    {
        System.setProperty("cms.quiet", "true");
        CmsServer cms = new CmsServer(0, Files.createTempDirectory("cms").toFile());
        String address = "127.0.0.1:" + cms.getPort();
        ISessionMgr mgr = CrystalEnterprise.getSessionMgr();
        try {
            IEnterpriseSession s = mgr.logon("Administrator", "Password1", address, "secEnterprise");
            SDKException wrong = assertThrows(SDKException.class, () -> s.getUserInfo().setPassword("wrong", "Password2"));
            assertTrue(wrong.getMessage().contains("The old password is not correct"), wrong.getMessage());
            s.getUserInfo().setPassword("Password1", "Password2");
            s.logoff();
            mgr.logon("Administrator", "Password2", address, "secEnterprise").logoff();
            assertThrows(SDKException.class, () -> mgr.logon("Administrator", "Password1", address, "secEnterprise"));
        } finally {
            cms.stop();
        }
    }
}
