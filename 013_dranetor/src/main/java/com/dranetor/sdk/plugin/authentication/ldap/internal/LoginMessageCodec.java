/*
 * Provides string helpers for the plugin's wire messages: joining and splitting on a delimiter,
 * UTF-8 conversion, and a wrap and unwrap pair. wrapWithTimestamp frames a message as
 * "length\nrandom\nmessage" and encrypts it with Encryptor. unwrapMessage decrypts the text,
 * splits it into the three fields and checks the length before returning the message. Conversion
 * and format failures become ERROR_GENERIC security errors.
 */
package com.dranetor.sdk.plugin.authentication.ldap.internal;

import com.dranetor.celib.conversion.Converter;
import com.dranetor.celib.encryption.Encryptor;
import com.dranetor.sdk.exception.SDKException;

import java.util.Random;

public class LoginMessageCodec
{
    public static final String NEWLINE = "\n";
    private static final int RANDOM_LENGTH = 10;

    private static Encryptor cipher = new Encryptor();

    /**
     * Places the separator only between elements, so {"a","b"} with ":" gives "a:b". An empty
     * array gives "", a null separator concatenates, and null elements appear as "null".
     */
    public static String join( String[] elements, String separator )
    {
        StringBuffer buffer = new StringBuffer();
        boolean first = true;
        for( int i = 0; i < elements.length; ++i )
        {
            if( first )
            {
                first = false;
            }
            else if( separator != null )
            {
                buffer.append( separator );
            }
            buffer.append( elements[i] );
        }
        return buffer.toString();
    }

    /**
     * Counts delimiters to size the array, then cuts the pieces. An empty piece is stored as null,
     * so "a::b" gives {"a", null, "b"}. A trailing delimiter leaves the last slot null, so "a:"
     * gives {"a", null}.
     */
    public static String[] split( String s, String delimiter ) throws SDKException 
    {
        if( s == null || delimiter == null )
        {
            return null;
        }

        String[] retval = (String[])null;
        int pos = 0, count = 0;

        try
        {
            int iPos = 0;
            for( int i = 0; iPos != -1; i = iPos + 1 )
            {
                iPos = s.indexOf( delimiter, i );
                if( iPos != -1 )
                {
                    count++;
                }
            }
            ++count;
            if( count == 1 )
            {
                retval = new String[1];
                retval[0] = s;
                return retval;
            }

            retval = new String[count];
            int strLen = s.length();
            int retvalIdx = 0;
            for( int offset = 0; offset < strLen && retvalIdx < retval.length; ++retvalIdx )
            {
                pos = s.indexOf( delimiter, offset );
                if( pos == -1 )
                {
                    retval[retvalIdx] = new String( s.substring( offset ) );
                    break;
                }
                retval[retvalIdx] = offset == pos ? null : new String( s.substring( offset, pos ) );
                offset = pos + 1;
            }
        }
        catch( Exception e )
        {
            LdapErrors.throwSecurityError( LdapErrors.ERROR_GENERIC, null, e );
        }
        return retval;
    }

    /**
     * Fills at most fields.length slots and never resizes. Slots beyond the pieces found keep
     * their old values, and an empty string writes nothing.
     */
    public static void splitInto( String s, String delimiter, String[] fields ) throws SDKException 
    {
        if( s == null || delimiter == null )
        {
            return;
        }

        int pos = 0;

        try
        {
            int strLen = s.length();
            int retvalIdx = 0;
            for( int offset = 0; offset < strLen && retvalIdx < fields.length; ++retvalIdx )
            {
                pos = s.indexOf( delimiter, offset );
                // The last slot takes the rest of the string with its delimiters, so "a\nb\nc\nd"
                // into three slots gives "a", "b", "c\nd".
                if( retvalIdx == fields.length - 1 || pos == -1 )
                {
                    fields[retvalIdx] = new String( s.substring( offset ) );
                    break;
                }
                fields[retvalIdx] = offset == pos ? null : new String( s.substring( offset, pos ) );
                offset = pos + 1;
            }
        }
        catch( Exception e )
        {
            LdapErrors.throwSecurityError( LdapErrors.ERROR_GENERIC, null, e );
        }
    }

