package com.torvevia.sdk.erom.remoteagent.commands;

import com.torvevia.sdk.erom.remoteagent.Command;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

import java.util.Locale;

/**
 * <p>
 * Base class for commands whose request and result objects are
 * PropertyBags, delegating to an encapsulated Command object.
 */
abstract class PBCommandBase implements Command {
	
	/** encapsulated Command object */
	private Command m_cmdObj;

	/**
	 * <p>
	 * Constructor for command instances
	 * @param	id		command identifier
	 * @param	obj		command request object
	 */
	PBCommandBase(int id, PropertyBag obj) {
		
		// The first three constructors wrap a new CommandObject whose input is the PropertyBag and
		// whose output starts null.
		m_cmdObj = new CommandObject(id, obj);
		
	}
	
	/**
	 * <p>
	 * Constructor for command instances using a localized description
	 * @param	id		command identifier
	 * @param	obj		command request object
	 * @param	loc		command description locale
	 * @param	resID	command description reource identifier
	 */
	PBCommandBase(int id, PropertyBag obj, Locale loc, String resID) {
		
		// CommandObject ignores loc and resID, so the description stays null here.
		m_cmdObj = new CommandObject(id, obj, loc, resID);
		
	}
	
	/**
	 * <p>
	 * Constructor for command instances using a description
	 * @param	id		command identifier
	 * @param	obj		command request object
	 * @param	desc	    	command description
	 */
	PBCommandBase(int id, PropertyBag obj, String desc) {
		
		m_cmdObj = new CommandObject(id, obj, desc);
		
	}
	
	/**
	 * <p>
	 * Constructor for command instances using a Command
	 * object.
	 * @param	cmdObj		Command object
	 */
	PBCommandBase(Command cmdObj) {
		
		// Only this constructor can leave m_cmdObj null. Every accessor below then does nothing or
		// returns 0 or null.
		m_cmdObj = cmdObj;
		
	}
	
	/**
	 * <p>
	 * Get the Command object represented by
	 * this Command class.
	 * @return	Command object
	 */
	Command getCommand() {
		
		return m_cmdObj;
		
	}
	
	/**
	 * <p>
	 * Get command identifier
	 * @return	command id
	 */
	public int getID() {
			
		if (m_cmdObj != null)
			return m_cmdObj.getID();
		else
			return 0;
			
	}
		
	/**
	 * <p>
	 * Set command identifier
	 * @param	id		new command identifier
	 */
	public void setID(int id) {
			
		if (m_cmdObj != null)
			m_cmdObj.setID(id);
			
	}
	
	/**
	 * <p>
	 * Get command description
	 * @return	command description
	 */
	public String getDescription() {
		
		if (m_cmdObj != null)
			return m_cmdObj.getDescription();
		else
			return null;
		
	}
	
	/**
	 * <p>
	 * Set command description
	 * @param	description		new command description
	 */
	public void setDescription(String description) {
			
		if (m_cmdObj != null)
			m_cmdObj.setDescription(description);
			
	}
		
	/**
	 * <p>
	 * Get command status code
	 * @return	command status
	 */
	public int getStatus() {
			
		if (m_cmdObj != null)
			return m_cmdObj.getStatus();
		else
			return 0;
				
	}
		
	/**
	 * <p>
	 * Set command status code
	 * @param	status		new command status code
	 */
	public void setStatus(int status) {
			
		if (m_cmdObj != null)
			m_cmdObj.setStatus(status);
			
	}
	
	/**
	 * <p>
	 * Get command request object
	 * @return	Object object
	 */
	public Object getInput() {
			
		if (m_cmdObj != null)
			return m_cmdObj.getInput();
		else
			return null;
			
	}
		
	/**
	 * <p>
	 * Set command request object
	 * @param	obj		new request object
	 */
	public void setInput(Object obj) {
			
		if (m_cmdObj != null)
			m_cmdObj.setInput(obj);
			
	}
	
	/**
	 * <p>
	 * Get command response object
	 * @return	Object
	 */
	public Object getOutput() {
		
		if (m_cmdObj != null)
			return m_cmdObj.getOutput();
		else
			return null;
		
	}
	
	/**
	 * <p>
	 * Set command response object
	 * @param	rspObj		new response object
	 */
	public void setOutput(Object rspObj) {
			
		if (m_cmdObj != null)
			m_cmdObj.setOutput(rspObj);
			
	}

	/**
	 * <p>
	 * Get the value of a command option.
	 * @param	name		option name
	 * @return	the value of the option or null
	 */
	Object getOption(String name) {
	
		Object ret = null;
		
		if (m_cmdObj != null) {
			Object obj = m_cmdObj.getInput();
						
			// A null name returns the whole input object. A named lookup returns null when the
			// input is not a PropertyBag or lacks the key, so callers cannot tell these cases
			// apart.
			if (name == null)
				return obj;
			else if ((obj instanceof PropertyBag) && 
					((PropertyBag) obj).containsKey(name))
				ret = ((PropertyBag) obj).get(name);
		}
		
		return ret;
		
	}

	/**
	 * <p>
	 * Set the value of a command option.
	 * @param	name		option name
	 * @param	value	option value
	 */
	void setOption(String name, Object value) {
	
		if (m_cmdObj != null) {
			
			// A null name replaces the whole input. A named value is dropped without notice unless
			// the input is already a PropertyBag.
			if (name == null)
				m_cmdObj.setInput(value);
			else {
				Object obj = m_cmdObj.getInput();
				
				if (obj instanceof PropertyBag)
					((PropertyBag) obj).put(name, value);
			}
		}
	}

	/**
	 * <p>
	 * Get the value of a command result value.
	 * @param	name		result name
	 * @return	the value of the result or null
	 */
	Object getResult(String name) {
	
		Object ret = null;
		
		if (m_cmdObj != null) {
			Object obj = m_cmdObj.getOutput();
			
			// Same rules as getOption, applied to the output object instead of the input.
			if (name == null)
				return obj;
			else if ((obj instanceof PropertyBag) && 
				((PropertyBag) obj).containsKey(name))
				ret = ((PropertyBag) obj).get(name);
		}
		
		return ret;

	}

	/**
	 * <p>
	 * Set the value of a command result value.
	 * @param	name		result name
	 * @param	value		result value
	 */
	void setResult(String name, Object value) {
	
		if (m_cmdObj != null) {
			
			// The output starts null, so named results are dropped until a PropertyBag has been
			// set, for example with setResult(null, bag).
			if (name == null)
				m_cmdObj.setOutput(value);
			else {
				Object obj = m_cmdObj.getOutput();
				
				if (obj instanceof PropertyBag)
					((PropertyBag) obj).put(name, value);
			}
		}
	}
	
}
