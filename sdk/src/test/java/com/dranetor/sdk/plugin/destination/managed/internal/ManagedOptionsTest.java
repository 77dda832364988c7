/*
 * Checks the managed destination's options. They pack a send option, a destination option and four
 * flags into the single SI_OPTIONS integer, and keep destination and source object IDs as arrays
 * in the same bag. Each setter changes only its own bits, and a copy of the bag read through new
 * ManagedOptions gives back every value. The destinations set refuses duplicates and null and
 * mirrors its entries into SI_OUTPUT_FILES.
 */
package com.dranetor.sdk.plugin.destination.managed.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ManagedOptionsTest
{
    /** The managed destination as the plug-in manager makes it from the registry entry of its ProgID. */
    private static Object managed() throws Exception
    {
        // The factory key of the Managed registry resource names the factory, which is made by
        // reflection; the plug-in is returned as Object and cast by the caller.
        Properties registry = new Properties();
        try (InputStream in = ManagedOptionsTest.class.getClassLoader().getResourceAsStream(
            "META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.Managed.properties"))
        {
            registry.load(in);
        }
        IPluginFactory factory = (IPluginFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();
        return factory.makePlugin("desktop");
    }

    @Test
    void optionsSetOnTheDestinationTravelInItsBagToTheScheduledCopy() throws Exception
    {
        Managed managed = (Managed) managed();
        ManagedOptions options = (ManagedOptions) managed.getScheduleOptions();
        options.setSendOption(2);
        options.setDestinationOption(0x10);
        options.setIncludeInstance(false);
        options.setCreateNewObject(true);
        options.getDestinations().add(Integer.valueOf(1201));
        options.getSourceObjects().add(Integer.valueOf(88));

        PropertyBag bag = ((PropertyBag) managed.properties()).getPropertyBag(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        // 0x312 is send option 2 in the low bits, destination option 0x10, 0x200 for
        // create-new-object true and 0x100 for include-instance false. Both tests together show
        // that include-instance false is held as a set 0x100 bit.
        assertEquals(0x312, bag.getInt(PropertyIDs.SI_OPTIONS));

        // the schedule takes a copy of the options bag, and the job reads it back through new options
        ManagedOptions copy = new ManagedOptions(bag.copy());
        assertEquals(2, copy.getSendOption());
        assertEquals(0x10, copy.getDestinationOption());
        assertFalse(copy.isIncludeInstance());
        assertTrue(copy.isCreateNewObject());
        assertFalse(copy.isInstanceAsParent());
        assertFalse(copy.isKeepSavedData());
        assertTrue(copy.getDestinations().contains(Integer.valueOf(1201)));
        assertTrue(copy.getSourceObjects().contains(Integer.valueOf(88)));
        // The source object 88 also appears as the first input file, read as a Number.
        assertEquals(88, ((Number) copy.getInputFiles().get(0)).intValue());
    }

    @Test
    void theFlagsArePackedApartAndEachSetterKeepsTheOthers()
    {
        PropertyBag bag = new PropertyBag();
        // 0x23 gives send option 3 and destination option 0x20, 0x1000 and 0x400 mark
        // keep-saved-data and instance-as-parent, and a clear 0x100 bit means include-instance is
        // true.
        bag.setProperty(PropertyIDs.SI_OPTIONS, 0x1400 | 0x23);
        ManagedOptions options = new ManagedOptions(bag);
        assertEquals(3, options.getSendOption());
        assertEquals(0x20, options.getDestinationOption());
        assertTrue(options.isIncludeInstance());
        assertTrue(options.isInstanceAsParent());
        assertTrue(options.isKeepSavedData());

        options.setKeepSavedData(false);
        // Clearing keep-saved-data removes only 0x1000, so 0x1423 becomes 0x423.
        assertEquals(0x423, bag.getInt(PropertyIDs.SI_OPTIONS));
        options.setIncludeInstance(false);
        options.setInstanceAsParent(false);
        // Turning off instance-as-parent clears 0x400 and turning off include-instance sets 0x100,
        // so 0x423 becomes 0x123 while the send and destination options are untouched.
        assertEquals(0x123, bag.getInt(PropertyIDs.SI_OPTIONS));
    }

    @Test
    void anObjectIsDeliveredToOnceAndTheSetStaysTheSame()
    {
        ManagedOptions options = new ManagedOptions(new PropertyBag());
        Set destinations = options.getDestinations();
        assertTrue(destinations.add(Integer.valueOf(7)));
        assertFalse(destinations.add(Integer.valueOf(7)));
        // add returns false for a duplicate and for null, so both the set and the SI_TOTAL of
        // SI_OUTPUT_FILES stay at 1.
        assertFalse(destinations.add(null));
        assertEquals(1, destinations.size());
        assertSame(destinations, options.getDestinations());
        PropertyBag files = options.properties().getPropertyBag(PropertyIDs.SI_OUTPUT_FILES);
        assertEquals(1, files.getInt(PropertyIDs.SI_TOTAL));

        // Removing through the set lowers the stored total to 0 as well.
        assertTrue(destinations.remove(Integer.valueOf(7)));
        assertEquals(0, files.getInt(PropertyIDs.SI_TOTAL));
    }

    @Test
    void onlyTheDesktopPluginExists()
    {
        // Any kind but desktop, here web, fails with PluginNotFound.
        assertThrows(SDKException.PluginNotFound.class, () -> new ManagedFactory().makePlugin("web"));
    }
}
