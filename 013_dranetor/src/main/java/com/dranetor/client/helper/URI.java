package com.dranetor.client.helper;

import com.dranetor.sdk.occa.report.lib.PropertyBag;

import java.util.Iterator;
import java.util.StringTokenizer;

public class URI {
	private String schema = "";
	private String protocol = "";
	private String server = "";
	private String fragment = "";
	private PropertyBag avList = new PropertyBag();
	
	/**
	 * Returns a property bag of name-value pairs specified in the URI
	 * @return <code>PropertyBag</code>
	 */
	public PropertyBag getAVList() {
		return avList;
	}
	
	/**
	 * Return fragment part of the URI
	 * @return <code>String</code>
	 */
	public String getFragment() {
		return fragment;
	}
	
	/**
	 * Return the protocal part of the URI
	 * @return <code>String</code>
	 */
	public String getProtocal() {
		return protocol;
	}

	/**
	 * Returns the schema part of the URI
	 * @return <code>String</code>
	 */
	public String getSchema() {
		return schema;
	}

	/**
	 * Return the whole server part of this URI
	 * @return <code>String</code>
	 * @see URI#getServer(int)
	 */
	public String getServer() {
		// A negative position returns the server string unsplit, so any "/" it contains is kept.
		return getServer(-1);
	}

	/**
	 * Return the server part of this URI
	 * @param position position of the element (delimited by "/") to return, the leftmost element corrsponding to 0;
	 *        a negative position returns the whole server part
	 * @return <code>String</code>
	 * @see URI#getServer()
	 */
	public String getServer(int position) {
		if (position < 0)
			return server;
		// StringTokenizer skips empty tokens. For "a//b", position 1 gives "b", and a position
		// past the last token gives "".
		StringTokenizer stk = new StringTokenizer(server, "/");
		while (stk.hasMoreTokens()) {
			String s = stk.nextToken();
			if (position == 0)
				return s;
			position--;
		}
		return "";
	}

	/**
	 * Returns the stem part of this URI
	 * @return <code>String</code>
	 */
	public String getStem() {
		// With includeAV false the quote flag has no effect. The result holds no '?' or name-value
		// pairs.
		return format(false, true);
	}

	/**
	 * Returns the URC part of this URI
	 * @param quote if this is set to <code>true</code> then the value of each AV pair in the URC part is enclosed in double quotes
	 * @return <code>String</code>
	 */
	public String getURC(boolean quote) {
		if (avList == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		// Pairs come out in the key set's iteration order and are joined with '&'. Keys and values
		// are written unchanged.
		for (Iterator iter = avList.keySet().iterator(); iter.hasNext();) {
			if (sb.length() > 0)
				sb.append("&");
			Object key = iter.next();
			sb.append(key.toString());
			sb.append("=");
			Object value = avList.get(key);
			if (quote)
				sb.append("\"");
			sb.append(value.toString());
			if (quote)
				sb.append("\"");
		}
		return sb.toString();
	}

	/** 
	 * Returns the value of the URC key 
	 * @param key <code>String</code>
	 * @return <code>String</code>
	 */
	public String getValue(String key) {
		return (String) avList.get(key);
	}

	String format(boolean includeAV, boolean quote) {
		StringBuffer uriBuf = new StringBuffer();
		if (schema != null && schema.length() > 0) {
			uriBuf.append(schema);
			uriBuf.append(':');
		}
		if (protocol != null && protocol.length() > 0) {
			uriBuf.append(protocol);
		}

		StringBuffer stem = new StringBuffer();
		if (server != null && server.length() > 0)
			stem.append(server);
		if (fragment != null && fragment.length() > 0) {
			stem.append('#');
			stem.append(fragment);
		}
		if (includeAV) {
			String urc = getURC(quote);
			if (urc != null && urc.length() > 0) {
				stem.append('?');
				stem.append(urc);
			}
		}
		// "://" is added only when both the head and the stem are non-empty. A head alone is
		// returned as "a:b".
		if (uriBuf.length() > 0 && stem.length() > 0) {
			uriBuf.append("://");
			uriBuf.append(stem.toString());
		} else if (uriBuf.length() == 0) {
			uriBuf = stem;
		}
		return uriBuf.toString();
	}

	void parse(String uri) {
		String body;
		// Only the first "://" splits off the head, and the first ':' in the head separates schema
		// from protocol. A head with no ':' is all protocol.
		int i = uri.indexOf("://");
		if (i >= 0) {
			String head = uri.substring(0, i);
			int j = head.indexOf(":");
			if (j >= 0) {
				schema = head.substring(0, j);
				protocol = head.substring(j + 1);
			} else {
				protocol = head;
			}
			body = uri.substring(i + 3);
		} else {
			body = uri;
		}
		String stem;
		String ucRaw = "";
		// The first '?' ends the stem, so a '#' that comes after it stays in the name-value text.
		int ui = body.indexOf("?");
		if (ui >= 0) {
			stem = body.substring(0, ui);
			ucRaw = body.substring(ui + 1);
		} else {
			stem = body;
		}
		// An empty stem leaves server and fragment at their previous values.
		if (stem.length() > 0) {
			int ci = stem.indexOf('#');
			if (ci >= 0) {
				server = stem.substring(0, ci);
				fragment = stem.substring(ci + 1);
			} else {
				server = stem;
			}
		}
		if (ucRaw.length() > 0) {
			StringTokenizer stk = new StringTokenizer(ucRaw, "&");
			while (stk.hasMoreTokens()) {
				String token = stk.nextToken();
				int keyIndex;
				// The split is at the first '=', so a value may itself contain '='. Example:
				// "k=a=b" gives key "k" and value "a=b".
				if ((keyIndex = token.indexOf('=')) >= 0) {
					String key = token.substring(0, keyIndex);
					String value = token.substring(keyIndex + 1);
					// One pair of surrounding double quotes is removed, which undoes format's
					// quote option.
					if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
						value = value.substring(1, value.length() - 1);
					}
					addAVPair(avList, key, value);
				} else {
					// A token with no '=' is stored as a key with an empty value.
					addAVPair(avList, token, "");
				}
			}
		}
	}
	
