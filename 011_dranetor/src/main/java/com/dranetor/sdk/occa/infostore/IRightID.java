package com.dranetor.sdk.occa.infostore;

import java.util.Locale;

/**
 * One right, identified by a numeric ID, with locale-dependent description and category text.
 */
public interface IRightID {
	
    public String getDescription( Locale locale );
    
    public String getCategory(Locale locale);
    
    public int getID();
    
    public boolean isOwner();
}
