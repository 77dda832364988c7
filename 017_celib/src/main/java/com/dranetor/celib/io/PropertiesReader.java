package com.dranetor.celib.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a properties file as key=value (or key: value) lines, keeping the text as written:
 * unlike java.util.Properties, a backslash is no escape, so Windows paths come through whole.
 * Lines starting with '#' or '!' are comments; keys and values are trimmed.
 */
public class PropertiesReader
{
    private PropertiesReader()
    {
    }

    /**
     * @return the keys and values of the stream (UTF-8), in file order; a later line of the same
     * key wins
     */
    public static Map readProperties(InputStream is) throws IOException
    {
        Map map = new LinkedHashMap();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null)
        {
            String s = line.trim();
            if (s.length() == 0 || s.charAt(0) == '#' || s.charAt(0) == '!')
                continue;
            int sep = -1;
            for (int i = 0; i < s.length(); i++)
            {
                char c = s.charAt(i);
                if (c == '=' || c == ':')
                {
                    sep = i;
                    break;
                }
            }
            if (sep < 0)
                map.put(s, "");
            else
                map.put(s.substring(0, sep).trim(), s.substring(sep + 1).trim());
        }
        return map;
    }
}
