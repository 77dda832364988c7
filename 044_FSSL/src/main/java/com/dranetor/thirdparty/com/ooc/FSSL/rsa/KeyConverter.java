package com.dranetor.thirdparty.com.ooc.FSSL.rsa;

import com.rsa.jsafe.JSAFE_PrivateKey;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Turns the text of a PEM key file ("ENCRYPTED PRIVATE KEY", decrypted with the pass phrase, or
 * "PRIVATE KEY") into a PKCS#8 private key for the SSL toolkit.
 **/
final class KeyConverter
{
    /**
     * @param pem the key file's text
     * @param passphrase the pass phrase bytes; len bytes from off are used
     * @throws GeneralSecurityException when the text holds no such key, or the pass phrase is wrong
     **/
    static JSAFE_PrivateKey convertPKCS10ToPKCS8(String pem, byte[] passphrase, int off, int len)
        throws Exception
    {
        int begin = pem.indexOf("-----BEGIN ");
        if (begin < 0)
            throw new GeneralSecurityException("No PEM key");
        int typeEnd = pem.indexOf("-----", begin + 11);
        int bodyEnd = pem.indexOf("-----END", typeEnd + 5);
        if (typeEnd < 0 || bodyEnd < 0)
            throw new GeneralSecurityException("Malformed PEM key");
        String type = pem.substring(begin + 11, typeEnd);
        byte[] der = Base64.getMimeDecoder().decode(pem.substring(typeEnd + 5, bodyEnd).trim());

        if (type.equals("ENCRYPTED PRIVATE KEY"))
        {
            EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(der);
            char[] pw = new String(passphrase, off, len).toCharArray();
            // PBES2 is named by its parameters (e.g. PBEWithHmacSHA256AndAES_128)
            String alg = info.getAlgName().equals("PBES2") || info.getAlgName().equals("1.2.840.113549.1.5.13")
                ? info.getAlgParameters().toString() : info.getAlgName();
            SecretKeyFactory factory = SecretKeyFactory.getInstance(alg);
            Key pbeKey = factory.generateSecret(new PBEKeySpec(pw));
            Cipher cipher = Cipher.getInstance(alg);
            cipher.init(Cipher.DECRYPT_MODE, pbeKey, info.getAlgParameters());
            der = info.getKeySpec(cipher).getEncoded();
        }
        else if (!type.equals("PRIVATE KEY"))
        {
            throw new GeneralSecurityException("Unsupported key type " + type);
        }

        JSAFE_PrivateKey key = JSAFE_PrivateKey.getInstance("RSA", "Java");
        key.setKeyData("RSAPrivateKeyBER", new byte[][] { der });
        return key;
    }

    private KeyConverter()
    {
    }
}
