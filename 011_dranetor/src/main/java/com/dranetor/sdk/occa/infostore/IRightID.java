package com.dranetor.sdk.occa.infostore;

import java.util.Locale;

/**
 * One right, identified by a numeric ID, with locale-dependent description and category text.
 */
public interface IRightID extends IRightIDBase {
	
    public String getDescription( Locale locale );
    
    public String getCategory(Locale locale);
    
    public int getID();
    
    public boolean isOwner();

    /**
     * The right without its plug-in type and owner bit.
     */
    public int getBaseID();

    public String getCollection(Locale locale);

    /**
     * The kind of the plug-in that the right belongs to; "" for a right of no plug-in.
     */
    public String getRightPluginKind();
}
