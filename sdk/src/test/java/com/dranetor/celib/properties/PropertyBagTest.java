/*
 * Exercises PropertyBag: typed get and set by name or id, nested bags and arrays, deep copies,
 * encryption of flagged strings, change tracking with listeners, and merging from an IBagUnpacker.
 * The unpacker helper feeds prepared Output records, and its nested factory feeds the second list
 * to any nested bag the merge builds.
 */
package com.dranetor.celib.properties;

import com.dranetor.celib.encryption.EncryptionFactory;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class PropertyBagTest
{
    /** Hands out prepared outputs; nested bags come from a further list. */
    private static IBagUnpacker unpacker(final List outputs, final List nested)
    {
        // hasNext and next share one iterator, so each Output is handed out once, in list order.
        final Iterator it = outputs.iterator();
        return new IBagUnpacker()
        {
            public void initialize(Object raw)
            {
            }

            public IBagUnpackerFactory getNestedUnpackerFactory()
            {
                // A nested unpacker serves the nested list, and its own nested unpackers get an
                // empty list.
                return () -> unpacker(nested, new ArrayList());
            }

            public boolean hasNext()
            {
                return it.hasNext();
            }

            public Object next()
            {
                return it.next();
            }
        };
    }

    @Test
    void bagHoldsTypedValuesNestedArraysAndCopiesDeeply()
    {
        PropertyBag bag = new PropertyBag();
        bag.setProperty("SI_NAME", "report");
        bag.setProperty("SI_SIZE", 42);
        Property files = bag.addArray("SI_FILES");
        PropertyArrayHelper list = new PropertyArrayHelper(files.getPropertyBag());
        list.add("a.rpt");
        list.add("b.rpt");

        // Names are looked up regardless of case.
        assertEquals("report", bag.getString("si_name"));
        assertEquals(42, bag.getInt("SI_SIZE"));
        assertEquals(Arrays.asList("a.rpt", "b.rpt"), new ArrayList(list));
        assertSame(bag.getItem("SI_NAME"), bag.get(IDHelper.nameToID("SI_NAME")));

        // The copy is deep: adding to the copied array leaves the original with two elements while
        // the copy's count rises to 3.
        PropertyBag copy = bag.copy();
        new PropertyArrayHelper(copy.getPropertyBag("SI_FILES")).add("c.rpt");
        assertEquals(2, list.size());
        assertEquals(3, copy.getPropertyBag("SI_FILES").getInt("SI_TOTAL"));
    }

    @Test
    void missingPropertiesGiveDefaults()
    {
        PropertyBag bag = new PropertyBag();
        // Missing properties give null, 0 or false by type rather than throwing.
        assertNull(bag.getItem("SI_NONE"));
        assertNull(bag.getString("SI_NONE"));
        assertEquals(0, bag.getInt("SI_NONE"));
        assertFalse(bag.getBoolean("SI_NONE"));
        assertNull(bag.getPropertyBag("SI_NONE"));
    }

    @Test
    void flaggedStringsAreEncryptedOnlyWhenTheBagHasAnEncrypter()
    {
        PropertyBag bag = new PropertyBag();
        // With no encrypter set, the ENCRYPTED flag has no effect and the value is stored as
        // given.
        bag.addItem("SI_CRED_KEY", "secret", Property.ENCRYPTED);
        assertEquals("secret", bag.getString("SI_CRED_KEY"));

        bag.setEncrypter(EncryptionFactory.getDefaultEncryption());
        // With the flag word 0x01800000 the value is still stored encrypted, while flags 0 leave
        // SI_USER plain.
        bag.addItem("SI_CRED_KEY", "secret", 0x01800000);
        bag.addItem("SI_USER", "plain", 0);
        String stored = bag.getString("SI_CRED_KEY");
        assertNotEquals("secret", stored);
        assertEquals("secret", bag.getEncrypter().decrypt(stored));
        assertEquals("plain", bag.getString("SI_USER"));

        PropertyBag other = new PropertyBag();
        other.setEncrypter(bag.getEncrypter());
        // The stored text is copied as it is, so the target holds the same ciphertext instead of
        // encrypting it again.
        other.putAllWithoutEncryption(bag);
        assertEquals(stored, other.getString("SI_CRED_KEY"));
    }

    @Test
    void changesAreTrackedAndToldToListeners()
    {
        PropertyBag bag = new PropertyBag();
        final List changed = new ArrayList();
        bag.addPropertyChangeListener(p -> changed.add(p == null ? null : p.getID()));
        bag.setProperty("SI_NAME", "x");
        bag.getItem("SI_NAME").setValue("y");
        assertEquals(2, changed.size());
        assertTrue(bag.isDirty());

        bag.cleanupChanges();
        assertFalse(bag.isDirty());
        // removeLocal drops the property without marking the bag dirty or calling listeners;
        // delete below does mark it dirty.
        bag.removeLocal("SI_NAME");
        assertFalse(bag.isDirty());
        assertEquals(2, changed.size());

        bag.setProperty("SI_NAME", "z");
        bag.cleanupChanges();
        bag.delete("SI_NAME");
        assertTrue(bag.isDirty());
        assertFalse(bag.containsKey("SI_NAME"));

        // a change in a nested bag reaches the outer bag's listeners and marks its container changed
        PropertyBag files = bag.addPropertyBag("SI_FILES", (PropertyBag) null).getPropertyBag();
        bag.cleanupChanges();
        changed.clear();
        files.setProperty("SI_NUM_FILES", 1);
        // The listener gets the id of the container, SI_FILES, and not SI_NUM_FILES.
        assertEquals(Arrays.asList(IDHelper.nameToID("SI_FILES")), changed);
        assertTrue((bag.getItem("SI_FILES").getFlags() & Property.DIRTY) != 0);
    }

    @Test
    void mergeUnpacksNestedBagsWithoutMarkingThemDirty()
    {
        Integer name = IDHelper.nameToID("SI_NAME");
        Integer sub = IDHelper.nameToID("SI_PROCESSINFO");
        Integer size = IDHelper.nameToID("SI_SIZE");
        PropertyBag bag = new PropertyBag();
        bag.setProperty(name, "old");
        bag.cleanupChanges();

        // Three outputs: a new SI_NAME, a nested bag for SI_PROCESSINFO whose contents come from
        // the nested list, and UNSUPPORTEDTYPE, which adds nothing, so the bag ends with two
        // properties.
        bag.merge(unpacker(
                Arrays.asList(new IBagUnpacker.Output(name, "new", 0, 27),
                              new IBagUnpacker.Output(sub, "packed", 0, 63),
                              IBagUnpacker.Output.UNSUPPORTEDTYPE),
                Arrays.asList(new IBagUnpacker.Output(size, Integer.valueOf(7), 0, 3))));

        assertEquals("new", bag.getString(name));
        assertEquals(7, bag.getPropertyBag(sub).getInt(size));
        // Merged nested bags are not top level, and the merge leaves nothing dirty.
        assertFalse(bag.getPropertyBag(sub).isTopLevel());
        assertFalse(bag.isDirty());
        assertEquals(2, bag.size());
    }
}
