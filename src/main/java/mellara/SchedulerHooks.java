package mellara;

import io.reactivex.Scheduler;

import io.reactivex.internal.util.ExceptionHelper;

import io.reactivex.functions.Function;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * With no handler installed, a scheduler or supplier passes through without change.
 */
public final class SchedulerHooks {
    private static volatile Function<Callable<Scheduler>, Scheduler> callableHandler;

    private static volatile Function<Scheduler, Scheduler> schedulerHandler;

    static <T, R> R applyHandler(Function<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch (Throwable ex) {
            // Catches every Throwable, checked ones included, and throws whatever ExceptionHelper.wrapOrThrow returns
            // for it.
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    static Scheduler applyCallableHandler(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> callable) {
        Scheduler scheduler = applyHandler(f, callable);
        // A handler returning null is rejected with the same message as the direct supplier path.
        Objects.requireNonNull(scheduler, "Scheduler Callable returned null");
        return scheduler;
    }

    static Scheduler callSchedulerSupplier(Callable<Scheduler> s) {
        try {
            Scheduler scheduler = s.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    public static Scheduler createScheduler(Callable<Scheduler> s) {
        // Fails on a null supplier before any handler sees it.
        Objects.requireNonNull(s, "scheduler == null");

        // The volatile field is read once, so a concurrent change cannot swap the handler between
        // the null check and its use.
        Function<Callable<Scheduler>, Scheduler> f = callableHandler;
        if (f == null) {
            return callSchedulerSupplier(s);
        }
        return applyCallableHandler(f, s);
    }

    public static Scheduler onScheduler(Scheduler defaultScheduler) {
        Objects.requireNonNull(defaultScheduler, "scheduler == null");

        Function<Scheduler, Scheduler> f = schedulerHandler;
        if (f == null) {
            return defaultScheduler;
        }
        return applyHandler(f, defaultScheduler);
    }
}
