package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.document.IPrintOptions;

import java.util.EventObject;

/**
 * A change of the print options, as the print output controller tells its listeners: the print
 * options before (changing) or after (changed) the change.
 */
public class PrintOptionsEvent extends EventObject
{
    private final IPrintOptions printOptions;

    public PrintOptionsEvent(Object source, IPrintOptions printOptions)
    {
        super(source);
        this.printOptions = printOptions;
    }

    public IPrintOptions getPrintOptions()
    {
        return printOptions;
    }
}
