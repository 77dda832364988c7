// Stand-in for the SSL/certificate toolkit's X.509 certificate: parsed, encoded and verified by
// java.security.cert (PEM or DER input); a new one is built from its fields (DER written here) and
// signed with java.security.Signature, the toolkit's "digest/cipher/padding" algorithm name read as
// the JCA name "<digest>with<cipher>".
package com.rsa.certj.cert;

import com.rsa.certj.CertJ;
import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.jsafe.JSAFE_PublicKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.Date;

public class X509Certificate extends Certificate {
    private java.security.cert.X509Certificate cert;

    // Fields of a certificate being built, until signCertificate.
    private byte[] serial;
    private X500Name issuer;
    private X500Name subject;
    private int version;
    private JSAFE_PublicKey subjectKey;
    private Date notBefore;
    private Date notAfter;

    /** A new, empty certificate to be built in the toolkit context. */
    public X509Certificate(CertJ context) {
    }

    public void setSerialNumber(byte[] data, int offset, int len) {
        serial = new byte[len];
        System.arraycopy(data, offset, serial, 0, len);
    }

    public void setIssuerName(X500Name name) {
        issuer = name;
    }

    public void setSubjectName(X500Name name) {
        subject = name;
    }

    /** Zero-based: 2 is X.509 v3. */
    public void setVersion(int version) {
        this.version = version;
    }

    public void setSubjectPublicKey(JSAFE_PublicKey key) {
        subjectKey = key;
    }

    public void setValidity(Date start, Date end) {
        notBefore = start;
        notAfter = end;
    }

