package com.dranetor.celib.properties;

/**
 * Start-up registration of property names: names that the program uses are added first (each
 * gets its id, see IDHelper), then initialize() publishes the whole name/id table to the readers'
 * fast lookup.
 */
public class PropertyRegistry
{
    private PropertyRegistry()
    {
    }

    /**
     * Registers the name unless it is known already; an empty name is skipped.
     */
    public static void addPropertyId(String name)
    {
        if (name.length() > 0)
            IDHelper.define(name);
    }

    /**
     * Makes every name registered so far readable without locking.
     */
    public static void initialize()
    {
        IDHelper.preload();
    }
}
