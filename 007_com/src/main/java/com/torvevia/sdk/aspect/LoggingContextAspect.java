package com.torvevia.sdk.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.runtime.internal.CFlowCounter;

/**
 * The aspect that runs SDK calls inside a logging context. The woven classes open a trace scope
 * (TraceHelper.push/pop) around a traced public call only when {@link #ajc$cflowCounter$0} shows no
 * traced body running on the thread; each traced body raises the counter while it runs, so calls
 * made from inside it stay in the scope already open.
 */
public class LoggingContextAspect {

    /**
     * Marks a method that runs in the logging context of its caller rather than opening its own.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.METHOD, ElementType.CONSTRUCTOR })
    public @interface InCurrentLoggingContext {
    }

    /** Per-thread count of the traced bodies running. */
    public static CFlowCounter ajc$cflowCounter$0;

    private static LoggingContextAspect ajc$perSingletonInstance;

    private static Throwable ajc$initFailureCause;

    static {
        try {
            ajc$postClinit();
        } catch (Throwable t) {
            ajc$initFailureCause = t;
        }
    }

    private static void ajc$postClinit() {
        ajc$cflowCounter$0 = new CFlowCounter();
        ajc$perSingletonInstance = new LoggingContextAspect();
    }

    public static LoggingContextAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.torvevia.sdk.aspect.LoggingContextAspect", ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }
}
