// Stand-in for the platform's crypto library: ciphers, digests, signatures, random numbers and
// Diffie-Hellman key agreement, handing on to javax.crypto and java.security.
package com.torvevia.bcm;

import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedError;

import java.math.BigInteger;
import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import javax.crypto.Cipher;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHGenParameterSpec;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BCM
{
    static final SecureRandom s_random = new SecureRandom();

    private BCM()
    {
    }

    /**
     * Readies the library's crypto provider; the JDK's providers are always there, so nothing
     * is left to do.
     */
    public static void initializeSAPJCE()
    {
    }

    public static long randomLong()
    {
        return s_random.nextLong();
    }

    public static int random() throws UnexpectedError
    {
        try
        {
            return s_random.nextInt();
        }
        catch (RuntimeException e)
        {
            throw new UnexpectedError("random: " + e.getMessage(), e);
        }
    }

    /**
     * Encrypts inLength bytes from in into out.
     * @return the number of bytes written
     */
    public static int encrypt(byte[] out, int outOffset, int outLength,
            byte[] in, int inOffset, int inLength,
            byte[] key, int keyOffset, int keyLength,
            CipherOptions options) throws BCMException
    {
        return run(Cipher.ENCRYPT_MODE, out, outOffset, outLength, in, inOffset, inLength, key, keyOffset, keyLength, options);
    }

    /**
     * Decrypts inLength bytes from in into out.
     * @return the number of bytes written
     */
    public static int decrypt(byte[] out, int outOffset, int outLength,
            byte[] in, int inOffset, int inLength,
            byte[] key, int keyOffset, int keyLength,
            CipherOptions options) throws BCMException
    {
        return run(Cipher.DECRYPT_MODE, out, outOffset, outLength, in, inOffset, inLength, key, keyOffset, keyLength, options);
    }

    private static int run(int mode, byte[] out, int outOffset, int outLength,
            byte[] in, int inOffset, int inLength,
            byte[] key, int keyOffset, int keyLength,
            CipherOptions options) throws BCMException
    {
        CipherAlg alg = options.getAlgorithm();
        if (keyLength != alg.getKeySize())
            throw new BCMException(alg + ": key of " + keyLength + " bytes, " + alg.getKeySize() + " needed");
        if (outLength < inLength)
            throw new BCMException(alg + ": output of " + outLength + " bytes for " + inLength + " bytes of input");
        try
        {
            Cipher cipher = Cipher.getInstance(alg.getTransformation());
            cipher.init(mode, new SecretKeySpec(key, keyOffset, keyLength, alg.getKeyAlgorithm()),
                    new IvParameterSpec(options.getIV(), 0, alg.getIVSize()));
            return cipher.doFinal(in, inOffset, inLength, out, outOffset);
        }
        catch (GeneralSecurityException e)
        {
            throw new BCMException(alg + ": " + e.getMessage(), e);
        }
    }

    public static byte[] digest(byte[] data, DigestAlg alg) throws BCMException
    {
        try
        {
            return MessageDigest.getInstance(alg.getJcaName()).digest(data);
        }
        catch (GeneralSecurityException e)
        {
            throw new BCMException(alg + ": " + e.getMessage(), e);
        }
    }

    /**
     * Signs the data.
     * @param privateKey the PKCS#8 encoding of the private key
     */
    public static byte[] sign(byte[] data, byte[] privateKey, SignatureAlg alg) throws BCMException
    {
        if (privateKey == null)
            throw new BCMException(alg + ": no private key");
        try
        {
            PrivateKey key = KeyFactory.getInstance(alg.getKeyAlgorithm()).generatePrivate(new PKCS8EncodedKeySpec(privateKey));
            Signature signature = Signature.getInstance(alg.getJcaName());
            signature.initSign(key, s_random);
            signature.update(data);
            return signature.sign();
        }
        catch (GeneralSecurityException e)
        {
            throw new BCMException(alg + ": " + e.getMessage(), e);
        }
    }

    /**
     * @param publicKey holds the X.509 encoding of the public key from offset
     */
    public static SigVerifier createSignatureVerifier(byte[] publicKey, int offset, int length, SignatureAlg alg)
            throws BCMException
    {
        try
        {
            byte[] encoded = new byte[length];
            System.arraycopy(publicKey, offset, encoded, 0, length);
            PublicKey key = KeyFactory.getInstance(alg.getKeyAlgorithm()).generatePublic(new X509EncodedKeySpec(encoded));
            return new SigVerifier(key, alg);
        }
        catch (GeneralSecurityException e)
        {
            throw new BCMException(alg + ": " + e.getMessage(), e);
        }
    }

    /**
     * A key agreement over the given parameters: a DER SEQUENCE of the prime and the generator
     * (an optional third INTEGER, the private value length, is read too), or the other party's
     * public key in the new form, whose X.509 encoding carries them.
     */
    public static DHKeyAgree createKeyAgreement(byte[] parameters, boolean isOld) throws BCMException
    {
        int[] pos = { 0 };
        expect(parameters, pos, 0x30);
        int end = readLength(parameters, pos);
        end += pos[0];
        if (!isOld && pos[0] < end && (parameters[pos[0]] & 0xff) == 0x30)
        {
            try
            {
                PublicKey key = KeyFactory.getInstance("DH").generatePublic(new X509EncodedKeySpec(parameters));
                return new DHKeyAgree(((DHPublicKey) key).getParams(), isOld);
            }
            catch (GeneralSecurityException | ClassCastException e)
            {
                throw new BCMException("key agreement parameters: " + e.getMessage(), e);
            }
        }
        BigInteger p = readInteger(parameters, pos);
        BigInteger g = readInteger(parameters, pos);
        int l = pos[0] < end ? readInteger(parameters, pos).intValue() : 0;
        return new DHKeyAgree(l > 0 ? new DHParameterSpec(p, g, l) : new DHParameterSpec(p, g), isOld);
    }

    /**
     * A key agreement over new parameters of the given prime length, with private values of
     * orderBits bits.
     */
    public static DHKeyAgree createKeyAgreement(int primeBits, int orderBits, boolean isOld) throws BCMException
    {
        try
        {
            AlgorithmParameterGenerator gen = AlgorithmParameterGenerator.getInstance("DH");
            gen.init(new DHGenParameterSpec(primeBits, orderBits), s_random);
            AlgorithmParameters params = gen.generateParameters();
            return new DHKeyAgree(params.getParameterSpec(DHParameterSpec.class), isOld);
        }
        catch (GeneralSecurityException e)
        {
            throw new BCMException("key agreement parameters: " + e.getMessage(), e);
        }
    }

    private static void expect(byte[] der, int[] pos, int tag) throws BCMException
    {
        if (pos[0] >= der.length || (der[pos[0]] & 0xff) != tag)
            throw new BCMException("key agreement parameters: tag " + tag + " expected at " + pos[0]);
        pos[0]++;
    }

    private static int readLength(byte[] der, int[] pos) throws BCMException
    {
        if (pos[0] >= der.length)
            throw new BCMException("key agreement parameters: truncated");
        int b = der[pos[0]++] & 0xff;
        if (b < 0x80)
            return b;
        int n = b & 0x7f;
        if (n == 0 || n > 4 || pos[0] + n > der.length)
            throw new BCMException("key agreement parameters: bad length");
        int len = 0;
        for (int i = 0; i < n; i++)
            len = (len << 8) | (der[pos[0]++] & 0xff);
        if (len < 0 || pos[0] + len > der.length)
            throw new BCMException("key agreement parameters: bad length");
        return len;
    }

    /** Reads an INTEGER as an unsigned value. */
    private static BigInteger readInteger(byte[] der, int[] pos) throws BCMException
    {
        expect(der, pos, 0x02);
        int len = readLength(der, pos);
        byte[] value = new byte[len];
        System.arraycopy(der, pos[0], value, 0, len);
        pos[0] += len;
        return new BigInteger(1, value);
    }
}
