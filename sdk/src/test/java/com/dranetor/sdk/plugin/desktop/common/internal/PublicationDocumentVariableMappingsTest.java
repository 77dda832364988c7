/*
 * Tests PublicationDocumentVariableMappings, a list view over a property bag array whose entries
 * each carry a profile ID. Removing an entry rewrites the array and calls the change listener
 * given to the constructor. A null listener is allowed.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IPublicationDocumentVariableMapping;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import org.junit.jupiter.api.Test;

class PublicationDocumentVariableMappingsTest
{
    private static PropertyBag mappings(int... profileIDs)
    {
        PropertyBag array = new SDKPropertyBag();
        // SI_TOTAL is set to the entry count before the entries are added.
        array.setProperty(PropertyIDs.SI_TOTAL, profileIDs.length);
        for (int i = 0; i < profileIDs.length; i++)
        {
            // Entries are keyed from 1 upward, and each is a nested bag holding its profile ID
            // under SI_ID.
            PropertyBag entry = array.addItem(Integer.valueOf(i + 1), null, 134217728).getPropertyBag();
            entry.setProperty(PropertyIDs.SI_ID, profileIDs[i]);
        }
        return array;
    }

    /** A publication drops a document's mapping: the profiles it maps are read, and the publication is told of the change. */
    @Test
    void removingAMappingTellsThePublication()
    {
        final int[] changes = {0};
        PropertyBag array = mappings(12, 0, 40);
        PublicationDocumentVariableMappings list = new PublicationDocumentVariableMappings(array, () -> changes[0]++);
        assertEquals(12, ((IPublicationDocumentVariableMapping) list.get(0)).getProfileID());
        // A profile ID of 0 is read back as 0.
        assertEquals(0, ((IPublicationDocumentVariableMapping) list.get(1)).getProfileID());
        list.remove(0);
        // One removal makes one listener call.
        assertEquals(1, changes[0]);
        // SI_TOTAL drops from three to two.
        assertEquals(2, array.getInt(PropertyIDs.SI_TOTAL));
        // Removing 12 leaves the entries 0 and 40, so 40 is now at index 1.
        assertEquals(40, ((IPublicationDocumentVariableMapping) new PublicationDocumentVariableMappings(array, null).get(1)).getProfileID());
    }

    @Test
    void withoutListenerRemovingStillWorks()
    {
        PropertyBag array = mappings(3);
        new PublicationDocumentVariableMappings(array, null).remove(0);
        // Removing the only entry leaves SI_TOTAL at 0.
        assertEquals(0, array.getInt(PropertyIDs.SI_TOTAL));
    }
}
