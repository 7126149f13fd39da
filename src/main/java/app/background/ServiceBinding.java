/*
 * Groups the state of a Room multi-instance invalidation binding: context, service connection,
 * tracker, observer, service and callback. All fields are public and mutable, and the class has no
 * behavior of its own.
 */
package app.background;

import android.content.Context;
import android.content.ServiceConnection;

import androidx.room.IMultiInstanceInvalidationCallback;
import androidx.room.IMultiInstanceInvalidationService;
import androidx.room.InvalidationTracker;

import java.util.concurrent.atomic.AtomicBoolean;

public class ServiceBinding {
    public Context context;
    public ServiceConnection serviceConnection;
    public InvalidationTracker invalidationTracker;
    public InvalidationTracker.Observer observer;
    /**
     * AtomicBoolean allows the bound flag to be checked and set atomically across threads.
     */
    public AtomicBoolean bound;
    public IMultiInstanceInvalidationService service;
    public IMultiInstanceInvalidationCallback callback;
    public int status;
}
