/*
 * Collects the database driver family names as public string constants; the class holds no state
 * or behavior beyond these literal values.
 */
package com.dranetor.reports.common.dblogoninfo;

/**
 * Names of the database driver families that can be set on connections
 * returned by an IDatabaseDriver.
 */
public class DatabaseDriverFamilyName
{
    // Do not modify the existing 'family names'.

    public static final String APACHE = "Apache";
    public static final String GENERIC = "Generic";
    public static final String GREENPLUM = "GreenPlum";
    public static final String HEWLETTEPACKARD = "Hewlett Packard";
    public static final String HSQLDB = "HSQLDB";
    public static final String IBM = "IBM";
    public static final String JAVABEANS = "Java Beans";
    public static final String MICROSOFT = "Microsoft";
    public static final String NETEZZA = "Netezza";
    public static final String ORACLE = "Oracle";
    public static final String POSTGRESQL = "PostgreSQL";
    /**
     * The stored text is the full service name, not the constant's short name.
     */
    public static final String SFDC = "Salesforce.com";
    public static final String SAP = "SAP";
    public static final String SUN = "Sun";
    public static final String SYBASE = "Sysbase";
    public static final String TERADATA = "Teradata Corporation";
    public static final String XML = "XML and Web Services";
    /**
     * This value differs from SAP, so comparing it with SAP's value gives false.
     */
    public static final String SBO = "SAP BusinessObjects Business Intelligence platform";
    /**
     * Names a way of supplying data rather than a vendor.
     */
    public static final String PUSH = "Pushed Data";
}
