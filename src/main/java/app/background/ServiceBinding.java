package app.background;

import android.content.Context;
import android.content.ServiceConnection;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Plain public-field holder; nothing in this class sets, checks or synchronizes these fields.
 */
public class ServiceBinding {
    public Context context;
    public ServiceConnection serviceConnection;
    public ConnectionManager manager;
    public ConnectionManager.ConnectionListener listener;
    public AtomicBoolean bound;
    public androidx.room.b_2 database;
    public androidx.room.a_2 openHelper;
    public int status;
}
