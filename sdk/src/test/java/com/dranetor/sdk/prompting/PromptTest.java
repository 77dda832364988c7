/*
 * Round-trips prompting objects through XMLSerializationHelper, writing each to an XML string and
 * reading it back. A password prompt's value does not appear as plain text in the XML, yet it is
 * restored on read. A plain prompt keeps its null description and a false password flag. A
 * PromptingResult comes back with its status and context handle.
 */
package com.dranetor.sdk.prompting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.IXMLSerializable;

import org.junit.jupiter.api.Test;

class PromptTest
{
    /**
     * Writes the object to a string and parses it again; the caller casts the result to the type
     * it wrote.
     */
    private static Object roundTrip(IXMLSerializable obj) throws Exception
    {
        return XMLSerializationHelper.convertToIXML(XMLSerializationHelper.convertToString(obj));
    }

    @Test
    void passwordPromptComesBackWithItsValue() throws Exception
    {
        Prompt prompt = new Prompt();
        prompt.setName("DbPassword");
        prompt.setIsPassword(true);
        Values values = new Values();
        values.add(new DiscreteValue("s3cret", null));
        prompt.setValues(values);

        String xml = XMLSerializationHelper.convertToString(prompt);
        assertFalse(xml.contains("s3cret"));

        // Reading the XML back restores the value, so the serializer writes it in a form that its
        // own reader can reverse.
        Prompt back = (Prompt) XMLSerializationHelper.convertToIXML(xml);
        assertTrue(back.getIsPassword());
        assertEquals(1, back.getValues().size());
        assertEquals("s3cret", ((IDiscreteValue) back.getValues().get(0)).getValue());
    }

    @Test
    void plainPromptKeepsNullTextsAndNoPassword() throws Exception
    {
        Prompt prompt = new Prompt();
        prompt.setName("Region");
        // Null is set explicitly to check that it stays null and is not read back as an empty
        // string.
        prompt.setDescription(null);

        Prompt back = (Prompt) roundTrip(prompt);
        assertEquals("Region", back.getName());
        assertNull(back.getDescription());
        assertFalse(back.getIsPassword());
    }

    @Test
    void resultWithProtectedConstructorIsReadBack() throws Exception
    {
        PromptingResult result = new PromptingResult();
        result.setStatus(2);
        result.setContextHandle("ctx-7");

        PromptingResult back = (PromptingResult) roundTrip(result);
        assertEquals(2, back.getStatus());
        assertEquals("ctx-7", back.getContextHandle());
    }
}
