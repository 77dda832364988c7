package com.dranetor.sdk.plugin.desktop.server.internal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds command line arguments in a key/value structure
 */
public class CommandLineArguments implements Serializable
{
  private static final long        serialVersionUID   = -3648030916151192106L;

  /**
   * A token is a double-quoted run, kept with its quotes, or a run of non-whitespace. For example,
   * -name "My Server" -fg gives three tokens.
   */
  private static final Pattern     ARGUMENT_PATTERN   = Pattern.compile( "\"[^\"]+\"|\\S+" );
  // ARGUMENTS_IGNORED are those arguments that, if different between two sets of arguments, should not be considered during the
  // comparison.
  public static final String[]     ARGUMENTS_IGNORED  = {
      "-ns", "-dbinfo", "-noauditor", "-fg", "-restart", "-name", "-protocol", "-ssl_certdir", "-ssl_mycertificate",
      "-ssl_trustedcertificate", "-ssl_mykey", "-ssl_mykey_passphrase", "-autoboot", "-pidfile", "-requestport", "-port", "-ipv6"
                                 };

  /**
   * Keeps command-line order. Keys and values are stored without quotes, and a flag without a
   * value maps to null.
   */
  private Map                      m_arguments        = new LinkedHashMap();
  private String                   m_argumentsString  = "";

  /**
   * A token not starting with "-" is the value of the key before it, e.g. "-a 1 -b -c x" gives
   * a=1, b=null, c=x. For a duplicate key the map keeps the later value, but the string keeps
   * both.
   */
  public CommandLineArguments( final String commandLine, final boolean removeExecutablePath )
  {
    final List argumentsList = parseCommandLine( commandLine );

    final StringBuffer argumentsStringBuffer = new StringBuffer();
    int curr = 0;
    if ( removeExecutablePath && argumentsList.size() > 0 )
    {
      // Remove the executable path, which is the first element in the list.
      curr = 1;
    }

    boolean first = true;
    while ( curr < argumentsList.size() )
    {
      final String key = (String)argumentsList.get( curr );
      if ( first )
      {
        first = false;
      }
      else
      {
        argumentsStringBuffer.append( ' ' );
      }

      argumentsStringBuffer.append( key );

      String value = null;
      final int next = curr + 1;
      if ( next < argumentsList.size() )
      {
        // Quotes are trimmed before the test, so a quoted "-x" still counts as a key.
        if ( !trimQuote( (String)argumentsList.get( next ) ).startsWith( "-" ) )
        {
          // The value for the key, if any, is the next string, as long as the next string is not another key.
          value = (String)argumentsList.get( next );
          argumentsStringBuffer.append( ' ' );
          argumentsStringBuffer.append( value );
          curr++;
        }
      }

      // Can't put trimQuote(key) inside a conditional, because it is possible to have an entry like: -key "" .
      // which needs to be added to the map.
      m_arguments.put( trimQuote( key ), trimQuote( value ) );
      curr++;
    }

    // Holds the tokens as written, original quotes included, joined by single spaces.
    m_argumentsString = argumentsStringBuffer.toString();
  }

  /**
   * Checks if the arguments of two different CommandLineArguments objects are the same. Keys/values that are found in
   * ARGUMENTS_IGNORED will be ignored when making the comparison, because they are commonly added/changed between
   * successive starts of the server.
   * 
   * @param commandLine2
   *          the CommandLineArguments to compare to this object.
   * @return true if the two sets of arguments are the same, false otherwise.
   */
  public boolean hasSameArguments( final CommandLineArguments commandLine2 )
  {
    // Use tree maps to ensure the keys and elements are always sorted, so they can be compared.
    final Map arguments1 = new TreeMap( m_arguments );
    final Map arguments2 = new TreeMap( commandLine2.m_arguments );

    // Ignored keys are removed from the copies only. The rest must match exactly, so a null value
    // differs from an empty one.
    for ( int i = 0; i < ARGUMENTS_IGNORED.length; i++ )
    {
      arguments1.remove( ARGUMENTS_IGNORED[i] );
      arguments2.remove( ARGUMENTS_IGNORED[i] );
    }

    return arguments1.equals( arguments2 );
  }

  public String getArgumentsString()
  {
    return m_argumentsString;
  }

  public boolean containsKey( String key )
  {
    return m_arguments.containsKey( key );
  }

  public String getValue( final String key )
  {
    return (String)m_arguments.get( key );
  }

  public String getArgumentString( final String key )
  {
    StringBuffer stringBuffer = new StringBuffer( key );

    final String value = (String)m_arguments.get( key );
    if ( value != null )
    {
      stringBuffer.append( ' ' );

      // Quotes are added only for whitespace between other characters: "a b" is quoted, " ab" is
      // not.
      final boolean containsWhitespace = value.matches( ".+\\s+.+" );
      if ( containsWhitespace )
      {
        stringBuffer.append( '\"' );
      }
      stringBuffer.append( value );
      if ( containsWhitespace )
      {
        stringBuffer.append( '\"' );
      }
    }

    return stringBuffer.toString();
  }

  private List parseCommandLine( String commandLine )
  {
    final List arugmentsList = new ArrayList();

    int next = 0;
    final Matcher matcher = ARGUMENT_PATTERN.matcher( commandLine );
    // Each search resumes where the last token ended. It stops at the end of the string or when no
    // token remains.
    while ( next < commandLine.length() && matcher.find( next ) )
    {
      final String argument = commandLine.substring( matcher.start(), matcher.end() );

      arugmentsList.add( argument );

      next = matcher.end();
    }

    return arugmentsList;
  }

  /**
   * Trims the quote on the given string
   */
  private String trimQuote( String str )
  {
    if ( str == null )
    {
      return str;
    }
    // Strips at most one quote from each end independently, so an unbalanced quote is removed too:
    // "\"abc" becomes abc.
    if ( str.endsWith( "\"" ) )
    {
      str = str.substring( 0, str.length() - 1 );
    }

    if ( str.startsWith( "\"" ) )
    {
      str = str.substring( 1 );
    }

    return str;
  }

  /**
   * Replaces an existing key/value pair, or adds it if the key is not present.
   * 
   * @param key
   * @param newValue
   * @return the previous value of the key
   */
  public String putValue( String key, String newValue )
  {
    // Replaces the first whole-token occurrence of key and value, the value quoted or not.
    // quote and quoteReplacement keep regex characters literal, and the new value is not quoted.
    if ( containsKey( key ) )
    {
      final String oldValue = getValue( key );
      String strToReplace = Pattern.quote( key ) + ( oldValue == null ? "" : " (?:" + Pattern.quote( "\"" + oldValue + "\"" )
                                                                          + "|" + Pattern.quote( oldValue ) + ")" );
      m_argumentsString = m_argumentsString.replaceFirst( "(?<!\\S)" + strToReplace + "(?!\\S)",
                                                          Matcher.quoteReplacement( key + " " + newValue ) );
    }
    else
    {
      // Adds a separating space only when the string is not empty.
      m_argumentsString = m_argumentsString + ( m_argumentsString.length() > 0 ? " " : "" ) + key + " " + newValue;
    }

    return (String)m_arguments.put( key, newValue );
  }
}
