package com.dranetor.celib.properties;

/**
 * Property ids by name (see IDHelper); a name not known yet gets a new id.
 */
public class PropertyNames
{
    private PropertyNames()
    {
    }

    public static Integer toID(String name)
    {
        return IDHelper.nameToID(name);
    }

    public static Integer nameToId(String name)
    {
        return IDHelper.nameToID(name);
    }

    public static String getName(Integer id)
    {
        return IDHelper.idToName(id);
    }
}
