package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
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
        PropertyBag targets = ((PropertyBag) publication.properties())
                .addArray(PropertyIDs.SI_PUBLICATION_DOCUMENTPROFILE_TARGETS).getPropertyBag();
        addTarget(targets, 100, 3, 4);
        addTarget(targets, 200, 4);
        publication.getProfiles().add(Integer.valueOf(3));
        publication.getProfiles().add(Integer.valueOf(4));
        return publication;
    }

    @Test
    void removingAVariableMappingDropsItsProfileFromThePublication() throws Exception
    {
        Publication publication = publicationWithTargets();
        IPublicationDocumentProfileTarget target =
                (IPublicationDocumentProfileTarget) publication.getPublicationDocumentProfileTargets().get(0);

        target.getVariableMappings().remove(0);

        assertEquals(Set.of(4), new HashSet<>(publication.getProfiles()));
    }

    @Test
    void removingADocumentsTargetsKeepsTheProfilesOtherDocumentsStillMap() throws Exception
    {
        Publication publication = publicationWithTargets();

        publication.getPublicationDocumentProfileTargets().remove(0);

        assertEquals(Set.of(4), new HashSet<>(publication.getProfiles()));
    }

    @Test
    void burstingModeIsZeroToTwoAndMultiPassBurstingIsTheSameValue() throws Exception
    {
        Publication publication = newPublication();
        assertEquals(0, publication.getBurstingMode());

        publication.setMultiPassBursting(2);
        assertEquals(2, publication.getBurstingMode());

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
        assertThrows(SDKException.InvalidArg.class, () -> publication.setProfileResolutionType(2));
        assertEquals(1, publication.getProfileResolutionType());
    }
}
