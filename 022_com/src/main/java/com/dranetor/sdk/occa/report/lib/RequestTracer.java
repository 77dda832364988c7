package com.dranetor.sdk.occa.report.lib;

import java.io.IOException;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * Utility class to send out a trace in a standard format to a log4j logger
 */
public abstract class RequestTracer
{
// Public Interface
	
	public interface IRequestTracerLogger
	{
		/**
		 * Is logging for info messages enabled. This is a pass through to Log4j's
		 * method with the same name.
		 * 
		 * @return true if logging should occur. false otherwise 
		 */
		boolean isEnabled();		
		
		/**
		 * Log out a string to the IRequestTracerLogger implementation. 
		 * 
		 * @param msg	Pre-formated string to be logged.
		 */
		void log(String msg);
	}

// Private Classes
	
	/**
	 * An implementation of IRequestTracerLogger that uses log4j.
	 */
	static class RequestTracerLog4jLogger implements IRequestTracerLogger
	{
		/**
		 * Leaves the shared log4jLogger untouched, so an instance built this way stays disabled
		 * until the logFile constructor has run once.
		 */
		public RequestTracerLog4jLogger() {
		}

		/**
		 * Shared by every instance; the logFile constructor fills it, and all instances then log
		 * through it.
		 */
		private static Logger log4jLogger = null;

		/**
		 * Initializes the logger.
		 */
		public RequestTracerLog4jLogger(String logFile) throws IOException {
			if (log4jLogger == null) {
				// Only look the logger up here if LogManager offers an "exists" method.
				boolean loggerInitFailed = false;
				try {
					// getMethod never returns null; it throws instead, so this test only fails
					// through the catch blocks below.
					if (LogManager.class.getMethod("exists", String.class) != null) {
						log4jLogger = LogManager.getLogger("REQTRACE");
					}
				} catch (SecurityException e) {
					loggerInitFailed = true; // don't update the Logger instance.
				} catch (NoSuchMethodException e) {
					loggerInitFailed = true; // don't update the Logger instance.
				}
			}

			// Fall back to a plain lookup of the logger.
			if (log4jLogger == null) {
				// Still reached after a failed probe, so a logger is always looked up before the
				// appender is attached.
				log4jLogger = LogManager.getLogger("REQTRACE");
			}

			// This raises the root level of the whole logging context to INFO, so that
			// isInfoEnabled can be true for REQTRACE.
			Configurator.setRootLevel(Level.INFO);

			LoggerContext ctx = (LoggerContext) LogManager.getContext();
			Configuration config = ctx.getConfiguration();

			// Each line starts on a fresh line with an ISO8601 time, a level padded to 5
			// characters, RemoteAddress from the thread context and the logger name.
			PatternLayout patternLayout = PatternLayout.createLayout("%n%d{ISO8601} %-5p %X{RemoteAddress} %c - %m%n", null, null, null, null, false, false, null, null);

			// logFile is the file written to. Each call of this constructor attaches one more
			// appender to the shared REQTRACE logger.
			RollingFileAppender logFileAppender = RollingFileAppender.createAppender(
					logFile,
					null,
					null,
					"",
					null,
					null,
					null,
					null,
					null,
					patternLayout,
					null,
					null,
					null,
					null,
					config
					);

			((org.apache.logging.log4j.core.Logger)log4jLogger).addAppender(logFileAppender);
		}
		
		/**
		 * Is logging for info messages enabled. This is a pass through to Log4j's
		 * method with the same name.
		 * 
		 * @return true if logging should occur. false otherwise 
		 */
		public boolean isEnabled()
		{			
	        // Null until some instance has run the logFile constructor.
	        if ( log4jLogger == null )
	            return false;

			return log4jLogger.isInfoEnabled();
		}
		
		/**
		 * Log out a string to the IRequestTracerLogger implementation. 
		 * 
		 * @param msg	Pre-formated string to be logged.
		 */
		public void log(String msg)
		{
            if ( log4jLogger != null )
            {
			    log4jLogger.info(msg);
            }
		}
	}

	
// Private Implementation
	private RequestTracer()
	{}

