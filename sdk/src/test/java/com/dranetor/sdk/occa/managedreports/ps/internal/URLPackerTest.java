/*
 * Round-trips property bags through URLPacker, then through URLUnpacker into a fresh PropertyBag2,
 * and checks that values come back as strings. A nested bag is packed into a single string value,
 * which the test then unpacks again on its own.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class URLPackerTest
{
    /**
     * The unpacker is initialized with the packed text first, and only then does the empty bag
     * load its entries from it.
     */
    private static PropertyBag2 unpack(String packed)
    {
        URLUnpacker unpacker = new URLUnpacker();
        unpacker.initialize(packed);
        PropertyBag2 bag = new PropertyBag2();
        bag.load(unpacker);
        return bag;
    }

    @Test
    void packedBagReadsBackWithNestedBagsAndTheEntriesAroundThem()
    {
        PropertyBag2 logon = new PropertyBag2();
        logon.setValue(ReportPropertyIds.dbName, "sales db");
        logon.setValue(ReportPropertyIds.dbUser, "u&1");
        PropertyBag2 bag = new PropertyBag2();
        bag.setValue(ReportPropertyIds.requestKey, Integer.valueOf(7));
        bag.setValue(ReportPropertyIds.dbLogons, logon);
        bag.setValue(ReportPropertyIds.groupPath, "0-1");
        bag.setValue(ReportPropertyIds.pageNumber, Integer.valueOf(2));

        // pack returns Object, so the result is cast to String before it is unpacked.
        PropertyBag2 back = unpack((String)new URLPacker().pack(bag));

        // Integer values read back as their decimal text, so 7 becomes "7" and 2 becomes "2".
        assertEquals("7", back.getString(ReportPropertyIds.requestKey));
        assertEquals("2", back.getString(ReportPropertyIds.pageNumber));
        assertEquals("0-1", back.getString(ReportPropertyIds.groupPath));
        // The nested logon bag reads back as one packed string and needs a second unpack. The
        // ampersand inside "u&1" comes back intact.
        PropertyBag2 logonBack = unpack(back.getString(ReportPropertyIds.dbLogons));
        assertEquals("sales db", logonBack.getString(ReportPropertyIds.dbName));
        assertEquals("u&1", logonBack.getString(ReportPropertyIds.dbUser));
    }

    @Test
    void booleansPackAsOneAndZeroAndNullAsAnEmptyValue()
    {
        PropertyBag2 bag = new PropertyBag2();
        bag.setValue(ReportPropertyIds.searchForward, Boolean.TRUE);
        bag.setValue(ReportPropertyIds.reuseLogon, Boolean.FALSE);
        bag.setValue(ReportPropertyIds.searchFormula, null);
        // Boolean.TRUE reads back as "1", Boolean.FALSE as "0", and a null value as the empty
        // string.
        PropertyBag2 back = unpack((String)new URLPacker().pack(bag));
        assertEquals("1", back.getString(ReportPropertyIds.searchForward));
        assertEquals("0", back.getString(ReportPropertyIds.reuseLogon));
        assertEquals("", back.getString(ReportPropertyIds.searchFormula));
    }
}
