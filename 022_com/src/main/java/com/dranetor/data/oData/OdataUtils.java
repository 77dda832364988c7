package com.dranetor.data.oData;

import java.util.ArrayList;
import java.util.List;

public class OdataUtils
{
	// Break at first will break the loop at first occurence of key word.
	public static boolean splitString(String splitString, String keyWord, boolean breakAtFirst, List<String> resultList)
	{
		// Null or empty input returns false and leaves resultList untouched.
		if (splitString == null || splitString.length() == 0 || keyWord == null || keyWord.length() == 0)
			return false;
		char firstChar = keyWord.charAt(0);
		boolean result = false;
		int startSub = 0;
		List symbolList = new ArrayList();
		int keyWordLength = keyWord.length();
		// Splits only outside parentheses and quotes: "a eq 1 and (b and c)" on " and " gives
		// "a eq 1" and "(b and c)". An unbalanced ')' throws.
		for (int i = 0; i < splitString.length(); i++)
		{
			char c = splitString.charAt(i);
			// a quote opens a literal that the next quote closes; nothing inside it splits
			if (c == '\'')
			{
				if (symbolList.size() > 0 && ((Character) symbolList.get(symbolList.size() - 1)).charValue() == '\'')
					symbolList.remove(symbolList.size() - 1);
				else
					symbolList.add(Character.valueOf('\''));
				continue;
			}
			if (symbolList.size() == 0 || ((Character) symbolList.get(symbolList.size() - 1)).charValue() != '\'')
			{
				if (c == '(')
					symbolList.add(Character.valueOf('('));
				if (c == ')')
					symbolList.remove(symbolList.size() - 1);
				if (symbolList.size() == 0 || ((Character) symbolList.get(symbolList.size() - 1)).charValue() != '(')
					if (c == firstChar && splitString.length() >= i + keyWordLength)
					{
						String sep = splitString.substring(i, i + keyWordLength);
						if (sep.equals(keyWord))
						{
							// Adjacent key words add no empty piece.
							if (i > startSub)
							{
								splitString.substring(startSub, i);
								resultList.add(splitString.substring(startSub, i));
							}
							startSub = i + keyWordLength;
							// the loop increment moves on to the first character after the key word
							i += keyWordLength - 1;
							result = true;
							if (breakAtFirst)
								break;
						}
					}
			}
		}
		if (startSub < splitString.length())
			resultList.add(splitString.substring(startSub));
		return result;
	}
}
