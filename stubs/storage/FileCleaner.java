// Stand-in for the versioned-file store of a Google client library (not served here), for
// FlagProvider.onSuccess: its files, the current version, and the per-file version record.
package storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FileCleaner {
    public interface VersionProvider {
        int getVersion();
    }

    public File directory;
    public VersionProvider versionProvider;

    public List<File> listFiles() {
        File[] files = directory.listFiles();
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    /** The version a file starts with (its first int), or -1 when it cannot be read. */
    public static int readVersion(File file) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            return in.readInt();
        } catch (IOException e) {
            return -1;
        }
    }

    public static void deleteFile(File file) {
        file.delete();
    }
}
