/*
 * Callback contract for a timer: each Long tick value, an error, and completion.
 */
package com.welrovio.wanderreadevaluating.custominterface;

public interface RxJavaInterface {
    void timerOnCompleted();
    void timerOnError(Throwable e);
    void timerOnNext(Long time);
}
