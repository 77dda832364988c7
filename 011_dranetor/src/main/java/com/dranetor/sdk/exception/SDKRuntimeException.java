package com.dranetor.sdk.exception;

import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This is the metaclass for developer mistakes (usually),
 * i.e. Do not catch such exceptions, rather find out what is wrong with your code.
 * Programmer makes the mistake.
 * E.g. Setting a Property value out of range for relevant enums.
 */
public class SDKRuntimeException extends RuntimeException {

    /**
     * Both are set once in the constructor from the runtime class name. They choose the bundle and
     * key that getMessage looks up.
     */
    private final String resourceBaseName ;
    private final String exceptionKey ;

    /**
     * The parameters used to format the message for this exception.
     * They are mapped into the pattern in the order they're placed in the array.
     * The first element of the array (element 0) corresponds to "{0}" in the
     * pattern, the second element (element 1) corresponds to "{1}" in the
     * pattern, etc.
     */
    private String[] params ;

    /**
     * If this exception is caused by another, the cause.
     */
    private Throwable cause;
    /**
     * Return the list of parameter strings used to format the message.
     * @return the parameter strings
     */
    public String[] getParams() {
        // Returns the live array, not a copy. UnexpectedCause writes into element 0 through it.
        return params ;
    }

    /**
     * Checks if the given value is positive, i.e. strictly greater than zero.
     *
     * @param id    used for error message
     * @param val value to be checked
     * @throws UnexpectedValue
     * if <code>val</code> is not positive
     */
    public static void checkPositive(Integer id, int val)
    {
        // Zero counts as not positive and is rejected.
        if (val <= 0)
        {
            throw new UnexpectedValue(id, val);
        }
    }


    /**
     * Checks if the given value is within the given range (inclusive).
     *
     * @param id    used for error message
     * @param val value to be checked
     * @param min the min value
     * @param max the max value
     * @throws OutOfRange if the value is not in range
     */
    public static void checkRange(Integer id, double val, double min, double max)
    {
        // Both bounds are inclusive, so a val equal to min or max passes. A NaN val also passes,
        // since every comparison with NaN is false.
        if ((val < min) || (val > max))
        {
            throw new OutOfRange(id, val, min, max);
        }
    }


    /**
     * Checks if the given value is within the given range (inclusive).
     *
     * @param id used for error message
     * @param val value to be checked
     * @param min the min value
     * @param max the max value
     * @throws OutOfRange
     * if <code>val</code> is not in range
     */
    public static void checkRange(Integer id, int val, int min, int max)
    {
        // Both bounds are inclusive. With min 1 and max 10, the values 1 and 10 pass, while 0 and
        // 11 throw.
        if ((val < min) || (val > max))
        {
            throw new OutOfRange(id, val, min, max);
        }
    }




    /**
     * Constructs an exception, and initializes the message
     * base name
     *
     * @param params
     *            the parameters used to format the message
     */
    protected SDKRuntimeException(String[] params, Throwable cause) {
        // No message is passed to RuntimeException. The text comes only from getMessage(Locale),
        // through the resource bundle.
        super();
        this.params = params;

        this.cause=cause;
        // The key and bundle come from the concrete class. For SDKRuntimeException$OutOfRange the
        // key is "OutOfRange" and the base name is
        // "com/dranetor/sdk/exception/SDKRuntimeExceptionResources". A class name without
        // '$' gets the key "Unknown" and its own name plus "Resources". Renaming a nested class
        // therefore changes the key it looks up.
        String className = getClass().getName();
        className=className.replace('.','/');
        int i = className.lastIndexOf('$');
        if (i != -1) {
            exceptionKey = className.substring(i+1);
            className = className.substring(0, i);
        } else {
            exceptionKey = "Unknown";
        }
        resourceBaseName = className + "Resources";
    }

    /**
     * Returns the cause of this throwable or <code>null</code> if the cause
     * is nonexistent or unknown.
     * @return  the cause of this throwable or <code>null</code> if the cause
     * is nonexistent or unknown.
     */
     public Throwable getCause()
     {
         return cause;
     }

    /**
     * Returns a localized message in which the parameters have been substituted
     * and dereferenced.
     *
     * @param loc
     *            locale for the message
     * @return String messageText
     */
    public String getMessage(Locale loc) {
        // A missing bundle or key makes ResourceBundle throw MissingResourceException from here.
        ResourceBundle rb = ResourceBundle.getBundle(resourceBaseName, loc);
        String ps = rb.getString(exceptionKey);

        // MessageFormat runs only when params is set and the pattern contains "{0}". Otherwise the
        // pattern is returned as it is, so single quotes in it are not treated as MessageFormat
        // quoting.
        if (params!=null && ps.indexOf("{0}") != -1) {
            return MessageFormat.format(ps, params);
        } else {
            return ps;
        }

    }



    /**
     * creates a message including the exceptions and detailed causes in
     * approprite languages.
     *
     * @return String this exception messages including detail causes.
     */
    public String getDetail() {

        // use English as the core message
        String msg = getMessage(Locale.ENGLISH);
        //check the detail cause
        if (cause!= null){
            //get language sensitive messages from resource bundle
            ResourceBundle rb = ResourceBundle.getBundle(resourceBaseName, Locale.ENGLISH);
            // The cause line is always in English. It uses the "cause" pattern with the cause's
            // toString() as {0}.
            msg += "\n";
            String causeStr = rb.getString("cause");
            msg += MessageFormat.format(causeStr, cause.toString());
        }
        return msg;
    }



