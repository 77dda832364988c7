package com.torvevia.sdk.plugin.desktop.htmlwhitelist;

import com.dranetor.sdk.exception.SDKException;

/**
 * 
 *  This object represents the list of allowed URL patterns which are 
 *  used to validate web based content
 * 
 */
public interface IHTMLWhiteListBase
{
	/**
	 * To identify Java plug-in within the Plugin Manager,
	 * a plugin and its factory must share the same PROGID,
	 * except that a factory might have more suffixes.
	 */
	public static final String PROGID = "CrystalEnterprise.HTMLWhiteList";

	/**
	 * The kind of object this class represents.
	 */
	public static final String KIND = "HTMLWhiteList";

    /**
   * Returns the list of allowed URLs patterns (in JSON format) which are used
   * to validate content
   * 
   * @return The list of allowed URLs patterns as a String
   * @throws SDKException
   */
    String getHTMLWhiteListAsJSON() throws SDKException;
}
