/*
 * Checks that PromptingException and its nested subclasses turn a message key and arguments into a
 * localized message. When the bundle has no entry for the key, the key itself is used. A given
 * cause is kept, and a nested prompting exception's message is embedded, rendered in the same
 * locale.
 */
package com.torvevia.prompting.exceptions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class PromptingExceptionTest
{
    @Test
    void messageComesFromTheBundleWithThePromptText()
    {
        // The second argument is the prompt text, which shows up in double quotes. Here getMessage
        // gives the same text as the English rendering.
        PromptingException e = new PromptingException.PrerequisitePromptMissingValueException("RCIPrompt00000053", "Country");
        String message = e.getLocalizedMessage(Locale.ENGLISH);
        assertTrue(message.contains("\"Country\""), message);
        assertEquals(message, e.getMessage());
    }

    @Test
    void unknownKeyGivesTheKeyAndCauseIsKept()
    {
        IllegalStateException cause = new IllegalStateException("down");
        PromptingException e = new PromptingException.FetchLOVException("RCIPrompt99999999", null, cause);
        // A key with no bundle entry comes back unchanged, in French as well.
        assertEquals("RCIPrompt99999999", e.getLocalizedMessage(Locale.FRENCH));
        assertSame(cause, e.getCause());
    }

    @Test
    void nestedPromptingExceptionIsRenderedInTheAskedLocale()
    {
        PromptingException inner = new PromptingException("RCIPrompt00000054", "Region");
        // The inner exception is passed where the cause goes; the outer message must contain the
        // inner one rendered in English.
        PromptingException outer = new PromptingException.FetchLOVException("RCIPrompt00000062", inner);
        String message = outer.getLocalizedMessage(Locale.ENGLISH);
        assertTrue(message.contains(inner.getLocalizedMessage(Locale.ENGLISH)), message);
    }
}
