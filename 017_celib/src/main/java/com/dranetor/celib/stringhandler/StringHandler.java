package com.dranetor.celib.stringhandler;

/**
 * Interface representing a class which can pack or unpack strings. 
 */
public interface StringHandler
{
	public char[] pack(char[] unenc);
	
	public char[] unpack(char[] enc);
	
	public String pack(String str);
	
	public String unpack(String str);
}
