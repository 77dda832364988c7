package com.dranetor.xml.serialization;

import com.dranetor.sdk.occa.report.lib.IClone;

import java.util.ResourceBundle;

import org.xml.sax.Attributes;

/**
 * Creates the object of an object element from its attributes: xsi:type names the class (through
 * XMLConverter's class mapping), id is the object's id in the document, and content-id refers to
 * an identical option object read earlier.
 */
public final class ClassFactory
{
    /** The class mapping of the document that the current thread reads, or null. */
    private static final ThreadLocal<ResourceBundle> s_ClassMapping = new ThreadLocal<ResourceBundle>();

    private ClassFactory()
    {
    }

    /**
     * Sets the class mapping that the current thread's createObject calls search first (see
     * XMLConverter.getClassNameFromXML); null for none.
     */
    static void setClassMapping(ResourceBundle classMapping)
    {
        if (classMapping == null)
            s_ClassMapping.remove();
        else
            s_ClassMapping.set(classMapping);
    }

    /**
     * @param attrs the attributes of the element
     * @param ctxt the context of the load
     * @param bLoaded set to true at index 0 when the object returned is already complete (a copy
     *        of the object that content-id refers to)
     * @return the new object, or null when the element names no type (or xsi:nil) or the class
     *         cannot be created
     */
    public static Object createObject(Attributes attrs, XMLSerializationContext ctxt, boolean[] bLoaded)
    {
        if (attrs == null)
            return null;
        if ("true".equals(attrs.getValue("xsi:nil")))
            return null;

        String contentID = attrs.getValue("content-id");
        if (contentID != null && ctxt != null)
        {
            Object content = ctxt.getObject(Integer.parseInt(contentID.trim()));
            if (content != null)
            {
                Object copy = (content instanceof IClone) ? ((IClone)content).clone(true) : content;
                register(attrs, ctxt, copy);
                if (bLoaded != null && bLoaded.length > 0)
                    bLoaded[0] = true;
                return copy;
            }
        }

        String typeName = attrs.getValue("xsi:type");
        if (typeName == null || typeName.length() == 0)
            return null;

        Object obj;
        try
        {
            String className = XMLConverter.getClassNameFromXML(typeName, s_ClassMapping.get());
            Class<?> cls = Class.forName(className, true, getClassLoader());
            java.lang.reflect.Constructor<?> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            obj = ctor.newInstance();
        }
        catch (Exception e)
        {
            return null;
        }
        catch (LinkageError e)
        {
            return null;
        }
        register(attrs, ctxt, obj);
        return obj;
    }

    private static void register(Attributes attrs, XMLSerializationContext ctxt, Object obj)
    {
        String id = attrs.getValue("id");
        if (id != null && ctxt != null)
            ctxt.setObject(Integer.parseInt(id.trim()), obj);
    }

    private static ClassLoader getClassLoader()
    {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return (loader != null) ? loader : ClassFactory.class.getClassLoader();
    }
}
