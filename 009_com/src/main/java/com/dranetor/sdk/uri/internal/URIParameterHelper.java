package com.dranetor.sdk.uri.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.URIParserException;

import java.io.Serializable;
import java.util.HashMap;

/*
 * Helper for URI parameters
 * 
 */
public class URIParameterHelper implements Serializable
{
	final static long serialVersionUID = 3345784880669154643L;

	private static final ILogger LOG = LoggerManager.getLogger(URIParameterHelper.class.getName());

	private HashMap paramMap= null;
	private StringBuffer paramList = null;
	private int searchOptions = 0;

	// URI Query Parser parameter keys
	public static final String PARAMETER_ORDER_BY = "OrderBy";
	public static final String PARAMETER_ORDER_PARAM = "OrderParam";
	public static final String PARAMETER_FROM = "From";
	public static final String PARAMETER_TO = "To";

	// Search parameter keys
	private static final String _NAME = "SearchName";
	private static final String _KEYWORDS = "SearchKeywords";
	private static final String _DESCRIPTION = "SearchDescription";
	private static final String _CASE = "CaseSensitive";
	private static final String _ALL = "MatchAllWords";
	private static final String _WITHOUT = "FindWithoutWords";
	private static final String _EXACT = "MatchExact";
	private static final String _INSTANCES = "IncludeInstances";


	/*
	 * Constructor that parses the URI query into a parameter key-value map
	 */
	public URIParameterHelper(String paramStr) throws URIParserException
	{
		paramList = new StringBuffer(paramStr);
		// The map must be built before processSearchParameters, which reads it.
		paramMap = parseParameters(paramStr);
		searchOptions = 0;

		// Parse search parameters
		processSearchParameters();
	}


	/**************************************************************************
	 * Returns the URI parameter string
	 * @return a StringBuffer containing the parameter list
	 **************************************************************************/
	 public StringBuffer getParameters()
	 {
		 // This is the whole original string, including anything before '?'. The buffer is this
		 // object's own, not a copy.
		 return paramList;
	 }


	/**************************************************************************
	 * Gets a URI parameter
	 * @param key The parameter to get
	 * @return An object containing the parameter, null if it does not exist
	 **************************************************************************/
	 public Object getParameter(String key)
	 {
		 // Keys are stored lowercased, so lookups lowercase too. Values keep their case.
		 return paramMap.get(key.toLowerCase());
	 }


	/**************************************************************************
	 * Returns true if the parameter exists
	 * @param key The parameter to get
	 * @return True if the parameter exists
	 **************************************************************************/
	 public boolean containsKey(String key)
	 {
		 return paramMap.containsKey(key.toLowerCase());
	 }


	/**************************************************************************
	 * Gets the search options as an int
	 * @return the search options as an int
	 **************************************************************************/
	 public int getSearchOptions()
	 {
		return searchOptions;
	 }


	/**************************************************************************
	 * Check if the searchOptions value is set to true or false in the URI
	 * query and updates the searchOptions int accordingly.
	 * @param param the name of the parameter
	 * @param value the search option value corresponding to the parameter
	 * @throws URIParserException
	 **************************************************************************/
	private void checkValue(String param, int value) throws URIParserException
	{
		// If we haven't set the parameter, the name and keyword options are on by default
		if (!paramMap.containsKey(param.toLowerCase()))
	    {
			// An absent option keeps only its bits within 0x03, so name (1) and keywords (2)
			// default on and every other option defaults off. For description, 4 & 0x03 = 0.
			searchOptions |= (value & 0x03);
			return;
		}
			
		String paramValue = (String)paramMap.get(param.toLowerCase());
		// The value is matched case-insensitively, so "TRUE" and "False" are accepted.
		if (paramValue.toLowerCase().equals("true"))
		{
			searchOptions |= value;
		}
		else if (paramValue.toLowerCase().equals("false"))
		{
			// This lets "false" turn off the name or keyword option that is otherwise on by
			// default.
			searchOptions &= ~value;
		}
		else
		{
			LOG.error("Invalid search expression: search options must either be " +
					"true or false!");
			// Any other value, including an empty one, rejects the whole query.
			throw new URIParserException.MalformedSearchExpression(param + "=" + paramValue);
		}
	}


