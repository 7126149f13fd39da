/*
 * Serves flags, config strings, day counts, code-point checks and file cleanup from one class,
 * each behaviour reading the single `source` field cast to the type it needs. The constructor in
 * use sets `mode` and fills `source`: a preferences store (0), a database (10), a message channel
 * (8), parsed JSON (7), a reflected field (6), or any object with any mode through the generic
 * constructor. `getString` and `loadFlags` switch on `mode`, while every other method simply casts
 * `source`. Calling a method on an instance built for a different source therefore throws
 * `ClassCastException`, unless that method catches it.
 */
package app.flags;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import phenotype.DeviceStorageCheck;
import phenotype.ProviderFlagSource;
import phenotype.FlagSource;
import phenotype.FileOverrideMap;
import phenotype.FlagDefaults;
import phenotype.AbsentOptional;
import phenotype.OptionalValue;
import phenotype.PresentOptional;
import phenotype.FlagReader;

import channel.StringCodec;

import gmscore.FlagLocks;

import logging.AppConfig;

import config.JsonUtils;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import storage.FileCleaner;

import tech.torbevik.dws.app.architecture.model.room.AppDatabase;
import tech.torbevik.dws.app.architecture.model.room.entities.Counter;

import app.background.DateUtils;
import app.reflection.CrashReporter;
import app.task.SuccessCallback;
import app.util.enums.EnumLabels;
import androidx.collection.ArrayMap;
import model.goal.Goal;
import channel.BasicMessageChannel;
import plugin.PluginRegistrar;
import config.ValueSource;

/**
 * One object stands in for four unrelated interfaces, so which interface calls work depends on how
 * the instance was built.
 */
public class FlagProvider implements FlagSource, FlagReader, SuccessCallback, ValueSource {

    // Selects which of the behaviours below this instance provides.
    public final int mode;
    /**
     * Holds preferences, a database, a JSON object, a channel, a field or a caller-supplied
     * object; it stays null in mode 0 when the other package's preferences could not be reached.
     */
    public Object source;

    /**
     * Mode 0 reads the "google_ads_flags" preferences of another installed package rather than
     * this app's own.
     */
    public FlagProvider(Context ctx) {
        mode = 0;
        try {
            AtomicBoolean initialized = FlagLocks.initialized;
            SharedPreferences sharedPrefs = null;
            Context remoteContext = null;
            try {
                // Flag 3 combines `CONTEXT_INCLUDE_CODE` (1) and `CONTEXT_IGNORE_SECURITY` (2).
                remoteContext = ctx.createPackageContext("com.google.android.gms", 3);
            } catch (PackageManager.NameNotFoundException e) {
                // Package not installed: no preferences to read.
            }
            if (remoteContext != null) {
                sharedPrefs =
                        remoteContext.getSharedPreferences("google_ads_flags", Context.MODE_PRIVATE);
            }
            this.source = sharedPrefs;
        } catch (Throwable t) {
            Log.w("GmscoreFlag", "Error while getting SharedPreferences ", t);
            this.source = null;
        }
    }

    public FlagProvider(Application application) {
        mode = 10;
        AppDatabase appDatabase = AppDatabase.DatabaseManager.getInstance(application);
        // Fails fast here rather than on the first query in `getDaysSinceStart`.
        CrashReporter.checkNotNull(appDatabase);
        this.source = appDatabase;
    }

