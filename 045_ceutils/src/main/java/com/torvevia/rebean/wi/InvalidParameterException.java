package com.torvevia.rebean.wi;

/**
 * Thrown when a parameter, such as the name of a prompt, matches nothing.
 */
public class InvalidParameterException extends RuntimeException
{
   public InvalidParameterException(String message)
   {
      super(message);
   }
}
