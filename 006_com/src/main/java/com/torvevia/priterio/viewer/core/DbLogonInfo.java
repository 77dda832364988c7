package com.torvevia.priterio.viewer.core;

import com.dranetor.Utilities.UrlCodec;
import com.dranetor.Utilities.EscStringTokenizer;
import com.dranetor.Utilities.StringUtils;

import java.io.IOException;

/**
 * Database logon for one connection, addressed either by index or by server and database. It
 * travels in parameter names made of "user" or "password" plus a suffix.
 */
public class DbLogonInfo extends Record
{
	//User parameter keys
	private static final String USER_KEY = "user";
	private static final String PASSWORD_KEY = "password";
	
	//Parameter delimiters
	private static final String DASH = "-";
	private static final String DOT = ".";
	private static final String AT = "@";
	
	//Fields
	private boolean ready;
	private String serverName = "";
	private String databaseName = "";
	private String location = "";
	private String userName = "";
	private String password = "";
	private int index = -1;
	private String extraParam1 = "";
	private String extraParam2 = "";
	
	//isUserParameter - Is this a legal user parameter name?
	public static boolean isUserParameter(String name)
	{
		name = name.toLowerCase();
		// Case-insensitive prefix test on the two keys.
		return name.startsWith(USER_KEY) || name.startsWith(PASSWORD_KEY);
	}
	
	//parseIndex - Parse the index from a URL parameter name
	private static int parseIndex(String name)
	{
		String lower = name.toLowerCase();
		try 
		{
			// The text after the key is the index: "user2" gives 2 and "Password10" gives 10.
			// "user" alone or a non-numeric suffix gives -1.
			return lower.startsWith(USER_KEY)?Integer.parseInt(name.substring(USER_KEY.length())): lower.startsWith(PASSWORD_KEY)? Integer.parseInt(name.substring(PASSWORD_KEY.length())): -1;
		}
		catch(NumberFormatException e)
		{
		}
		return -1;
	}
	
	//Default constructor
	public DbLogonInfo()
	{
	}
	
	//Construct from database parameter and user name/password value
	public DbLogonInfo(String logon, String value)
	{
		// logon is the whole parameter name, e.g. "user-srv.db@loc". value becomes the user name
		// or the password, depending on the key prefix.
		parseLogon(logon, value);
	}
	
	//Construct from database logon info
	public DbLogonInfo(String srvr, String dbName, String locn, String usr)
	{
		// Nulls become empty strings so toString and hasLocation can take lengths without checks.
		// This form is always marked ready.
		serverName = srvr;
		if(serverName == null)
		{
			serverName = "";
		}
		databaseName = dbName;
		if(databaseName == null)
		{
			databaseName = "";
		}
		location = locn;
		if(location == null)
		{
			location = "";
		}
		userName = usr;
		if(userName == null)
		{
			userName = "";
		}
		ready = true;
	}
	
	//isReady
	public boolean isReady()
	{
		return ready;
	}
	
	//setReady
	public void setReady(boolean ready)
	{
		this.ready = ready;
	}
	
	//getServerName
	public String getServerName()
	{
		return serverName;
	}
	
	//getDatabaseName
	public String getDatabaseName()
	{
		return databaseName;
	}
	
	//getUserName
	public String getUserName()
	{
		return userName;
	}
	
	//setUserName
	public void setUserName(String name)
	{
		userName = name;
	}
	
	//getPassword
	public String getPassword()
	{
		return password;
	}
	
	//setPassword
	public void setPassword(String password)
	{
		this.password = password;
	}
	
	//getLocation
	public String getLocation()
	{
		return location;
	}
	
	//hasLocation
	public boolean hasLocation()
	{
		return location.length() > 0;
	}
	
	//getIndex - Return index for use when accessing the database
	public int getIndex()
	{
		return index;
	}
	
	//parseLogon - Parse the logon info parameter name
	private void parseLogon(String logon, String value)
	{
		serverName = "";
		databaseName = "";
		location = "";
		index = -1;
	
		// Parse off the server name if present, or use index.
		int pos = logon.indexOf(DASH);
		if(pos < 0)
		{
			// Index and maybe location
			EscStringTokenizer st = new EscStringTokenizer(logon, AT);
			if(st.hasMoreTokens())
			{
				logon = st.nextToken();
				location = StringUtils.unescapeChars(st.restOfString());
			}
			index = parseIndex(logon);
		}
		else
		{
			// Try to parse server name and database
			String buffer = logon.substring(pos + 1);
			EscStringTokenizer st = new EscStringTokenizer(buffer, DOT);
			if(st.hasMoreTokens())
			{
				serverName = StringUtils.unescapeChars(st.nextToken());
				if(st.hasMoreTokens())
				{
					EscStringTokenizer st2 = new EscStringTokenizer(st.restOfString(), AT);
					if(st2.hasMoreTokens())
					{
						databaseName = StringUtils.unescapeChars(st2.nextToken());
						location = StringUtils.unescapeChars(st2.restOfString());
					}
				}
			}
		}
		// Now grab user name and password
		logon = logon.toLowerCase();
		if(logon.startsWith(USER_KEY))
		{
			userName = value;
		}
		else if(logon.startsWith(PASSWORD_KEY))
		{
			password = value;
		}
	}
	
	//readFrom
	public boolean readFrom(DataInput in, ReportJob job)
	{
		try
		{
			// Field order must match the writer: ready flag, server, database, location, index
			// byte, then two optional strings.
			ready = in.readBoolean();
			serverName = in.readString();
			databaseName = in.readString();
			// User name and password are not in the stream and are reset to empty.
			userName = "";
			password = "";
			location = in.readString();
			index = in.readUnsignedByte();
			// A stream ending after the index still succeeds; the extras default to empty and
			// STATE_LOADED is not set.
			try
			{
				// Optional extra parameters
				extraParam1 = in.readString();
				extraParam2 = in.readString();
				job.setFlags(ReportChannel.STATE_LOADED);
			}
			catch(IOException e)
			{
				extraParam1 = "";
				extraParam2 = "";
			}
		}
		catch(IOException e)
		{
			return false;
		}
		return accept(job);
	}
	
	//isError - A logon that waits for the user's input
	public boolean isError()
	{
		return ready;
	}
	
	//accept
	public boolean accept(ReportJob job)
	{
		job.add(this);
		return true;
	}
	
	//toString - Return URL-encoded String representation of object
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		// Mirrors parseLogon: "-server.database" when a server is known, otherwise the index, then
		// "@location" only when one is present.
		if(serverName.length() > 0)
		{
			out.append(DASH);
			out.append(StringUtils.escapeChars(serverName, DOT + AT));
			out.append(DOT);
			out.append(StringUtils.escapeChars(databaseName, AT));
		}
		else
		{
			out.append(index);
		}
		if(location.length() > 0)
		{
			out.append(AT).append(StringUtils.escapeChars(location, ""));
		}
		// The suffix is encoded once and shared by both the user key and the password key.
		String logon = UrlCodec.encodeUrl(out.toString());
		out.setLength(0);
		out.append(USER_KEY).append(logon).append('=');
		out.append(UrlCodec.encodeUrl(userName));
		out.append('&');
		out.append(PASSWORD_KEY).append(logon).append('=');
		out.append(UrlCodec.encodeUrl(password));
		return out.toString();
	}
}
