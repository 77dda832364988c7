/*
 * Tests ProcessingExtensionSet, a set of named processing extensions kept in a property bag array.
 * add returns the new extension, or null when the name is already present. The tests use the false
 * flag for plain report extensions and true when a path and description are given. A null or empty
 * name, or a null path, throws and leaves the set empty.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtension;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtension;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import org.junit.jupiter.api.Test;

class ProcessingExtensionTest
{
    private static PropertyBag extensionsArray()
    {
        return new SDKPropertyBag().addArray(PropertyIDs.SI_PROCESSING_EXTENSIONS).getPropertyBag();
    }

    /** A report gets processing extensions by name: each name once, written into the report's bag. */
    @Test
    void extensionsAreAddedOncePerName() throws Exception
    {
        PropertyBag array = extensionsArray();
        ProcessingExtensionSet set = new ProcessingExtensionSet(array, false);
        IReportProcessingExtension rowSecurity = set.add("RowSecurity");
        assertNotNull(rowSecurity);
        assertNotNull(set.add("Audit"));
        // A repeated name gives null and adds nothing.
        assertNull(set.add("RowSecurity"));

        ProcessingExtensionSet read = new ProcessingExtensionSet(array, false);
        assertEquals(2, read.size());
        // SI_TOTAL in the bag agrees with the two distinct names.
        assertEquals(2, array.getInt(PropertyIDs.SI_TOTAL));
        // Iteration starts with the first name added.
        assertEquals("RowSecurity", ((IReportProcessingExtension) read.iterator().next()).getName());
    }

    /** A system extension carries its library path and description into the bag it is attached to. */
    @Test
    void aDetailedExtensionKeepsPathAndDescription() throws Exception
    {
        PropertyBag array = extensionsArray();
        // The three-argument add takes a name, a library path and a description.
        new ProcessingExtensionSet(array, true).add("RowSecurity", "/opt/ext/rowsec.so", "Row level security");
        IProcessingExtension read = (IProcessingExtension) new ProcessingExtensionSet(array, true).iterator().next();
        assertEquals("Row level security", read.getDescription());
        assertEquals("/opt/ext/rowsec.so", read.getPath());
    }

    @Test
    void aNameIsRequired()
    {
        ProcessingExtensionSet set = new ProcessingExtensionSet(extensionsArray(), true);
        // A null name throws NullPointerException; an empty one throws IllegalArgumentException.
        assertThrows(NullPointerException.class, () -> set.add(null));
        assertThrows(IllegalArgumentException.class, () -> set.add(""));
        // A null path throws as well.
        assertThrows(NullPointerException.class, () -> set.add("X", null, "d"));
        // None of the failed adds left an entry behind.
        assertEquals(0, set.size());
    }
}