	/**
	 * Built with the no-argument constructor, so tracing reports disabled until setLoggerInstance
	 * is called or a logFile instance exists.
	 */
	private static IRequestTracerLogger logger = new RequestTracerLog4jLogger();

	/**
	 * Set the Logger instance to use in the RequestTracerLogger
	 * @param newLogger
	 */
	public static void setLoggerInstance(IRequestTracerLogger newLogger)
	{
		// newLogger must not be null: isEnabled and traceHelper dereference it without a check.
		logger = newLogger;
	}

	/**
	 * Create the message string used in the logging.
	 * Fields are separated by tabs; null fields are left empty.
	 * 
	 * @param className
	 * @param reqUser
	 * @param reqID
	 * @param otherID
	 * @param msg
	 * @return formatted message
	 */
	private static String createMessage(String className, String reqUser, String reqID, Object otherID, String msg)
	{
		// Always five fields joined by four tabs, so column positions stay fixed. Example: "a.B",
		// null, "7", 3, "x" gives "a.B\t\t7\t3\tx".
		StringBuilder logMsg = new StringBuilder();
		if (className != null) {
			logMsg.append(className);
		}
		logMsg.append("\t");
		if (reqUser != null) {
			logMsg.append(reqUser);
		}
		logMsg.append("\t");
		if (reqID != null) {
			logMsg.append(reqID);
		}
		logMsg.append("\t");
		if (otherID != null) {
			logMsg.append(otherID);
		}
		logMsg.append("\t");
		if (msg != null) {
			logMsg.append(msg);
		}
		
		return logMsg.toString();
	}

	/**
	 * Is RequestTracing enabled
	 * Pass through for logger.isEnabled
	 * 
	 * @return true: RequestTracing is enabled: false otherwise
	 */
	public static boolean isEnabled()
	{
		return logger.isEnabled();
	}

	/**
	 * A call to publish a message to the logger
	 * 
	 * @param clazz		The Class of the caller
	 * @param reqUser	The current request user
	 * @param reqID		The current request id
	 * @param otherID	Any other identifying field to be logged.
	 * @param msg		The msg to log
	 */
	public static void trace(Class<?> clazz, String reqUser, String reqID, Object otherID, String msg)
	{
		if (isEnabled()) {
			traceHelper(clazz, reqUser, reqID, otherID, msg);
		}
	}

	/**
	 * A call to publish a message indicating the start of a tracing section 
	 * to the logger. 
	 * 
	 * @param clazz		The Class of the caller
	 * @param methodName	The name of the method
	 * @param moreInfo	Additional information if necessary.
	 */
	public static void beginTrace(Class<?> clazz, String methodName, String moreInfo)
	{
		if (isEnabled()) {
			// The tab nests a second column inside msg. Example: methodName "run", no moreInfo
			// gives "a.B\t\t\t\tBEGIN\trun".
			String msg = "BEGIN\t" + methodName;
			if (moreInfo != null) {
				msg = msg + "\t" + moreInfo;
			}
		
			traceHelper(clazz, null, null, null, msg);
		}
	}

	/**
	 * A call to publish a message indicating the end of a tracing section 
	 * to the logger. 
	 * 
	 * @param clazz		The Class of the caller
	 * @param methodName	The name of the method
	 * @param moreInfo	Additional information if necessary.
	 */
	public static void endTrace(Class<?> clazz, String methodName, String moreInfo)
	{
		if (isEnabled()) { 
			// Same layout as beginTrace, so BEGIN and END lines for one method can be paired by
			// column.
			String msg = "END\t" + methodName;
			if (moreInfo != null) {
				msg = msg + "\t" + moreInfo;
			}
		
			traceHelper(clazz, null, null, null, msg);
		}
	}

	/**
	 * A helper function to tidy up all the pass through functions
	 */
	private static void traceHelper(Class<?> clazz, String reqUser, String reqID, Object otherID, String msg)
	{
		// A null class is written as the literal "null". getCanonicalName returns null for
		// anonymous and local classes, and createMessage then leaves that field empty.
		String className = clazz == null ? "null" : clazz.getCanonicalName();		
		String logMsg = createMessage(className, reqUser, reqID, otherID, msg);
		logger.log(logMsg);
	}
}
