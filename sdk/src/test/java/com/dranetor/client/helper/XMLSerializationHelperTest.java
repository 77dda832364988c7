package com.dranetor.client.helper;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.xml.sax.helpers.AttributesImpl;

class XMLSerializationHelperTest
{
    @Test
    void anElementWithoutATypeReadsBackAsNull()
    {
        // writeVariantObject writes a value of any other type with neither VariantType nor xsi:type
        assertNull(XMLSerializationHelper.getVariantObject("", new AttributesImpl()));
    }
}
