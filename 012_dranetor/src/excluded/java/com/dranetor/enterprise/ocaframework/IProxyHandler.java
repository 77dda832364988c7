package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.collections.EmptyCollections;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * A method call handler
 */
public interface IProxyHandler
{
  /**
   * Passed when a call has no extra context, so handlers get an empty map rather than null.
   */
  Map NO_CONTEXT = EmptyCollections.EMPTY_MAP;

  /**
   *
   * @param m the jdk reflect method to invoke
   * @param args the args to m
   * @param context a map representing additional context about the invocation
   * @return the value from the invocation
   * @throws Exception an exception raised by the invocation
   */
  Object invoke(Method m, Object[] args, Map context) throws Exception;
}
