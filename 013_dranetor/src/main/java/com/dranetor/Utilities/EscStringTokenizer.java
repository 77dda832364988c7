package com.dranetor.Utilities;

/**
 * Splits a string at delimiter characters that are not escaped with a backslash. The tokens keep
 * their escapes (StringUtils.unescapeChars removes them), and the part not yet split can be taken
 * whole with restOfString.
 */
public class EscStringTokenizer {
	private final String src;
	private final String delimiters;
	private int position;

	/**
	 * @param src the string to split.
	 * @param delimiters the characters that separate the tokens.
	 */
	public EscStringTokenizer(String src, String delimiters) {
		this.src = src;
		this.delimiters = delimiters;
		this.position = 0;
	}

	public boolean hasMoreTokens() {
		return position <= src.length() && src.length() > 0;
	}

	/**
	 * Returns the text up to the next unescaped delimiter, and moves past that delimiter.
	 */
	public String nextToken() {
		if (!hasMoreTokens()) {
			throw new java.util.NoSuchElementException();
		}
		int i = position;
		while (i < src.length()) {
			char c = src.charAt(i);
			if (c == '\\') {
				i += 2;
				continue;
			}
			if (delimiters.indexOf(c) >= 0) {
				break;
			}
			i++;
		}
		int end = Math.min(i, src.length());
		String token = src.substring(position, end);
		position = end + 1;
		return token;
	}

	/**
	 * Returns everything not yet split, delimiters included, and ends the tokens.
	 */
	public String restOfString() {
		String rest = position < src.length() ? src.substring(position) : "";
		position = src.length() + 1;
		return rest;
	}
}
