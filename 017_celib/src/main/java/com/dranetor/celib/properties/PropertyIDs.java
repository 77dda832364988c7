package com.dranetor.celib.properties;

/**
 * Property ids by name and names by id, as IDHelper keeps them; a name not known yet gets a new
 * id. The wire form of an id is its name.
 */
public class PropertyIDs
{
    private PropertyIDs()
    {
    }

    public static Integer getID(String name)
    {
        return IDHelper.nameToID(name);
    }

    /**
     * Defines the name, if not defined yet, and returns its id.
     */
    public static Integer makeID(String name)
    {
        return IDHelper.define(name);
    }

    public static Integer idFromName(String name)
    {
        return IDHelper.nameToID(name);
    }

    public static Integer lookup(String name)
    {
        return IDHelper.nameToID(name);
    }

    public static Integer fromWireID(String name)
    {
        return IDHelper.nameToID(name);
    }

    public static String getName(Integer id)
    {
        return IDHelper.idToName(id);
    }

    public static String toName(Integer id)
    {
        return IDHelper.idToName(id);
    }

    public static String idToName(Integer id)
    {
        return IDHelper.idToName(id);
    }

    public static String toWireID(Integer id)
    {
        return IDHelper.idToName(id);
    }

    /**
     * @return the names of the ids joined by ", ", or "*" for none (a query's property list)
     */
    public static String toQueryString(Integer[] ids)
    {
        return IDHelper.toQueryString(ids);
    }

    /**
     * The same list as toQueryString: the names of the ids joined by ", ", or "*" for none.
     */
    public static String join(Integer[] ids)
    {
        return IDHelper.toQueryString(ids);
    }

    public static String toIDString(Integer[] ids)
    {
        return IDHelper.toQueryString(ids);
    }
}
