/*
 * Checks that a request whose collected items hold no field still waiting for input counts as
 * complete and shows no error dialog, and that begin drops a waiting field kept from the previous
 * request.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.core.NameValuePair;
import com.torvevia.priterio.viewer.core.ParameterFieldInfo;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ErrorReporterTest
{
    @Test
    void requestIsCompleteWithoutDialogWhenNothingWaitsForInput()
    {
        ErrorReporter sink = new ErrorReporter(null, null);
        ParameterFieldInfo answered = new ParameterFieldInfo(0);
        // Marked as answered, so it does not hold the request open.
        answered.setPending(false);

        sink.begin();
        sink.addAll(Collections.enumeration(Arrays.asList(new NameValuePair("a", "b"), answered)));
        assertTrue(sink.isComplete());
        assertFalse(sink.showErrorDialog());

        // a field still waiting is kept until the next request begins
        sink.add(new ParameterFieldInfo(1));
        sink.begin();
        assertTrue(sink.isComplete());
    }
}