    public static byte[] toUtf8Bytes( String s ) throws SDKException 
    {
        try
        {
            return s.getBytes( "UTF8" );
        }
        catch( Exception e )
        {
            LdapErrors.throwSecurityError( LdapErrors.ERROR_GENERIC, null, e );
        }
        return null;
    }

    public static String fromUtf8Bytes( byte[] b, int start, int length ) throws SDKException 
    {
        try
        {
            return new String( b, start, length, "UTF8" );
        }
        catch( Exception e )
        {
            LdapErrors.throwSecurityError( LdapErrors.ERROR_GENERIC, null, e );
        }
        return null;
    }

    /**
     * Returns "" without encrypting for null or empty input. Otherwise the length covers the
     * random prefix, the newline and the message: "pw" gives 10 + 1 + 2 = 13, so "13\n" + ten
     * random characters + "\npw" is encrypted.
     */
    public static String wrapWithTimestamp( String message )
    {
        if( message == null || message.equals( "" ) )
        {
            return new String( "" );
        }

        long now = System.currentTimeMillis();

        StringBuffer buffer = new StringBuffer( randomString( now, RANDOM_LENGTH ) );
        buffer.append( NEWLINE );
        buffer.append( message );
        message = buffer.toString();

        Integer messageLength = new Integer( message.length() );
        buffer = new StringBuffer( messageLength.toString() );

        buffer.append( NEWLINE );
        buffer.append( message );
        message = buffer.toString();

        return cipher.encrypt( message );
    }

    private static String randomString( long seed, int length )
    {
        Random rand = new Random( seed );
        StringBuffer buffer = new StringBuffer();
        for( int i = 0; i < length; ++i )
        {
            int c = rand.nextInt();
            // For any draw other than Integer.MIN_VALUE, the absolute value modulo 93 plus '!'
            // gives a character from '!' (33) to '}' (125), so the prefix contains no newline and
            // splitting stays aligned.
            c = ( c >= 0 ? c : c * -1 ) % 93 + '!';
            buffer.append( (char)c );
        }
        return buffer.toString();
    }

    /**
     * Returns null or empty input as is. Otherwise it decrypts the text, splits it into three
     * fields and accepts the message only if the leading number equals the prefix length + message
     * length + 1, which is 13 = 10 + 2 + 1 for the "pw" example.
     */
    public static String unwrapMessage( String wrappedMessage ) throws SDKException 
    {
        if( wrappedMessage == null || wrappedMessage.equals( "" ) )
        {
            return wrappedMessage;
        }

        String unwrappedPartPlusMessage = cipher.decrypt( wrappedMessage );

        if( unwrappedPartPlusMessage == null )
        {
            LdapErrors.throwSecurityError( LdapErrors.ERROR_GENERIC, null, null );
        }
        else
        {
            String[] parts = new String[3];
            splitInto( unwrappedPartPlusMessage, NEWLINE, parts );

            // A missing field, or an empty one, since splitInto stores empty pieces as null or
            // leaves them unset, makes the input invalid.
            if( parts[0] == null || parts[1] == null || parts[2] == null )
            {
                LdapErrors.throwSecurityError( LdapErrors.ERROR_GENERIC, null, null );
            }

            Object intM = Converter.toInteger( parts[0] );

            Integer intL = new Integer( parts[1].length() + parts[2].length() + 1 );

            if( intM.equals( intL ) )
            {
                return new String( parts[2] );
            }
            else
            {
                LdapErrors.throwSecurityError( LdapErrors.ERROR_GENERIC, null, null );
            }
        }
        // Never reached: every branch above either returns or throws.
        return wrappedMessage;
    }
}
