package com.dranetor.thirdparty.com.ooc.FSSL.rsa;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.com.ooc.FSSL.Certificate;
import com.dranetor.thirdparty.com.ooc.FSSL.Logger;
import com.dranetor.thirdparty.com.ooc.FSSL.TrustDecider;
import com.dranetor.thirdparty.com.ooc.OB.StreamLogger;
import com.rsa.certj.cert.X509Certificate;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import org.junit.jupiter.api.Test;

/**
 * The verdict on a peer's certificate chain during the SSL handshake.
 */
class FSSLCallBackVerifierTest {
    private static final String CERT_PEM =
        "-----BEGIN CERTIFICATE-----\n" +
        "MIIC2zCCAcOgAwIBAgIJAJKaoftA0K6KMA0GCSqGSIb3DQEBCwUAMBIxEDAOBgNV\n" +
        "BAMTB1Rlc3QgQ0EwIBcNMDAwMTAxMDAwMDAwWhgPMjEwOTA3MDgwMDAwMDBaMBIx\n" +
        "EDAOBgNVBAMTB1Rlc3QgQ0EwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIB\n" +
        "AQC/0ZuJ+SOS3elnqg+IgA9s6nIosYQlc2Dk8nkLFOyY3t05e8P1O50BljcZIoRS\n" +
        "RboiRsfCCkxLu4y0L0V8TuI24qkzFe6nHaYktQ5r2OLyBZ4a6Lq4jZdR7+3XXD5t\n" +
        "+1+1/f+dNhcYv2MqfiCqAnAx/mE/nWLBpzlTGKUcwpbDZ0Amkrc0fkFJcYpnFYRs\n" +
        "L1cwcHDf4GcEdm1ZlsweMaAQiVccE417lz0ruyv5wXrSWP18C98CrAv/9eYCOVi7\n" +
        "75HVyxNAy/ZKvus6Kvb9Nh2FvI9uINRvMOMsKczp1Rdqv6sai1Vu0JfU8ZIn6j2K\n" +
        "Rhyc7Hs1sUcrrnXXWbyQsrATAgMBAAGjMjAwMB0GA1UdDgQWBBRt1eF5ryEa16c1\n" +
        "W0VHMsCeoeKnJjAPBgNVHRMBAf8EBTADAQH/MA0GCSqGSIb3DQEBCwUAA4IBAQAM\n" +
        "+7qBaLsJdHu/o9Yn0vfvFlsOcsySoDuzWtx2x53/RkjLbW3rghvequjWpZaUfETh\n" +
        "2ZbpUMq10VIUv1l8cV6hT3iYJYhp1mf0QEVNash8kBLVsmwbFoCMp8KVkbkSRtGu\n" +
        "LtExADJVWrHT/ZUl6RaVlU+LhesOKakTczKdjSwgQzAjuCoJgYIWUHIL+eUJOgYL\n" +
        "5csQDtuy4k8Qk5qWj1QTMA6GH7N+fyneHblyya1xccfdR0r706Sd/MRRir6PsX1q\n" +
        "6W7J/Me7dWoivgkAKTLmmVWH1WridAyal8r2BB8MDktME2Wc4Ui4f367nGisxO/t\n" +
        "9HmLnXEVEeApaPX8eYPz\n" +
        "-----END CERTIFICATE-----\n";

    private static final Logger LOGGER =
        new Logger(new StreamLogger(new PrintStream(new ByteArrayOutputStream())), new Properties());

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
        X509Certificate[] chain = { new X509Certificate(CERT_PEM.getBytes(StandardCharsets.US_ASCII), 0, 0) };

        Decider yes = new Decider(true);
        assertEquals(1, new FSSLCallBackVerifier(yes, false, LOGGER).verifyCertificate(null, chain, null));
        assertEquals("CN=Test CA", yes.seen[0].subject_DN());
        assertEquals(-1, new FSSLCallBackVerifier(new Decider(false), false, LOGGER).verifyCertificate(null, chain, null));

        assertEquals(0, new FSSLCallBackVerifier(yes, true, LOGGER).verifyCertificate(null, null, null));
        assertEquals(-1, new FSSLCallBackVerifier(yes, false, LOGGER).verifyCertificate(null, null, null));
    }
}
