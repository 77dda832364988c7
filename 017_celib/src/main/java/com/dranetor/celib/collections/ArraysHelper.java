package com.dranetor.celib.collections;

import java.lang.reflect.Array;

/**
 * Helpers for arrays.
 */
public class ArraysHelper
{
    /**
     * @return a new array of the first array's component type holding the elements of the first
     * array followed by those of the second; the other array when one is null
     */
    public static Object[] mergeArrays(Object[] first, Object[] second)
    {
        if (first == null)
            return second;
        if (second == null)
            return first;
        Object[] merged = (Object[]) Array.newInstance(first.getClass().getComponentType(), first.length + second.length);
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }
}
