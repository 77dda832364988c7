package com.dranetor.celib.secure;

import java.util.Arrays;

/**
 * Represents Strings that must be kept secret in memory, such as passwords,
 * private keys, etc.
 * <p/>
 * <p>The reason for having this class, rather than just using {@code char[]}
 * is to properly clear the memory containing secret information when one is
 * finished with it. Ideally a caller of {@code get()} should minimize the
 * lifetime of the returned array.</p>
 *
 * <p>Sensitive String values can be not be implicitly converted to Java
 * {@link String}s, since it would not be possible to clear the memory
 * containing the values, and such operations would not made clear to users
 * of this class.</p>
 */
public class SecretString implements AutoCloseable
{
    // The secret character array
    private char[] value;

    /**
     * Constructs a new secret String with no value. The value can be set
     * by calling the {@link #set(char[])} method, and cleared by calling
     * the {@link #close()} method.
     */
    public SecretString()
    {
        this.value = null;
    }

    /**
     * Constructs a secret String with the given value.
     *
     * @param value the initial value for the secret String
     */
    public SecretString(final char[] value)
    {
        this.value = value;
    }

    /**
     * Returns the value wrapped by this secret String. The caller of
     * the method should minimize the lifetime of the array via the use of
     * try/finally and the ArrayHelper class.
     *
     * @return the value of this secret String
     */
    public char[] get()
    {
        return value;
    }

    /**
     * Sets the value of this secret String to {@code value}. If there
     * was a previous value, it will be wiped and replaced by the new one.
     *
     * @param value
     */
    public void set(final char[] value) throws Exception
    {
        close(); // Wipe existing value if there is one
        this.value = value;
    }

    /**
     * Clears (overwrites) the value of this secret string with asterisks.
     */
    public void clear()
    {
        if (value != null) {
            Arrays.fill(value, '*');
            value = null;
        }
    }

    /**
     * Closes the SecretString by clearing its contents, that is, overwriting
     * the existing value with asterisks.
     */
    @Override
    public void close()
    {
        clear();
    }

    /**
     * @return nothing
     *
     * @throws UnsupportedOperationException Always thrown to prevent accidental
     *                                       conversions of this class to a String.
     */
    @Override
    public String toString()
    {
        throw new UnsupportedOperationException("Cannot convert sensitive " +
                                                "string to string");
    }

    /**
     * A convenience method for constructing a secret String from an existing
     * Java String. It should <em>not</em> be used in new code, since the
     * contents of a Java String cannot be cleared when they are no longer
     * needed.
     *
     * @param s the Java String to convert. May be null, in which case,
     *          a SecretString with no contents will be returned.
     *
     * @return a secret string
     */
    @Deprecated
    public static SecretString fromUnsafeString(final String s)
    {
        if (s == null) {
            return new SecretString();
        } else {
            return new SecretString(s.toCharArray());
        }
    }
}
