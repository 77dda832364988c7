package com.dranetor.celib.properties;

/**
 * Told of every change made to a PropertyBag or to a bag nested in it.
 */
public interface IPropertyChangeListener
{
    /**
     * @param p the property that changed, or null when the change concerns the whole bag
     */
    public void propertyChange(Property p);
}
