package com.torvevia.rebean.wi;

/**
 * A data provider of a document, known by its ID and name.
 */
public interface DataProvider
{
   public String getID();

   public String getName();
}
