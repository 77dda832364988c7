package com.torvevia.sdks.jrc.preferences;

import com.torvevia.sdks.jrc.configuration.JRCPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class EnginePreferencesHelper
{
  private EnginePreferencesHelper()
  {
    // nop
  }

  /**
   * Parse a String representing a list of files into a List of file names.
   * The preference string should be of the form: 
   * /usr/java/lib/x.jar:/home/me/anotherDirectory:/etc/another file.class
   * @param files a String of file names separated by File.pathSeparator or line breaks.
   * @return a List of file names.
   * */
  public static java.util.List parseFilesString(String files)
  {
    // Entries may be split by the path separator, \n or \r, and empty entries are dropped. On Unix
    // "a.jar::b.jar\n" yields a.jar and b.jar. A null string throws.
    StringTokenizer token =
      new StringTokenizer(files, File.pathSeparator + "\n\r");
    java.util.List result = new ArrayList();
    while (token.hasMoreElements())
    {
      result.add(token.nextElement());
    }
    return result;
  }

  /**
   * Reverse of parseFilesString.
   * @param files List of file names to be serialized into one string.
   * @return a String of file names separated by File.pathSeparator.
   * */
  public static String createFilesString(java.util.List files)
  {
    // Entries are always joined with File.pathSeparator, so line breaks from the input become
    // separators on a round trip. An empty list yields "".
    String result = "";
    Iterator iter = files.iterator();
    while (iter.hasNext())
    {
      String file = (String) iter.next();
      result += file;
      if (iter.hasNext())
      {
        result += File.pathSeparator;
      }
    }
    return result;
  }

  /**
   * Add a set of files to PreferenceConstants.externalLibraries
   * @param files files to add, a string of file names.
   * */
  public static void addFilesToExternalLibraries(String files)
  {
    if (null != files)
    {
      java.util.List currentFiles =
        parseFilesString(
          JRCPlugin
            .getDefault()
            .getPreferenceStore()
            .getString(PreferenceConstants.externalLibraries));
      java.util.List newFiles = parseFilesString(files);
      Iterator iter = newFiles.iterator();
      while (iter.hasNext())
      {
        String file = (String) iter.next();
        // Matching is by exact string. New files are appended in order after the existing ones,
        // and duplicates already stored are kept.
        if (false == currentFiles.contains(file))
        {
          currentFiles.add(file);
        }
      }
      String externalLibs = createFilesString(currentFiles);
      // When the value changes, storing it notifies JRCPlugin's listener, which refreshes the
      // class jail.
      JRCPlugin
        .getDefault()
      .getPreferenceStore()
        .setValue(PreferenceConstants.externalLibraries, externalLibs);
    }
  }
}
