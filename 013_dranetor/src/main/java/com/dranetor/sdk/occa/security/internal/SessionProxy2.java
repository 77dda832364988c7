/*
 * Implements the session operations and the CORBA object operations as a proxy that turns each
 * call into a reflective invocation on an IProxyHandler. A static initializer resolves one
 * java.lang.reflect.Method per operation when the class is initialized. Each instance method then
 * packs its arguments into an Object array and passes that Method, the array and the instance's
 * context map to the handler. The handler's return value is cast back to the declared result type,
 * unboxing Integer and Boolean where needed. Holder arguments travel by reference, so values the
 * handler stores in them reach the caller, and the context map can be swapped between calls with
 * setContext.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.Session;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.Context;
import com.dranetor.thirdparty.org.omg.CORBA.ContextList;
import com.dranetor.thirdparty.org.omg.CORBA.DomainManager;
import com.dranetor.thirdparty.org.omg.CORBA.ExceptionList;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.NVList;
import com.dranetor.thirdparty.org.omg.CORBA.NamedValue;
import com.dranetor.thirdparty.org.omg.CORBA.Policy;
import com.dranetor.thirdparty.org.omg.CORBA.Request;
import com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

import java.lang.reflect.Method;
import java.util.Map;

/** Session proxy that forwards every call to an {@link IProxyHandler}. */
class SessionProxy2 implements SessionExOperations, Session, IDLEntity
{
	/**
	 * Receives every forwarded call; it is set once by a constructor and never reassigned, so all
	 * calls on one proxy go to the same handler.
	 */
	private IProxyHandler handler;
	/**
	 * Map passed unchanged as the third argument of every handler.invoke call; it is read at call
	 * time, so a setContext call affects only invocations that start afterwards.
	 */
	private Map context;
	/**
	 * Reflective handles for the forwarded operations, each assigned once in the static
	 * initializer below; the handler receives one of these as the first argument of invoke, which
	 * is how it can tell which operation was called.
	 */
	private static final Method admGetUserIdMethod;
	private static final Method admGetUserNameMethod;
	private static final Method admValidateGroupMethod;
	private static final Method admValidateUserMethod;
	private static final Method changePasswordMethod;
	private static final Method getLogonTokenMethod;
	private static final Method getLogonTokenExMethod;
	private static final Method getPasswordExpiryMethod;
	private static final Method getSecondaryCredentialMethod;
	private static final Method getUserInfoMethod;
	private static final Method getV7LogonTokenMethod;
	private static final Method releaseTokenMethod;
	private static final Method releaseTokenExMethod;
	private static final Method setSecondaryCredentialMethod;
	private static final Method userLogoffMethod;
	private static final Method createRequestMethod;
	private static final Method createRequestWithListsMethod;
	private static final Method duplicateMethod;
	private static final Method getDomainManagersMethod;
	private static final Method getInterfaceDefMethod;
	private static final Method getPolicyMethod;
	private static final Method hashMethod;
	private static final Method isAMethod;
	private static final Method isEquivalentMethod;
	private static final Method nonExistentMethod;
	private static final Method releaseMethod;
	private static final Method requestMethod;
	private static final Method setPolicyOverrideMethod;
	private static final Method freeMethod;
	/**
	 * Lazily filled class caches used by the static initializer: each expression loads a class by
	 * name on first use and stores it here, so later lookups reuse the same Class object instead
	 * of loading it again.
	 */
	static Class sessionOperationsClass;
	static Class stringClass;
	static Class stringHolderClass;
	static Class seqOctetHolderClass;
	static Class sessionExOperationsClass;
	static Class intHolderClass;
	static Class byteArrayClass;
	static Class objectClass;
	static Class contextClass;
	static Class nvListClass;
	static Class namedValueClass;
	static Class exceptionListClass;
	static Class contextListClass;
	static Class policyArrayClass;
	static Class setOverrideTypeClass;

	/**
	 * Builds a proxy whose context is IProxyHandler.NO_CONTEXT, for callers that have no context
	 * map to pass.
	 */
	SessionProxy2(IProxyHandler handler)
	{
		this.handler = handler;
		this.context = IProxyHandler.NO_CONTEXT;
	}

