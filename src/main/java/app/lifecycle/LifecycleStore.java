/*
 * Builds a LifecycleStoreImpl from an owner that must be both a LifecycleOwner and a
 * ViewModelStoreOwner, passing in the owner's ViewModelStore.
 */
package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class LifecycleStore {
    public static <T extends LifecycleOwner & ViewModelStoreOwner> LifecycleStore create(T owner) {
        return new LifecycleStoreImpl(owner, owner.getViewModelStore());
    }

    @Deprecated
    public abstract void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args);
}
