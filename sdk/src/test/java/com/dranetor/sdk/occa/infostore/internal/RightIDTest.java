/*
 * Round-trips a RightID through Java serialization in memory and checks that its ID, description
 * ID, category ID and collection ID all come back.
 */
package com.dranetor.sdk.occa.infostore.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class RightIDTest
{
    @Test
    void serializationKeepsTheCollection() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new RightID(3, "desc", "cat", 2));
        }
        RightID copy;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // Deserializing yields a new object, so the checks below read restored fields and not
            // the original instance.
            copy = (RightID)in.readObject();
        }
        assertEquals(3, copy.getID());
        assertEquals("desc", copy.getDescriptionID());
        assertEquals("cat", copy.getCategoryID());
        assertEquals(2, copy.getCollectionID());
    }
}
