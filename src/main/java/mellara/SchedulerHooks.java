/*
 * Resolves Schedulers through two optional handlers in volatile static fields: createScheduler
 * calls the supplier itself or hands it to callableHandler, and onScheduler returns its argument
 * or schedulerHandler's result. Both reject a null argument first, and a Throwable from a handler
 * or supplier is rethrown through ExceptionHelper.wrapOrThrow.
 */
package mellara;

import io.reactivex.Scheduler;

import io.reactivex.internal.util.ExceptionHelper;

import io.reactivex.functions.Function;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class SchedulerHooks {
    private static volatile Function<Callable<Scheduler>, Scheduler> callableHandler;

    private static volatile Function<Scheduler, Scheduler> schedulerHandler;

    static <T, R> R applyHandler(Function<T, R> handler, T value) {
        try {
            return handler.apply(value);
        } catch (Throwable ex) {
            // Catches every Throwable, checked ones included, and throws whatever ExceptionHelper.wrapOrThrow returns
            // for it.
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    static Scheduler applyCallableHandler(Function<Callable<Scheduler>, Scheduler> handler, Callable<Scheduler> callable) {
        Scheduler scheduler = applyHandler(handler, callable);
        // A handler that returns null fails here with the same message a null supplier result gets
        // in callSchedulerSupplier.
        Objects.requireNonNull(scheduler, "Scheduler Callable returned null");
        return scheduler;
    }

    static Scheduler callSchedulerSupplier(Callable<Scheduler> supplier) {
        try {
            Scheduler scheduler = supplier.call();
            if (scheduler == null) {
                // Thrown inside the try, so unlike the check in applyCallableHandler it also
                // passes through wrapOrThrow.
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    public static Scheduler createScheduler(Callable<Scheduler> supplier) {
        Objects.requireNonNull(supplier, "scheduler == null");

        // The volatile field is read once, so a concurrent change cannot swap the handler between
        // the null check and its use.
        Function<Callable<Scheduler>, Scheduler> handler = callableHandler;
        if (handler == null) {
            return callSchedulerSupplier(supplier);
        }
        return applyCallableHandler(handler, supplier);
    }

    public static Scheduler onScheduler(Scheduler defaultScheduler) {
        Objects.requireNonNull(defaultScheduler, "scheduler == null");

        Function<Scheduler, Scheduler> handler = schedulerHandler;
        if (handler == null) {
            return defaultScheduler;
        }
        return applyHandler(handler, defaultScheduler);
    }
}
