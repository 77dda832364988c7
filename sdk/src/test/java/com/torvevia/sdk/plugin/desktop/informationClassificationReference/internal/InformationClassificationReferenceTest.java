/*
 * Checks that an InformationClassificationReference keeps its thumbprint under SI_THUMBPRINT in a
 * packed form that getThumbPrint unpacks. A value added to the bag without that marking is
 * returned unchanged.
 */
package com.torvevia.sdk.plugin.desktop.informationClassificationReference.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dranetor.sdk.properties.internal.PropertyIDs;

import org.junit.jupiter.api.Test;

class InformationClassificationReferenceTest
{
    @Test
    void theThumbprintIsKeptPackedAndReadBackInClear() throws Exception
    {
        InformationClassificationReference reference = new InformationClassificationReference();
        // With no thumbprint stored, the getter returns null.
        assertNull(reference.getThumbPrint());

        reference.setThumbPrint("3F:A2:91");

        // the bag holds the packed form; only the getter unpacks it
        assertNotEquals("3F:A2:91", reference.properties().getProperty(PropertyIDs.SI_THUMBPRINT).getValue());
        assertEquals("3F:A2:91", reference.getThumbPrint());
    }

    @Test
    void aValueStoredWithoutTheEncryptionFlagIsReturnedAsStored()
    {
        InformationClassificationReference reference = new InformationClassificationReference();
        // The flag value 0 marks the item as not packed, so the getter hands it back exactly as
        // stored.
        reference.properties().add(PropertyIDs.SI_THUMBPRINT, "plain", 0);

        assertEquals("plain", reference.getThumbPrint());
    }
}
