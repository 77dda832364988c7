package com.torvevia.sdk.utils.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.dranetor.celib.holder.BooleanHolder;
import com.sap.tracelog.Scope;

/**
 * Opens and closes the trace scope of a traced SDK call. The first traced call on a thread opens the
 * thread's logging context; the SDK then owns it and removes it again when that call returns.
 */
public final class TraceHelper {

    /**
     * Marks a method whose body runs inside a trace scope pushed on entry and popped on exit.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface PushPop {
    }

    private TraceHelper() {
    }

    /**
     * Opens the scope "className.methodName" on the calling thread.
     *
     * @param className simple name of the traced class
     * @param methodName name of the traced method
     * @param setBySDK receives whether this call opened the thread's logging context
     *
     * @return the opened scope, to be closed with {@link #pop}
     */
    public static Scope.Scoper push(String className, String methodName, BooleanHolder setBySDK) {
        setBySDK.value = Scope.depth() == 0;
        return Scope.push(className + "." + methodName);
    }

    /**
     * Closes a scope opened by {@link #push}; when that push opened the thread's logging context,
     * the context is removed too.
     *
     * @param scoper the scope to close, or null when none was opened
     * @param setBySDK what {@link #push} handed back
     */
    public static void pop(Scope.Scoper scoper, BooleanHolder setBySDK) {
        if (scoper != null) {
            scoper.pop();
        }
        if (setBySDK.value) {
            Scope.clear();
        }
    }
}
