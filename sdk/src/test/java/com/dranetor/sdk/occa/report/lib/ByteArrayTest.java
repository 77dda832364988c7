package com.dranetor.sdk.occa.report.lib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class ByteArrayTest
{
    @Test
    void base64TextRoundTrips()
    {
        byte[] data = "any carnal pleas".getBytes(StandardCharsets.US_ASCII);
        ByteArray array = new ByteArray(data);
        assertEquals(java.util.Base64.getEncoder().encodeToString(data), array.toString());
        ByteArray back = new ByteArray();
        back.fromString(array.toString());
        assertArrayEquals(data, back.getBytes());
    }

    @Test
    void characterChunksAreDecodedTogether()
    {
        byte[] data = new byte[] { 0, -1, 7, 100, -128 };
        char[] text = java.util.Base64.getEncoder().encodeToString(data).toCharArray();
        ByteArray array = new ByteArray();
        HashMap<Object, Object> state = new HashMap<Object, Object>();
        // split inside a quantum, with a line break between the chunks
        array.readElementCharacters("Bytes", new String(text, 0, 3).toCharArray(), null, state);
        array.readElementCharacters("Bytes", "\n".toCharArray(), null, state);
        array.readElementCharacters("Bytes", new String(text, 3, text.length - 3).toCharArray(), null, state);
        array.endElement("Bytes", state);
        assertArrayEquals(data, array.getBytes());
    }

    @Test
    void emptyChunksLeaveNoBytes()
    {
        ByteArray array = new ByteArray();
        array.endElement("Bytes", new HashMap<Object, Object>());
        assertEquals(0, array.getBytes().length);
        assertEquals(0, com.dranetor.client.helper.Base64.decodingActualSize(new ArrayList(), 0));
    }
}
