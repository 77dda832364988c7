// Stand-in for the SSL/certificate toolkit's SSL parameters: protocol versions, cipher suites, own
// certificate chain and key, CA certificates and the certificate verifier, turned into a
// javax.net.ssl.SSLContext whose trust manager asks the verifier.
package com.rsa.ssl;

import com.rsa.certj.cert.X509Certificate;
import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.ssl.external.CertVerifier;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedTrustManager;

public class SSLParams {
    private String[] protocols;
    private CipherSuite[] suites;
    private X509Certificate[] chain;
    private PrivateKey key;
    private X509Certificate[] caCerts;
    private CertVerifier truster = new CertVerifier();
    private SSLContext context;

    public SSLParams() {
    }

    /** Versions as the toolkit numbers them: 768 SSL 3.0, 769 TLS 1.0, 770 TLS 1.1, 771 TLS 1.2, 772 TLS 1.3. */
    public synchronized void setVersions(int[] versions) throws SSLException {
        String[] names = new String[versions.length];
        for (int i = 0; i < versions.length; ++i) {
            switch (versions[i]) {
            case 768: names[i] = "SSLv3"; break;
            case 769: names[i] = "TLSv1"; break;
            case 770: names[i] = "TLSv1.1"; break;
            case 771: names[i] = "TLSv1.2"; break;
            case 772: names[i] = "TLSv1.3"; break;
            default: throw new SSLException("Unknown SSL version " + versions[i]);
            }
        }
        protocols = names;
        context = null;
    }

    public synchronized void setCipherSuites(CipherSuite[] cipherSuites) throws SSLException {
        for (CipherSuite s : cipherSuites)
            if (s == null)
                throw new SSLException("Null cipher suite");
        suites = cipherSuites.clone();
        context = null;
    }

    public synchronized void addCertificateChainAndKey(X509Certificate[] certChain, JSAFE_PrivateKey privateKey)
        throws SSLException {
        if (certChain == null || certChain.length == 0 || privateKey == null || privateKey.toPrivateKey() == null)
            throw new SSLException("Certificate chain and key required");
        chain = certChain.clone();
        key = privateKey.toPrivateKey();
        context = null;
    }

    /** The key as PKCS#8 (DER or PEM), encrypted with the pass phrase or plain. */
    public synchronized void addCertificateChainAndKey(X509Certificate[] certChain, byte[] keyData, char[] passphrase)
        throws SSLException {
        if (certChain == null || certChain.length == 0 || keyData == null)
            throw new SSLException("Certificate chain and key required");
        chain = certChain.clone();
        key = decodeKey(keyData, passphrase);
        context = null;
    }

    public synchronized void setCACertificates(X509Certificate[] certs) {
        caCerts = certs == null ? null : certs.clone();
        context = null;
    }

    public synchronized X509Certificate[] getCACertificates() {
        return caCerts;
    }

    public synchronized void setTruster(CertVerifier verifier) {
        truster = verifier;
        context = null;
    }

    synchronized String[] getProtocols() {
        return protocols;
    }

    synchronized CipherSuite[] getCipherSuites() {
        return suites;
    }

    synchronized boolean hasCertificateChain() {
        return chain != null;
    }

    synchronized SSLContext getContext() throws SSLException {
        if (context == null) {
            try {
                KeyManager[] kms = null;
                if (chain != null) {
                    java.security.cert.X509Certificate[] jchain = new java.security.cert.X509Certificate[chain.length];
                    for (int i = 0; i < chain.length; ++i)
                        jchain[i] = chain[i].toJavaCertificate();
                    char[] pw = new char[0];
                    KeyStore ks = KeyStore.getInstance("PKCS12");
                    ks.load(null, null);
                    ks.setKeyEntry("fssl", key, pw, jchain);
                    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    kmf.init(ks, pw);
                    kms = kmf.getKeyManagers();
                }
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(kms, new TrustManager[] { new VerifierTrustManager(truster) }, null);
                context = ctx;
            } catch (Exception e) {
                throw new SSLException(e.getMessage(), e);
            }
        }
        return context;
    }

