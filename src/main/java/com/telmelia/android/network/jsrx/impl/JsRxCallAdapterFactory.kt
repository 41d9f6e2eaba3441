/*
 * Retrofit calls get for each service method's return type. The standard RxJava2 factory, bound to
 * the scheduler, builds the adapter, and a wrapper then adds subscribe and finally hooks to the
 * stream it produces. A type the delegate declines returns null, so Retrofit goes on to its other
 * factories.
 */
package com.telmelia.android.network.jsrx.impl

import com.telmelia.android.network.jsrx.scheduler.RxPS
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type

/**
 * Adapts Retrofit calls to RxJava types that subscribe on the given scheduler, and registers each
 * subscription with RxPS so that RxPS.cancelAll can stop it.
 */
class JsRxCallAdapterFactory(scheduler: Scheduler) : CallAdapter.Factory() {

    /**
     * createWithScheduler makes each adapted call subscribe on the given scheduler, for example
     * RxPS.high().
     */
    private val delegate = RxJava2CallAdapterFactory.createWithScheduler(scheduler)

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        @Suppress("UNCHECKED_CAST")
        val adapter = delegate.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return RegisteringCallAdapter(adapter)
    }

    private class RegisteringCallAdapter(private val adapter: CallAdapter<Any, Any>) : CallAdapter<Any, Any> {

        override fun responseType(): Type = adapter.responseType()

        override fun adapt(call: Call<Any>): Any {
            // A one-slot array lets both lambdas share the disposable: register stores it on
            // subscription, and unregister removes that same one from RxPS on completion, error or
            // disposal.
            val holder = arrayOfNulls<Disposable>(1)
            val register = Consumer<Disposable> { d -> holder[0] = d; RxPS.add(d) }
            val unregister = Action { holder[0]?.let { RxPS.remove(it) } }
            // A Flowable hands over a Subscription rather than a Disposable, so it is wrapped with
            // Disposables.fromSubscription before it is registered; any other type is returned as
            // it came, with no registration.
            return when (val rx = adapter.adapt(call)) {
                is Observable<*> -> rx.doOnSubscribe(register).doFinally(unregister)
                is Single<*> -> rx.doOnSubscribe(register).doFinally(unregister)
                is Maybe<*> -> rx.doOnSubscribe(register).doFinally(unregister)
                is Completable -> rx.doOnSubscribe(register).doFinally(unregister)
                is Flowable<*> -> rx.doOnSubscribe { s -> register.accept(Disposables.fromSubscription(s)) }.doFinally(unregister)
                else -> rx
            }
        }
    }
}
