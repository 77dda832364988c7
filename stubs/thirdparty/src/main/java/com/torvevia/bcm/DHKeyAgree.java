// Stand-in for the platform's crypto library: a Diffie-Hellman key agreement, handing on to
// javax.crypto.KeyAgreement. In the old form the parameters travel apart from the keys, so a
// public key is the bare public value (unsigned, big-endian); in the new form a public key is
// its X.509 encoding, which carries the parameters. The cipher key is drawn from the shared
// secret and both party IDs (the initiator's first) by SHA-256 in counter mode.
package com.torvevia.bcm;

import com.torvevia.bcm.exception.BCMException;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;

public class DHKeyAgree
{
    private static final int PARTY_ID_LENGTH = 16;

    private final DHParameterSpec m_params;
    private final boolean m_old;
    private KeyPair m_keyPair;
    private byte[] m_partyID;
    private boolean m_initiator;

    DHKeyAgree(DHParameterSpec params, boolean isOld)
    {
        m_params = params;
        m_old = isOld;
    }

    /**
     * Makes this side's key pair and party ID.
     * @param initiator whether this side starts the exchange
     */
    public void init(boolean initiator) throws BCMException
    {
        try
        {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("DH");
            gen.initialize(m_params, BCM.s_random);
            m_keyPair = gen.generateKeyPair();
        }
        catch (GeneralSecurityException e)
        {
            throw new BCMException("key agreement: " + e.getMessage(), e);
        }
        m_partyID = new byte[PARTY_ID_LENGTH];
        BCM.s_random.nextBytes(m_partyID);
        m_initiator = initiator;
    }

    public byte[] getPublicKey() throws BCMException
    {
        checkInit();
        if (m_old)
            return unsigned(((DHPublicKey) m_keyPair.getPublic()).getY());
        return m_keyPair.getPublic().getEncoded();
    }

    public byte[] getPartyID() throws BCMException
    {
        checkInit();
        return m_partyID.clone();
    }

    /**
     * @return a key of the cipher's size, agreed with the other party from its public key and
     * party ID
     */
    public byte[] getCipherKey(CipherAlg alg, byte[] peerKey, int keyOffset, int keyLength,
            byte[] peerID, int idOffset, int idLength) throws BCMException
    {
        checkInit();
        byte[] secret = null;
        try
        {
            byte[] encoded = Arrays.copyOfRange(peerKey, keyOffset, keyOffset + keyLength);
            KeyFactory factory = KeyFactory.getInstance("DH");
            PublicKey peer;
            if (m_old)
                peer = factory.generatePublic(new DHPublicKeySpec(new BigInteger(1, encoded), m_params.getP(), m_params.getG()));
            else
                peer = factory.generatePublic(new X509EncodedKeySpec(encoded));
            KeyAgreement agreement = KeyAgreement.getInstance("DH");
            agreement.init(m_keyPair.getPrivate());
            agreement.doPhase(peer, true);
            secret = agreement.generateSecret();

            byte[] other = Arrays.copyOfRange(peerID, idOffset, idOffset + idLength);
            byte[] first = m_initiator ? m_partyID : other;
            byte[] second = m_initiator ? other : m_partyID;
            byte[] key = new byte[alg.getKeySize()];
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            int done = 0;
            for (int counter = 1; done < key.length; counter++)
            {
                md.reset();
                md.update(new byte[] { (byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter });
                md.update(secret);
                md.update(first);
                md.update(second);
                byte[] block = md.digest();
                int n = Math.min(block.length, key.length - done);
                System.arraycopy(block, 0, key, done, n);
                done += n;
            }
            return key;
        }
        catch (GeneralSecurityException | IllegalArgumentException | ClassCastException e)
        {
            throw new BCMException("key agreement: " + e.getMessage(), e);
        }
        finally
        {
            if (secret != null)
                Arrays.fill(secret, (byte) 0);
        }
    }

    /** Drops this side's key pair and party ID. */
    public void clearSensitiveData()
    {
        m_keyPair = null;
        if (m_partyID != null)
            Arrays.fill(m_partyID, (byte) 0);
        m_partyID = null;
    }

    private void checkInit() throws BCMException
    {
        if (m_keyPair == null)
            throw new BCMException("key agreement: not initialized");
    }

    private static byte[] unsigned(BigInteger value)
    {
        byte[] b = value.toByteArray();
        if (b.length > 1 && b[0] == 0)
            return Arrays.copyOfRange(b, 1, b.length);
        return b;
    }
}
