package com.dranetor.thirdparty.com.ooc.FSSL;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.com.ooc.FSSL.CurrentPackage.NoContext;
import com.dranetor.thirdparty.com.ooc.OBCORBA.ORB_impl;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.DATA_CONVERSION;
import com.dranetor.thirdparty.org.omg.CORBA.INITIALIZE;
import com.dranetor.thirdparty.org.omg.CORBA.NO_PERMISSION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.PortableServer.POAManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * FSSL on an ORB: contexts made from certificate files secure a connection, the trust decider
 * judges the peer, and the POA manager and cipher lists that the SSL set-up uses.
 */
class FSSLTest {
    private static final String CA_PEM =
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
    private static final String SERVER_PEM =
        "-----BEGIN CERTIFICATE-----\n" +
        "MIIC7zCCAdegAwIBAgIJAKTy+duKq4iEMA0GCSqGSIb3DQEBCwUAMBIxEDAOBgNV\n" +
        "BAMTB1Rlc3QgQ0EwIBcNMDAwMTAxMDAwMDAwWhgPMjEwOTA3MDgwMDAwMDBaMBYx\n" +
        "FDASBgNVBAMTC1Rlc3QgU2VydmVyMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIB\n" +
        "CgKCAQEA0qVak5mPxHMAAQb/aWtK1u7RMNbo9cljIuOKtD5KCTtE6CD+jy2u5Bzh\n" +
        "/WPs7k4ZfPaNNctUXLNf9jBPX4+MmwLyusyQSR/D/rJB0UYhEAYxbHFXRLrIR2yp\n" +
        "A2sh11PCm1ckkKbTPM/wf3itKGvcQyKK1Wk2YvSEnYi8BnG9Os0MCJemJByWS4wi\n" +
        "yWp2Tkxs3Fwex0zJNtAHdrlPAJVsckEFXIQ35c6PtMn0FgCY6HxyEjyb2zVK79R4\n" +
        "TyWKpBnqSaE8ELqJDs5lPPnH9PbfXdzSpMEvKZYtcjW+QWPHoM0wxFv/20CZLrr9\n" +
        "lTnbLbcXdPtRyoVoMpf/pplQLiU1awIDAQABo0IwQDAdBgNVHQ4EFgQUGl3UMeqg\n" +
        "TRaWkDG1IollZKdqXkswHwYDVR0jBBgwFoAUbdXhea8hGtenNVtFRzLAnqHipyYw\n" +
        "DQYJKoZIhvcNAQELBQADggEBAD/rhC8u15/tWPDvNt32B/X3mcyJc8VanSbjA9nT\n" +
        "ij8SfzK/DntLe/RKbrrHGI9MSJI8mrd2caLGo/dIu0i0pz7JN0SLfTgQCl/K65CT\n" +
        "XqZf6IihQqmd1wIo3Q8bScikWoahgLaVFaDfr2tR24Qaz711BL5Pcp0AqAcivcHA\n" +
        "IbNXUKMJq0KyA9ZogFbvAruB7GQ7WUN4fAwBvMsPmN3OixYHvo8NQLnzBgDsqM8G\n" +
        "vOl2OJQn1fR9paBv/ZxcmuWEInxvNB9QJTxetLkWL/73whCLaxEhUKxoTBfFCEn1\n" +
        "RJIecC78ffFSYcl6/ffBrJOW50/lTXQ3P/dbLgSpMrUSfqE=\n" +
        "-----END CERTIFICATE-----\n";
    private static final String SERVER_KEY =
        "-----BEGIN ENCRYPTED PRIVATE KEY-----\n" +
        "MIIFLTBXBgkqhkiG9w0BBQ0wSjApBgkqhkiG9w0BBQwwHAQIhkkxChnxICICAggA\n" +
        "MAwGCCqGSIb3DQIJBQAwHQYJYIZIAWUDBAECBBByH+keTe/r3497Wc84BVXjBIIE\n" +
        "0FcdB1hBmfxNtA1vG3lJPC1fP9DsjlUas6iGbY08umO0z1nejBuszOh/ccHUfPeJ\n" +
        "bOtTowo6L48DfDhNU6C3dcqjHgtXqaZsy3Rq8ZLGdSmkkpxN16YHzjJEJ5RC4df3\n" +
        "18XNXuT++QhqPct2BaJWg4QZYYTvM6nBOUf2R6HwBGQe9gLKymjSfMBoVjp2FG0j\n" +
        "UYCTGJRjUPdq2qSQEOPjHDm4tJasjSuxFbT/LJ5WTgiTY5T5mn5yRZLomYAzGg72\n" +
        "/WMa6RFFM1BR0U0X7VHwu8mmvvI1WUZ9/NMdwJv8p1koxnqQHxXCgBgf1cXprPkw\n" +
        "FnVNaWTwq/8VEaPOenOWgDbtWWiHFnDe5ppzZ5Kk5vmhLnk8asdqUllLvg2+8hz6\n" +
        "FtUno48CV21j5NInhYnGKyno7OA7jId08j8ETTmnFtUlSM9PxE8OBkasb2Sj5+PE\n" +
        "bc6fe7lhw0mH89EoqKdbjPzYwftug2bvNeBvBx4O1zLCoZu3Kd8QdWm/vOyKNcUK\n" +
        "dqrt6ZMAu+6HpZHv90RD49OxlslUDqP1rlrg7FakGq8J5yMKNjP0fcb8UoSyRWji\n" +
        "60Ck3clKjuUz1v4sNhTT1J9jftVgeAzhmyWT2bjj7P6SvepXKQotVWU2Bp0p+2pK\n" +
        "cn86kcA/kjdcowEYRhJnatyxniaHRJt/tc+Rln6qYZzeYuRnw4lZs/Wpj80bCsAZ\n" +
        "23Jj1MSMTkGkgsH/m4mzrU6Q/jexQ+skgy7qijccT0eJTDVRSLC5dD54kTLLK/mx\n" +
        "ex9gaENR5T6QZIBA95VOxFSMff0aB4ySddTb8kw1EQxcmVb43oTIDm5230dWz+6P\n" +
        "cG7kW2423gwfXus+Oj4+3nhPzMO1dvxH1iwDml1kxjBuQWJchDHtcS9bKSLPkMUt\n" +
        "Qq4Ysxk/rb/ULYbc4M1HiNqpvdKa6B+s2zxjOMGsHCFf/W/VVnLdXOphMae9bhFK\n" +
        "DD/ZRYaSgitpYaq26bTakUsWpzWGntC+VKn0+1/wn1fCENYctwOiDwARhtX9AyUx\n" +
        "Qyh9Qo9c8BGyYnZk0+8EFsU/R+xYMnKjw9lkjyIEfEdZQkwPeWikpltHITEBIQ2+\n" +
        "nPpra2cNaAo9kmaIONzhaCNe8u7bJvOys9f4Q7KxF/fHLHwhR4f9Iz7I2pqhie34\n" +
        "HxiY9rUVQnlV3mrJhmTUoUW2Ouagyze89RTdokHUuZwJXdxG9WN8DkkaFxgZqN+c\n" +
        "wO2T0lwd4fsZooiPEsW/WasvRA3wPmoaKbpXQEybkw+i3g6JKk++0l/ghm+/tsYe\n" +
        "SvXfWVeE/pUgucbE+8pc28KXqCchNhR0f5BVzi9ml183/UA9TULOSrpKanPm9NJv\n" +
        "yxOzFMWIpaputwycyCLUpyoFxGzD++Ijpwx7N8m0oHQqumAUV3XegmjGw14MzAfR\n" +
        "oe38Ub1iKdZPg01wBUrqhs7tTcPqXIbYNJfsnxlPeVqAwcbDSk2mRl2gykJHgsMd\n" +
        "loElqIBi6LyQqmNGXNZbwJE5muBKthhIIQjcTwmdFQgcWE2GPzSP+yznllY1/B5C\n" +
        "thUI5TOPWrm0BaDNoHYEAYNWuJd76EGHBKOr9dm7+qQJu8CeHhYrxoc41yCgCiCW\n" +
        "vwfSVN8XP0GbgsrOTUcGnpHu7ABO10sj4npibUFZGLUq\n" +
        "-----END ENCRYPTED PRIVATE KEY-----\n";

