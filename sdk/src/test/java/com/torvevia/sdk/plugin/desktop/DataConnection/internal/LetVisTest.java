package com.torvevia.sdk.plugin.desktop.DataConnection.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class LetVisTest
{
    /** Printable bytes are kept as they are, and a decoded text is the text that was encoded. */
    @Test
    void encodedTextDecodesToTheSameBytes()
    {
        byte[] plain = "SERVER=db1;".getBytes(StandardCharsets.US_ASCII);
        assertArrayEquals(plain, LetVis.encode(plain));

        byte[] text = "Pay 10 yen, tax zero".getBytes(StandardCharsets.US_ASCII);
        assertArrayEquals(text, LetVis.decode(LetVis.encode(text)));
    }
}