	/**
	 * Every parsed pair goes through here, so a subclass can override this to change how pairs are
	 * stored.
	 */
	protected void addAVPair(PropertyBag av, String aName, String aValue) {
		av.put(aName, aValue);
	}

	/**
	 * Removes the name-value pair specified by the key from this <code>URI</code>'s URC
	 * @param key <code>String</code>
	 */
	public void removeValue(String key) {
		avList.remove(key);
	}

	/**
	 * Sets a property bag of name-value pairs specified in the URI
	 * @param av <code>PropertyBag</code> contains name-value paris for this URI's URC part
	 */
	public void setAVList(PropertyBag av) {
		// The bag itself is kept, so later changes through this URI also show in the caller's bag.
		this.avList = av;
	}

	/**
	 * Sets the fragment part for this <code>URI</code>
	 * @param fragment <code>String</code>
	 */
	public void setFragment(String fragment) {
		this.fragment = fragment;
	}

	/**
	 * Sets the protocol part for this <code>URI</code>
	 * @param protocol <code>String</code>
	 */
	public void setProtocal(String protocol) {
		this.protocol = protocol;
	}
	
	/**
	 * Sets the schema part for this <code>URI</code>
	 * @param schema <code>String</code>
	 */
	public void setSchema(String schema) {
		this.schema = schema;
	}
	
	/**
	 * Sets the server part for this <code>URI</code>
	 * @param server <code>String</code>
	 */
	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * Sets the value corresponding to the specified key of this uris URC part
	 * @param key <code>String</code>
	 * @param value <code>String</code>
	 */
	public void setValue(String key, String value) {
		avList.put(key, value);
	}

	/**
	 * Returns a string representation of this URI
	 * @param quote if this is set to <code>true</code> then the value of each AV pair in the URC part is enclosed in double quotes
	 * @return <code>String</code>
	 */
	public String toString(boolean quote) {
		return format(true, quote);
	}

	/**
	 * Constructs a new empty <code>URI</code>
	 */
	public URI() {
	}

	/**
	 * Constructs a new <code>URI</code> based on the string uri
	 * @param theURI String of the form <schema>:<protocol>://<server>[#<fragment>]?<name>=<value>[&<name>=<value>]*
	 */
	public URI(String theURI) {
		// A null argument throws NullPointerException at the first indexOf.
		parse(theURI);
	}
}