    private static ORB orb;
    private static Manager manager;
    private static Certificate ca;
    private static Certificate server;

    @BeforeAll
    static void initFssl() {
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        Properties props = new Properties();
        props.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
        orb = ORB_impl.init(new String[0], props, null);
        manager = FSSL.init(orb, new String[0], new com.dranetor.thirdparty.com.ooc.FSSL.rsa.FSSLImpl(), null);
        ca = manager.create_certificate(CA_PEM.getBytes(StandardCharsets.US_ASCII));
        server = manager.create_certificate(SERVER_PEM.getBytes(StandardCharsets.US_ASCII));
    }

    @AfterAll
    static void shutdown() {
        orb.shutdown(false);
        orb.destroy();
    }

    private static final class Decider extends LocalObject implements TrustDecider {
        final boolean verdict;
        Certificate[] seen;

        Decider(boolean verdict) {
            this.verdict = verdict;
        }

        public boolean is_trusted(Certificate[] chain) {
            seen = chain;
            return verdict && chain[chain.length - 1].is_signed_by(ca);
        }
    }

    /** Connects a client context to a server context over loopback and returns the line the server sent. */
    private static String exchange(int serverContext, int clientContext) throws Exception {
        ContextData serverData = ((Manager_impl) manager)._FSSL_getContextData(serverContext);
        ContextData clientData = ((Manager_impl) manager)._FSSL_getContextData(clientContext);
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CompletableFuture<Void> served = CompletableFuture.runAsync(() -> {
                try (Socket s = serverData.accept(listener.accept())) {
                    s.getOutputStream().write("hello\n".getBytes(StandardCharsets.US_ASCII));
                    s.getOutputStream().flush();
                    s.getInputStream().read();
                } catch (Exception e) {
                    // the client refused the handshake
                }
            });
            try (Socket c = clientData.connect(new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort()))) {
                String line = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.US_ASCII)).readLine();
                Certificate[] peer = new com.dranetor.thirdparty.com.ooc.FSSL.rsa.FSSLImpl().getPeerCertificateChain(c, null);
                c.getOutputStream().write('x');
                served.get(20, TimeUnit.SECONDS);
                return line + " from " + peer[0].subject_DN();
            }
        }
    }

    @Test
    void contextsFromCertificateFilesSecureAConnectionThatTheDeciderTrusts() throws Exception {
        Decider serverDecider = new Decider(true);
        Decider clientDecider = new Decider(true);
        int serverContext = manager.create_context(new Certificate[] {server, ca},
            SERVER_KEY.getBytes(StandardCharsets.US_ASCII), FSSL.string_to_PassPhrase("secret"),
            serverDecider, FSSL.get_RSA_ciphers());
        int clientContext = manager.create_context(new Certificate[] {ca}, null, null, clientDecider,
            FSSL.get_RSA_ciphers());

        assertEquals("hello from CN=Test Server", exchange(serverContext, clientContext));
        assertEquals(2, clientDecider.seen.length);
        assertEquals("CN=Test CA", clientDecider.seen[1].subject_DN());

        manager.destroy_context(serverContext);
        manager.destroy_context(clientContext);
    }

    @Test
    void aDeciderThatRefusesThePeerEndsTheHandshake() throws Exception {
        int serverContext = manager.create_context(new Certificate[] {server, ca},
            SERVER_KEY.getBytes(StandardCharsets.US_ASCII), FSSL.string_to_PassPhrase("secret"),
            new Decider(true), FSSL.get_RSA_ciphers());
        int clientContext = manager.create_context(new Certificate[] {ca}, null, null, new Decider(false),
            FSSL.get_RSA_ciphers());

        assertThrows(NO_PERMISSION.class, () -> exchange(serverContext, clientContext));

        manager.destroy_context(serverContext);
        manager.destroy_context(clientContext);
    }

    @Test
    void certificatesKnowTheirNamesAndSigner() {
        assertEquals("CN=Test Server", server.subject_DN());
        assertEquals("CN=Test CA", server.issuer_DN());
        assertTrue(server.is_signed_by(ca));
        assertFalse(ca.is_signed_by(server));
        assertTrue(ca.is_signed_by(ca));
        // the DER form reads back as the same certificate
        assertEquals(server.subject_DN(), manager.create_certificate(server.cert_data()).subject_DN());
        assertThrows(DATA_CONVERSION.class, () -> manager.create_certificate(new byte[] {1, 2, 3}));
    }

    @Test
    void exportAndNonExportCiphersSplitTheRsaList() {
        Set<Integer> rsa = set(FSSL.get_RSA_ciphers());
        Set<Integer> export = set(FSSL.get_export_ciphers());
        Set<Integer> nonExport = set(FSSL.get_non_export_ciphers());
        Set<Integer> union = new HashSet<>(export);
        union.addAll(nonExport);
        assertEquals(rsa, union);
        assertEquals(export.size() + nonExport.size(), rsa.size());
        assertTrue(Arrays.stream(FSSL.get_ADH_ciphers()).noneMatch(rsa::contains));
        assertEquals("RSA_WITH_RC4_128_MD5", FSSL.Cipher_to_string(RSA_WITH_RC4_128_MD5.value));
    }

    @Test
    void poaManagersAreNamedOnceAndFsslCurrentIsRegistered() throws Exception {
        POAManager poaManager = FSSL.create_poa_manager("FSSLTestManager", orb, manager, 0, true, null);
        assertNotNull(poaManager);
        Current current = CurrentHelper.narrow(orb.resolve_initial_references("FSSLCurrent"));
        // no request is being served on this thread
        assertThrows(NoContext.class, current::get_peer_cipher);

        assertThrows(INITIALIZE.class, () -> FSSL.create_poa_manager("FSSLTestManager", orb, manager, 0, false, null));
    }

    @Test
    void filesLoadWholeOrTrimmed() throws Exception {
        File f = File.createTempFile("fssl", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), " secret\r\n".getBytes(StandardCharsets.US_ASCII));
        assertEquals(" secret\r\n", new String(FSSL.load_file(f.getPath()), StandardCharsets.US_ASCII));
        assertEquals("secret", new String(FSSL.load_file_trim(f.getPath()), StandardCharsets.US_ASCII));
        assertThrows(BAD_PARAM.class, () -> FSSL.load_file(f.getPath() + ".missing"));
    }

    private static Set<Integer> set(int[] codes) {
        Set<Integer> s = new HashSet<>();
        for (int c : codes)
            s.add(c);
        return s;
    }
}
