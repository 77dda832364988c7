/*
 * Checks rules that Publication applies when committed or edited. Legacy profile targets are moved
 * onto the first document without being duplicated across commits. A profile is dropped from the
 * publication once no document maps it. The bursting mode and the profile resolution type accept
 * only small fixed sets of values. A commit is simulated by handing an event that names the
 * publication to the listener it returns for event type 2.
 */
package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationDocumentProfileTarget;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class PublicationTest
{
    private static Publication newPublication() throws SDKException
    {
        return (Publication) new PublicationFactory().makePlugin("desktop");
    }

    /** Adds the targets of one document, mapping the given profiles to its variables. */
    private static void addTarget(PropertyBag targets, int docID, int... profileIDs)
    {
        // Appends an unnamed bag to the targets array. The bag holds the document ID and a
        // variable-mappings array, with one entry carrying SI_ID for each given profile.
        PropertyBag target = new PropertyArrayHelper(targets).add(null, Property.BAG).getPropertyBag();
        target.setProperty(PropertyIDs.SI_SOURCE_DOC_ID, docID);
        PropertyBag mappings = target.addArray(PropertyIDs.SI_VARIABLE_MAPPINGS).getPropertyBag();
        for (int profileID : profileIDs)
        {
            new PropertyArrayHelper(mappings).add(null, Property.BAG).getPropertyBag().setProperty(PropertyIDs.SI_ID, profileID);
        }
    }

    private static Publication publicationWithTargets() throws SDKException
    {
        Publication publication = newPublication();
        // Document 100 maps profiles 3 and 4, and document 200 maps only 4. Both profiles are also
        // listed on the publication.
        PropertyBag targets = ((PropertyBag) publication.properties())
                .addArray(PropertyIDs.SI_PUBLICATION_DOCUMENTPROFILE_TARGETS).getPropertyBag();
        addTarget(targets, 100, 3, 4);
        addTarget(targets, 200, 4);
        publication.getProfiles().add(Integer.valueOf(3));
        publication.getProfiles().add(Integer.valueOf(4));
        return publication;
    }

    private static void commit(final Publication publication) throws SDKException
    {
        // The event gives the publication as the object being committed and null as the info
        // store, so processing has to work without a store.
        publication.getInfoObjectEventListener(2).process(new AbstractInfoObjectEvent()
        {
            public IPersistInfoObject getInfoObject()
            {
                return publication;
            }

            public IInternalInfoStore getInfoStore()
            {
                return null;
            }
        });
    }

    @Test
    void legacyProfileTargetsAreKeptOnceForTheFirstDocumentHoweverOftenItIsCommitted() throws Exception
    {
        Publication withoutDocuments = newPublication();
        withoutDocuments.getProfileTargets().add().setProfileID(3);
        // This is only committed to show that a publication with no documents takes legacy targets
        // without throwing.
        commit(withoutDocuments);

        Publication publication = newPublication();
        publication.getDocuments().add(Integer.valueOf(100));
        publication.getProfileTargets().add().setProfileID(3);
        commit(publication);
        publication.getProfileTargets().add().setProfileID(4);
        // Two commits, one after each added legacy target, must leave document 100 with both
        // profiles rather than a repeated entry.
        commit(publication);

        PropertyBag targets = ((PropertyBag) publication.properties()).getPropertyBag(PropertyIDs.SI_PUBLICATION_DOCUMENTPROFILE_TARGETS);
        assertEquals(2, targets.getInt(PropertyIDs.SI_TOTAL));
        PropertyBag firstDocument = targets.getPropertyBag(Integer.valueOf(2));
        assertEquals(100, firstDocument.getInt(PropertyIDs.SI_SOURCE_DOC_ID));
        // The first document's mappings hold two entries, one for each of profiles 3 and 4.
        assertEquals(2, firstDocument.getPropertyBag(PropertyIDs.SI_VARIABLE_MAPPINGS).getInt(PropertyIDs.SI_TOTAL));
    }

    @Test
    void removingAVariableMappingDropsItsProfileFromThePublication() throws Exception
    {
        Publication publication = publicationWithTargets();
        IPublicationDocumentProfileTarget target =
                (IPublicationDocumentProfileTarget) publication.getPublicationDocumentProfileTargets().get(0);

        // Removing document 100's mapping for profile 3 leaves no mapping of 3 anywhere, so 3 is
        // dropped, while 4 stays.
        target.getVariableMappings().remove(0);

        assertEquals(Set.of(4), new HashSet<>(publication.getProfiles()));
    }

    @Test
    void removingADocumentsTargetsKeepsTheProfilesOtherDocumentsStillMap() throws Exception
    {
        Publication publication = publicationWithTargets();

        // Removing document 100's targets drops profile 3, which only that document mapped, and
        // keeps 4, which document 200 still maps.
        publication.getPublicationDocumentProfileTargets().remove(0);

        assertEquals(Set.of(4), new HashSet<>(publication.getProfiles()));
    }

    @Test
    void burstingModeIsZeroToTwoAndMultiPassBurstingIsTheSameValue() throws Exception
    {
        Publication publication = newPublication();
        assertEquals(0, publication.getBurstingMode());

        // setMultiPassBursting writes the value that getBurstingMode reads, so 2 set one way reads
        // back the other way.
        publication.setMultiPassBursting(2);
        assertEquals(2, publication.getBurstingMode());

        // 3 and -1 are refused and leave 2 in place, which is consistent with modes 0 to 2.
        assertThrows(SDKException.InvalidArg.class, () -> publication.setBurstingMode(3));
        assertThrows(SDKException.InvalidArg.class, () -> publication.setBurstingMode(-1));
        assertEquals(2, publication.getMultiPassBursting());
    }

    @Test
    void profileResolutionTypeIsStaticUnlessSetAndOnlyZeroOrOneAreTaken() throws Exception
    {
        Publication publication = newPublication();
        assertEquals(0, publication.getProfileResolutionType());

        publication.setProfileResolutionType(1);
        assertEquals(1, publication.getProfileResolutionType());
        // 2 is refused, and the earlier 1 stays.
        assertThrows(SDKException.InvalidArg.class, () -> publication.setProfileResolutionType(2));
        assertEquals(1, publication.getProfileResolutionType());
    }
}
