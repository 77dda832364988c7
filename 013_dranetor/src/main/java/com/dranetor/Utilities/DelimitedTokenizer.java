package com.dranetor.Utilities;

import java.util.NoSuchElementException;
import java.util.Vector;

/** 
 * Given an escape character and a delimited string, find
 * and return the individual tokens contained in the string.
 */
public class DelimitedTokenizer {
	/**
	 * Consumed from the front by nextToken and emptied by joinRemaining.
	 */
	protected Vector tokens = new Vector();
	protected char escapeChar;
	protected boolean keepEscapes;
	protected char quoteChar;
	protected String delimiter;

	/** Creates a tokenizer. This version can
	 * operate on basic lists of strings. Characters may be
	 * escaped. Escaped characters will be included in the output list.
	 *
	 * @param escape char value that should be used to escape characters in the string.
	 * @param origList string which will be split, token by token.
	 * @param delimIn String that separates each token in the string.
	 */ 
	public DelimitedTokenizer(char escape, String origList, String delimIn) {
		// keepEscape true drops each escape character and keeps the character that follows it.
		this(escape, true, origList, delimIn);
	}
	
	
	/** Extended version of the tokenizer allowing you to set whether escape
	 * characters are kept at tokenization. If you do keep them, you will have
	 * to account for them when doing processing of the individual strings that
	 * get returned.
	 *
	 * @param escape char value that should be used to escape characters in the string.
	 * @param keepEscape boolean, if true, escape characters are not considered part of
	 *   the token, are removed, and not included in the result string. if false,
	 *   escape characters are included.
	 * @param origString string which will be split, token by token.
	 * @param delimiterIn String that separates each token in the string.
	 */ 
	public DelimitedTokenizer(char escape, boolean keepEscape, String origString, String delimiterIn) {
		// A quote character of 0 turns quoting off.
		this(escape, keepEscape, (char) 0, origString, delimiterIn);
	}

	public DelimitedTokenizer(char escape, boolean keepEscape, char quoteIn, String origString, String delimiterIn) {
		escapeChar  = escape;
		keepEscapes = keepEscape;
		quoteChar   = quoteIn;
		delimiter   = delimiterIn;
		// Auto-build tokens upon construction
		tokenize(origString);
	}

	public int size() {
		return tokens.size();
	}
	
	public boolean hasMoreTokens() {
		return(tokens.size()>0);
	}

	public boolean hasMore() {
		return(hasMoreTokens());
	}

	/**
	 * Throws NoSuchElementException once the list is empty.
	 */
	public Object nextToken() throws java.util.NoSuchElementException {
		Object tok = tokens.firstElement();
		tokens.removeElement(tok); // remove and return first token
		return(tok);
	}
	
	public String nextString() throws java.util.NoSuchElementException {
		return (String)nextToken();
	}

	//------------------------------------------------------------------------
	public String joinRemaining() {
		if (tokens.size() == 0)
			return "";
		
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < tokens.size(); ++i) {
			if (i > 0)
				buffer.append(delimiter);
			buffer.append((String)tokens.elementAt(i));
		}

		// Clear the tokens!
		tokens.removeAllElements();
		return buffer.toString();
	}

	//------------------------------------------------------------------------
	protected void tokenize(String origString) throws java.util.NoSuchElementException {
		// Every delimiter ends a token, so "a,,b" gives "a", "" and "b", and an empty string gives
		// one empty token.
		int l              = origString.length();
		char curChar     = 0;
		char[] origArray   = origString.toCharArray();
		// Each input character adds at most one output character, so l+1 slots are enough.
		char[] currString  = new char[l+1];
		boolean quotedStr = false;
		int  currStringN = 0;

		for (int i = 0; i < l; i++) {
			curChar = origArray[i];
			
			//For an escape character, always keep the following char; the escape
			//char itself is kept only when keepEscapes is false.
			
			if (curChar == escapeChar) {
				if (keepEscapes)
					;
				else
					currString[currStringN++] = curChar;

				// An escape as the last character adds nothing after it.
				if (++i < l)
					currString[currStringN++] = origArray[i];
			} else if (quoteChar != 0 && curChar == quoteChar) {
				// Quote characters stay in the token. Delimiters between quotes are literal, while
				// escapes still apply there.
				currString[currStringN++] = curChar;
				quotedStr = !quotedStr;
			} else if (!(quotedStr) && matchesAt(origArray, i, delimiter)) {
				// After this, the loop's own increment moves one past the delimiter's last
				// character.
				tokens.addElement(new String(currString, 0, currStringN));
				currStringN = 0;
				// Jump ahead as many characters as the delimiter is long:
				i += delimiter.length() - 1;
			}
			else
				currString[currStringN++] = curChar;
		}
		
		// Don't forget to add the last token:
		tokens.addElement(new String(currString, 0, currStringN));
	}

	//------------------------------------------------------------------------
	protected boolean matchesAt(char[] seq, int offset, String matchStr) {
		// Returns false if the delimiter would run past the end of seq.
		int l = matchStr.length();
		
		if (seq.length < offset + l)
			return false;

		for (int i = 0; i < l; ++i)
			if (matchStr.charAt(i) != seq[offset+i])
				return false;
		
		return true;
	}
}
