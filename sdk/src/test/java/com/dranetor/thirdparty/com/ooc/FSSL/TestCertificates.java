/*
 * Generates a fresh set of test certificates in a given directory: a self-signed CA and, for each
 * requested name, a leaf certificate signed by the CA plus its password-encrypted private key.
 * write drives the flow: keys makes 2048-bit RSA pairs, sign builds and DER-encodes each X.509
 * certificate, and pem wraps the DER bytes in Base64 armour. One SecureRandom serves every step:
 * keys, serial numbers, PBE salts and signatures. Certificates are valid from one minute before
 * they are generated to one day after, so callers must use them within that window.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import com.rsa.certj.CertJ;
import com.rsa.certj.FIPS140Mode;
import com.rsa.certj.cert.X500Name;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.jsafe.JSAFE_KeyPair;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Date;
import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * The certificates that a test run uses, made afresh in a folder: ca.pem (a CA), and for each name
 * NAME.pem (a certificate of CN=NAME that the CA signs) and NAME.key (its key, PKCS#8 encrypted with
 * the pass phrase in the file "pass").
 */
public final class TestCertificates
{
    /**
     * Written to the pass file and used to encrypt every key, so anything that reads the keys back
     * needs exactly this value.
     */
    public static final String PASS_PHRASE = "secret";
    /**
     * Password-based encryption with SHA-1 and triple DES. The key factory and the cipher both use
     * this name, so the derived key matches the cipher.
     */
    private static final String PBE = "PBEWithSHA1AndDESede";

    public static void write(Path dir, String... names) throws Exception
    {
        SecureRandom random = new SecureRandom();
        JSAFE_KeyPair caKeys = keys(random);
        X500Name caName = new X500Name("CN=Test CA");
        // The CA signs itself: issuer and subject are the same name, and the same key pair is both
        // subject and signer.
        pem(dir.resolve("ca.pem"), "CERTIFICATE", sign(caName, caName, caKeys, caKeys, random));
        Files.write(dir.resolve("pass"), PASS_PHRASE.getBytes(StandardCharsets.US_ASCII));
        for (String name : names)
        {
            JSAFE_KeyPair keys = keys(random);
            pem(dir.resolve(name + ".pem"), "CERTIFICATE", sign(caName, new X500Name("CN=" + name), keys, caKeys, random));
            // Each name gets its own cipher, because each key is encrypted with a fresh random
            // 8-byte salt and 1000 iterations.
            Cipher cipher = Cipher.getInstance(PBE);
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(PBE).generateSecret(
                new PBEKeySpec(PASS_PHRASE.toCharArray())), new PBEParameterSpec(random.generateSeed(8), 1000));
            // The PKCS#8 DER encoding of the private key is what gets encrypted.
            byte[] pkcs8 = keys.getPrivateKey().toPrivateKey().getEncoded();
            // cipher.getParameters() carries the salt and iteration count into the
            // EncryptedPrivateKeyInfo, so a reader can derive the same key from the pass phrase.
            pem(dir.resolve(name + ".key"), "ENCRYPTED PRIVATE KEY",
                new EncryptedPrivateKeyInfo(cipher.getParameters(), cipher.doFinal(pkcs8)).getEncoded());
        }
    }

    private static JSAFE_KeyPair keys(SecureRandom random) throws Exception
    {
        JSAFE_KeyPair keys = JSAFE_KeyPair.getInstance("RSA", "Java");
        // For RSA the int array gives the modulus size, 2048 bits, and the public exponent 65537.
        keys.generateInit(null, new int[] {2048, 65537}, random);
        keys.generate();
        return keys;
    }

    private static byte[] sign(X500Name issuer, X500Name subject, JSAFE_KeyPair keys, JSAFE_KeyPair issuerKeys,
                               SecureRandom random) throws Exception
    {
        X509Certificate cert = new X509Certificate(new CertJ(FIPS140Mode.NON_FIPS140_MODE));
        // A random 64-bit serial makes it unlikely that two certificates of one run share a serial
        // number.
        byte[] serial = new byte[8];
        random.nextBytes(serial);
        cert.setSerialNumber(serial, 0, serial.length);
        cert.setIssuerName(issuer);
        cert.setSubjectName(subject);
        cert.setSubjectPublicKey(keys.getPublicKey());
        // Validity starts 60000 ms (one minute) in the past, so a small clock difference cannot
        // make a brand-new certificate not yet valid, and it ends 86400000 ms (24 hours) from now.
        cert.setValidity(new Date(System.currentTimeMillis() - 60000), new Date(System.currentTimeMillis() + 86400000));
        cert.signCertificate("SHA256withRSA", "Java", issuerKeys.getPrivateKey(), random);
        // getDERLen gives the exact size, so the buffer is allocated before getDEREncoding fills
        // it from offset 0.
        byte[] der = new byte[cert.getDERLen(0)];
        cert.getDEREncoding(der, 0, 0);
        return der;
    }

    private static void pem(Path file, String type, byte[] der) throws Exception
    {
        // The MIME encoder splits the Base64 text into lines of 76 characters separated by CRLF,
        // while the armour lines end with LF.
        Files.write(file, ("-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder().encodeToString(der)
            + "\n-----END " + type + "-----\n").getBytes(StandardCharsets.US_ASCII));
    }

    private TestCertificates()
    {
    }
}
