package common

import app.util.enums.EnumLabels

/** The preference name of a pref id, as the log shows it (EnumLabels.preferenceKey). */
val Int.preferenceKey: String
    get() = EnumLabels.preferenceKey(this)

/** The key a pref id is stored under in DWS_PREFS, the same one NotificationScheduler reads. */
val Int.storageKey: String
    get() = EnumLabels.preferenceKeyDws(this)
