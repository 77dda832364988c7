package com.dranetor.sdk.occa.report.exportoptions;

/**
 * Values are fixed at construction. There are no setters, and each argument, null included, is
 * stored and returned as given.
 */
public class ExportDestination
{
	/**
	 * This holds an access token, and getOAuthToken hands it out unchanged.
	 */
	private String m_oAuthToken;
	private String m_vendor;
	private String m_pathId;
	private String m_pathName;
	private String m_fileName;
	
	/*!
	 * @param	oAuthToken	theOAuthToken
	 * @param	vendor	theVendor
	 * @param	pathId	thePathId
	 * @param	pathName	thePathName
	 * @param	fileName	theFileName
	 */
	public ExportDestination(
			String	oAuthToken			, // in
			String	vendor				, // in
			String	pathId				, // in
			String	pathName			, // in
			String	fileName			)	// in
	{
		m_oAuthToken	= oAuthToken;
		m_vendor	= vendor;
		m_pathId	= pathId;
		m_pathName	= pathName;
		m_fileName	= fileName;
	}
	
	/*!
	 * @return String	m_oAuthToken
	 */
	public	String	getOAuthToken()
	{
		return m_oAuthToken;
	}
	
	/*!
	 * @return String	m_vendor
	 */
	public	String	getVendor()
	{
		return m_vendor;
	}
	
	/*!
	 * @return String	m_pathId
	 */
	public	String	getPathId()
	{
		return m_pathId;
	}
	
	/*!
	 * @return String	m_pathName
	 */
	public	String	getPathName()
	{
		return m_pathName;
	}
	
	/*!
	 * @return String	m_fileName
	 */
	public	String	getFileName()
	{
		return m_fileName;
	}
}
