/*
 * Checks how the library's exceptions build their messages. A message is either a localized
 * pattern, looked up by id in a resource bundle and filled with the arguments, or the arguments
 * joined with ", " when no pattern is found. The nested bundles supply English and French
 * patterns, and NoRight hands the bundle name to AbstractException. Further tests cover error
 * codes, details that append the cause, and a round trip through IException.Factory.
 */
package com.dranetor.celib.exception;

import com.torvevia.foundation.exception.IException;
import org.junit.jupiter.api.Test;

import java.util.ListResourceBundle;
import java.util.Locale;

import static org.junit.jupiter.api.Assertions.*;

class AbstractExceptionTest
{
    public static class Messages extends ListResourceBundle
    {
        protected Object[][] getContents()
        {
            // The doubled quotes come out as single quotes around the first argument, as the
            // English message below shows.
            return new Object[][] { { "49926", "Right ''{0}'' is missing on {1} (id {2})." } };
        }
    }

    /** Keeps English messages English on a machine whose default locale has a bundle of its own. */
    public static class Messages_en extends Messages
    {
    }

    public static class Messages_fr extends ListResourceBundle
    {
        protected Object[][] getContents()
        {
            return new Object[][] { { "49926", "Droit \u00ab{0}\u00bb absent de {1} ({2})." } };
        }
    }

    /** An exception whose message is a localized pattern, as the server message exceptions build it. */
    static class NoRight extends AbstractException
    {
        NoRight(String locId, String errorCode, String[] args, Throwable cause)
        {
            super(Messages.class.getName(), locId, errorCode, args, cause);
        }
    }

    @Test
    void theMessageIsThePatternOfTheLocaleFilledWithTheArguments()
    {
        NoRight e = new NoRight("49926", "-2147217336", new String[] { "View", "Sales", "42" }, null);
        assertEquals("Right 'View' is missing on Sales (id 42).", e.getMessage(Locale.ENGLISH));
        assertEquals("Droit \u00abView\u00bb absent de Sales (42).", e.getMessage(Locale.FRENCH));
        // The error code string "-2147217336" is read back as the int -2147217336.
        assertEquals(-2147217336, e.getExceptionCode());

        // the arguments are the live ones: a subclass fills one in before formatting
        e.getMessageArgs()[0] = "Edit";
        assertEquals("Right 'Edit' is missing on Sales (id 42).", e.getMessage(Locale.ENGLISH));

        // without the pattern, the arguments stand for the message
        assertEquals("View, Sales", new NoRight("1", "x", new String[] { "View", "Sales" }, null).getMessage(Locale.ENGLISH));
        // With no pattern for the id and a null argument array, the message is the empty string.
        assertEquals("", new NoRight("1", null, null, null).getMessage());
    }

    @Test
    void codesDetailsAndTheSentFormKeepTheCause() throws Exception
    {
        SILibException inner = new URISyntaxException("no port in URI");
        assertEquals("no port in URI", inner.getMessage());
        assertNull(inner.getErrorCodeString());
        // An exception built from a message alone has no error code string and reports -1 as its
        // code.
        assertEquals(-1, inner.getExceptionCode());

        SILibException outer = new SILibException(new String[] { "a", "b" }, inner);
        assertEquals("a, b: no port in URI", outer.getDetail());
        // The detail is the joined arguments, a colon, then the cause's message; a cause that is
        // not a library exception adds its toString instead.
        assertEquals("a, b: java.lang.IllegalStateException: x",
                new SILibException(new String[] { "a", "b" }, new IllegalStateException("x")).getDetailMessage(Locale.ENGLISH));

        // The serialized form keeps both the class and the cause, so the detail survives the round
        // trip.
        Throwable back = IException.Factory.deserialize(outer.serialize());
        assertTrue(back instanceof SILibException);
        assertEquals("a, b: no port in URI", ((SILibException) back).getDetail());
    }

    @Test
    void runtimeMessagesJoinTheirArguments()
    {
        assertEquals("bad key, 16", new CERuntimeException(new String[] { "bad key", "16" }, null).getMessage());
        CERuntimeException none = new CERuntimeException(null, null);
        // Without arguments the message is null, yet getMessageArgs gives an empty array rather
        // than null.
        assertNull(none.getMessage());
        assertEquals(0, none.getMessageArgs().length);
    }
}
