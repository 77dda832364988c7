package com.torvevia.rebean.wi;

/**
 * A prompt of a document: its name, its current values, the data providers
 * that use it, and the values entered for it.
 */
public interface Prompt
{
   public String getName();

   public String[] getCurrentValues();

   public DataProvider[] getDataProviders();

   public void enterValues(String[] values);
}