    /**
     * Returns a localized message in which the parameters have been substituted
     * and dereferenced.
     *
     * @return String messageText
     */
    public String getMessage() {
        return getMessage(Locale.getDefault());
    }


    // A list of typed exceptions,
    // All exceptions must be within this class

    /**
     * An entity could not be found.
     */
    public static class ObjectNotFound extends SDKRuntimeException {

        /**
         * The id is shown as its decimal string and fills {0}.
         */
        public ObjectNotFound(int objectID) {
            this(objectID, null);
        }
        public ObjectNotFound(int objectID, Throwable cause) {
            super(new String[] {Integer.toString(objectID)}, cause);
        }
    }

    /**
     * Two values contradict, so exception instead of priority
     */
    public static class ContradictingValues extends SDKRuntimeException {
        /**
         * Exception for two contrdictory arguments
         *
         * @param name1       the name of the first argument
         * @param value1      the value of the first argument
         * @param name2       the name of the second argument
         * @param value2      the value of the second argument
         */
        public ContradictingValues(String name1, String value1,
                                   String name2, String value2) {
            super(new String[] {name1, value1, name2, value2}, null);
        }


        /**
         * Exception for two contradictory arguments
         *
         * @param id1         the id of the first argument
         * @param value1      the value of the first argument
         * @param id2         the id of the second argument
         * @param value2      the value of the second argument
         */
        public ContradictingValues(Integer id1,  String value1,
                                   Integer id2,  String value2) {
            // The ids are turned into names first, so both constructors fill {0} to {3} with
            // name1, value1, name2 and value2.
            this(PropertyIDs.idToName(id1), value1,
                    PropertyIDs.idToName(id2), value2);
        }
    }

    /**
     * Programmer makes the mistake.
     * A value of a property was not what was expected.
     */
    public static class UnexpectedValue extends SDKRuntimeException  {

        public UnexpectedValue(String name, String value) {
            super(new String[] { name, value }, null);
        }

        public UnexpectedValue(String name, int value) {
            super(new String[] { name, Integer.toString(value) }, null);
        }

        public UnexpectedValue(Integer id, String value) {
            this(PropertyIDs.idToName(id), value);
        }

        public UnexpectedValue(Integer id, int value) {
            this(PropertyIDs.idToName(id), value);
        }
    }

    /**
     * Indicates a property could not be found.
     */
    public static class PropertyNotFound extends SDKRuntimeException {
        public PropertyNotFound(String name) {
            super(new String[] { name }, null);
        }

        public PropertyNotFound(Integer id) {
            super(new String[] { PropertyIDs.idToName(id) }, null);
        }
    }

    /**
     * Programmer makes a mistake and makes a call that shouldn't have been made.
     */
    public static class InvalidOperation extends SDKRuntimeException {        
        public InvalidOperation() {
            super(null, null);
        }
    }

    /**
     * Thrown when setting an inherited property to anything other than INHERITED
     */
    public static class SetInherited extends SDKRuntimeException {
        public SetInherited() {super(null, null);}
    }

    /**
     * Indicates a property had an undefined enum value.
     */
    public static class UndefinedValue extends SDKRuntimeException {
        public UndefinedValue(int id, String value) {
            super(new String[] { Integer.toString(id), value}, null);
        }
    }

    /**
     * A value is not in valid range.
     */
    public static class OutOfRange extends SDKRuntimeException {
        /**
         * The value fills {0}, the property name {1}, min {2} and max {3}. The double form uses
         * Double.toString, so 5 prints as "5.0".
         */
        public OutOfRange(Integer id, int value, int min, int max) {
            super(new String[] {Integer.toString(value),
                                PropertyIDs.idToName(id),
                                Integer.toString(min),
                                Integer.toString(max)}, null);
        }

        public OutOfRange(Integer id, double value, double min, double max) {
            super(new String[] {Double.toString(value),
                                PropertyIDs.idToName(id),
                                Double.toString(min),
                                Double.toString(max)}, null);
        }
    }

    /**
     * This exception is thrown when a method which uses a deprecated method is accessed.
     */
    public static class DeprecatedMethodAccessed extends SDKRuntimeException {
        public DeprecatedMethodAccessed( String newMethod, String oldMethod ) {
            super( new String[] { newMethod, oldMethod }, null );
        }
    }

    /**
     * Thrown when something unexpected happen.
     */
    public static class Unexpected extends SDKRuntimeException {
        public Unexpected( Exception cause )
        {
            super( null, cause );
        }

        public Unexpected( )
        {
            super( null, null );
        }
    }

    /**
     * Thrown when something unexpected happen; the message is taken from the cause.
     */
    public static class UnexpectedCause extends SDKRuntimeException {
        public UnexpectedCause( Exception cause )
        {
            // The single null element reserves {0}, which getMessage fills from the cause on every
            // call.
            super( new String[]{ null }, cause );
        }

        public String getMessage( Locale loc )
        {
            // Writes the cause's message into the shared params array before formatting. An
            // SDKException cause is asked for its message in the same locale. With no cause,
            // element 0 keeps its last value, which is null at first.
            Throwable cause = getCause( );
            String[] params = getParams( );
            if ( cause != null )
            {
                if ( cause instanceof SDKException )
                {
                    params[0] = ((SDKException) cause).getMessage( loc );
                }
                else
                {
                    params[0] = cause.getMessage( );
                }
            }
            return super.getMessage( loc );
        }
    }

}
