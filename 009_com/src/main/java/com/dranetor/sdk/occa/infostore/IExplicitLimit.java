package com.dranetor.sdk.occa.infostore;

import java.util.Locale;

/**
 * The IExplicitLimit interface defines a schedule limit extended right object.
 */
public interface IExplicitLimit extends IRightIDBase {

    /**
     * Get a localized description of the limit
     *
     * @param   locale  The locale for localization
     *
     * @return  A localized description of this limit Id
     */
    String getDescription(Locale locale);

    /**
     * Gets the name of the object type against which this limit extended right applies.
     *
     * @return the name of the object type against which this limit extended right applies.
     */
    String getObjectType();

    /**
     * Gets the scope of the limit
     *
     * @return The scope of the limit
     */

    String getScope();

    /**
     * Sets the explicit limit value
     *
     * @param   value   The new explicit limit value
     */
    void setValue(int value);

    /**
     * Gets the explicit limit value
     *
     * @return the explicit limit value
     */
    int getValue ();


    /**
     * Returns the explicit term extended limit descriptor
     */
    RightDescriptor getLimitDescriptor();
}