	/**
	 * Keeps a reference to the given map, not a copy, so later changes the caller makes to that
	 * map are seen by subsequent forwarded calls.
	 */
	SessionProxy2(IProxyHandler handler, Map context)
	{
		this.handler = handler;
		this.context = context;
	}

	/**
	 * Returns the stored map itself, not a copy.
	 */
	public Map getContext()
	{
		return this.context;
	}

	/**
	 * Replaces the map used by every later forwarded call; null is stored as given and would then
	 * be passed to the handler.
	 */
	public void setContext(Map context)
	{
		this.context = context;
	}

	/**
	 * Forwards the two strings and both holders in declaration order; the handler must return an
	 * Integer, which is unboxed as the result, and a null return fails with NullPointerException
	 * at intValue.
	 */
	public int AdmGetUserId(String first, String second, StringHolder firstHolder, StringHolder secondHolder) throws oca_abuse
	{
		Object[] _parameters = {first, second, firstHolder, secondHolder};

		try
		{
			return ((Integer) this.handler.invoke(admGetUserIdMethod, _parameters, this.context)).intValue();
		}
		catch (oca_abuse ex)
		{
			// oca_abuse is the only checked exception this operation declares, so it is caught
			// first and rethrown unchanged to the caller.
			throw ex;
		}
		catch (Exception ex)
		{
			// Other exceptions are cast, not wrapped: unchecked ones pass through unchanged, a
			// checked exception other than oca_abuse would surface as ClassCastException from this
			// cast, and Errors are not caught at all.
			throw (RuntimeException) ex;
		}
	}

