package com.dranetor.stub.cms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.thirdparty.com.ooc.OBCORBA.ORB_impl;
import com.sun.corba.ee.spi.ior.iiop.IIOPProfileTemplate;
import com.dranetor.thirdparty.org.omg.CORBA.COMM_FAILURE;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.rsa.certj.CertJ;
import com.rsa.certj.FIPS140Mode;
import com.rsa.certj.cert.X500Name;
import com.rsa.jsafe.JSAFE_KeyPair;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;
import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import org.junit.jupiter.api.Test;

/**
 * The central server stand-in started with SSL (cms.ssl): the repository SDK, with its SSL
 * settings, logs on over FSSL; the directory stays a plain socket, and the factory's port speaks TLS with
 * the server's certificate and refuses a plain IIOP client. Runs in a fork of its own (the service manager
 * reads the SSL settings once a JVM).
 */
class FsslLogonTest
{
    private static final String PBE = "PBEWithSHA1AndDESede";

    @Test
    void aLogonOverFsslIsSslOnTheWire() throws Exception
    {
        Path certs = Files.createTempDirectory("certs");
        certificates(certs, "server", "client");
        System.setProperty("cms.quiet", "true");
        System.setProperty("cms.ssl", certs.toString());
        CmsServer cms = new CmsServer(0, Files.createTempDirectory("cms").toFile());
        String[][] settings = {{"businessobjects.orb.oci.protocol", "ssl"}, {"certDir", certs.toString()},
            {"trustedCert", "ca.pem"}, {"sslCert", "client.pem"}, {"sslKey", "client.key"}, {"passphrase", "pass"},
            {"com.sun.corba.ee.ORBServerHost", "127.0.0.1"}};
        for (String[] setting : settings) {
            System.setProperty(setting[0], setting[1]);
        }
        ORB plain = ORB_impl.init(new String[0], new Properties(), null);
        try {
            IEnterpriseSession session = CrystalEnterprise.getSessionMgr()
                .logon("Administrator", "Password1", "127.0.0.1:" + cms.getPort(), "secEnterprise");
            assertEquals("Administrator", session.getUserInfo().getUserName());
            session.logoff();

            String ior;
            try (Socket directory = new Socket(InetAddress.getLoopbackAddress(), cms.getPort())) {
                directory.getOutputStream().write("aps".getBytes(StandardCharsets.ISO_8859_1));
                DataInputStream in = new DataInputStream(directory.getInputStream());
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                ior = new String(bytes, StandardCharsets.ISO_8859_1);
            }
            // The primary address of the reference's IIOP profile gives the factory port that both
            // the TLS probe and the COMM_FAILURE check connect to.
            int port = ((IIOPProfileTemplate) ((com.sun.corba.ee.spi.orb.ORB) plain).getIOR(plain.string_to_object(ior),
                false).getProfile().getTaggedProfileTemplate()).getPrimaryAddress().getPort();
            SSLContext trustAll = SSLContext.getInstance("TLS");
            trustAll.init(null, new TrustManager[] {new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String type)
                {
                }

                public void checkServerTrusted(X509Certificate[] chain, String type)
                {
                }

                public X509Certificate[] getAcceptedIssuers()
                {
                    return new X509Certificate[0];
                }
            }}, null);
            try (SSLSocket probe = (SSLSocket) trustAll.getSocketFactory().createSocket("127.0.0.1", port)) {
                probe.startHandshake();
                assertEquals("CN=server", ((X509Certificate) probe.getSession().getPeerCertificates()[0])
                    .getSubjectX500Principal().getName());
            }
            assertThrows(COMM_FAILURE.class, () -> plain.string_to_object(ior)._non_existent());
        } finally {
            plain.shutdown(false);
            plain.destroy();
            cms.stop();
        }
    }

    /** Writes ca.pem, the pass phrase "pass", and for each name NAME.pem (signed by the CA) and NAME.key. */
    private static void certificates(Path dir, String... names) throws Exception
    {
        SecureRandom random = new SecureRandom();
        JSAFE_KeyPair ca = keys(random);
        pem(dir.resolve("ca.pem"), "CERTIFICATE", certificate("ca", ca, ca, random));
        Files.write(dir.resolve("pass"), "secret".getBytes(StandardCharsets.US_ASCII));
        for (String name : names) {
            JSAFE_KeyPair keys = keys(random);
            pem(dir.resolve(name + ".pem"), "CERTIFICATE", certificate(name, keys, ca, random));
            Cipher cipher = Cipher.getInstance(PBE);
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(PBE).generateSecret(
                new PBEKeySpec("secret".toCharArray())), new PBEParameterSpec(random.generateSeed(8), 1000));
            pem(dir.resolve(name + ".key"), "ENCRYPTED PRIVATE KEY", new EncryptedPrivateKeyInfo(cipher.getParameters(),
                cipher.doFinal(keys.getPrivateKey().toPrivateKey().getEncoded())).getEncoded());
        }
    }

    private static JSAFE_KeyPair keys(SecureRandom random) throws Exception
    {
        JSAFE_KeyPair keys = JSAFE_KeyPair.getInstance("RSA", "Java");
        keys.generateInit(null, new int[] {2048, 65537}, random);
        keys.generate();
        return keys;
    }

    private static byte[] certificate(String name, JSAFE_KeyPair keys, JSAFE_KeyPair ca, SecureRandom random)
        throws Exception
    {
        com.rsa.certj.cert.X509Certificate cert = new com.rsa.certj.cert.X509Certificate(
            new CertJ(FIPS140Mode.NON_FIPS140_MODE));
        byte[] serial = new byte[8];
        random.nextBytes(serial);
        cert.setSerialNumber(serial, 0, serial.length);
        cert.setIssuerName(new X500Name("CN=ca"));
        cert.setSubjectName(new X500Name("CN=" + name));
        cert.setSubjectPublicKey(keys.getPublicKey());
        cert.setValidity(new Date(System.currentTimeMillis() - 60000), new Date(System.currentTimeMillis() + 86400000));
        cert.signCertificate("SHA256withRSA", "Java", ca.getPrivateKey(), random);
        byte[] der = new byte[cert.getDERLen(0)];
        cert.getDEREncoding(der, 0, 0);
        return der;
    }

    private static void pem(Path file, String type, byte[] der) throws Exception
    {
        Files.write(file, ("-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder().encodeToString(der)
            + "\n-----END " + type + "-----\n").getBytes(StandardCharsets.US_ASCII));
    }
}
