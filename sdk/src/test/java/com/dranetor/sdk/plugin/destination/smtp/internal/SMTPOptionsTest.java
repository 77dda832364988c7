/*
 * Checks SMTPOptions as a view over a PropertyBag. Every setter and list writes into the bag
 * passed to initialize, so a second SMTPOptions over the same bag reads the same subject,
 * addresses, recipient IDs, attachments and flags. The tests also show four more rules: address
 * strings and numeric recipient IDs of one field are kept apart, custom headers keep their
 * insertion order, a new header map replaces the old one whole, and reading the TLS settings from
 * an empty bag writes their defaults into it.
 */
package com.dranetor.sdk.plugin.destination.smtp.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.destination.smtp.IAttachment;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class SMTPOptionsTest
{
    /**
     * Every test gets its options through here, so each SMTPOptions is bound to a bag before use;
     * passing the same bag twice gives two views over one store.
     */
    private static SMTPOptions options(PropertyBag bag)
    {
        SMTPOptions options = new SMTPOptions();
        options.initialize(bag);
        return options;
    }

    @Test
    void setsUpAnEmailWithAddressesRecipientsAndAnAttachment() throws Exception
    {
        PropertyBag bag = new PropertyBag();
        SMTPOptions options = options(bag);
        options.setSubject("Monthly sales");
        options.getToAddresses().add("sales@example.com");
        options.getCCRecipients().add(Integer.valueOf(12));
        // add returns the new attachment, which the test keeps so it can check the embed name
        // after the read.
        IAttachment attachment = options.getAttachments().add("application/pdf", "sales.pdf");
        options.setAttachmentsEnabled(true);

        // read back through a second view over the same bag, as the scheduler's copy does
        SMTPOptions read = options(bag);
        assertEquals("Monthly sales", read.getSubject());
        assertEquals("sales@example.com", read.getToAddresses().get(0));
        assertTrue(read.isToAddressesSet());
        assertTrue(read.getCCRecipients().contains(Integer.valueOf(12)));
        assertTrue(read.isCCRecipientsSet());
        // Only To and CC were touched, so BCC must still count as unset.
        assertFalse(read.isBCCRecipientsSet());
        assertEquals(1, read.getAttachments().size());
        assertEquals("sales.pdf", attachment.getEmbedName());
        assertEquals("application/pdf", ((IAttachment) read.getAttachments().get(0)).getMimeType());
        assertTrue(read.isAttachmentsEnabled());
    }

    @Test
    void addressesAndRecipientIdsOfOneFieldDoNotMix() throws Exception
    {
        SMTPOptions options = options(new PropertyBag());
        options.getToRecipients().add(Integer.valueOf(5));

        // the IDs sit in SI_RECIPIENTS below SI_MAIL_ADDRESSES; the address list stays empty
        assertTrue(options.isToRecipientsSet());
        assertFalse(options.isToAddressesSet());
        // The unset address list still comes back as a list of size 0, so its size can be read
        // directly.
        assertEquals(0, options.getToAddresses().size());
    }

    @Test
    void customHeadersKeepTheirOrderAndNullClearsThem()
    {
        SMTPOptions options = options(new PropertyBag());
        // A LinkedHashMap keeps insertion order, which is the order the getter must give back.
        LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("X-Priority", "1");
        headers.put("X-Campaign", "q3");
        options.setCustomHeaders(headers);

        List<String> keys = new ArrayList<String>(options.getCustomHeaders().keySet());
        assertEquals("X-Priority", keys.get(0));
        assertEquals("X-Campaign", keys.get(1));
        assertEquals("q3", options.getCustomHeaders().get("X-Campaign"));

        LinkedHashMap<String, String> other = new LinkedHashMap<String, String>();
        other.put("X-Other", "v");
        options.setCustomHeaders(other);
        // Only one key remains, so setCustomHeaders replaces the earlier map instead of merging
        // into it.
        assertEquals(1, options.getCustomHeaders().size());

        options.setCustomHeaders(null);
        // Setting null clears the headers: the getter then returns null, not an empty map.
        assertNull(options.getCustomHeaders());
    }

    @Test
    void tlsDefaultsAreStoredWhenAbsent() throws Exception
    {
        PropertyBag bag = new PropertyBag();
        SMTPOptions options = options(bag);

        // Reading from an empty bag yields true and also writes it, as the direct bag read on the
        // next line shows.
        assertTrue(options.getSmtpUseStartTLS());
        assertTrue(bag.getBoolean(PropertyIDs.SI_SMTP_USE_STARTTLS));
        // The protocol default is 1, and it is likewise stored into the bag on the first read.
        assertEquals(1, options.getSmtpSSLProtocol());
        assertEquals(1, bag.getInt(PropertyIDs.SI_SMTP_SSL_PROTOCOL));
        assertEquals("", options.getSmtpCertificateLocation());

        options.setSmtpUseStartTLS(false);
        assertFalse(options.getSmtpUseStartTLS());
    }
}
