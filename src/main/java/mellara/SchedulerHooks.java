package mellara;

import dd.n_2;

import hd.b_2;

import id.e;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * With no handler installed, a scheduler or supplier passes through without change.
 */
public final class SchedulerHooks {
    private static volatile e<Callable<n_2>, n_2> callableHandler;

    private static volatile e<n_2, n_2> schedulerHandler;

    static <T, R> R applyHandler(e<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch (Throwable ex) {
            // Catches every Throwable, checked ones included, and throws whatever b_2.a returns
            // for it.
            throw b_2.a(ex);
        }
    }

    static n_2 applyCallableHandler(e<Callable<n_2>, n_2> f, Callable<n_2> callable) {
        n_2 scheduler = applyHandler(f, callable);
        // A handler returning null is rejected with the same message as the direct supplier path.
        Objects.requireNonNull(scheduler, "Scheduler Callable returned null");
        return scheduler;
    }

    static n_2 callSchedulerSupplier(Callable<n_2> s) {
        try {
            n_2 scheduler = s.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw b_2.a(ex);
        }
    }

    public static n_2 createScheduler(Callable<n_2> s) {
        // Fails on a null supplier before any handler sees it.
        Objects.requireNonNull(s, "scheduler == null");

        // The volatile field is read once, so a concurrent change cannot swap the handler between
        // the null check and its use.
        e<Callable<n_2>, n_2> f = callableHandler;
        if (f == null) {
            return callSchedulerSupplier(s);
        }
        return applyCallableHandler(f, s);
    }

    public static n_2 onScheduler(n_2 defaultScheduler) {
        Objects.requireNonNull(defaultScheduler, "scheduler == null");

        e<n_2, n_2> f = schedulerHandler;
        if (f == null) {
            return defaultScheduler;
        }
        return applyHandler(f, defaultScheduler);
    }
}
