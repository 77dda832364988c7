/*
 * Checks PublicationPerDocProcessingInfos, a collection over a property bag of entries looked up
 * by source document ID. Removing an entry moves the rest down and updates SI_TOTAL. An entry from
 * another publication is copied in using its document ID and kind. Profile targets added through
 * PublicationProfileTargets are read back from the same mappings bag.
 */
package com.torvevia.sdk.plugin.desktop.publication.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.torvevia.sdk.plugin.desktop.publication.IPublicationPerDocProcessingInfo;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationProfileTarget;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import org.junit.jupiter.api.Test;

class PublicationPerDocProcessingInfosTest
{
    @Test
    void entriesAreFoundAndRemovedBySourceDocumentID()
    {
        PropertyBag bag = new PropertyBag();
        PublicationPerDocProcessingInfos infos = new PublicationPerDocProcessingInfos(bag);
        infos.add(101, "CrystalReport", null);
        infos.add(202, "Webi", null);

        // get takes the source document ID, not a position in the bag.
        IPublicationPerDocProcessingInfo webi = (IPublicationPerDocProcessingInfo) infos.get(Integer.valueOf(202));
        assertEquals("Webi", webi.getSourceDocumentKind());
        assertEquals(202, webi.getSourceDocumentID());

        infos.remove(Integer.valueOf(101));
        assertNull(infos.get(Integer.valueOf(101)));
        // One of the two entries is gone, so the count left in the bag is 1.
        assertEquals(1, bag.getInt(PropertyIDs.SI_TOTAL));
        // the entry that moved down is still found by its document
        assertEquals("Webi", ((IPublicationPerDocProcessingInfo) new PublicationPerDocProcessingInfos(bag)
                .get(Integer.valueOf(202))).getSourceDocumentKind());
    }

    @Test
    void addingAnotherPublicationsInfoCopiesIt()
    {
        // another publication's entry, as its getPerDocProcessingInfos() iterator hands it over
        PropertyBag other = new PropertyBag();
        other.setProperty(PropertyIDs.SI_SOURCE_DOC_ID, 7);
        other.setProperty(PropertyIDs.SI_SOURCE_DOC_KIND, "FullClient");
        // The overridden getDocProcessingInfo returns null, so add has to copy the entry using
        // only the ID and kind in its bag.
        PublicationPerDocProcessingInfo source = new PublicationPerDocProcessingInfo(other) {
            public com.dranetor.sdk.properties.IProperties getDocProcessingInfo() {
                return null;
            }
        };
        PublicationPerDocProcessingInfos target = new PublicationPerDocProcessingInfos(new PropertyBag());
        target.add(source);
        // The copy is found by document ID 7 in the target's own bag.
        IPublicationPerDocProcessingInfo copy = (IPublicationPerDocProcessingInfo) target.get(Integer.valueOf(7));
        assertEquals("FullClient", copy.getSourceDocumentKind());
    }

    @Test
    void profileTargetsAddedAreReadBackFromTheMappingsBag()
    {
        PropertyBag mappings = new PropertyBag();
        IPublicationProfileTarget target = new PublicationProfileTargets(mappings).add();
        target.setProfileID(55);
        target.setVariable("Region");
        // A new wrapper over the same bag reads entry 0 back, showing that the setters wrote
        // straight into mappings.
        IPublicationProfileTarget read = (IPublicationProfileTarget) new PublicationProfileTargets(mappings).get(0);
        assertEquals(55, read.getProfileID());
        assertEquals("Region", read.getVariable());
    }
}
