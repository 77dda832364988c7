package com.dranetor.celib.misc;

public class StringUtil {

	 /** 
	  * Test if the specified string is either null or blank (all whitespace).
	  * 
	  * @param s Some string
	  * @return boolean true if the string is either null or blank
	  */
	  public static boolean isNullOrBlank(String s)
	  {
	  	return s == null || s.length() <= 0 || s.trim().length() <= 0;	  	
	  }

    /** 
     * Test if the specified string is not null and is blank (all whitespace).
     * 
     * @param s Some string
     * @return boolean true if the string is non null and blank
     */
     public static boolean isBlank(String s)
     {
       // Unlike isNullOrBlank, null gives false here. trim strips every char up to U+0020, so a
       // string of tabs or control chars counts as blank.
       return s != null && (s.length() <= 0 || s.trim().length() <= 0);   
     }
  
 	 /**
 	  * Return an empty string if the string parameter passed in is null.
 	  * @param str if the String parameter is null, an empty string "" is returned.
 	  * @return an empty string "" or str parameter.
 	  */
 	 public static String nullToEmpty(String str){
		if( null == str){
			return "";
		}
			
		return str;						
    }  
}
