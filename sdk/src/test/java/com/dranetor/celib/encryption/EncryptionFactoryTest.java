/*
 * Checks that the default encryption, the password cipher, the encrypter factory and the string
 * cipher all read and write one packed form for secrets, and how a property bag gets its
 * encrypter. A bag with an encrypter stores ENCRYPTED values in that form, and the tests read them
 * back through each cipher and through a copy of the bag.
 */
package com.dranetor.celib.encryption;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.SIStringHandler;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class EncryptionFactoryTest
{
    /** A secret that a plug-in stores with the default encryption is read back by every cipher. */
    @Test
    void aStoredSecretIsReadBackByTheCiphersOfTheLogons()
    {
        PropertyBag bag = new PropertyBag();
        bag.setEncrypter(EncryptionFactory.getDefaultEncryption());
        bag.addItem("SI_CRED_KEY", "s3cr\u00e9t \u65e5\u672c", Property.ENCRYPTED);
        String stored = bag.getString("SI_CRED_KEY");

        // The stored form starts with 'z' and holds only ASCII from '!' to '~', even though the
        // secret has accented and CJK characters.
        assertEquals('z', stored.charAt(0));
        assertTrue(stored.chars().allMatch(c -> c > ' ' && c < 127), stored);
        assertEquals("s3cr\u00e9t \u65e5\u672c", PasswordCipherFactory.getDefaultCipher().decrypt(stored));
        assertEquals("s3cr\u00e9t \u65e5\u672c", EncrypterFactory.getEncrypter().decrypt(stored));
        // Encrypting the same secret again gives the identical text, so the packed form has no
        // random part.
        assertEquals(stored, new StringCipherImpl().encrypt("s3cr\u00e9t \u65e5\u672c"));
    }

    @Test
    void emptySecretsAndUnpackedTextComeBack()
    {
        Encryption enc = EncryptionFactory.getDefaultEncryption();
        assertEquals("", enc.decrypt(enc.encrypt("")));
        // Even the empty secret packs to a non-empty text.
        assertNotEquals("", enc.encrypt(""));
        // text that is not in the packed form is read as it stands
        assertEquals("plain", enc.decrypt("plain"));
        // a packed text packed again needs two decryptions
        assertEquals("pw", enc.decrypt(enc.decrypt(enc.encrypt(enc.encrypt("pw")))));
    }

    @Test
    void theStringHandlerOfABagBecomesItsEncrypterAndCopiesKeepIt()
    {
        PropertyBag bag = new PropertyBag();
        bag.setStringHandler(new SIStringHandler());
        bag.addItem("SI_PASSWORD", "pw", Property.ENCRYPTED);
        String stored = bag.getString("SI_PASSWORD");
        assertEquals("pw", new SIEncryption().decrypt(stored));

        PropertyBag copy = bag.copy();
        assertSame(bag.getEncrypter(), copy.getEncrypter());
        assertEquals(stored, copy.getString("SI_PASSWORD"));

        // Clearing the string handler clears the encrypter too, so a later ENCRYPTED value is
        // stored as given.
        bag.setStringHandler(null);
        assertNull(bag.getEncrypter());
        bag.addItem("SI_PASSWORD", "pw", Property.ENCRYPTED);
        assertEquals("pw", bag.getString("SI_PASSWORD"));
    }
}
