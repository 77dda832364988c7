/*
 * Holds a hyperlink string as a property of a sendable info object and refuses links that contain
 * a script scheme. The getter returns the stored value cast to String, and the category getters
 * pass straight through to the base class.
 */
package com.dranetor.sdk.plugin.desktop.hyperlink.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.internal.AbstractSendableObject;
import com.dranetor.sdk.plugin.desktop.hyperlink.IHyperlink;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;
import java.util.Set;

public class Hyperlink extends AbstractSendableObject implements IHyperlink {
    public Hyperlink() {
    }

    @Override
    public String getHyperlink() throws SDKException {
        // If the stored value is not a String, the cast throws ClassCastException.
        return ((String) getProperty(PropertyIDs.SI_HYPERLINK_STRING).getValue());
    }

    @Override
    public void setHyperlink(String link) {
        // Lowercasing with the English locale makes "JavaScript:" match no matter what the default
        // locale is; the test finds the scheme anywhere in the link, not only at the start.
        String tempStr = link.toLowerCase(Locale.ENGLISH);

        // script links are rejected
        if (tempStr.contains("javascript:")|| tempStr.contains("vbscript:"))
            throw new SDKRuntimeException.UnexpectedValue(
                    PropertyIDs.SI_HYPERLINK_STRING, link);

        // The caller's original string is stored, not the lowercased copy.
        setProperty(PropertyIDs.SI_HYPERLINK_STRING, link);

    }
    
	@Override
	public Set getCorporateCategories() throws SDKException{
		return super.getCorporateCategories();
	}
	
	@Override
	public Set getPersonalCategories() throws SDKException{
		return super.getPersonalCategories();
	}
}
