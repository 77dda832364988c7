package com.torvevia.sdk.erom.remoteagent.commands;

import com.torvevia.sdk.erom.remoteagent.Command;

import java.util.Locale;

/**
 * <p>
 * The <b>CommandObject</b> class implements the <code>Command</code> interface.
 * A <b>CommandObject</b> encapsulates a command, request and optionally
 * a response.
 * 
 * @see com.torvevia.sdk.erom.remoteagent.Command
 *
 */
public class CommandObject implements Command {

	/** command identifier */
	private int m_id = 0;
	/** command status */
	private int m_status = 0;
	/** command description */
	private String m_desc;
	
	/** command input data object */
	private Object m_reqObj;
	/** command result data object */
	private Object m_resObj;
	
	/**
	 * <p>
	 * Constructor for command instances
	 * @param	id		command identifier
	 * @param	obj		command input data object
	 */
	public CommandObject(int id, Object obj) {
		
		// Status starts at 0. Output and description stay null until set, and only the
		// three-argument constructor supplies a description.
		m_id = id;
		m_reqObj = obj;
		
	}
	
	/**
	 * <p>
	 * Constructor for command instances; locale and resource id are ignored
	 * @param	id		command identifier
	 * @param	obj		command input data object
	 * @param	loc		locale (unused)
	 * @param	file		resource identifier (unused)
	 */
	public CommandObject(int id, Object obj, Locale loc, String file) {
		// The locale and resource identifier are dropped here, so commands built this way have a
		// null description.
		this(id, obj);
	}
	
	/**
	 * <p>
	 * Constructor for command instances
	 * @param	id		command identifier
	 * @param	obj		command data object
	 * @param	desc		command description
	 */
	CommandObject(int id, Object obj, String desc) {
		// This package-private constructor is the only one that sets m_desc.
		this(id, obj);
		
		m_desc = desc;
	}
	
	/**
	 * <p>
	 * Get command identifier
	 * @return	command id
	 */
	public int getID() {
		
		return m_id;
		
	}
	
	/**
	 * <p>
	 * Set command identifier
	 * @param	id		new command identifier
	 */
	public void setID(int id) {
		
		m_id = id;
		
	}
	
	/**
	 * <p>
	 * Get command description
	 * @return	command description
	 */
	public String getDescription() {
		
		return m_desc;
		
	}
	
	/**
	 * <p>
	 * Set command description
	 * @param	desc		new command description
	 */
	public void setDescription(String desc) {
		
		m_desc = desc;
		
	}
	
	/**
	 * <p>
	 * Get command status code
	 * @return	command status
	 */
	public int getStatus() {
		
		return m_status;
		
	}
	
	/**
	 * <p>
	 * Set command status code
	 * @param	status		new command status code
	 */
	public void setStatus(int status) {
		
		m_status = status;
		
	}
	
	/**
	 * <p>
	 * Get command request object
	 * @return	Object
	 */
	public Object getInput() {
		
		return m_reqObj;
		
	}
	
	/**
	 * <p>
	 * Set command request object
	 * @param	obj		new request object
	 */
	public void setInput(Object obj) {
		
		m_reqObj = obj;
		
	}
	
	/**
	 * <p>
	 * Get command response object
	 * @return	Object
	 */
	public Object getOutput() {
		
		return m_resObj;
		
	}
	
	/**
	 * <p>
	 * Set command response object
	 * @param	obj		new response object
	 */
	public void setOutput(Object obj) {
		
		// The response is stored as given. PBCommandBase can only add named results once a
		// PropertyBag has been set here.
		m_resObj = obj;
		
	}
	
}
