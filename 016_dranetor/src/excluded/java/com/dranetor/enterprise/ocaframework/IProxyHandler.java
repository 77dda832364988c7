/*
 * One-method contract for dispatching a reflected Method with its argument array and a context
 * map; NO_CONTEXT is the shared empty map for calls that have no context.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.collections.EmptyCollections;

import java.lang.reflect.Method;
import java.util.Map;

public interface IProxyHandler
{
   public static final Map NO_CONTEXT=EmptyCollections.EMPTY_MAP;

   Object invoke(Method method, Object[] obj, Map context) throws Exception;
}
