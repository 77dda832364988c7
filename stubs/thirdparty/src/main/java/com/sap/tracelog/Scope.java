// Stand-in for the trace API's scopes: each thread keeps a stack of named scopes (one per traced call);
// entering and leaving a scope are handed on to java.util.logging.
package com.sap.tracelog;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Scope {
    private static final Logger LOG = Logger.getLogger("com.sap.tracelog.Scope");

    private static final ThreadLocal<Deque<Scoper>> STACK = ThreadLocal.withInitial(ArrayDeque::new);

    private Scope() {
    }

    /** Opens the scope named {@code name} on the calling thread and returns it, to be closed with {@link Scoper#pop()}. */
    public static Scoper push(String name) {
        Deque<Scoper> stack = STACK.get();
        Scoper scoper = new Scoper(name, stack.size());
        stack.push(scoper);
        if (LOG.isLoggable(Level.FINER)) {
            LOG.finer("ENTER " + scoper.getPath());
        }
        return scoper;
    }

    /** The number of scopes open on the calling thread. */
    public static int depth() {
        return STACK.get().size();
    }

    /** Closes every scope still open on the calling thread and drops the thread's stack. */
    public static void clear() {
        Deque<Scoper> stack = STACK.get();
        while (!stack.isEmpty()) {
            stack.peek().pop();
        }
        STACK.remove();
    }

    public static final class Scoper {
        private final String name;
        private final int level;
        private boolean open = true;

        private Scoper(String name, int level) {
            this.name = name;
            this.level = level;
        }

        /** The names of the scopes open on this thread down to this one, outermost first. */
        public String getPath() {
            StringBuilder path = new StringBuilder();
            java.util.Iterator<Scoper> it = STACK.get().descendingIterator();
            while (it.hasNext()) {
                Scoper s = it.next();
                if (path.length() > 0) {
                    path.append('/');
                }
                path.append(s.name);
                if (s == this) {
                    break;
                }
            }
            return path.toString();
        }

        /** Closes this scope and any scope opened inside it that is still open. */
        public void pop() {
            if (!open) {
                return;
            }
            Deque<Scoper> stack = STACK.get();
            while (stack.size() > level) {
                Scoper top = stack.peek();
                if (LOG.isLoggable(Level.FINER)) {
                    LOG.finer("EXIT " + top.getPath());
                }
                top.open = false;
                stack.pop();
            }
        }
    }
}
