/*
 * Stores a print user string in a property bag under the printRule id and packs the bag into a
 * string. The getter returns null before any set.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

public class PrintUserHolder
{
    private PropertyBag2 bag = new PropertyBag2();

    public void setPrintUser(String user){
        bag.setValue(ReportPropertyIds.printRule, user);
    }

    public String getPrintUser(){
        return bag.getString(ReportPropertyIds.printRule);
    }

    public String toBagString()
    {
        URLPacker packer = new URLPacker();
        return (String) packer.pack(bag);
    }
}
