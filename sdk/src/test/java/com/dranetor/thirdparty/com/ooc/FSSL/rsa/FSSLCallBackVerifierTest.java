/*
 * Tests how FSSLCallBackVerifier turns a TrustDecider's answer into the handshake verdict. A stub
 * decider records the chain it receives and returns a fixed answer, and the CA certificate that
 * TestCertificates writes forms a one-element chain. The expected results are 1 for a trusted
 * chain and -1 for a rejected one. A missing chain gives 0 when the verifier's second argument is
 * true and -1 when it is false.
 */
package com.dranetor.thirdparty.com.ooc.FSSL.rsa;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.com.ooc.FSSL.Certificate;
import com.dranetor.thirdparty.com.ooc.FSSL.Logger;
import com.dranetor.thirdparty.com.ooc.FSSL.TestCertificates;
import com.dranetor.thirdparty.com.ooc.FSSL.TrustDecider;
import com.dranetor.thirdparty.com.ooc.OB.StreamLogger;
import com.rsa.certj.cert.X509Certificate;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import org.junit.jupiter.api.Test;

/**
 * The verdict on a peer's certificate chain during the SSL handshake.
 */
class FSSLCallBackVerifierTest {
    /**
     * Log output goes to a buffer that no test reads.
     */
    private static final Logger LOGGER =
        new Logger(new StreamLogger(new PrintStream(new ByteArrayOutputStream())), new Properties());

    /**
     * Its verdict is fixed, and it keeps the chain it last received so the test can check what the
     * verifier passed on.
     */
    private static final class Decider extends LocalObject implements TrustDecider {
        final boolean verdict;
        Certificate[] seen;

        Decider(boolean verdict) {
            this.verdict = verdict;
        }

        public boolean is_trusted(Certificate[] chain) {
            seen = chain;
            return verdict;
        }
    }

    @Test
    void theDeciderJudgesTheChainAndAMissingChainOnlyPassesWithAnonymousCiphers() throws Exception {
        Path certs = Files.createTempDirectory("fssl");
        // No names are given, so only ca.pem and the pass file are written.
        TestCertificates.write(certs);
        X509Certificate[] chain = { new X509Certificate(Files.readAllBytes(certs.resolve("ca.pem")), 0, 0) };

        Decider yes = new Decider(true);
        assertEquals(1, new FSSLCallBackVerifier(yes, false, LOGGER).verifyCertificate(null, chain, null));
        // The decider receives the chain as FSSL Certificate objects, with the subject name
        // intact.
        assertEquals("CN=Test CA", yes.seen[0].subject_DN());
        assertEquals(-1, new FSSLCallBackVerifier(new Decider(false), false, LOGGER).verifyCertificate(null, chain, null));

        // With no chain, only the flag decides: 0 when it is true and -1 when it is false, even
        // with a decider that trusts everything.
        assertEquals(0, new FSSLCallBackVerifier(yes, true, LOGGER).verifyCertificate(null, null, null));
        assertEquals(-1, new FSSLCallBackVerifier(yes, false, LOGGER).verifyCertificate(null, null, null));
    }
}
