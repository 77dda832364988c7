/*
 * Tests FSSL on a live ORB with one manager set up once. TestCertificates writes certificate
 * files, and the test loads them into contexts that connect over loopback sockets while a
 * TrustDecider records and judges the peer chain. Other tests cover certificate names and
 * signatures, a wrong pass phrase, the cipher lists, POA manager naming and file loading. The
 * shared orb, manager and certificates are set in initFssl and the ORB is shut down after all
 * tests, while each test destroys the contexts it creates.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.com.ooc.FSSL.CurrentPackage.NoContext;
import com.dranetor.thirdparty.com.ooc.OBCORBA.ORB_impl;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.DATA_CONVERSION;
import com.dranetor.thirdparty.org.omg.CORBA.INITIALIZE;
import com.dranetor.thirdparty.org.omg.CORBA.NO_PERMISSION;
import com.dranetor.thirdparty.org.omg.CORBA.NO_RESOURCES;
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
import java.nio.file.Path;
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
    /**
     * The server's private key file as written by TestCertificates; it is given with a pass phrase
     * whenever a server context is made.
     */
    private static byte[] serverKey;

    private static ORB orb;
    private static Manager manager;
    private static Certificate ca;
    private static Certificate server;

    @BeforeAll
    static void initFssl() throws Exception {
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        Properties props = new Properties();
        props.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
        // The ORB's server host is set to the loopback address.
        orb = ORB_impl.init(new String[0], props, null);
        // The manager uses the RSA implementation of FSSL.
        manager = FSSL.init(orb, new String[0], new com.dranetor.thirdparty.com.ooc.FSSL.rsa.FSSLImpl(), null);
        Path certs = Files.createTempDirectory("fssl");
        // Writes ca.pem, "Test Server.pem" and "Test Server.key" into the temporary directory,
        // which the next lines read back.
        TestCertificates.write(certs, "Test Server");
        ca = manager.create_certificate(Files.readAllBytes(certs.resolve("ca.pem")));
        server = manager.create_certificate(Files.readAllBytes(certs.resolve("Test Server.pem")));
        serverKey = Files.readAllBytes(certs.resolve("Test Server.key"));
    }

    @AfterAll
    static void shutdown() {
        // Passing false to shutdown does not wait for requests still in progress; destroy then
        // releases the ORB.
        orb.shutdown(false);
        orb.destroy();
    }

    /**
     * Records the chain it is shown and trusts it only when its verdict is true and the last
     * certificate of the chain is signed by the test CA.
     */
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

    /** Connects a client context to a server context over loopback; the line the server sent, its name and the protocol. */
    private static String exchange(int serverContext, int clientContext) throws Exception {
        // The cast to Manager_impl reaches the per-context data that accepts and connects sockets.
        ContextData serverData = ((Manager_impl) manager)._FSSL_getContextData(serverContext);
        ContextData clientData = ((Manager_impl) manager)._FSSL_getContextData(clientContext);
        // Port 0 lets the system choose a free port; a backlog of 1 is enough for the single
        // client.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The server side runs on another thread because accepting and the handshake block
            // until the client connects.
            CompletableFuture<Void> served = CompletableFuture.runAsync(() -> {
                try (Socket s = serverData.accept(listener.accept())) {
                    s.getOutputStream().write("hello\n".getBytes(StandardCharsets.US_ASCII));
                    s.getOutputStream().flush();
                    // Waits for the client's single byte, so the socket stays open until the
                    // client has read the line and the peer chain.
                    s.getInputStream().read();
                } catch (Exception e) {
                    // the client refused the handshake
                }
            });
            // The client context wraps a plain socket to the listener; when the client's decider
            // refuses the server, exchange fails with NO_PERMISSION.
            try (Socket c = clientData.connect(new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort()))) {
                String line = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.US_ASCII)).readLine();
                // The peer chain is read from the connected socket through a separate FSSLImpl.
                Certificate[] peer = new com.dranetor.thirdparty.com.ooc.FSSL.rsa.FSSLImpl().getPeerCertificateChain(c, null);
                c.getOutputStream().write('x');
                // The bounded wait makes a stuck server thread fail the test rather than hang it.
                served.get(20, TimeUnit.SECONDS);
                // The cast to the RSA SSL socket gives the negotiated protocol name.
                return line + " from " + peer[0].subject_DN() + " over " + ((com.rsa.ssl.SSLSocket) c).getProtocol();
            }
        }
    }

    @Test
    void contextsFromCertificateFilesSecureAConnectionThatTheDeciderTrusts() throws Exception {
        Decider serverDecider = new Decider(true);
        Decider clientDecider = new Decider(true);
        // The server presents its chain, server then CA, with its key. The client holds only the
        // CA and no key.
        int serverContext = manager.create_context(new Certificate[] {server, ca},
            serverKey, FSSL.string_to_PassPhrase(TestCertificates.PASS_PHRASE),
            serverDecider, FSSL.get_RSA_ciphers());
        int clientContext = manager.create_context(new Certificate[] {ca}, null, null, clientDecider,
            FSSL.get_RSA_ciphers());

        assertEquals("hello from CN=Test Server over TLSv1.2", exchange(serverContext, clientContext));
        // The client's decider saw the server's two certificates, with the CA last.
        assertEquals(2, clientDecider.seen.length);
        assertEquals("CN=Test CA", clientDecider.seen[1].subject_DN());

        manager.destroy_context(serverContext);
        manager.destroy_context(clientContext);
    }

    @Test
    void aDeciderThatRefusesThePeerEndsTheHandshake() throws Exception {
        int serverContext = manager.create_context(new Certificate[] {server, ca},
            serverKey, FSSL.string_to_PassPhrase(TestCertificates.PASS_PHRASE),
            new Decider(true), FSSL.get_RSA_ciphers());
        int clientContext = manager.create_context(new Certificate[] {ca}, null, null, new Decider(false),
            FSSL.get_RSA_ciphers());

        // The client's decider returns false, so the exchange fails with NO_PERMISSION although
        // the server trusts any chain signed by the CA.
        assertThrows(NO_PERMISSION.class, () -> exchange(serverContext, clientContext));

        manager.destroy_context(serverContext);
        manager.destroy_context(clientContext);
    }

    @Test
    void aKeyThatThePassPhraseDoesNotOpenGivesAContextThatServesNoConnection() throws Exception {
        // Creating the context with a wrong pass phrase succeeds; the failure shows only when the
        // context is used.
        int serverContext = manager.create_context(new Certificate[] {server, ca},
            serverKey, FSSL.string_to_PassPhrase("wrong"), new Decider(true), FSSL.get_RSA_ciphers());

        ContextData data = ((Manager_impl) manager)._FSSL_getContextData(serverContext);
        // accept raises NO_RESOURCES even on an unconnected socket.
        assertThrows(NO_RESOURCES.class, () -> data.accept(new Socket()));

        manager.destroy_context(serverContext);
    }

    @Test
    void certificatesKnowTheirNamesAndSigner() {
        assertEquals("CN=Test Server", server.subject_DN());
        assertEquals("CN=Test CA", server.issuer_DN());
        assertTrue(server.is_signed_by(ca));
        assertFalse(ca.is_signed_by(server));
        // The CA certificate is signed by itself.
        assertTrue(ca.is_signed_by(ca));
        // the DER form reads back as the same certificate
        assertEquals(server.subject_DN(), manager.create_certificate(server.cert_data()).subject_DN());
        // Bytes that are not a certificate raise DATA_CONVERSION.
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
        // The sizes add up as well as the union, so no cipher is both export and non-export.
        assertEquals(export.size() + nonExport.size(), rsa.size());
        // No ADH cipher is in the RSA list.
        assertTrue(Arrays.stream(FSSL.get_ADH_ciphers()).noneMatch(rsa::contains));
        assertEquals("RSA_WITH_RC4_128_MD5", FSSL.Cipher_to_string(RSA_WITH_RC4_128_MD5.value));
    }

    @Test
    void poaManagersAreNamedOnceAndFsslCurrentIsRegistered() throws Exception {
        POAManager poaManager = FSSL.create_poa_manager("FSSLTestManager", orb, manager, 0, true, null);
        assertNotNull(poaManager);
        // FSSLCurrent is resolved through the ORB's initial references.
        Current current = CurrentHelper.narrow(orb.resolve_initial_references("FSSLCurrent"));
        // no request is being served on this thread
        assertThrows(NoContext.class, current::get_peer_cipher);

        // A second POA manager under the same name raises INITIALIZE.
        assertThrows(INITIALIZE.class, () -> FSSL.create_poa_manager("FSSLTestManager", orb, manager, 0, false, null));
    }

    @Test
    void filesLoadWholeOrTrimmed() throws Exception {
        File f = File.createTempFile("fssl", ".txt");
        f.deleteOnExit();
        // Writes a leading space and a trailing CR LF.
        Files.write(f.toPath(), " secret\r\n".getBytes(StandardCharsets.US_ASCII));
        // load_file returns the bytes unchanged, while load_file_trim strips whitespace at both
        // ends.
        assertEquals(" secret\r\n", new String(FSSL.load_file(f.getPath()), StandardCharsets.US_ASCII));
        assertEquals("secret", new String(FSSL.load_file_trim(f.getPath()), StandardCharsets.US_ASCII));
        // A missing file raises BAD_PARAM.
        assertThrows(BAD_PARAM.class, () -> FSSL.load_file(f.getPath() + ".missing"));
    }

    /**
     * Collects cipher codes into a set so that comparisons ignore order and duplicates.
     */
    private static Set<Integer> set(int[] codes) {
        Set<Integer> s = new HashSet<>();
        for (int c : codes)
            s.add(c);
        return s;
    }
}