    /** Signs the fields set so far; afterwards the certificate reads and encodes like a parsed one. */
    public void signCertificate(String algorithm, String device, JSAFE_PrivateKey key, SecureRandom random)
        throws CertificateException {
        if (serial == null || issuer == null || subject == null || subjectKey == null || notBefore == null
            || notAfter == null || key == null)
            throw new CertificateException("Certificate fields missing");
        String[] parts = algorithm.split("/");
        // A name without '/' goes to Signature unchanged, so it must already be a JCA name such as
        // SHA256withRSA.
        String jca = parts.length > 1 ? parts[0].replace("-", "") + "with" + parts[1] : algorithm;
        byte[] algId = tlv(0x30, concat(oid(signatureOid(jca)), new byte[] { 0x05, 0x00 }));
        // Only version, serial, signature algorithm, names, validity and key are written, so a v3
        // certificate built here carries no extensions.
        byte[] tbs = tlv(0x30, concat(
            version > 0 ? tlv(0xA0, tlv(0x02, BigInteger.valueOf(version).toByteArray())) : new byte[0],
            tlv(0x02, new BigInteger(1, serial).toByteArray()),
            algId,
            issuer.getEncoded(),
            tlv(0x30, concat(time(notBefore), time(notAfter))),
            subject.getEncoded(),
            subjectKey.toPublicKey().getEncoded()));
        try {
            Signature sig = Signature.getInstance(jca);
            sig.initSign(key.toPrivateKey(), random);
            sig.update(tbs);
            byte[] value = sig.sign();
            byte[] bits = new byte[value.length + 1];
            System.arraycopy(value, 0, bits, 1, value.length);
            byte[] der = tlv(0x30, concat(tbs, algId, tlv(0x03, bits)));
            cert = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der));
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e.getMessage(), e);
        }
    }

    private static String signatureOid(String jca) throws CertificateException {
        switch (jca.toUpperCase()) {
        case "MD5WITHRSA": return "1.2.840.113549.1.1.4";
        case "SHA1WITHRSA": return "1.2.840.113549.1.1.5";
        case "SHA256WITHRSA": return "1.2.840.113549.1.1.11";
        case "SHA384WITHRSA": return "1.2.840.113549.1.1.12";
        case "SHA512WITHRSA": return "1.2.840.113549.1.1.13";
        default: throw new CertificateException("Unsupported signature algorithm " + jca);
        }
    }

    private static byte[] oid(String dotted) {
        String[] arcs = dotted.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Integer.parseInt(arcs[0]) * 40 + Integer.parseInt(arcs[1]));
        for (int i = 2; i < arcs.length; ++i) {
            long v = Long.parseLong(arcs[i]);
            int n = 0;
            byte[] tmp = new byte[10];
            do {
                tmp[n++] = (byte) (v & 0x7F);
                v >>= 7;
            } while (v != 0);
            for (int j = n - 1; j >= 0; --j)
                out.write(tmp[j] | (j > 0 ? 0x80 : 0));
        }
        return tlv(0x06, out.toByteArray());
    }

    /** UTCTime up to 2049, GeneralizedTime after (RFC 5280). */
    private static byte[] time(Date date) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        boolean generalized = Integer.parseInt(utc.format(date)) >= 2050;
        SimpleDateFormat f = new SimpleDateFormat(generalized ? "yyyyMMddHHmmss'Z'" : "yyMMddHHmmss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return tlv(generalized ? 0x18 : 0x17, f.format(date).getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }

    private static byte[] tlv(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int len = content.length;
        if (len < 0x80) {
            out.write(len);
        } else {
            int n = len > 0xFFFFFF ? 4 : len > 0xFFFF ? 3 : len > 0xFF ? 2 : 1;
            out.write(0x80 | n);
            for (int i = n - 1; i >= 0; --i)
                out.write(len >> (8 * i));
        }
        out.write(content, 0, len);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts)
            out.write(p, 0, p.length);
        return out.toByteArray();
    }

    /** Parses the certificate that starts at offset; special is the toolkit's encoding flag. */
    public X509Certificate(byte[] data, int offset, int special) throws CertificateException {
        if (data == null)
            throw new CertificateException("No certificate data");
        try {
            // CertificateFactory reads one certificate from offset and leaves any bytes after it
            // unread; special is not used.
            cert = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(data, offset, data.length - offset));
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e.getMessage(), e);
        }
    }

    public X509Certificate(java.security.cert.X509Certificate cert) {
        this.cert = cert;
    }

    public java.security.cert.X509Certificate toJavaCertificate() {
        return cert;
    }

    /**
     * special is not used, and 0 comes back both before signing and when the encoding fails.
     */
    public int getDERLen(int special) {
        if (cert == null)
            return 0;
        try {
            return cert.getEncoded().length;
        } catch (java.security.cert.CertificateEncodingException e) {
            return 0;
        }
    }

    public int getDEREncoding(byte[] output, int offset, int special) throws CertificateException {
        if (cert == null)
            throw new CertificateException("Certificate not signed");
        try {
            byte[] der = cert.getEncoded();
            System.arraycopy(der, 0, output, offset, der.length);
            return der.length;
        } catch (java.security.cert.CertificateEncodingException | IndexOutOfBoundsException e) {
            throw new CertificateException(e.getMessage(), e);
        }
    }

    public X500Name getIssuerName() {
        return new X500Name(cert.getIssuerX500Principal());
    }

    public X500Name getSubjectName() {
        return new X500Name(cert.getSubjectX500Principal());
    }

    public Date getStartDate() {
        return cert.getNotBefore();
    }

    public Date getEndDate() {
        return cert.getNotAfter();
    }

    public JSAFE_PublicKey getSubjectPublicKey(String device) throws CertificateException {
        return new JSAFE_PublicKey(cert.getPublicKey());
    }

    /** True when the certificate's signature verifies with the given key. */
    public boolean verifyCertificateSignature(String device, JSAFE_PublicKey key, SecureRandom random)
        throws CertificateException {
        if (key == null)
            throw new CertificateException("No public key");
        try {
            cert.verify(key.toPublicKey());
            return true;
        } catch (java.security.SignatureException | java.security.InvalidKeyException e) {
            return false;
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e.getMessage(), e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof X509Certificate && java.util.Objects.equals(((X509Certificate) o).cert, cert);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(cert);
    }
}
