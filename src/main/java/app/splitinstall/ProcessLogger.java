/*
 * Formats the current process's UID and PID into a label once, when the class first loads; the
 * constructor needs a non-null context because it reads the package name.
 */
package app.splitinstall;

import android.content.Context;
import android.os.Process;

public final class ProcessLogger {
    public ProcessLogger(Context context) {
        context.getPackageName();
    }

    static {
        int myUid = Process.myUid();
        int myPid = Process.myPid();
        // 39 is the 17 fixed characters plus 11 for each int at its longest, such as -2147483648,
        // so the builder never has to grow.
        StringBuilder sb = new StringBuilder(39);
        sb.append("UID: [");
        sb.append(myUid);
        sb.append("]  PID: [");
        sb.append(myPid);
        sb.append("] ");
        String valueOf = String.valueOf(sb.toString());
        if ("SplitInstallInfoProvider".length() != 0) {
            valueOf.concat("SplitInstallInfoProvider");
        }
    }
}
