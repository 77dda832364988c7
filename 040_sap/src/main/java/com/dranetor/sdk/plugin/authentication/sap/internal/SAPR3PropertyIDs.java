package com.dranetor.sdk.plugin.authentication.sap.internal;

import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The ids of the settings the SAP authentication plug-in reads from its configuration bag
 * (see SAPR3Authentication.setClientParasSeq). Each id is registered under the name of its field.
 */
public class SAPR3PropertyIDs
{
    public static final Integer DEFAULTSYSTEM = PropertyIDs.define("DEFAULTSYSTEM");
    public static final Integer MEMBERGROUPS = PropertyIDs.define("MEMBERGROUPS");
    public static final Integer SAP_DISABLED_SYSTEMS = PropertyIDs.define("SAP_DISABLED_SYSTEMS");
    public static final Integer SNC_MODE = PropertyIDs.define("SNC_MODE");
    public static final Integer SNC_QOP = PropertyIDs.define("SNC_QOP");
    public static final Integer SNC_IDENTITY = PropertyIDs.define("SNC_IDENTITY");
    public static final Integer SNC_LIBPATH = PropertyIDs.define("SNC_LIBPATH");
    public static final Integer SNC_TRUSTEDSYSTEMS = PropertyIDs.define("SNC_TRUSTEDSYSTEMS");
    public static final Integer SI_AUTH_MAX_FAILURES = PropertyIDs.define("SI_AUTH_MAX_FAILURES");
    public static final Integer SI_AUTH_RETRY_INTERVAL = PropertyIDs.define("SI_AUTH_RETRY_INTERVAL");
}
