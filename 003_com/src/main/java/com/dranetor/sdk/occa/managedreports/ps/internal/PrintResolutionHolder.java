/*
 * Loads a property bag from a packed string, using read-to-end unpacking and dropping earlier
 * entries, and reads the print resolution from it, which is null when absent.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

public class PrintResolutionHolder
{
    private PropertyBag2 bag = new PropertyBag2();

    public void loadFromString(String bagStr)
    {
        URLUnpacker p = new URLUnpacker();
        p.setReadToEnd(true);
        p.initialize(bagStr);
        bag.load(p);
    }

    public String getPrintResolution(){
        return bag.getString(ReportPropertyIds.printResolution);
    }
}
