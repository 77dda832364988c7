/*
 * Declares string key constants as interface fields, which Java makes implicitly public, static
 * and final, so other classes can read them through the interface or inherit them by implementing
 * it. All but two of the keys share one dotted prefix.
 */
package com.dranetor.sdk.platform.internal;

public interface CeContextKeys {
	final static String PLATFORM_KEY = "crystal.enterprise.javasdk.platform";

	final static String REPORT_ADD_KEY = "crystal.enterprise.javasdk.report.add";

	final static String REPORT_ADD_NAME_KEY = "crystal.enterprise.javasdk.report.add.name";

	final static String SERVICEMGR_PATH_KEY = "crystal.enterprise.javasdk.servicemgr.path";

	final static String CRYSTAL_HOME_KEY = "crystal.home.internal";

	final static String ENTERPRISE_HOME_KEY = "crystal.enterprise.home.internal";

	final static String UNIX_BSHELL_KEY = "crystal.unix.bshell";

	final static String REPORTADD_TRACE_KEY = "crystal.enterprise.reportadd.trace";

	final static String REPORTADD_CRPETRACE_KEY = "crystal.enterprise.reportadd.crpetrace";
}
