package com.dranetor.sdk.occa.report.application;

/**
 * The properties of an area that ReportAreaController.setProperty changes; the text of each is
 * the property name the controller works with.
 */
public final class ReportAreaPropertyEnum
{
    public static final int _name = 0;
    public static final int _format = 1;
    public static final int _linkedURI = 2;

    public static final ReportAreaPropertyEnum name = new ReportAreaPropertyEnum(_name, "Name");
    public static final ReportAreaPropertyEnum format = new ReportAreaPropertyEnum(_format, "Format");
    public static final ReportAreaPropertyEnum linkedURI = new ReportAreaPropertyEnum(_linkedURI, "LinkedURI");

    private final int value;
    private final String propertyName;

    private ReportAreaPropertyEnum(int value, String propertyName)
    {
        this.value = value;
        this.propertyName = propertyName;
    }

    public int value()
    {
        return value;
    }

    public String toString()
    {
        return propertyName;
    }
}
