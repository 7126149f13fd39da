package app.background;

import android.content.Context;
import android.content.ServiceConnection;

import androidx.room.IMultiInstanceInvalidationCallback;
import androidx.room.IMultiInstanceInvalidationService;
import androidx.room.InvalidationTracker;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Plain public-field holder; nothing in this class sets, checks or synchronizes these fields.
 */
public class ServiceBinding {
    public Context context;
    public ServiceConnection serviceConnection;
    public InvalidationTracker manager;
    public InvalidationTracker.Observer listener;
    public AtomicBoolean bound;
    public IMultiInstanceInvalidationService database;
    public IMultiInstanceInvalidationCallback openHelper;
    public int status;
}
