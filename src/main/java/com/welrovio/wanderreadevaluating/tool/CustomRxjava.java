/*
 * Runs one-second tick sequences on RxJava 1 and reports each tick, the end and any error to the
 * RxJavaInterface given at construction, on the Android main thread. timer counts down from delay
 * to 0 and timerCount counts up from 0 to delay; both start with an immediate first tick. Each
 * start stores its Subscription in mSubscription, so unSubscribe cancels the latest one, after
 * which no further callbacks arrive.
 */
package com.welrovio.wanderreadevaluating.tool;

import android.util.Log;

import com.welrovio.wanderreadevaluating.custominterface.RxJavaInterface;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CustomRxjava {

    private RxJavaInterface rxJavaInterface;
    /**
     * Only the most recent timer's handle is kept; starting another timer replaces it without
     * stopping the previous one.
     */
    protected Subscription mSubscription;

    public CustomRxjava(RxJavaInterface rxJavaInterface) {

        this.rxJavaInterface = rxJavaInterface;

    }


    public void timer(final int delay){

        // take(delay + 1) over ticks 0, 1, 2, … mapped to delay - tick gives, for delay 3, the
        // values 3, 2, 1, 0 and then onCompleted; delay 0 emits just 0.
        mSubscription = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(delay + 1)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return delay - aLong;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                            rxJavaInterface.timerOnCompleted();

                        }
                        @Override
                        public void onError(Throwable e) {
                            // After an error the sequence ends, so onCompleted is not called.
                            e.printStackTrace();
                            rxJavaInterface.timerOnError(e);
                        }
                        @Override
                        public void onNext(Long aLong) {
                           rxJavaInterface.timerOnNext(aLong);
                        }
                });
    }


    public void timerCount(final int delay){

        // Same timing as timer, but the map passes ticks through unchanged, so delay 3 emits 0, 1,
        // 2, 3.
        mSubscription = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(delay + 1)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return aLong;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        rxJavaInterface.timerOnCompleted();

                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        rxJavaInterface.timerOnError(e);
                    }
                    @Override
                    public void onNext(Long aLong) {
                        rxJavaInterface.timerOnNext(aLong);
                    }
                });
    }


    public void unSubscribe(){
        // Does nothing when no timer was started or it has already ended or been cancelled; after
        // unsubscribe neither onNext nor onCompleted is delivered.
        if(null != mSubscription && !mSubscription.isUnsubscribed()){
            Log.i("TTTes", "unsubscribe");
            mSubscription.unsubscribe();
        }
    }

}