	/**
	 * Same argument layout as AdmGetUserId but dispatched through admGetUserNameMethod, so the
	 * handler can tell the two calls apart only by the Method it receives.
	 */
	public int AdmGetUserName(String first, String second, StringHolder firstHolder, StringHolder secondHolder) throws oca_abuse
	{
		Object[] _parameters = {first, second, firstHolder, secondHolder};

		try
		{
			return ((Integer) this.handler.invoke(admGetUserNameMethod, _parameters, this.context)).intValue();
		}
		catch (oca_abuse ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * Three-element argument array of two strings then one holder, matching the parameter types
	 * resolved for admValidateGroupMethod.
	 */
	public int AdmValidateGroup(String first, String second, StringHolder holder) throws oca_abuse
	{
		Object[] _parameters = {first, second, holder};

		try
		{
			return ((Integer) this.handler.invoke(admValidateGroupMethod, _parameters, this.context)).intValue();
		}
		catch (oca_abuse ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * Identical in shape to AdmValidateGroup; only the Method handle differs.
	 */
	public int AdmValidateUser(String first, String second, StringHolder holder) throws oca_abuse
	{
		Object[] _parameters = {first, second, holder};

		try
		{
			return ((Integer) this.handler.invoke(admValidateUserMethod, _parameters, this.context)).intValue();
		}
		catch (oca_abuse ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * Passes both passwords as a two-element array; neither string is inspected or checked for
	 * null here.
	 */
	public int ChangePassword(String oldPassword, String newPassword) throws oca_abuse
	{
		Object[] _parameters = {oldPassword, newPassword};

		try
		{
			return ((Integer) this.handler.invoke(changePasswordMethod, _parameters, this.context)).intValue();
		}
		catch (oca_abuse ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * The two int arguments are boxed because an Object array cannot hold primitives; for example
	 * GetLogonToken(s, 3, 5, h) sends {s, Integer(3), Integer(5), h}, matching the Integer.TYPE
	 * parameters resolved for getLogonTokenMethod.
	 */
	public int GetLogonToken(String value, int first, int second, SeqOctetHolder tokenHolder) throws oca_abuse
	{
		Object[] _parameters = {value, new Integer(first), new Integer(second), tokenHolder};

		try
		{
			return ((Integer) this.handler.invoke(getLogonTokenMethod, _parameters, this.context)).intValue();
		}
		catch (oca_abuse ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * Resolved against SessionExOperations rather than SessionOperations, and the last argument is
	 * a StringHolder instead of a SeqOctetHolder; otherwise the argument layout matches
	 * GetLogonToken.
	 */
	public int GetLogonTokenEx(String value, int first, int second, StringHolder tokenHolder) throws oca_abuse
	{
		Object[] _parameters = {value, new Integer(first), new Integer(second), tokenHolder};

		try
		{
			return ((Integer) this.handler.invoke(getLogonTokenExMethod, _parameters, this.context)).intValue();
		}
		catch (oca_abuse ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * The single argument is the IntHolder; any value the handler writes into it reaches the
	 * caller, while the int result is the handler's Integer return value.
	 */
	public int GetPasswordExpiry(IntHolder expiryHolder) throws oca_abuse
	{
		Object[] _parameters = {expiryHolder};

		try
		{
			return ((Integer) this.handler.invoke(getPasswordExpiryMethod, _parameters, this.context)).intValue();
		}
		catch (oca_abuse ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * Any value the handler writes into credentialHolder reaches the caller, because the array
	 * holds the caller's own holder instance.
	 */
	public int GetSecondaryCredential(String value, StringHolder credentialHolder) throws oca_abuse
	{
		Object[] _parameters = {value, credentialHolder};

		try
		{
			return ((Integer) this.handler.invoke(getSecondaryCredentialMethod, _parameters, this.context)).intValue();
		}
		catch (oca_abuse ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * All four arguments are holders and no plain input value is passed; the position of each
	 * holder in the array determines which one the handler fills.
	 */
	public int GetUserInfo(StringHolder firstHolder, StringHolder secondHolder, StringHolder thirdHolder, StringHolder fourthHolder) throws oca_abuse
	{
		Object[] _parameters = {firstHolder, secondHolder, thirdHolder, fourthHolder};

		try
		{
			return ((Integer) this.handler.invoke(getUserInfoMethod, _parameters, this.context)).intValue();
		}
		catch (oca_abuse ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * Two-element array of the string and the SeqOctetHolder, dispatched through
	 * getV7LogonTokenMethod.
	 */
	public int GetV7LogonToken(String value, SeqOctetHolder tokenHolder) throws oca_abuse
	{
		Object[] _parameters = {value, tokenHolder};

		try
		{
			return ((Integer) this.handler.invoke(getV7LogonTokenMethod, _parameters, this.context)).intValue();
		}
		catch (oca_abuse ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	public int ReleaseToken(byte[] token) throws oca_abuse
	{
		// The byte array becomes a single element of the Object array, so the handler sees one
		// argument of type byte[] rather than one argument per byte.
		Object[] _parameters = {token};

		try
		{
			return ((Integer) this.handler.invoke(releaseTokenMethod, _parameters, this.context)).intValue();
		}
		catch (oca_abuse ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * String-token counterpart of ReleaseToken, resolved on SessionExOperations.
	 */
	public int ReleaseTokenEx(String token) throws oca_abuse
	{
		Object[] _parameters = {token};

		try
		{
			return ((Integer) this.handler.invoke(releaseTokenExMethod, _parameters, this.context)).intValue();
		}
		catch (oca_abuse ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * Forwards the two strings in order; the handler's Integer is unboxed as the result.
	 */
	public int SetSecondaryCredential(String first, String second) throws oca_abuse
	{
		Object[] _parameters = {first, second};

		try
		{
			return ((Integer) this.handler.invoke(setSecondaryCredentialMethod, _parameters, this.context)).intValue();
		}
		catch (oca_abuse ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	public int UserLogoff() throws oca_abuse
	{
		// A null array, not an empty one, stands for no arguments here and in the other
		// parameterless methods, consistent with the null parameter-type list used to resolve
		// userLogoffMethod.
		Object[] _parameters = null;

		try
		{
			return ((Integer) this.handler.invoke(userLogoffMethod, _parameters, this.context)).intValue();
		}
		catch (oca_abuse ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * The CORBA Object operations declare no checked exception, so only the cast-and-rethrow path
	 * exists; the handler's result is cast to Request without a null check, so a null result is
	 * returned as null.
	 */
	public Request _create_request(Context ctx, String operation, NVList argList, NamedValue result)
	{
		Object[] _parameters = {ctx, operation, argList, result};

		try
		{
			return (Request) this.handler.invoke(createRequestMethod, _parameters, this.context);
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * This overload shares its name with the four-argument one, so it is tied to a separate Method
	 * handle resolved with all six parameter types; using the other handle would make the handler
	 * see the other overload.
	 */
	public Request _create_request(Context ctx, String operation, NVList argList, NamedValue result, ExceptionList exceptions, ContextList contexts)
	{
		Object[] _parameters = {ctx, operation, argList, result, exceptions, contexts};

		try
		{
			return (Request) this.handler.invoke(createRequestWithListsMethod, _parameters, this.context);
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * Returns whatever object the handler produces, cast to the CORBA Object type; the proxy does
	 * not hand out itself here.
	 */
	public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate()
	{
		Object[] _parameters = null;

		try
		{
			return (com.dranetor.thirdparty.org.omg.CORBA.Object) this.handler.invoke(duplicateMethod, _parameters, this.context);
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * The handler's result must be a DomainManager array or null, otherwise the cast throws
	 * ClassCastException.
	 */
	public DomainManager[] _get_domain_managers()
	{
		Object[] _parameters = null;

		try
		{
			return (DomainManager[]) this.handler.invoke(getDomainManagersMethod, _parameters, this.context);
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def()
	{
		Object[] _parameters = null;

		try
		{
			return (com.dranetor.thirdparty.org.omg.CORBA.Object) this.handler.invoke(getInterfaceDefMethod, _parameters, this.context);
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * Boxes the policy type so it can travel in the Object array; getPolicyMethod was resolved
	 * with Integer.TYPE for this position.
	 */
	public Policy _get_policy(int policyType)
	{
		Object[] _parameters = {new Integer(policyType)};

		try
		{
			return (Policy) this.handler.invoke(getPolicyMethod, _parameters, this.context);
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * Forwards the upper bound unchanged; the proxy computes no hash itself and relies on the
	 * handler returning a non-null Integer.
	 */
	public int _hash(int maximum)
	{
		Object[] _parameters = {new Integer(maximum)};

		try
		{
			return ((Integer) this.handler.invoke(hashMethod, _parameters, this.context)).intValue();
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * The handler's result is unboxed from Boolean; a null result would throw
	 * NullPointerException.
	 */
	public boolean _is_a(String repositoryId)
	{
		Object[] _parameters = {repositoryId};

		try
		{
			return ((Boolean) this.handler.invoke(isAMethod, _parameters, this.context)).booleanValue();
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * The other object is passed as is, including when it is this proxy.
	 */
	public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object other)
	{
		Object[] _parameters = {other};

		try
		{
			return ((Boolean) this.handler.invoke(isEquivalentMethod, _parameters, this.context)).booleanValue();
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	public boolean _non_existent()
	{
		Object[] _parameters = null;

		try
		{
			return ((Boolean) this.handler.invoke(nonExistentMethod, _parameters, this.context)).booleanValue();
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * Any value the handler returns is discarded since the method is void.
	 */
	public void _release()
	{
		Object[] _parameters = null;

		try
		{
			this.handler.invoke(releaseMethod, _parameters, this.context);
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * Single-argument form that forwards only the operation name.
	 */
	public Request _request(String operation)
	{
		Object[] _parameters = {operation};

		try
		{
			return (Request) this.handler.invoke(requestMethod, _parameters, this.context);
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * The Policy array travels as one element followed by the override type, matching the two
	 * parameter types resolved for setPolicyOverrideMethod.
	 */
	public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy[] policies, SetOverrideType overrideType)
	{
		Object[] _parameters = {policies, overrideType};

		try
		{
			return (com.dranetor.thirdparty.org.omg.CORBA.Object) this.handler.invoke(setPolicyOverrideMethod, _parameters, this.context);
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * Dispatched through a Method resolved on SessionOperations, unlike the underscore operations,
	 * and the handler's return value is ignored.
	 */
	public void free()
	{
		Object[] _parameters = null;

		try
		{
			this.handler.invoke(freeMethod, _parameters, this.context);
		}
		catch (Exception ex)
		{
			throw (RuntimeException) ex;
		}
	}

	/**
	 * Loads a class by its binary name through Class.forName and turns ClassNotFoundException into
	 * NoClassDefFoundError, an Error, so the static initializer needs no checked-exception
	 * handling; class initialization rethrows an Error unchanged instead of wrapping it.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			// Only the message of the original exception is kept; the cause is not attached.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Runs once when the class is initialized, before any constructor can run, and assigns every
	 * final Method field; if any class cannot be loaded the class fails to initialize and no proxy
	 * can be created.
	 */
	static
	{
		// Each entry names the declaring interface, the operation name and the exact parameter
		// types, which must match the interface signature for the lookup; stringHolderClass
		// appears twice because the operation takes two StringHolder parameters, and the second
		// check finds it already cached.
		admGetUserIdMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "AdmGetUserId", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass });
		admGetUserNameMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "AdmGetUserName", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass });
		admValidateGroupMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "AdmValidateGroup", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass });
		admValidateUserMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "AdmValidateUser", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass });
		changePasswordMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "ChangePassword", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass });
		getLogonTokenMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "GetLogonToken", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, Integer.TYPE, Integer.TYPE, seqOctetHolderClass == null ? (seqOctetHolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder")) : seqOctetHolderClass });
		// Resolved on SessionExOperations, the same interface used for releaseTokenExMethod below.
		getLogonTokenExMethod = ProxyHelper.method(sessionExOperationsClass == null ? (sessionExOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations")) : sessionExOperationsClass, "GetLogonTokenEx", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, Integer.TYPE, Integer.TYPE, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass });
		getPasswordExpiryMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "GetPasswordExpiry", new Class[] { intHolderClass == null ? (intHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.IntHolder")) : intHolderClass });
		getSecondaryCredentialMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "GetSecondaryCredential", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass });
		getUserInfoMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "GetUserInfo", new Class[] { stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass });
		getV7LogonTokenMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "GetV7LogonToken", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, seqOctetHolderClass == null ? (seqOctetHolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder")) : seqOctetHolderClass });
		// "[B" is the binary name of byte[], which Class.forName accepts for array types.
		releaseTokenMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "ReleaseToken", new Class[] { byteArrayClass == null ? (byteArrayClass = classForName("[B")) : byteArrayClass });
		releaseTokenExMethod = ProxyHelper.method(sessionExOperationsClass == null ? (sessionExOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations")) : sessionExOperationsClass, "ReleaseTokenEx", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass });
		setSecondaryCredentialMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "SetSecondaryCredential", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass });
		// A null parameter-type list is passed for operations that take no arguments.
		userLogoffMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "UserLogoff", null);
		// The CORBA operations from here on are resolved on the CORBA Object interface rather than
		// on a session interface.
		createRequestMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_create_request", new Class[] { contextClass == null ? (contextClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, nvListClass == null ? (nvListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass, namedValueClass == null ? (namedValueClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : namedValueClass });
		// Same name as createRequestMethod; the extra ExceptionList and ContextList types select
		// the six-argument overload.
		createRequestWithListsMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_create_request", new Class[] { contextClass == null ? (contextClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, nvListClass == null ? (nvListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass, namedValueClass == null ? (namedValueClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : namedValueClass, exceptionListClass == null ? (exceptionListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList")) : exceptionListClass, contextListClass == null ? (contextListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.ContextList")) : contextListClass });
		duplicateMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_duplicate", null);
		getDomainManagersMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_get_domain_managers", null);
		getInterfaceDefMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_get_interface_def", null);
		getPolicyMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_get_policy", new Class[] { Integer.TYPE });
		hashMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_hash", new Class[] { Integer.TYPE });
		isAMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_is_a", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass });
		// objectClass serves both as the declaring interface and as the type of the single
		// parameter.
		isEquivalentMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_is_equivalent", new Class[] { objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass });
		nonExistentMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_non_existent", null);
		releaseMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_release", null);
		requestMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_request", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass });
		// The array class is loaded by its binary name, a bracket followed by the L-prefixed
		// element class name and a closing semicolon.
		setPolicyOverrideMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_set_policy_override", new Class[] { policyArrayClass == null ? (policyArrayClass = classForName("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;")) : policyArrayClass, setOverrideTypeClass == null ? (setOverrideTypeClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType")) : setOverrideTypeClass });
		// free is looked up on SessionOperations, unlike the parameterless operations just above,
		// which come from the CORBA Object interface.
		freeMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "free", null);
	}
}
