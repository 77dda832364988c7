package com.dranetor.sdk.plugin.desktop.server;

/**
 * Defines constants that indicate the expected state of the server
 * 
 * 
 */
public class ExpectedRunState
{
    /**
     * Set once by the constructor. toString returns it and fromString matches against it, so
     * changing a name here changes which strings parse.
     */
    private String m_expectedRunStateName;
    /**
     * Code exchanged through toInteger and fromInteger. The negative codes are DELETED (-2) and
     * INVALID (-1).
     */
    private int    m_expectedRunState;

    /** Server is expected to be running. */
    public static final ExpectedRunState RUNNING   = new ExpectedRunState(1);
    /** Server is expected to be restarted. */
    public static final ExpectedRunState RESTART   = new ExpectedRunState(2);
    /** Server is expected to be stopped. */
    public static final ExpectedRunState STOPPED   = new ExpectedRunState(0);
    
    /** Server unmanaged */
    public static final ExpectedRunState UNMANAGED = new ExpectedRunState(3);
    
    /** Server to be stopped now - wait for completion - then shutdown. */
    public static final ExpectedRunState STOPNOW   = new ExpectedRunState(4);

    /** Server is deleted (not managed) - server may be running */
    public static final ExpectedRunState DELETED      = new ExpectedRunState(-2);
    /** Server run state cannot be determined. */
    public static final ExpectedRunState INVALID      = new ExpectedRunState(-1);

    
    /**
     * Private constructor
     * @param expectedRunState
     */
    private ExpectedRunState(int expectedRunState)
    {
        m_expectedRunState = expectedRunState;
        
        // This table must stay in step with fromInteger and fromString. A code named here but
        // missing there parses back as INVALID.
        switch (m_expectedRunState)
        {
            case 1:
                m_expectedRunStateName = "Running";
                break;
            case 2:
                m_expectedRunStateName = "Restart";
                break;
            case 0:
                m_expectedRunStateName = "Stopped";
                break;
            case 3:
                m_expectedRunStateName = "Unmanaged";
                break;
            case 4:
                m_expectedRunStateName = "StopNow";
                break;
            case -2:
                m_expectedRunStateName = "Deleted";
                break;
            // -1 lands here, which is how INVALID gets its name. Since the constructor is private,
            // only the seven constants above are ever built.
            default:
                m_expectedRunStateName = "Invalid";
                break;
        }
    }

    /**
     * Returns a String defining the name of the given State
     * @return The String defining the name of the given State
     * 
     */
    public String toString()
    {
        return m_expectedRunStateName;
    }

	/**
	 * This method returns an enum that is equal to the given String
	 *
	 * @param exposeTypeName the String to convert to an enum
	 * @return an enum defining the State given the name of the enum
	 */
    public static ExpectedRunState fromString( String exposeTypeName )
    {
        // just in case the value comes with leading or trailing whitespace
        exposeTypeName = exposeTypeName.trim(); 

        // The match ignores case after trimming, so " running " and "RUNNING" both give RUNNING.
        // "Invalid" and any unknown text give INVALID. A null argument throws NullPointerException
        // from trim().
        if ( exposeTypeName.compareToIgnoreCase(RUNNING.toString()) == 0 )
            return RUNNING;
        else if ( exposeTypeName.compareToIgnoreCase(RESTART.toString()) == 0 )
            return RESTART;
        else if ( exposeTypeName.compareToIgnoreCase(STOPPED.toString()) == 0 )
            return STOPPED;
        else if ( exposeTypeName.compareToIgnoreCase(UNMANAGED.toString()) == 0 )
            return UNMANAGED;
        else if ( exposeTypeName.compareToIgnoreCase(STOPNOW.toString()) == 0 )
            return STOPNOW;
        else if ( exposeTypeName.compareToIgnoreCase(DELETED.toString()) == 0 )
            return DELETED;
        else
            return INVALID;
    }
    
    /**
     * This method returns an enum that is equal to the given value checking for invalid values
     *
     * @param state the int to convert to an enum
     * @return an enum defining the ExpectedRunState given the int
     */
    public static ExpectedRunState fromInteger(int state)
    {
        // Returns the shared constants, so results can be compared with ==.
        switch ( state )
        {
            case 1:
                return RUNNING;
            case 2:
                return RESTART;
            case 0:
                return STOPPED;
            case 3:
                return UNMANAGED;
            case 4:
                return STOPNOW;
            case -2:
                return DELETED;                
            // -1 and any unlisted code map here, e.g. fromInteger(7) is INVALID.
            default:
            	return INVALID;
        }        
    }   
    
    /**
     * This method returns the integer value of the expected run state
     *
     * @return an integer value of the expected run state
     */
    public int toInteger()
    {
        // Round-trips through fromInteger for every constant: fromInteger(STOPNOW.toInteger()) is
        // STOPNOW.
        return m_expectedRunState;
    }    
}
