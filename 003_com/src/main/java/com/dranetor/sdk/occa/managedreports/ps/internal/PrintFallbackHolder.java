/*
 * Stores one print fallback route in a property bag and packs that bag into a string.
 * getPrintFallback returns null until the setter has run.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

public class PrintFallbackHolder
{
    private PropertyBag2 bag = new PropertyBag2();

    public void setPrintFallback(String route){
        bag.setValue(ReportPropertyIds.printFallback, route);
    }

    public String getPrintFallback(){
        return bag.getString(ReportPropertyIds.printFallback);
    }

    public String toBagString()
    {
        URLPacker packer = new URLPacker();
        return (String) packer.pack(bag);
    }
}
