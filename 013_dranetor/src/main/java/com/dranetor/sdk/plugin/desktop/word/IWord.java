package com.dranetor.sdk.plugin.desktop.word;

/** This interface is a model for a CrystalEnterprise Word object.
 *
 * NOTE: this object does not have specific methods.
 */
public interface IWord
{
}
