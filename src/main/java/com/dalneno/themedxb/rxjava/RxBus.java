/*
 * Singleton event bus on a PublishSubject wrapped so onNext from many threads is serialized. send
 * reaches only current subscribers, so events sent before a subscription are lost, and observable
 * keeps events whose class is eventType or a subclass of it.
 */
package com.dalneno.themedxb.rxjava;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Process-wide event bus: each event sent reaches the subscribers of its class.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus get() {
        return INSTANCE;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> observable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
