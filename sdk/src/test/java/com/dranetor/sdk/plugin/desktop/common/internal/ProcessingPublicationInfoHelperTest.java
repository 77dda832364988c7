/*
 * Tests the defaults and stored values of ProcessingPublicationInfoHelper over an empty or
 * prepared bag. Delivery rule results are kept per scope number and read true when none is stored.
 * The deliver-empty-document flag is stored inverted, as SI_DO_NOT_SEND_IF_DOC_IS_EMPTY. The
 * publication's last state has no default.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import org.junit.jupiter.api.Test;

class ProcessingPublicationInfoHelperTest
{
    @Test
    void deliveryRuleResultsAreKeptPerScopeAndDefaultToDeliver() throws Exception
    {
        // The second argument is null in every test here.
        ProcessingPublicationInfoHelper info = new ProcessingPublicationInfoHelper(new SDKPropertyBag(), null);
        assertTrue(info.getDeliveryRuleResults(3));

        info.setDeliveryRuleResults(3, false);
        info.setDeliveryRuleResults(4, true);
        assertFalse(info.getDeliveryRuleResults(3));
        assertTrue(info.getDeliveryRuleResults(4));
        // Scope 5 was never set, so it reads the default true.
        assertTrue(info.getDeliveryRuleResults(5));

        info.removeDeliveryRuleResults(3);
        // Removing a scope's result brings back the default, not the old false.
        assertTrue(info.getDeliveryRuleResults(3));
    }

    @Test
    void anEmptyDocumentIsDeliveredUnlessSaidOtherwiseAndTheLastStateMustBeSet() throws Exception
    {
        ProcessingPublicationInfoHelper info = new ProcessingPublicationInfoHelper(new SDKPropertyBag(), null);
        assertTrue(info.isDeliverEmptyDocument());
        // With no stored last state, reading it throws PropertyNotFound instead of returning a
        // default.
        assertThrows(SDKException.PropertyNotFound.class, info::getPublicationLastState);
    }

    @Test
    void theStoredDoNotSendFlagIsTheOppositeOfDeliveringAnEmptyDocument() throws Exception
    {
        SDKPropertyBag bag = new SDKPropertyBag();
        bag.setProperty(PropertyIDs.SI_DO_NOT_SEND_IF_DOC_IS_EMPTY, true);
        ProcessingPublicationInfoHelper info = new ProcessingPublicationInfoHelper(bag, null);
        // A stored true do-not-send flag reads as not delivering.
        assertFalse(info.isDeliverEmptyDocument());

        info.setDeliverEmptyDocument(true);
        // Setting delivery to true writes false to the stored flag.
        assertFalse(bag.getBoolean(PropertyIDs.SI_DO_NOT_SEND_IF_DOC_IS_EMPTY));
    }
}
