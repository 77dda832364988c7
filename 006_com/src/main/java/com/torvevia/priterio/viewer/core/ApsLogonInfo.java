/*
 * Holds APS logon settings (server name, a list of authorization types with a selected position,
 * user name and password) and turns them into a URL query string. The settings come from URL-style
 * name/value pairs through setParameter, or from a binary stream through readFrom. After reading,
 * readFrom registers the object with the job via accept. authTypes and selectedIndex are shared
 * state: selectAuthType, getSelectedAuthType and toString all assume selectedIndex points inside
 * authTypes.
 */
package com.torvevia.priterio.viewer.core;

import com.dranetor.Utilities.UrlCodec;

import java.io.IOException;
import java.util.Vector;

public class ApsLogonInfo extends Record
{
	// APS parameter keys
	private static final String APS_NAME_KEY = "apsname";
	private static final String APS_AUTH_TYPE_KEY = "apsauthtype";
	private static final String APS_USER_KEY = "apsuser";
	private static final String APS_PASSWORD_KEY = "apspassword";
	
	// Fields
	private boolean ready;
	private String serverName = "";
	/**
	 * Position in authTypes of the chosen type. When the list is non-empty, it must be below
	 * authTypes.size().
	 */
	private int selectedIndex;
	private String userName = "";
	private String password = "";
	private Vector authTypes = new Vector();
	
	// isApsParameter - Is this a legal APS parameter name?
	public static boolean isApsParameter(String name)
	{
		// Lowercasing makes the test case-insensitive, and startsWith also accepts suffixed names.
		// For example, "APSUser2" becomes "apsuser2", which matches "apsuser".
		name = name.toLowerCase();
		return name.startsWith(APS_NAME_KEY)
			|| name.startsWith(APS_AUTH_TYPE_KEY)
			|| name.startsWith(APS_USER_KEY)
			|| name.startsWith(APS_PASSWORD_KEY);
	}
	
	// Default constructor
	public ApsLogonInfo()
	{
	}
	
	// isReady
	public boolean isReady()
	{
		return ready;
	}
	
	// setReady
	public void setReady(boolean ready)
	{
		this.ready = ready;
	}
	
	// getServerName
	public String getServerName()
	{
		return serverName;
	}
	
	// setServerName
	public void setServerName(String serverName)
	{
		this.serverName = serverName;
	}
	
	// getSelectedAuthType
	public AuthType getSelectedAuthType()
	{
		// Vector.elementAt throws ArrayIndexOutOfBoundsException when selectedIndex is outside the
		// list, including when the list is empty.
		return (AuthType)authTypes.elementAt(selectedIndex);
	}
	
	// getAuthTypes
	public Vector getAuthTypes()
	{
		return authTypes;
	}
	
	// setSelectedIndex
	public void setSelectedIndex(int index)
	{
		selectedIndex = index;
	}
	
	// selectAuthType - Select the authorization type
	public void selectAuthType(String name)
	{
		int size = authTypes.size();
		for(int i = 0; i < size; ++i)
		{
			// The comparison ignores case, and the first match wins if names are duplicated.
			if(((AuthType)authTypes.elementAt(i)).getName().equalsIgnoreCase(name))
			{
				selectedIndex = i;
				return;
			}
		}
		// Add a virtual authorization type
		selectedIndex = size;
		authTypes.addElement(new AuthType(name));
	}
	
	// getUserName
	public String getUserName()
	{
		return userName;
	}
	
	// setUserName
	public void setUserName(String name)
	{
		userName = name;
	}
	
	// getPassword
	public String getPassword()
	{
		return password;
	}
	
	// setPassword
	public void setPassword(String password)
	{
		this.password = password;
	}
	
	// setParameter - Set fields from parameter
	public void setParameter(String name, String value)
	{
		// Names that match none of the four keys are ignored without error.
		name = name.toLowerCase();
		if(name.startsWith(APS_NAME_KEY))
		{
			setServerName(value);
		}
		else if(name.startsWith(APS_AUTH_TYPE_KEY))
		{
			selectAuthType(value);
		}
		else if(name.startsWith(APS_USER_KEY))
		{
			setUserName(value);
		}
		else if(name.startsWith(APS_PASSWORD_KEY))
		{
			setPassword(value);
		}
	}
	
	// readFrom
	public boolean readFrom(DataInput in, ReportJob job)
	{
		// The job is flagged ready before reading, so the flag stays set even if the read fails.
		job.setFlags(ReportChannel.STATE_READY);
		ready = true;
		try
		{
			serverName = in.readString();
			// This byte is read and dropped so that the next byte read is the index.
			in.readUnsignedByte();
			// The value read lies in 0–255 and is not checked against authTypes.
			selectedIndex = in.readUnsignedByte();
			userName = in.readString();
		}
		catch(IOException e)
		{
			// Fields read before the failure keep their new values, but the object is not added to
			// the job.
			return false;
		}
		return accept(job);
	}
	
	// accept
	public boolean accept(ReportJob job)
	{
		job.add(this);
		return true;
	}
	
	// addAuthType - Add an authorization type
	public void addAuthType(AuthType type)
	{
		authTypes.addElement(type);
	}
	
	// toString - Return URL-encoded String representation of object
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		boolean append = false;
		// Server name and auth type are written only when present, while user and password are
		// always written. For example, serverName "srv", no types and user "bob" give
		// "apsname=srv&apsuser=bob&apspassword=".
		if(serverName.length() > 0)
		{
			out.append(APS_NAME_KEY).append('=').append(UrlCodec.encodeUrl(serverName));
			append = true;
		}
		if(authTypes.size() > 0)
		{
			if(append)
			{
				out.append('&');
			}
			out.append(APS_AUTH_TYPE_KEY).append('=');
			out.append(UrlCodec.encodeUrl(getSelectedAuthType().getName()));
			append = true;
		}
		// append records whether a pair was already written, so '&' only ever goes between pairs.
		if(append)
		{
			out.append('&');
		}
		out.append(APS_USER_KEY).append('=').append(UrlCodec.encodeUrl(userName));
		out.append('&');
		out.append(APS_PASSWORD_KEY).append('=').append(UrlCodec.encodeUrl(password));
		return out.toString();
	}
}
