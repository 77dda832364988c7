/*
 * Contract for objects that report a path as an array of strings.
 */
package com.dranetor.sdk.plugin.desktop.folder;

public abstract interface IFolder
{
  public abstract String[] getPath();
}
