/*
 * Holds a print IP in a property bag. loadFromString fills the bag from a packed string and
 * replaces any earlier entries, and toBagString packs it again. The unpacker gets its read-to-end
 * option before initialize is called.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

public class PrintIpHolder
{
    private PropertyBag2 bag = new PropertyBag2();

    public void loadFromString(String bagStr) {
        URLUnpacker p = new URLUnpacker();
        p.setReadToEnd(true);
        p.initialize(bagStr);
        bag.load(p);
    }

    public void setPrintIp(String ip){
        bag.setValue(ReportPropertyIds.printIp, ip);
    }

    public String getPrintIp(){
        return bag.getString(ReportPropertyIds.printIp);
    }

    public String toBagString()
    {
        URLPacker packer = new URLPacker();
        return (String) packer.pack(bag);
    }
}
