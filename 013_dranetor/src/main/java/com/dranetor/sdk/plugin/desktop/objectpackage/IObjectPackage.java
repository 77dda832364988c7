package com.dranetor.sdk.plugin.desktop.objectpackage;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;

/**
 * This interface represents an object package
 * 
 */
public interface IObjectPackage
{
  /**
   * Returns a list of all components in the package
   * 
   * @return the list of components
   */
  List getPackageComponents() throws SDKException;

}
