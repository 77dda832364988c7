/*
 * Unchecked counterpart of the SDK exceptions that builds its localized text itself. The
 * constructor derives a resource bundle base and key from the runtime class name. getMessage looks
 * the key up and fills the pattern with the stored arguments. getDetail appends a formatted cause
 * line in English, and the no-argument getMessage uses the default locale, so standard printing
 * shows the localized text.
 */
package com.dranetor.sdk.exception;

import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class SDKRuntimeException extends RuntimeException
{

    /**
     * Arguments and cause are kept in this class's own fields rather than passed to
     * RuntimeException, and only getMessage and getDetail read them.
     */
    protected SDKRuntimeException(String as[], Throwable throwable)
    {
        arguments = as;
        cause = throwable;
        // For com.dranetor.sdk.exception.SDKRuntimeException$Unexpected, the bundle is
        // com/dranetor/sdk/exception/SDKRuntimeExceptionResources and the key is
        // Unexpected. A class name with no '$' uses the key "Unknown".
        String s = getClass().getName().replace('.', '/');
        int i = s.lastIndexOf('$');
        String base;
        if (i != -1)
        {
            resourceKey = s.substring(i + 1);
            base = s.substring(0, i);
        }
        else
        {
            resourceKey = "Unknown";
            base = s;
        }
        // Both lookup values are final and computed once here, so the class name is parsed only at
        // construction.
        bundleBase = (new StringBuffer()).append(base).append("Resources")
                .toString();
    }


    public String getMessage(Locale locale)
    {
        ResourceBundle resourcebundle = ResourceBundle.getBundle(
                bundleBase,
                locale);
        String s = resourcebundle.getString(resourceKey);
        // With no arguments, the pattern is returned as stored, without MessageFormat's handling
        // of quotes and braces.
        if (arguments != null)
            s = MessageFormat.format(s, arguments);
        return s;
    }


    /**
     * The cause line uses the "cause" pattern from the same bundle, with the cause's toString as
     * {0}. Without a cause, the result equals getMessage(Locale.ENGLISH).
     */
    public String getDetail()
    {
        String s = getMessage(Locale.ENGLISH);
        if (cause != null)
        {
            ResourceBundle resourcebundle = ResourceBundle.getBundle(
                    bundleBase,
                    Locale.ENGLISH);
            s = (new StringBuffer()).append(s).append("\n").toString();
            String s1 = resourcebundle.getString("cause");
            String s2 = MessageFormat
                    .format(s1, new String[]
                            { cause.toString() });
            s = (new StringBuffer()).append(s).append(s2).toString();
        }
        return s;
    }


    /**
     * Overrides Throwable.getMessage, so toString and stack traces show the text for the default
     * locale.
     */
    public String getMessage()
    {
        return getMessage(Locale.getDefault());
    }

    private final String bundleBase;
    private final String resourceKey;
    private String arguments[];
    private Throwable cause;

    public static class Unexpected extends SDKRuntimeException
    {

        public Unexpected()
        {
            super(null, null);
        }


        public Unexpected(Exception exception)
        {
            super(null, exception);
        }
    }

    public static class PropertyNotFound extends SDKRuntimeException
    {

        public PropertyNotFound(String s)
        {
            super(new String[]
                    { s }, null);
        }


        public PropertyNotFound(Integer integer)
        {
            this(PropertyIDs.idToName(integer));
        }
    }

    public static class UnexpectedValue extends SDKRuntimeException
    {

        /**
         * Takes the value already as a string, unlike SDKException.UnexpectedValue, which accepts
         * any Object.
         */
        public UnexpectedValue(String s, String s1)
        {
            super(new String[] { s, s1 }, null);
        }


        public UnexpectedValue(String s, int i)
        {
            super(new String[]
                    { s, Integer.toString(i) }, null);
        }


        public UnexpectedValue(Integer integer, String s)
        {
            this(PropertyIDs.idToName(integer), s);
        }


        public UnexpectedValue(Integer integer, int i)
        {
            this(PropertyIDs.idToName(integer), i);
        }
    }

    public static class ContradictingValues extends SDKRuntimeException
    {

        public ContradictingValues(String s, String s1, String s2, String s3)
        {
            super(new String[]
                    { s, s1, s2, s3 }, null);
        }


        /**
         * Both property IDs are converted with PropertyIDs.idToName, giving four string arguments
         * in the order: first name, s, second name, s1.
         */
        public ContradictingValues(Integer integer, String s, Integer integer1,
                String s1)
        {
            this(PropertyIDs.idToName(integer), s, PropertyIDs
                    .idToName(integer1), s1);
        }
    }
}
