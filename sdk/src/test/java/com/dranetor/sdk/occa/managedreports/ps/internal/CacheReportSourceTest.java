/*
 * Serializes a Hashtable shaped like a saved report source, with an English product locale and a
 * plain string under ReportStateInfo. It checks that CacheReportSource.readExternal then fails
 * with an IOException saying the report state could not be recovered.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Restoring a serialized page server report source. */
class CacheReportSourceTest
{
    @Test
    void aSavedReportStateThatCannotBeReadFailsTheRestoreWithAnIOException() throws Exception
    {
        Hashtable saved = new Hashtable();
        saved.put("ProductLocale", Locale.ENGLISH);
        // ReportStateInfo holds a plain String rather than a report state object.
        saved.put("ReportStateInfo", "not a report state");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            out.writeObject(saved);
        }

        // A fresh source reads a stream that holds only this Hashtable.
        CacheReportSource source = new CacheReportSource();
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())))
        {
            IOException e = assertThrows(IOException.class, () -> source.readExternal(in));
            assertEquals("The report state could not be recovered.", e.getMessage());
        }
    }
}
