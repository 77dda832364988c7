/*
 * Describes one applied configuration property: its name and value, override and final flags, a
 * rejected value with its error ID, optional valid ranges or valid values, the restart
 * requirement, order and group numbers, a constructor argument index, and localized display text.
 * ActualConfigProperties builds implementations from bag entries and sets the name right after
 * creating one.
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.ISDKElement;

import java.util.Locale;

public interface IActualConfigProperty extends ISDKElement {
    public Object getValue();

    public void setValue(Object objValue) throws SDKException;

    public IActualConfigProperties setPropertiesValue();

    /**
     * The boxed Boolean and Integer returns here and below can carry null as well as a value.
     */
    public Boolean getIsOverridden();

    public Boolean getIsFinal();

    public void setIsFinal(Boolean bIsFinal);

    public String getName();

    public void setName(String sName);

    /**
     * The bad value and the error ID are supplied together in one call, while each has its own
     * getter.
     */
    public void setErrorInfo(Object objBadValue, int errorId);

    public void clearErrorInfo();

    public Integer getErrorId();

    public Object getBadValue();

    public boolean hasValidRanges();

    public IValidRanges getValidRanges();

    public boolean hasValidValues();

    public IValidValues getValidValues();

    public boolean getRequireRestart();

    /**
     * The setter's name differs from getRequireRestart, so a search for one name will not find the
     * other.
     */
    public void setRequiresRestart(boolean bRequireRestart);

    public Integer getOrder();

    public Integer getGroup();

    public Integer getConstructorArgIndex();

    public void setConstructorArgIndex(Integer arg);

    public String getDisplayName(Locale locale) throws SDKException;
	
	public String getDescription(Locale locale) throws SDKException;

    public void setDisplayName(String sName, Locale loc);
	
	public void setDescription(String sDescr, Locale loc);

    
    public String getErrorString(Locale loc);
    
    public boolean isValueAccepted();
}
