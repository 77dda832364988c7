/*
 * Holds one right read from a role's property set; the constructor captures it once and read-only
 * accessors then serve it. The constructor replaces missing values with defaults and resolves the
 * right's plugin type ID through the plugin manager. Several accessors wrap their return in an
 * increment and decrement of the LoggingContextAspect counter. getRightPluginKind also opens a
 * trace scope when called outside any counted SDK call. toString builds a semicolon-separated
 * summary from the accessors, so calling it at top level traces the kind lookup.
 */
package com.torvevia.sdk.plugin.desktop.licenserestriction.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.plugin.desktop.licenserestriction.IRestrictedRight;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.SecurityValidator;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.Scope;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class RestrictedRight implements IRestrictedRight 
{
	/**
	 * Read only by the constructor, for the type ID lookup.
	 */
	private	IPluginMgr	m_pluginMgr;		
	private	int			m_baseID;			
	private	String		m_kind;	
	private	boolean		m_isOwner;				
	private	boolean		m_isSystem;		
	private String		m_applicableKind;
	/**
	 * 0 when the kind counts as empty; otherwise the ID that SecurityValidator resolves for the
	 * kind.
	 */
	private short		m_typeID;
	private static JoinPoint.StaticPart ajc$tjp_0;

	static
	{
		ajc$preClinit();
	}
	
	public RestrictedRight( IPluginMgr pluginMgr, IProperties roleProperties ) throws SDKException
	{
		m_pluginMgr	= pluginMgr;

		m_baseID		= roleProperties.getInt( PropertyIDs.SI_ID );
		m_kind			= roleProperties.getString( PropertyIDs.SI_RIGHT_KIND );
		// A missing kind becomes the empty string, so getRightPluginKind and toString do not
		// return or print null for it.
		if (m_kind == null) {
			m_kind = "";
		}
		m_isOwner = roleProperties.getBoolean( PropertyIDs.SI_OWNER_RIGHT );
		m_isSystem = roleProperties.getBoolean( PropertyIDs.SI_SYSTEM_RIGHT );
		m_applicableKind = roleProperties.getString( PropertyIDs.SI_RIGHT_APPLIES_TO_KIND );
		// A null or empty applicable kind defaults to Any; for example, a role without
		// SI_RIGHT_APPLIES_TO_KIND reports applicableKind=Any.
		if (m_applicableKind == null || "".equals(m_applicableKind)) {
			m_applicableKind = "Any";
		}
		// The empty check comes first, so an empty kind gets type 0 without a plugin manager
		// lookup; getRightPluginType later widens this short to int.
		m_typeID = SecurityValidator.isEmptyType(m_kind) ? (short) 0 : SecurityValidator.getRightTypeID( m_pluginMgr, m_kind );
	}

	@Override
	public int getBaseID()
	{ 
		// The counter is raised during the read, so the read counts as being inside an SDK call,
		// and finally lowers it again on the way out.
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try
		{
			return m_baseID; 
		}
		finally
		{
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	@Override
	public String getRightPluginKind()
	{ 
		// only trace when not already inside an SDK call
		if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
		{
			// Only an outermost call takes this branch; the helper returns the kind string as an
			// Object, hence the cast.
			return (String) getRightPluginKind_aroundBody1$advice( this, LoggingContextAspect.aspectOf(), null, ajc$tjp_0 );
		}
		return getRightPluginKind_aroundBody0( this );
	}
	
	@Override
	public int getRightPluginType()
	{ 
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try
		{
			return m_typeID; 
		}
		finally
		{
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	@Override
	public String getApplicableKind()
	{ 
		// Returns the stored value without touching the counter or opening a trace scope.
		return m_applicableKind; 
	}
	
	@Override
	public boolean isOwner()
	{ 
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try
		{
			return m_isOwner; 
		}
		finally
		{
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}
	
	@Override
	public boolean isSystemRight()
	{ 
		return m_isSystem; 
	}

	@Override
	public String toString()
	{
		// The capacity of 128 only presizes the buffer; a longer summary still grows it. Output
		// looks like right=5;kind=X;owner=false;system=true;applicableKind=Any.
		final StringBuilder sb = new StringBuilder(128);

		sb.append("right=");
		sb.append(getBaseID());
		sb.append(";kind=");
		// toString does not raise the counter itself, so at top level this call opens a trace
		// scope.
		sb.append(getRightPluginKind());
		sb.append(";owner=");
		sb.append(isOwner());
		sb.append(";system=");
		sb.append(isSystemRight());
		sb.append(";applicableKind=");
		sb.append(getApplicableKind());
		
		return sb.toString();
	}

    /************************************************
     * @deprecated Use getBaseID
     ************************************************/
    @Override
    @Deprecated
    public int getID()
    { 
        // Returns the same value as getBaseID, inside the same counter increment and decrement.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            return m_baseID; 
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

	private static final String getRightPluginKind_aroundBody0( RestrictedRight ajc$this )
	{
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		try
		{
			// The method is static, so it reads the field through the instance passed in.
			return ajc$this.m_kind;
		}
		finally
		{
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	// wraps the call in a trace scope named after the simple class name and method name
	private static final Object getRightPluginKind_aroundBody1$advice( RestrictedRight ajc$this,
		LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
		JoinPoint.StaticPart thisJoinPointStaticPart )
	{
		String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
		// Trims the qualified name to the text after the last dot, so the scope is named
		// RestrictedRight; a name without a dot stays whole.
		int lastIndex = className.lastIndexOf('.');
		if (lastIndex != -1)
		{
			lastIndex++;
			className = className.substring(lastIndex);
		}
		String methodName = thisJoinPointStaticPart.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		// The holder is shared with the pop in finally, which closes the scope even when the body
		// throws.
		Scope.Scoper scoper = TraceHelper.push( className, methodName, setBySDK );
		try
		{
			AroundClosure closure = ajc$aroundClosure;
			return getRightPluginKind_aroundBody0( ajc$this );
		}
		finally
		{
			TraceHelper.pop( scoper, setBySDK );
		}
	}

	private static void ajc$preClinit()
	{
		Factory factory = new Factory( "RestrictedRight.java", RestrictedRight.class );
		// Called from the static block, so the join point exists before the first traced call.
		ajc$tjp_0 = factory.makeSJP( "method-execution",
			factory.makeMethodSig( "1-getRightPluginKind-com.torvevia.sdk.plugin.desktop.licenserestriction.internal.RestrictedRight----java.lang.String-" ),
			47 );
	}
    
}
