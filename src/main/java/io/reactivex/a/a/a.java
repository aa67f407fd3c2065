/*
 * Resolves schedulers through optional replaceable hooks. Each entry point rejects a null
 * argument, applies the installed hook if one is set and otherwise falls back to the default. Any
 * failure, checked or not, is rethrown through Exceptions.propagate.
 */
package io.reactivex.a.a;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

public final class a {

    /**
     * Hook for schedulers supplied by a Callable; while it is null, a(Callable) simply calls the
     * Callable.
     */
    private static volatile Function<Callable<Scheduler>, Scheduler> a_4;

    private static volatile Function<Scheduler, Scheduler> b;

    public static Scheduler a(Callable<Scheduler> s) {
        if (s == null) {
            throw new NullPointerException("scheduler == null");
        }
        // The volatile field is read once into a local, so the null check and the call use the
        // same hook even if it changes concurrently.
        Function<Callable<Scheduler>, Scheduler> f = a_4;
        if (f == null) {
            return b(s);
        }
        return a(f, s);
    }

    public static Scheduler a(Scheduler source) {
        if (source == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function<Scheduler, Scheduler> f = b;
        if (f == null) {
            // With no hook set, the scheduler is returned unchanged.
            return source;
        }
        return a(f, source);
    }

    static Scheduler b(Callable<Scheduler> s) {
        try {
            Scheduler scheduler = s.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    static Scheduler a(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> s) {
        // the casts select the generic overload instead of this method
        Scheduler scheduler = (Scheduler) a((Function) f, (Object) s);
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    /**
     * Any Throwable from apply, checked or not, is passed to Exceptions.propagate and rethrown.
     */
    static <T, R> R a(Function<T, R> f, T value) {
        try {
            return f.apply(value);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }
}
