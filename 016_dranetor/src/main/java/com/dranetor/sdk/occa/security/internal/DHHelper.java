package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.torvevia.bcm.BCM;
import com.torvevia.bcm.CipherAlg;
import com.torvevia.bcm.CipherOptions;
import com.torvevia.bcm.exception.BCMException;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Encrypts and decrypts what goes over the confidential channel with the key agreed with the CMS
 * (Diffie-Hellman, see ConfidentialChannelService) or the session key. The cipher is the
 * channel's default one; a message is a random IV followed by the cipher text of the data padded
 * to whole blocks (each pad byte holds the pad length). Strings travel as UTF-8.
 */
public class DHHelper
{
    private static final CipherAlg ALG = CipherAlg.CIPHER_DEFAULT;
    private static final SecureRandom RANDOM = new SecureRandom();

    private DHHelper()
    {
    }

    public static byte[] encryptFromString(String data, byte[] key) throws SDKException
    {
        return encryptFromBytes(data.getBytes(StandardCharsets.UTF_8), key);
    }

    public static String decryptToString(byte[] data, byte[] key) throws SDKException
    {
        return new String(decryptToBytes(data, key), StandardCharsets.UTF_8);
    }

    public static byte[] encryptFromBytes(byte[] data, byte[] key) throws SDKException
    {
        int ivSize = ALG.getIVSize();
        int pad = ivSize - data.length % ivSize;
        byte[] clear = new byte[data.length + pad];
        System.arraycopy(data, 0, clear, 0, data.length);
        for (int i = data.length; i < clear.length; i++)
            clear[i] = (byte) pad;
        byte[] out = new byte[ivSize + clear.length];
        byte[] iv = new byte[ivSize];
        RANDOM.nextBytes(iv);
        System.arraycopy(iv, 0, out, 0, ivSize);
        try
        {
            BCM.encrypt(out, ivSize, clear.length, clear, 0, clear.length, key, 0, key.length,
                new CipherOptions(ALG, iv, 0, ivSize));
        }
        catch (BCMException e)
        {
            throw new SDKException.EncryptionError(e);
        }
        return out;
    }

    public static byte[] decryptToBytes(byte[] data, byte[] key) throws SDKException
    {
        int ivSize = ALG.getIVSize();
        int length = data.length - ivSize;
        if (length <= 0 || length % ivSize != 0)
            throw new SDKException.EncryptionError(new BCMException("cipher text of " + data.length + " bytes"));
        byte[] clear = new byte[length];
        try
        {
            BCM.decrypt(clear, 0, length, data, ivSize, length, key, 0, key.length,
                new CipherOptions(ALG, data, 0, ivSize));
        }
        catch (BCMException e)
        {
            throw new SDKException.EncryptionError(e);
        }
        int pad = clear[length - 1] & 0xff;
        if (pad < 1 || pad > ivSize)
            throw new SDKException.EncryptionError(new BCMException("bad padding"));
        byte[] result = new byte[length - pad];
        System.arraycopy(clear, 0, result, 0, result.length);
        return result;
    }
}
