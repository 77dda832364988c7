/*
 * Tests FormatInfos, a list view over a property bag array of format entries, and the IFormatInfo
 * items it hands out. add creates a new entry bag in the array. Every wrapper reads the same bag,
 * so a fresh FormatInfos sees earlier additions and removals. An item's source document kind is
 * checked when set, and its selected document objects are read from an array inside its entry bag.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IDocumentObjects;
import com.dranetor.sdk.plugin.desktop.common.IFormatInfo;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import org.junit.jupiter.api.Test;

class FormatInfosTest
{
    private static PropertyBag formatsArray()
    {
        // Returns the array bag created under SI_FORMAT_INFOS, not the outer bag.
        return new SDKPropertyBag().addArray(PropertyIDs.SI_FORMAT_INFOS).getPropertyBag();
    }

    /** A destination of a publication gets its formats: each added format has a bag of its own, read back in order. */
    @Test
    void formatsAddedToADestinationAreReadBackInOrder() throws Exception
    {
        PropertyBag array = formatsArray();
        // The second constructor argument is null in every test here.
        FormatInfos formats = new FormatInfos(array, null);
        formats.add().setSourceDocumentKind("CrystalReport");
        formats.add().setSourceDocumentKind("Webi");

        FormatInfos read = new FormatInfos(array, null);
        assertEquals(2, read.size());
        assertEquals("CrystalReport", ((IFormatInfo) read.get(0)).getSourceDocumentKind());
        assertEquals("Webi", ((IFormatInfo) read.get(1)).getSourceDocumentKind());

        // Removing index 0 moves Webi to index 0 in the stored array.
        read.remove(0);
        FormatInfos left = new FormatInfos(array, null);
        assertEquals(1, left.size());
        assertEquals("Webi", ((IFormatInfo) left.get(0)).getSourceDocumentKind());
    }

    @Test
    void anUnknownDocumentKindIsRefusedAndTheOldOneKept() throws Exception
    {
        FormatInfos formats = new FormatInfos(formatsArray(), null);
        IFormatInfo format = formats.add();
        format.setSourceDocumentKind("FullClient");
        // The check is case-sensitive: the lower-case spelling is refused with InvalidArg.
        assertThrows(SDKException.InvalidArg.class, () -> format.setSourceDocumentKind("fullclient"));
        // A refused value does not overwrite the previous kind.
        assertEquals("FullClient", format.getSourceDocumentKind());
    }

    /** The document objects selected for export are read as their names, and one can be dropped. */
    @Test
    void selectedDocumentObjectsAreTheirNames() throws Exception
    {
        PropertyBag array = formatsArray();
        IFormatInfo format = new FormatInfos(array, null).add();
        // The entry bag that add created is fetched directly so the selected objects can be filled
        // in by hand.
        PropertyBag entry = (PropertyBag) new PropertyArrayHelper(array).get(0);
        // The names go into a new SI_SELECTED_DOCUMENT_OBJECTS array inside that entry.
        PropertyArrayHelper names = new PropertyArrayHelper(entry.addArray(PropertyIDs.SI_SELECTED_DOCUMENT_OBJECTS).getPropertyBag());
        names.add("Chart1", 0);
        names.add("Table2", 0);

        // The format info sees names written into its entry bag after it was created.
        IDocumentObjects objects = format.getSelectedDocumentObjects();
        assertEquals(2, objects.size());
        assertEquals("Table2", objects.get(1));
        objects.remove(0);
        // After index 0 is removed, the bag itself holds Table2 first, read back through a new
        // DocumentObjects.
        assertEquals("Table2", new DocumentObjects(entry.getPropertyBag(PropertyIDs.SI_SELECTED_DOCUMENT_OBJECTS)).get(0));
    }
}