    /**************************************************************************
     * Converts the search parameters in the parameter map into a bit field
     * that represents the search options. Search option values must be true
     * or false.
     **************************************************************************/
     protected void processSearchParameters() throws URIParserException
	 {
		 // Reset first so repeated calls rebuild the bit field instead of adding to old bits.
		 searchOptions = 0;

		// No parameter map, so use default options
		if (paramMap == null)
		{
			if (LOG.isWarnEnabled())
			{
				LOG.warn("The URI Query Parser parameter map was null while " +
						"attempting to processSearchParameters. Using default search parameters instead...");
			}
			return;
		}

		// Each option owns one distinct bit. With no search parameters the result is 1|2 = 3.
		// "?SearchDescription=true&CaseSensitive=TRUE" gives 1|2|4|8 = 15.
		checkValue(_NAME, 1);
		checkValue(_KEYWORDS, 2);
		checkValue(_DESCRIPTION, 4);
	    checkValue(_CASE, 8);
	    checkValue(_ALL, 16);
	    checkValue(_WITHOUT, 32);
	    checkValue(_EXACT, 64);
	    checkValue(_INSTANCES, 128);
	 }


	/**************************************************************************
	 * Parses the URI query string for parameters and returns a map of
	 * parameter names to parameter values
	 * @param paramList the string containing a list of parameters
	 * @return the parameter map
	 **************************************************************************/
	private HashMap parseParameters(String paramList)
	{
		HashMap map = new HashMap();

		// Skip everything up to first question mark if present
		int tokenStart = paramList.indexOf("?") + 1;
		int tokenEnd = 0;
		int stringLength = paramList.length();

		// With no '?', indexOf gives -1, so tokenStart is 0 and the map stays empty. A trailing
		// '?' also yields an empty map.
		while (tokenStart > 0 && tokenStart < stringLength)
		{
			String key = "";
			String value = "";

			// Get key
			tokenEnd = paramList.indexOf("=", tokenStart);
			int nextAmp = paramList.indexOf("&", tokenStart);
			boolean hasValue = tokenEnd >= 0 && (nextAmp < 0 || tokenEnd < nextAmp);
			if (!hasValue)
			{
				// A parameter without '=' ends at the next '&' (or the end) and has an empty value
				tokenEnd = (nextAmp < 0) ? stringLength : nextAmp;
			}
			key = paramList.substring(tokenStart, tokenEnd);

			// Get value
			tokenStart = hasValue ? tokenEnd + 1 : tokenEnd;
			tokenEnd = paramList.indexOf("&", tokenStart);

			// If reached end of string, get the rest as the value
			if (tokenEnd < 0)
			{
				value = paramList.substring(tokenStart);
				// Setting -1 ends the loop after the last pair.
				tokenStart = -1;
			}
			else
			{
				// Empty value
				if (tokenStart >= tokenEnd)
				{
					value = "";
					// The '&' directly follows '=', as in "a=&b=1", so the key is stored with an
					// empty value.
					tokenStart = tokenEnd + 1;
				}
				else
				{
					// Get the next value
					value = paramList.substring(tokenStart, tokenEnd);
					tokenStart = tokenEnd + 1;
				}
			}

			// Check if duplicate key and take last value
			// Note: case insensitive
			if (LOG.isWarnEnabled() && map.containsKey(key.toLowerCase()))
			{
				// The later put overwrites the earlier value, so the last occurrence wins.
				LOG.warn("URI contains duplicate key '" + key + "', taking last value");
			}

			// Store parameter into map (always convert to lowercase to make
			// case-insensitive)
			map.put(key.toLowerCase(), value);
		}

		return map;
	}
}
