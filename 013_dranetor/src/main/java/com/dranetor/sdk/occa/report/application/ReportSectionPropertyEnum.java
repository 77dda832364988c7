/*
 * Type-safe enumeration of section properties. Each constant pairs an int code, returned by
 * value(), with the property name returned by toString(). The constructor is private, so the six
 * constants are the only instances and can be compared by reference.
 */
package com.dranetor.sdk.occa.report.application;

/**
 * The properties of a section that ReportSectionController.setProperty changes; the text of each
 * is the property name the controller works with.
 */
public final class ReportSectionPropertyEnum
{
    /**
     * The int codes run from 0 to 5 in declaration order, and each one matches the constant of the
     * same name below.
     */
    public static final int _name = 0;
    public static final int _height = 1;
    public static final int _width = 2;
    public static final int _format = 3;
    public static final int _linkedURI = 4;
    public static final int _minHeight = 5;

    public static final ReportSectionPropertyEnum name = new ReportSectionPropertyEnum(_name, "Name");
    public static final ReportSectionPropertyEnum height = new ReportSectionPropertyEnum(_height, "Height");
    public static final ReportSectionPropertyEnum width = new ReportSectionPropertyEnum(_width, "Width");
    public static final ReportSectionPropertyEnum format = new ReportSectionPropertyEnum(_format, "Format");
    public static final ReportSectionPropertyEnum linkedURI = new ReportSectionPropertyEnum(_linkedURI, "LinkedURI");
    public static final ReportSectionPropertyEnum minHeight = new ReportSectionPropertyEnum(_minHeight, "MinHeight");

    private final int value;
    private final String propertyName;

    private ReportSectionPropertyEnum(int value, String propertyName)
    {
        this.value = value;
        this.propertyName = propertyName;
    }

    public int value()
    {
        return value;
    }

    /**
     * Returns the property name, for example "MinHeight" for minHeight, and not the int code.
     */
    public String toString()
    {
        return propertyName;
    }
}
