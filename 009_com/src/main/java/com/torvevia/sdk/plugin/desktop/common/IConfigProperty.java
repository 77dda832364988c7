package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.ISDKElement;

import java.util.Locale;

/**
 * A configurable property definition covering value, allowed limits, error state, ordering,
 * persistence and localized display text.
 */
public interface IConfigProperty extends ISDKElement {
    public Object getValue();

    public void setValue(Object objValue) throws SDKException;

    public IConfigProperties setPropertiesValue();

    
    // for a service, the value from the service conatiner object
    public Boolean getIsOverridden();
    
    // if from a service container, this property is denied to be overriden by service
    public Boolean getIsFinal();
    public void setIsFinal(Boolean bIsFinal);

    public String getName();

    public void setName(String sName);

    
    /**
     * Keeps the rejected value with its error id so both can be reported. clearErrorInfo removes
     * them.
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

    public void setRequiresRestart(boolean bRequireRestart);

    public Integer getOrder();

    public Integer getGroup();

    /**
     * Index of this value among constructor arguments. setConstructorArgIndex changes it.
     */
    public Integer getConstructorArgIndex();

    public void setConstructorArgIndex(Integer arg);

    // Whether to persist this property, for example, as command line arguments
    public boolean getPersists();
       
    public void setPersists(boolean bPersist);

   
    public String getDisplayName(Locale locale) throws SDKException;
	
	public String getDescription(Locale locale) throws SDKException;
	
	public boolean getDefaultable();
	public void setDefaultable(boolean bDefaultable);
}
