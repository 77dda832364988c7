/*
 * Checks OCASizeOf.sizeof, which counts the bytes a value takes when marshalled: a string counts a
 * 4-byte length, its UTF-8 bytes and one terminator byte.
 */
package com.dranetor.sdk.occa.infostore.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import org.junit.jupiter.api.Test;

class OCASizeOfTest {

    @Test
    void packedObjectSizeCountsEveryFieldAsMarshalled() {
        // ints 4 x 4, short 2, name "ab" 4+2+1, bag "xyz" 4+3+1, two null strings 5 each
        info_wire_ob3 packed = new info_wire_ob3(1, 2, "ab", (short) 3, 4, 5, "xyz", null, null);
        assertEquals(16 + 2 + 7 + 8 + 10, OCASizeOf.sizeof(packed));
    }

    @Test
    void stringsCountTheirUtf8BytesAndArraysTheirLength() {
        // é is 2 bytes in UTF-8.
        assertEquals(4 + 2 + 1, OCASizeOf.sizeof("\u00e9"));
        // A 4-byte count, then 4 + 2 + 1 for each string.
        assertEquals(4 + 7 + 7, OCASizeOf.sizeof(new String[] {"ab", "cd"}));
    }
}
