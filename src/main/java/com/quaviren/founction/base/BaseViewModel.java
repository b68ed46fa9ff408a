/*
 * ViewModel that also acts as a lifecycle observer. Once it is added to a Lifecycle, ON_CREATE
 * reports to ViewModelMonitor.onCreate, while the start and resume hooks do nothing until a
 * subclass overrides them.
 */
package com.quaviren.founction.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import base.lib.core.model.ViewModelMonitor;

public class BaseViewModel extends ViewModel implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected void create() {
        ViewModelMonitor.onCreate();

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void start() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void resume() {

    }
}
