package com.torvevia.rebean.wi;

/**
 * The prompts of a document, reached by position or by name.
 */
public interface Prompts
{
   public int getCount();

   public Prompt getItem(int index);

   /**
    * @throws InvalidParameterException if no prompt has that name.
    */
   public Prompt getItem(String name);
}
