package com.dranetor.sdk.pojomgr.axis2.biptransport.internal;

/**
 * Keys shared between the sender and its callers. The SI_ ADDRESS, SOAP_ACTION, OPERATION and
 * MTOM_ENABLED values are header names that BIPTransportSender adds to each outgoing request.
 */
public class BIPTransportConstants {

	/**
	 * Property for SDK session objects in the axis
	 */
	public static final String SECURITY_CONTEXT = "SECURITY_CONTEXT";
	public static final String TRANSPORT_SENDER = "TRANSPORT_SENDER";
	public static final String TRANSPORT_ACTUAL_ADDRESS = "TRANSPORT_ACTUAL_ADDRESS";
	/**
	 * Read from the message options as a string. Only "true", in any case, selects a stateful
	 * sender.
	 */
	public static final String STATEFUL = "STATEFUL";
	public static final String INVOCATION_POLICY = "InvocationPolicy";

	public static final String MTOM_ENABLED = "SI_MTOM_ENABLED";
	public static final String ADDRESS =  "SI_ADDRESS";
	public static final String SOAP_ACTION = "SI_SOAP_ACTION";
	public static final String OPERATION = "SI_OPERATION";

    public static final String FRAMEWORK_NAMESPACE = "http://torvevia.com/framework";

	// the scopes close operation shall not wait for the server-side reply.
	public static final String CLOSE_SCOPE_OPERATION_NO_CONFIRMATION =	"closeScopesNoConfirmation";

	// the scopes close operation shall wait for the server-side reply.
	public static final String CLOSE_SCOPE_OPERATION_WAIT_FOR_CONFIRMATION = "closeScopesConfirmed";

	// the scope must be stateful. requests in the scope must use the same URL and same sender.
	public static final String MAINTAIN_STATE = "SI_MAINTAIN_STATE";
}
