package com.torvevia.sdk.plugin.desktop.servicecategory;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Locale;
import java.util.Set;

/**
 * A service category: an object that logically groups services.
 */
public interface IServiceCategory extends IInfoObject
{
    /**
     * @return the IDs of the services in the category
     */
    Set getMembers() throws SDKException;

    /**
     * @return the description of the category in the given locale
     */
    String getDescription(Locale locale) throws SDKException;
}
