package com.torvevia.sdks.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;

/**
 * KeycodeManager hands out the keycodes installed for the desktop SDK
 * plug-ins. They are kept in the preferences of this plug-in (instance,
 * configuration or default scope, the last filled from the product's
 * plugin_customization.ini), one keycode a line or separated by semicolons.
 * No keycode is made here: the report engine checks each one it is given.
 * */
public final class KeycodeManager
{
  /**
   * Preference qualifier (the plug-in identifier).
   * */
  public static final String PLUGIN_ID = "com.torvevia.sdks.configuration";

  /**
   * Preference key holding the installed keycodes.
   * */
  public static final String KEYCODES = "keycodes";

  /**
   * Token separators of the stored keycode list.
   * */
  private static final String KeycodeSeparators = ";\n\r";

  private KeycodeManager()
  {
    // nop
  }

  /**
   * Returns every installed keycode.
   * @return the keycodes, empty when none is installed or the platform's
   * preference service is not running.
   * */
  public static String[] getAllKeycodes()
  {
    final IPreferencesService service = Platform.getPreferencesService();
    if (service == null)
    {
      return new String[0];
    }
    return parseKeycodes(service.getString(PLUGIN_ID, KEYCODES, "", null));
  }

  /**
   * Splits a stored keycode list; blank entries and repeats are dropped and
   * each keycode is trimmed.
   * @param keycodes stored list
   * @return the keycodes in stored order.
   * */
  static String[] parseKeycodes(final String keycodes)
  {
    final List list = new ArrayList();
    if (keycodes != null)
    {
      final StringTokenizer tokenizer =
        new StringTokenizer(keycodes, KeycodeSeparators);
      while (tokenizer.hasMoreTokens())
      {
        final String keycode = tokenizer.nextToken().trim();
        if (keycode.length() > 0 && !list.contains(keycode))
        {
          list.add(keycode);
        }
      }
    }
    return (String[]) list.toArray(new String[list.size()]);
  }
}
