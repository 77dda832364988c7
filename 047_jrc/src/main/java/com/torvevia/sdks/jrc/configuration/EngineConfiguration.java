package com.torvevia.sdks.jrc.configuration;

import com.dranetor.reports.common.classjail.ClassJail;
import com.dranetor.reports.common.engine.ConfigurationManager;
import com.dranetor.reports.common.engine.Engine;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * EngineConfiguration is a helper class for clients of the Crystal Reports
 * engine. It provides static methods at runtime configure the Crystal Reports
 * engine.
 * */
public abstract class EngineConfiguration
{
  /**
   * Token separator for ufls.
   * */
  private static final String UflSeparator = ";";

  /**
   * Refresh keycodes for the Crystal Reports engine.
   * @param keycodes keycodes
   * */
  public static void refreshKeycodes(final String[] keycodes)
  {
    // Clear existing keycodes, add the new keycodes.
    if (keycodes == null || keycodes.length == 0)
    {
      // Do nothing if the new set is the null set or empty set.
      return;
    }
    final ConfigurationManager config =
      Engine.getDefault().getConfigurationManager();
    // Notifications are held while the list is swapped, and the finally block always releases
    // them, even if clear or add throws.
    config.holdNotifications();
    try
    {
      // Clearing first makes the new array replace the old keycodes rather than add to them.
      config.clearDynamicProperty("keycode");
      config.addProperty("keycode", keycodes);
    }
    finally
    {
      config.releaseNotifications();
    }
  }

  /**
   * Refresh class jail for the Crystal Reports engine.
   * @param classPath class path
   * */
  public static void refreshClassJail(final String classPath)
  {
    // Unlike keycodes and UFLs, the class path is set in one call, with no null or empty check.
    Engine.getDefault().getConfigurationManager().setProperty(
      "classpath",
      classPath);
  }

  /**
   * Set the external function ufl list for the report engine.
   * The entries of the list are separated by semicolons.
   * @param uflList external functions list
   * */
  public static void refreshUfls(final String uflList)
  {
    // Parsing runs before anything is touched, so a null list throws from StringTokenizer and
    // leaves the configuration unchanged. Unlike keycodes, an empty string still clears all UFL
    // names.
    final String[] uflNames = parseUflList(uflList);
    final ConfigurationManager config =
      Engine.getDefault().getConfigurationManager();
    config.holdNotifications();
    try
    {
      config.clearDynamicProperty("ExternalFunctionLibraryClassNames.classname");
      config.addProperty(
        "ExternalFunctionLibraryClassNames.classname",
        uflNames);
    }
    finally
    {
      config.releaseNotifications();
    }
  }

  /**
   * Helper method to register preloaded classes with the class jail.
   * @param clazz class to register
   * */
  public static void registerPreloadedClass(final Class clazz)
  {
    ClassJail.getDefault().registerPreloadedClass(clazz);
  }

  /**
   * Parse a list of fully qualified class names into an array.
   * @param uflList uflist
   * @return array of ufl class names.
   * */
  private static String[] parseUflList(final String uflList)
  {
    // Empty tokens are skipped and whitespace is kept: "a;;b; c;" yields "a", "b", " c".
    final StringTokenizer tokenizer =
      new StringTokenizer(uflList, UflSeparator);
    final ArrayList list = new ArrayList();
    while (tokenizer.hasMoreElements())
    {
      list.add(tokenizer.nextElement());
    }
    return (String[]) list.toArray(new String[list.size()]);
  }
}
