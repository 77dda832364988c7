package com.dranetor.celib.properties;

/**
 * The keys under which a PropertyBag holds properties given by name (see IDHelper).
 */
public class PropertyKeys
{
    private PropertyKeys()
    {
    }

    /**
     * @return the key of the property name, as PropertyBag.containsKey takes it
     */
    public static Integer keyOf(String name)
    {
        return IDHelper.nameToID(name);
    }
}