    /**
     * Lets a caller choose the mode: with mode 1 `loadFlags` expects a provider source, and any
     * mode other than 0 and 1 makes `loadFlags` treat `source` as a `Context` and `getString`
     * treat it as a `JSONObject`.
     */
    public FlagProvider(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    public FlagProvider(PluginRegistrar registrar) {
        mode = 8;
        this.source = new BasicMessageChannel<>(registrar, "flutter/lifecycle", StringCodec.INSTANCE);
    }

    public FlagProvider(InputStream inputStream) {
        mode = 7;
        // `parseConfig` never returns null, so in mode 7 `source` is always a `JSONObject`,
        // possibly an empty one.
        this.source = parseConfig(inputStream);
    }

    public FlagProvider(Field field) {
        mode = 6;
        this.source = field;
    }

    /**
     * Returns whole days since the start of the goal's current counter, -1 for a paused goal, and
     * 0 when the goal is missing.
     */
    public int getDaysSinceStart(int goalId) {
        Goal goal = ((AppDatabase) source).goalDao().getGoalById(goalId);
        if (goal != null) {
            if (!goal.paused) {
                Counter counter = ((AppDatabase) source).counterDao().getById(goal.currentCounterId);
                Date today = DateUtils.currentTimeLabeled("getInstance().time");
                TimeUnit timeUnit = TimeUnit.DAYS;
                long now = today.getTime();
                CrashReporter.checkNotNull(counter);
                Date d = counter.getStartDate();
                CrashReporter.checkNotNull(d);
                // `TimeUnit.convert` truncates, so 36 hours (129,600,000 ms) gives 1 and anything
                // under 24 hours gives 0.
                return (int) timeUnit.convert(now - d.getTime(), TimeUnit.MILLISECONDS);
            } else {
                // -1 marks a paused goal. 0 is returned only after reporting a missing goal,
                // which cannot be told apart from a start earlier today.
                return -1;
            }
        }
        // Reports the missing goal instead of throwing, then returns 0.
        EnumLabels.reportException("Goal was not found to go to counter history screen", CrashReporter.reporter);
        return 0;
    }

    /**
     * True only when the config is enabled and Android logging allows DEBUG for the configured
     * tag; `&&` skips the tag lookup when the config is disabled.
     */
    public boolean isDebugLoggable() {
        return ((AppConfig) ((source))).isEnabled()
                && Log.isLoggable(
                ((AppConfig) ((source))).getOptions().getLogTag(), Log.DEBUG);
    }

    /**
     * Mode 0 reader: a null store, a missing key, or a stored value of another type (whose
     * exception is caught) all yield false.
     */
    public boolean getBoolean(String key) {
        try {
            SharedPreferences sharedPrefs = (SharedPreferences) this.source;
            if (sharedPrefs == null) {
                return false;
            }
            return sharedPrefs.getBoolean(key, false);

        } catch (Throwable t) {
            Log.w("GmscoreFlag", "Error while reading from SharedPreferences ", t);
            return false;
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        // The order of the cases does not matter: mode 0 reads preferences, and every other mode
        // walks `source` as a `JSONObject`.
        switch (mode) {
            default:
                // `split` drops trailing empty strings, so without this check "/a/b/" would
                // resolve the same as "/a/b".
                if (key.endsWith("/")) {
                    return defaultValue;
                }

                // Walks the JSON tree along the path segments after the first one.
                String[] segments = key.split("/");
                try {
                    JSONObject jsonObject = (JSONObject) this.source;
                    for (int i = 1; i < segments.length; i++) {
                        if (i == segments.length - 1) {
                            // Non-string leaves such as numbers or nested objects come back as
                            // their `toString` text.
                            return jsonObject.get(segments[i]).toString();
                        }
                        jsonObject = jsonObject.getJSONObject(segments[i]);
                    }
                } catch (JSONException e) {
                    // A missing segment or a non-object step throws `JSONException` and falls
                    // through to the default; a `source` of another type is not caught here.
                    Log.w("InputStreamReader", "JSONException when reading 'path': " + key);
                }
                return defaultValue;
            case 0:
                try {
                    SharedPreferences sharedPrefs = (SharedPreferences) this.source;
                    if (sharedPrefs != null) {
                        return sharedPrefs.getString(key, defaultValue);
                    }
                } catch (Throwable t) {
                    Log.w("GmscoreFlag", "Error while reading from SharedPreferences ", t);
                }
                return defaultValue;
        }
    }

    // Digits, '#' and '*' can start a keycap sequence.
    public boolean isKeycapBase(int codePoint) {
        // Compares raw code points: 48–57 are the ASCII digits, 35 is '#' and 42 is '*'.
        return (48 <= codePoint && 57 >= codePoint || 35 == codePoint)
                || 42 == codePoint;
    }

    /**
     * Reads the whole stream as UTF-8 text; a null stream, a read error or invalid JSON each give
     * an empty object, so later lookups return their defaults.
     */
    public JSONObject parseConfig(InputStream inputStream) {
        if (inputStream != null) {
            try {
                return new JSONObject(JsonUtils.readToString(inputStream, "UTF-8"));
            } catch (IOException e) {
                Log.e("InputStreamReader", "IOException when reading the 'Config' from InputStream.");
            } catch (JSONException e) {
                Log.e("InputStreamReader", "JSONException when reading the 'Config' from InputStream.");
            }
        }
        return new JSONObject();
    }

    public boolean isVariantSelector(int codePoint) {
        // Like the other code-point checks, this delegates to the engine object held in `source`.
        return ((FlutterJNI) source).isCodePointVariantSelector(codePoint);
    }

    /**
     * Deletes a listed archive file only when its name is absent from the success result and its
     * stored version differs from the current one. With current version 5, an unlisted file at
     * version 4 is deleted, one at version 5 is kept, and a listed file is always kept.
     */
    @Override
    public void onSuccess(Object value) {
        FileCleaner fileCleaner = (FileCleaner) source;
        List<String> result = (List<String>) value;
        int currentVersion = fileCleaner.versionProvider.getVersion();
        // The cast requires `listFiles` to return an `ArrayList`.
        ArrayList<File> listArchive = (ArrayList<File>) fileCleaner.listFiles();
        int archiveSize = listArchive.size();
        for (int i = 0; i < archiveSize; i++) {
            File file = listArchive.get(i);
            if (!result.contains(file.getName())) {
                if (FileCleaner.readVersion(file) != currentVersion) {
                    FileCleaner.deleteFile(file);
                }
            }
        }
    }

    @Override
    public Object loadFlags() {

        // Mode 1 queries a content provider; every other mode reads the hermetic overrides file
        // through a `Context`.
        switch (mode) {
            case 1:
                // Reads key/value pairs from the content provider.
                ProviderFlagSource providerFlagSource = (ProviderFlagSource) this.source;
                Cursor cursor = providerFlagSource.contentResolver.query(
                        providerFlagSource.uri, ProviderFlagSource.PROJECTION, null, null, null
                );
                // A null cursor and an empty cursor both give an immutable empty map.
                if (cursor == null) {
                    return Collections.emptyMap();
                }
                try {
                    int size = cursor.getCount();
                    if (size == 0) {
                        return Collections.emptyMap();
                    } else {
                        Map<String, String> flags;
                        // Up to 256 rows use the compact `ArrayMap`. Larger sets get a `HashMap`
                        // sized to the row count with load factor 1.0, so its threshold is at
                        // least the row count and it never resizes while filling.
                        if (size <= 256) {
                            flags = new ArrayMap<>(size);
                        } else {
                            flags = new HashMap<>(size, 1.0F);
                        }

                        while (cursor.moveToNext()) {
                            // Column 0 is the key and column 1 the value; a repeated key keeps the
                            // last row's value.
                            flags.put(cursor.getString(0), cursor.getString(1));
                        }
                        return flags;
                    }

                } finally {
                    // Runs on every exit, including the empty-result return and exceptions.
                    cursor.close();
                }

            default:
                // Hermetic overrides file, only honoured on debug builds.
                Context context = (Context) source;
                Object lock = FlagDefaults.lock;
                Object result;
                String type = Build.TYPE;
                String tags = Build.TAGS;
                // Only eng or userdebug builds signed with dev or test keys read the file; all
                // others return absent without touching disk.
                boolean debugBuild = (type.equals("eng") || type.equals("userdebug")) && (tags.contains("dev-keys") || tags.contains("test-keys"));
                if (!debugBuild) {
                    result = AbsentOptional.INSTANCE;
                } else {
                    // Device-protected storage is readable before the user unlocks the device, so
                    // the file lives there when that storage is supported.
                    if (DeviceStorageCheck.isSupported() && !context.isDeviceProtectedStorage()) {
                        context = context.createDeviceProtectedStorageContext();
                    }
                    // Disk access is permitted for this block, and the saved policy is restored in
                    // the `finally` below whatever happens.
                    StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
                    try {
                        StrictMode.allowThreadDiskWrites();
                        File candidate;
                        try {
                            candidate = new File(context.getDir("phenotype_hermetic", Context.MODE_PRIVATE), "overrides.txt");
                        } catch (RuntimeException e) {
                            Log.e("HermeticFileOverrides", "no data dir", e);
                            candidate = null;
                        }
                        Object overridesFile = candidate != null && candidate.exists() ? new PresentOptional<>(candidate) : AbsentOptional.INSTANCE;
                        if (((OptionalValue) overridesFile).isPresent()) {
                            File file = (File) ((OptionalValue) overridesFile).get();

                            try {
                                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                                Object parsed;
                                try {
                                    parsed = new HashMap<>();
                                    // Caches decoded values by their raw form.
                                    Map<String, String> decodedValues = new HashMap<>();
                                    String row;
                                    while ((row = reader.readLine()) != null) {
                                        // Each row is "package flag value", split into at most
                                        // three parts so the value may contain spaces: "pkg
                                        // my%2Fflag on x" gives flag "my/flag" and value "on x".
                                        String[] split = row.split(" ", 3);
                                        // Rows with fewer than three fields, including empty
                                        // lines, are logged and skipped.
                                        if (split.length != 3) {
                                            Log.e("HermeticFileOverrides", row.length() != 0 ? "Invalid: ".concat(row) : new String("Invalid: "));
                                        } else {
                                            String packageName = new String(split[0]);
                                            String flagName = Uri.decode(new String(split[1]));
                                            // Caches decoded values by their raw text so a
                                            // repeated raw value is decoded once; the cache entry
                                            // is stored only when the decoded text is under 1024
                                            // characters or is the same object as the raw string.
                                            String value = decodedValues.get(split[2]);
                                            if (value == null) {
                                                value = new String(split[2]);
                                                String key = value;
                                                value = Uri.decode(value);
                                                if (value.length() < 1024 || value == key) {
                                                    decodedValues.put(key, value);
                                                }
                                            }

                                            // Creates each package's inner map on its first row; a
                                            // later row with the same package and flag overwrites
                                            // the earlier value.
                                            if (!((HashMap<?, ?>) parsed).containsKey(packageName)) {
                                                ((HashMap<String, Object>) parsed).put(packageName, new HashMap<>());
                                            }
                                            ((Map<String, String>) ((Map<?, ?>) parsed).get(packageName)).put(flagName, value);
                                        }
                                    }
                                    String path = String.valueOf(file);
                                    int pathLength = path.length();
                                    StringBuilder sb = new StringBuilder(7 + pathLength);
                                    sb.append("Parsed ");
                                    sb.append(path);
                                    String message = sb.toString();
                                    Log.i("HermeticFileOverrides", message);
                                    // Replaces the nested maps with their wrapper, which becomes
                                    // the present result.
                                    parsed = new FileOverrideMap((HashMap<String, Map<String, String>>) parsed);
                                } catch (Throwable e) {
                                    // Closes the reader before rethrowing any parse failure; read
                                    // errors then surface as unchecked exceptions from the handler
                                    // below.
                                    try {
                                        reader.close();
                                    } catch (Throwable ignored) {
                                    }
                                    throw e;
                                }

                                reader.close();
                                result = new PresentOptional<>(parsed);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            result = AbsentOptional.INSTANCE;
                        }
                    } finally {
                        StrictMode.setThreadPolicy(policy);
                    }
                }

                // Absent on non-debug builds or when no overrides file exists; otherwise a present
                // wrapper around the parsed overrides.
                return result;
        }

    }

    public boolean isRegionalIndicator(int codePoint) {
        // Asks the engine object in `source` whether the code point is a regional indicator.
        return ((FlutterJNI) source).isCodePointRegionalIndicator(codePoint);
    }

    public boolean isEmoji(int codePoint) {
        // Asks the engine object in `source` whether the code point is an emoji.
        return ((FlutterJNI) source).isCodePointEmoji(codePoint);
    }

    public boolean isEmojiModifier(int codePoint) {
        // Asks the engine object in `source` whether the code point is an emoji modifier.
        return ((FlutterJNI) source).isCodePointEmojiModifier(codePoint);
    }

}
