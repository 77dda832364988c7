/*
 * Receives a reflected method call with its arguments and a context map; NO_CONTEXT supplies an
 * empty map.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.collections.EmptyCollections;

import java.lang.reflect.Method;
import java.util.Map;

public interface IProxyHandler
{
    public static final Map NO_CONTEXT = EmptyCollections.EMPTY_MAP;
    
    Object invoke(final Method p0, final Object[] p1, final Map p2) throws Exception;
}
