/*
 * Packs a bag with WireOb3Packer, reads it back through WireOb3Unpacker into a new bag, and checks
 * that a null-valued property returns as an empty string while a set one is unchanged.
 */
package com.dranetor.enterprise.ocaframework;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;

import org.junit.jupiter.api.Test;

class WireOb3PackerTest
{
    @Test
    void aPropertyWithoutAValueComesBackEmptyAndNotAsTheTextZero()
    {
        PropertyBag bag = new PropertyBag();
        bag.addItem(IDHelper.nameToID("SI_DESCRIPTION"), null, 0);
        bag.addItem(IDHelper.nameToID("SI_NAME"), "Sales", 0);

        WireOb3Unpacker unpacker = new WireOb3Unpacker();
        // The packed output goes straight into the unpacker, which the new bag then reads.
        unpacker.initialize(new WireOb3Packer().pack(bag, 0, 0, false));
        PropertyBag back = new PropertyBag();
        back.unpack(unpacker);

        assertEquals("", back.getItem(IDHelper.nameToID("SI_DESCRIPTION")).getValue());
        assertEquals("Sales", back.getItem(IDHelper.nameToID("SI_NAME")).getValue());
    }
}
