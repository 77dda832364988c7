package com.dranetor.celib.properties;

/**
 * Looks property ids up by name and names by id (see IDHelper); a name not known yet gets a new
 * id.
 */
public class PropertyIDRegistry
{
    public PropertyIDRegistry()
    {
    }

    public static Integer getID(String name)
    {
        return IDHelper.nameToID(name);
    }

    public static Integer nameToID(String name)
    {
        return IDHelper.nameToID(name);
    }

    public static String getName(Integer id)
    {
        return IDHelper.idToName(id);
    }
}
