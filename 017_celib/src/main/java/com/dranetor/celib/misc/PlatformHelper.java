package com.dranetor.celib.misc;

public class PlatformHelper
{
	public enum OperatingSystem
	{
		Unknown,
		Aix,
		Linux,
		Mac,
		Solaris,
		Windows
	}

	public static OperatingSystem os;
	/**
	 * os is set here once, when the class loads, from the os.name system property.
	 */
	static
	{
		String osName = System.getProperty("os.name");

		// Only Windows must be a prefix of os.name; the other names may appear anywhere in it, and
		// the first match in this order wins.
		if (osName.indexOf("Windows") == 0)
		{
			os = OperatingSystem.Windows;
		}
		else if (osName.indexOf("SunOS") != -1)
		{
			os = OperatingSystem.Solaris;
		}
		else if (osName.indexOf("AIX") != -1)
		{
			os = OperatingSystem.Aix;
		}
		else if (osName.indexOf("Linux") != -1)
		{
			os = OperatingSystem.Linux;
		}
		else if (osName.indexOf("Mac") != -1)
		{
			os = OperatingSystem.Mac;
		}
		else
		{
			os = OperatingSystem.Unknown;
		}
	}

    /**
     * Returns a platform string (e.g. "win32_x86" or "solaris_sparc")
     * 
     * @param bit32 - is this a 32bit installation
     * @return
     */
    public static String getPlatform( boolean bit32 )
    {
        // Falls back to the string "unknown".
        return getPlatform(bit32, "unknown");
    }


    /** 
     * Returns a platform string (e.g. "win32_x86" or "solaris_sparc").
     * 
     * @param bit32 - is this a 32bit installation
     * @param unknown - defines what to return if it is an unknown system
     * @return
     */
    public static String getPlatform( boolean bit32, String unknown)
    {
        // Unknown returns the caller's fallback exactly as given.
        if ( os == OperatingSystem.Windows )
        {
            return bit32 ? "win32_x86" : "win64_x64";
        }
        else if ( os == OperatingSystem.Solaris )
        {
            return bit32 ? "solaris_sparc" : "solaris_sparcv9";
        }
        else if ( os == OperatingSystem.Aix )
        {
            return bit32 ? "aix_rs6000" : "aix_rs6000_64";
        }
        else if ( os == OperatingSystem.Linux )
        {
            return bit32 ? "linux_x86" : "linux_x64";
        }
        else if ( os == OperatingSystem.Mac )
        {
            // A 32-bit Mac maps to plain "mac", with no architecture suffix.
            return bit32 ? "mac" : "mac_x64";
        }
        else
        {
            return unknown;
        }
    }

    public static boolean isWindows()
    {
        return os == OperatingSystem.Windows;
    }

}
