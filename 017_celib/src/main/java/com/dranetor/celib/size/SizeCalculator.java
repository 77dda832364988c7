package com.dranetor.celib.size;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Estimates how many bytes objects take in memory. The estimate is that of a 64-bit virtual
 * machine with compressed references: a 12-byte object header, a 16-byte array header, 4-byte
 * references, each object rounded up to a multiple of 8 bytes, and 2 bytes a character.
 */
public class SizeCalculator
{
    private static final int OBJECT_HEADER = 12;
    private static final int ARRAY_HEADER = 16;
    private static final int REFERENCE = 4;
    private static final int ALIGNMENT = 8;

    private SizeCalculator()
    {
    }

    /**
     * @return the bytes of one instance of the class: the header and the instance fields that
     *         the class and its superclasses declare (a referenced object is not counted)
     */
    public static long classSize(Class c)
    {
        long size = OBJECT_HEADER;
        for (Class k = c; k != null; k = k.getSuperclass())
        {
            Field[] fields = k.getDeclaredFields();
            for (int i = 0; i < fields.length; i++)
            {
                if (!Modifier.isStatic(fields[i].getModifiers()))
                    size += fieldSize(fields[i].getType());
            }
        }
        return align(size);
    }

    /**
     * @return the bytes of the string with its characters; 0 for null
     */
    public static long stringSize(String s)
    {
        if (s == null)
            return 0;
        return classSize(String.class) + align(ARRAY_HEADER + 2L * s.length());
    }

    /**
     * @return the bytes of the array with its elements, each element counted as one instance of
     *         its class (a string with its characters); 0 for null
     */
    public static long arraySize(Object[] array)
    {
        if (array == null)
            return 0;
        long size = align(ARRAY_HEADER + (long) REFERENCE * array.length);
        for (int i = 0; i < array.length; i++)
        {
            Object element = array[i];
            if (element instanceof String)
                size += stringSize((String) element);
            else if (element != null)
                size += classSize(element.getClass());
        }
        return size;
    }

    private static int fieldSize(Class type)
    {
        if (type == long.class || type == double.class)
            return 8;
        if (type == int.class || type == float.class)
            return 4;
        if (type == short.class || type == char.class)
            return 2;
        if (type == byte.class || type == boolean.class)
            return 1;
        return REFERENCE;
    }

    private static long align(long size)
    {
        return (size + ALIGNMENT - 1) / ALIGNMENT * ALIGNMENT;
    }
}
