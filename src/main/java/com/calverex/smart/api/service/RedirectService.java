/*
 * Runs a snapshot of the interceptors as a chain of callbacks. next hands the builder to one
 * interceptor, and its onContinue moves to the next index with the builder it was given, which may
 * be a new one. After the last interceptor, done.onContinue gets the final builder; with none
 * registered it gets the original at once.
 */
package com.calverex.smart.api.service;

import com.calverex.smart.api.router.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets registered interceptors look at (and change or stop) a router URL before it is opened; the
 * interceptors run in the order they were registered.
 */
public class RedirectService extends MicroService {

    public interface InterceptorCallback {
        void onContinue(UrlBuilder urlBuilder);

        void onInterrupt();
    }

    public interface UrlInterceptor {
        void forUrlBuilder(UrlBuilder urlBuilder, InterceptorCallback interceptorCallback);
    }

    private final List<UrlInterceptor> interceptors = new ArrayList<>();

    public synchronized void registerUrlInterceptor(UrlInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    /** Runs the interceptors; done gets the URL to open, or is not called when one interrupts. */
    public void redirectUrl(UrlBuilder urlBuilder, InterceptorCallback done) {
        List<UrlInterceptor> list;
        synchronized (this) {
            list = new ArrayList<>(interceptors);
        }
        next(list, 0, urlBuilder, done);
    }

    /**
     * Each interceptor must call exactly one callback method: calling neither leaves done
     * unanswered, and calling onContinue twice runs the rest of the chain twice. A callback made
     * later on another thread continues the chain on that thread.
     */
    private void next(List<UrlInterceptor> list, int index, UrlBuilder urlBuilder, InterceptorCallback done) {
        if (index >= list.size()) {
            done.onContinue(urlBuilder);
            return;
        }
        list.get(index).forUrlBuilder(urlBuilder, new InterceptorCallback() {
            @Override
            public void onContinue(UrlBuilder builder) {
                next(list, index + 1, builder, done);
            }

            @Override
            public void onInterrupt() {
                done.onInterrupt();
            }
        });
    }
}
