package com.torvevia.sdk.plugin.desktop.agnostic;

/**
 * Lets a plugin object record the mime type of its content.
 */
public interface IAgnosticBase
{
   /**
    * Sets the mime type.
    *
    * @param sMimeType Mime type.
    */
   void setMimeType(String sMimeType);
}