    private static PrivateKey decodeKey(byte[] data, char[] passphrase) throws SSLException {
        byte[] der = data;
        String text = new String(data, StandardCharsets.ISO_8859_1);
        int begin = text.indexOf("-----BEGIN");
        if (begin >= 0) {
            int start = text.indexOf('\n', begin);
            int end = text.indexOf("-----END", start);
            if (start < 0 || end < 0)
                throw new SSLException("Malformed PEM key");
            der = Base64.getMimeDecoder().decode(text.substring(start + 1, end));
        }
        try {
            byte[] pkcs8 = der;
            try {
                EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(der);
                if (passphrase == null)
                    throw new SSLException("Pass phrase required");
                // PBES2 is named by its parameters (e.g. PBEWithHmacSHA256AndAES_128)
                String alg = info.getAlgName().equals("PBES2") || info.getAlgName().equals("1.2.840.113549.1.5.13")
                    ? info.getAlgParameters().toString() : info.getAlgName();
                SecretKeyFactory skf = SecretKeyFactory.getInstance(alg);
                Key pbeKey = skf.generateSecret(new PBEKeySpec(passphrase));
                Cipher cipher = Cipher.getInstance(alg);
                cipher.init(Cipher.DECRYPT_MODE, pbeKey, info.getAlgParameters());
                pkcs8 = info.getKeySpec(cipher).getEncoded();
            } catch (java.io.IOException notEncrypted) {
                // plain PKCS#8
            }
            GeneralSecurityException last = null;
            for (String alg : new String[] { "RSA", "DSA", "EC" }) {
                try {
                    return KeyFactory.getInstance(alg).generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
                } catch (GeneralSecurityException e) {
                    last = e;
                }
            }
            throw last;
        } catch (GeneralSecurityException e) {
            throw new SSLException("Bad private key: " + e.getMessage(), e);
        }
    }

    /** Hands every peer chain to the certificate verifier; a verdict below 0 refuses the peer. */
    private final class VerifierTrustManager extends X509ExtendedTrustManager {
        private final CertVerifier verifier;

        VerifierTrustManager(CertVerifier verifier) {
            this.verifier = verifier;
        }

        private void check(java.security.cert.X509Certificate[] jchain, SSLSession session) throws CertificateException {
            X509Certificate[] rchain = null;
            if (jchain != null) {
                rchain = new X509Certificate[jchain.length];
                for (int i = 0; i < jchain.length; ++i)
                    rchain[i] = new X509Certificate(jchain[i]);
            }
            CipherSuite suite = session == null ? null : CipherSuite.getInstance(session.getCipherSuite());
            int verdict;
            try {
                verdict = verifier == null ? -1 : verifier.verifyCertificate(SSLParams.this, rchain, suite);
            } catch (SSLException e) {
                throw new CertificateException(e.getMessage(), e);
            }
            if (verdict < 0)
                throw new CertificateException("Peer certificate chain not trusted");
        }

        private SSLSession session(Socket socket) {
            return socket instanceof javax.net.ssl.SSLSocket ? ((javax.net.ssl.SSLSocket) socket).getHandshakeSession() : null;
        }

        public void checkClientTrusted(java.security.cert.X509Certificate[] c, String authType, Socket socket) throws CertificateException {
            check(c, session(socket));
        }

        public void checkServerTrusted(java.security.cert.X509Certificate[] c, String authType, Socket socket) throws CertificateException {
            check(c, session(socket));
        }

        public void checkClientTrusted(java.security.cert.X509Certificate[] c, String authType, SSLEngine engine) throws CertificateException {
            check(c, engine.getHandshakeSession());
        }

        public void checkServerTrusted(java.security.cert.X509Certificate[] c, String authType, SSLEngine engine) throws CertificateException {
            check(c, engine.getHandshakeSession());
        }

        public void checkClientTrusted(java.security.cert.X509Certificate[] c, String authType) throws CertificateException {
            check(c, null);
        }

        public void checkServerTrusted(java.security.cert.X509Certificate[] c, String authType) throws CertificateException {
            check(c, null);
        }

        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            X509Certificate[] cas = getCACertificates();
            if (cas == null)
                return new java.security.cert.X509Certificate[0];
            java.security.cert.X509Certificate[] out = new java.security.cert.X509Certificate[cas.length];
            for (int i = 0; i < cas.length; ++i)
                out[i] = cas[i].toJavaCertificate();
            return out;
        }
    }
}
