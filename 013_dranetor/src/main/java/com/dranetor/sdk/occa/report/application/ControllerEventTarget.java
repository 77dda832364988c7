package com.dranetor.sdk.occa.report.application;

/**
 * What a database controller event is about: a field, a table (or stored procedure), a table link,
 * the parameter fields, or the data source of the report.
 */
public final class ControllerEventTarget
{
    public static final int _field = 1;
    public static final int _table = 2;
    public static final int _tableLink = 3;
    public static final int _parameterFields = 6;
    public static final int _dataSource = 5;

    public static final ControllerEventTarget field = new ControllerEventTarget(_field);
    public static final ControllerEventTarget table = new ControllerEventTarget(_table);
    public static final ControllerEventTarget tableLink = new ControllerEventTarget(_tableLink);
    public static final ControllerEventTarget parameterFields = new ControllerEventTarget(_parameterFields);
    public static final ControllerEventTarget dataSource = new ControllerEventTarget(_dataSource);

    private final int kind;

    private ControllerEventTarget(int kind)
    {
        this.kind = kind;
    }

    public int getKind()
    {
        return kind;
    }

    public String toString()
    {
        return String.valueOf(kind);
    }
}
