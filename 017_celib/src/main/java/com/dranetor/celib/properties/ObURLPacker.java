package com.dranetor.celib.properties;

/**
 * The names of the ob URL form (see com.dranetor.celib.uri.ObURL): the class name of an object
 * URL is kept in its bag under CLASS_NAME.
 */
public class ObURLPacker
{
    /** The id under which a bag unpacked from an ob URL holds the URL's class name. */
    public static final Integer CLASS_NAME = IDHelper.nameToID("SI_OBURL_CLASS_NAME");

    private ObURLPacker()
    {
    }
}
