// Stand-in for androidx.loader's LoaderManagerImpl (package-private there), which
// app/lifecycle/LifecycleStore.create builds: it keeps the owner and its ViewModel store. It runs
// no loaders, so dump has nothing to print.
package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;

import java.io.FileDescriptor;
import java.io.PrintWriter;

final class LifecycleStoreImpl extends LifecycleStore {
    final LifecycleOwner owner;
    final ViewModelStore store;

    LifecycleStoreImpl(LifecycleOwner owner, ViewModelStore store) {
        this.owner = owner;
        this.store = store;
    }

    @Override
    public void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args) {
    }
}
