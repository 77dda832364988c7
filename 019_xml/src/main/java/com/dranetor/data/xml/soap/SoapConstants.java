/*
 * Shared soap constants; style and use strings are matched case-insensitively against port
 * settings to choose how the envelope is built.
 */
package com.dranetor.data.xml.soap;

/**
 * Constants used when building and reading soap messages.
 */
public class SoapConstants
{
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_ALTERNATE = 1;
	public static final int MODE_THIRD = 2;
	public static final int MODE_FOURTH = 3;

	public static final String RPC_STYLE = "rpc";
	public static final String DOCUMENT_STYLE = "document";

	public static final String ENCODED_USE = "encoded";
	public static final String LITERAL_USE = "literal";

	/**
	 * An href value minus its first character is looked up among body element ids to inline that
	 * element.
	 */
	public static final String HREF_ATTR = "href";
	public static final String ID_ATTR = "id";

	public final static String ADDRESSING_MODULE = "addressing";
	public final static String RAMPART_MODULE = "rampart";
}
