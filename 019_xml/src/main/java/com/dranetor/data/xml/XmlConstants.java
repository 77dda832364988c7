package com.dranetor.data.xml;

/**
 * Names the XML driver gives to columns that no element or attribute names.
 */
public class XmlConstants
{
    // the column holding the text directly inside a table's element
    public static final String CONTENT_FIELD = "Content";
}
