/*
 * Base activity that forwards its create, start, stop and destroy callbacks to registered
 * listeners. Each callback runs the superclass version first and then notifies the listeners in
 * the order they were added. A listener stays registered until it is removed.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class LifecycleActivity extends AppCompatActivity {
    private final ArrayList<LifecycleListener> listeners = new ArrayList<>();

    /**
     * Duplicates are ignored, so each listener is called once per event.
     */
    public void addLifecycleListener(LifecycleListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

    }

    public void removeLifecycleListener(LifecycleListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is walked with a live iterator, so a callback must not add or remove listeners.
        Iterator<LifecycleListener> iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            LifecycleListener listener = iterator.next();
            listener.onCreated(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Iterator<LifecycleListener> iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            LifecycleListener listener = iterator.next();
            listener.onDestroyed(this);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        Iterator<LifecycleListener> iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            LifecycleListener listener = iterator.next();
            listener.onStarted(this);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        Iterator<LifecycleListener> iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            LifecycleListener listener = iterator.next();
            listener.onStopped(this);
        }

    }

    public interface LifecycleListener {
        void onStarted(LifecycleActivity activity);

        void onCreated(LifecycleActivity activity);

        void onDestroyed(LifecycleActivity activity);

        void onStopped(LifecycleActivity activity);
    }

    /**
     * Empty implementations, so a listener can override only the callbacks it needs.
     */
    public static class LifecycleAdapter implements LifecycleListener {
        @Override
        public void onStarted(LifecycleActivity activity) {
        }

        @Override
        public void onCreated(LifecycleActivity activity) {
        }

        @Override
        public void onDestroyed(LifecycleActivity activity) {
        }

        @Override
        public void onStopped(LifecycleActivity activity) {
        }
    }
}
