/*
 * Gives each subclass one CompositeDisposable to add its request subscriptions to; onCleared
 * disposes them all at once.
 */
package com.dorberia.wirelesscamera.http.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the subscriptions of a view model's requests; they are disposed when the view model is
 * cleared.
 */
public class BaseViewModel extends AndroidViewModel {

    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Once disposed, the container disposes anything added to it afterwards right away, so
        // requests started after clearing are dropped.
        compositeDisposable.dispose();
    }
}
