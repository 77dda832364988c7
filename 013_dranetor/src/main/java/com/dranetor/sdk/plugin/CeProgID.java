/*
 * Declares fixed string identifiers for kinds of objects and security plug-ins; the interface has
 * only constant fields, so callers read them statically or by implementing it.
 */
package com.dranetor.sdk.plugin;

public interface CeProgID
{
	/**
	 * These are plain strings, so compare identifiers read at run time with equals rather than ==.
	 */
	public static final String CONNECTION		= "CrystalEnterprise.Connection";
	public static final String EVENT			= "CrystalEnterprise.Event";
	public static final String EXCEL			= "CrystalEnterprise.Excel";
	public static final String FAVORITESF		= "CrystalEnterprise.FavoritesFolder";
	public static final String FOLDER			= "CrystalEnterprise.Folder";
	public static final String LICENSEKEY		= "CrystalEnterprise.LicenseKey";
	public static final String PDF				= "CrystalEnterprise.Pdf";
	public static final String REPORT			= "CrystalEnterprise.Report";
	public static final String RTF				= "CrystalEnterprise.Rtf";
	/**
	 * Unlike every other entry, the two security values lack the shared dotted prefix, so a prefix
	 * match will not find them.
	 */
	public static final String SEC_ENTERPRISE	= "secEnterprise";
	public static final String SEC_LDAP			= "secLDAP";
	public static final String SERVER			= "CrystalEnterprise.Server";
	public static final String SERVERGROUP		= "CrystalEnterprise.ServerGroup";
	public static final String SHORTCUT			= "CrystalEnterprise.Shortcut";
	/**
	 * Constant names do not always spell their values: TEXT holds "Txt" and FAVORITESF holds
	 * "FavoritesFolder", so match on the value.
	 */
	public static final String TEXT				= "CrystalEnterprise.Txt";
	public static final String USER				= "CrystalEnterprise.User";
	public static final String USERGROUP		= "CrystalEnterprise.UserGroup";
	public static final String WORD				= "CrystalEnterprise.Word";
	public static final String DISKUNMANAGED	= "CrystalEnterprise.DiskUnmanaged";
	public static final String FTP				= "CrystalEnterprise.Ftp";
	public static final String SMTP				= "CrystalEnterprise.Smtp";
	public static final String OBJECTPACKAGE	= "CrystalEnterprise.ObjectPackage";
	public static final String CALENDAR			= "CrystalEnterprise.Calendar";
	public static final String POWERPOINT		= "CrystalEnterprise.Powerpoint";
	public static final String HYPERLINK		= "CrystalEnterprise.Hyperlink";
	public static final String PROGRAM			= "CrystalEnterprise.Program";
	public static final String EPORTFOLIO		= "CrystalEnterprise.ePortfolio";
}
