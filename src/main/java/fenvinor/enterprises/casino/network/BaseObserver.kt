/*
 * Rx observer base that splits each Response into onSuccess or onError by its status flag.
 */
package fenvinor.enterprises.casino.network

import android.view.View

import io.reactivex.observers.DisposableObserver

import fenvinor.enterprises.casino.models.Response

open class BaseObserver<T : Any> : DisposableObserver<T>() {

    var view: View? = null
        private set

    override fun onNext(t: T) {
        // The cast requires T to be a Response; any other type throws ClassCastException here.
        if ((t as Response<*>).status) {
            onSuccess(t)
        } else {
            onError(Exception(t.message))
        }
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }

    open fun onSuccess(t: T) {

    }
}
