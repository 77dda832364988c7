/*
 * Keeps one string token in a PropertyBag2 under the printOptions id and turns the bag into a
 * URL-style string with URLPacker.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

public class CookieHolder
{
    private PropertyBag2 params;
    
    public CookieHolder() {
        super();
        this.params = new PropertyBag2();
    }
    
    public void setToken(final String token) {
        this.params.setValue(ReportPropertyIds.printOptions, token);
    }
    
    public String getToken() {
        return this.params.getString(ReportPropertyIds.printOptions);
    }
    
    public String serialize() {
        final URLPacker packer = new URLPacker();
        return (String)packer.pack(this.params);
    }
}
