package com.dranetor.thirdparty.com.ooc.FSSL;

/**
 * The FSSL version line that <code>-FSSLversion</code> logs: the implementation version of this
 * package's jar, when its manifest names one.
 **/
final class Version
{
    public static final String version = "FSSL "
        + (Version.class.getPackage() != null
           && Version.class.getPackage().getImplementationVersion() != null
           ? Version.class.getPackage().getImplementationVersion() : "(development build)");

    private Version()
    {
    }
}
