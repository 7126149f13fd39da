/*
 * Builds a DeviceId from a serial number, IMEI or vendor UDID, choosing the source from bit flags
 * in an Int, and adds hex conversion helpers. Each raw value is cached in the shared GlobalConfig
 * clientInfo. An empty result is stored too, but it still counts as empty, so the next call
 * queries the device again. Subclasses supply encodeId, which buildIdentity applies to the serial
 * number, and getIdType. buildIdentity and buildIdentityFallback try the sources in different
 * orders and under different flag tests.
 */
package app.database.dao

import android.Manifest
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.AndroidRuntimeException
import app.config.GlobalConfig
import app.contract.BaseContract
import app.device.DeviceId
import app.device.DeviceIdType
import app.storage.PermissionUtil
import system.huawei.EmuiUtil
import java.lang.reflect.InvocationTargetException
import java.util.Locale

abstract class DeviceIdentifier : BaseContract<Any?> {
    abstract fun encodeId(value: String?): String?
    abstract fun getIdType(mode: Int): Int

    companion object {
        @JvmField
        val HEX_DIGITS = "0123456789abcdef".toCharArray()

        /**
         * Reads the text two characters at a time after upper-casing it, so lowercase input works.
         * An odd trailing character is dropped because byteLen rounds down. Example: "1f" becomes
         * "1F", and 1 shl 4 = 16, then 16 or 15 = 31, which gives byte 0x1F.
         */
        fun hexToBytes(hex: String?): ByteArray {
            if (TextUtils.isEmpty(hex)) {
                return ByteArray(0)
            }
            val upperCase = hex!!.uppercase(Locale.ENGLISH)
            val byteLen = upperCase.length / 2
            val chars = upperCase.toCharArray()
            val bytes = ByteArray(byteLen)
            for (i in 0 until byteLen) {
                val index = i * 2
                val temp = "0123456789ABCDEF".indexOf(chars[index]) shl 4
                val newByte = "0123456789ABCDEF".indexOf(chars[index + 1])
                bytes[i] = (temp or newByte).toByte()
            }
            return bytes
        }

        /**
         * Masks before indexing because toInt sign-extends negative bytes. Example: byte -1 gives
         * (0xF0 and -1) ushr 4 = 15 and 0x0F and -1 = 15, so the output is "ff". Null or empty
         * input returns "".
         */
        fun bytesToHex(data: ByteArray?): String {
            if (data == null || data.isEmpty()) {
                return ""
            }
            val length = data.size
            val out = StringBuilder(length * 2)
            for (i in 0 until length) {
                out.append(HEX_DIGITS[(0xF0 and data[i].toInt()) ushr 4])
                out.append(HEX_DIGITS[0x0F and data[i].toInt()])
            }
            return out.toString()
        }
    }

    /**
     * Uses Build.SERIAL unless it is empty or "unknown". Only then, and only on API 26 or later
     * with READ_PHONE_STATE not denied, does it call Build.getSerial. Every other path, including
     * a SecurityException, stores "".
     */
    fun getSerialNumber(context: Context?): String {
        val config = GlobalConfig.getInstance().clientInfo
        if (TextUtils.isEmpty(config.serialNumber)) {
            var sn = Build.SERIAL
            if (TextUtils.isEmpty(sn) || sn.equals("unknown", ignoreCase = true)) {
                if (context != null && !PermissionUtil.isPermissionDenied(context, Manifest.permission.READ_PHONE_STATE)) {
                    try {
                        if (Build.VERSION.SDK_INT >= 26) {
                            sn = Build.getSerial()
                        } else {
                            sn = ""
                        }
                    } catch (ex: SecurityException) {
                        sn = ""
                    }
                } else {
                    sn = ""
                }
            }
            config.serialNumber = sn
        }
        return config.serialNumber
    }

    /**
     * Stores "" when the permission is denied, when no TelephonyManager is returned or when a
     * SecurityException is thrown, and stores deviceId otherwise.
     */
    fun getImei(context: Context?): String? {
        var imei: String? = ""
        val config = GlobalConfig.getInstance().clientInfo
        if (TextUtils.isEmpty(config.imei)) {
            if (!PermissionUtil.isPermissionDenied(context, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    val tm = context!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                    if (tm != null) {
                        imei = tm.deviceId
                    }
                } catch (ex: SecurityException) {
                }
            }
            config.imei = imei
        }
        return config.imei
    }

    /**
     * With bits 4 and 1 both set, returns the serial passed through encodeId as a UDID. Otherwise
     * a non-empty serial under bit 1 wins, then bit 2 returns the IMEI even if empty. Example:
     * config 3 with no serial yields IMEI, and config 5 yields an encoded UDID.
     */
    fun buildIdentity(config: Int, context: Context?): DeviceId? {
        var sn: String? = ""
        if ((config and 4) != 0 && (config and 1) != 0) {
            sn = getSerialNumber(context)
            sn = encodeId(sn)
            return DeviceId(DeviceIdType.UDID, sn, 6)
        } else {
            if ((config and 1) != 0) {
                sn = getSerialNumber(context)
                if (!TextUtils.isEmpty(sn)) {
                    return DeviceId(DeviceIdType.SN, sn, 6)
                }
            }
            if ((config and 2) != 0) {
                sn = getImei(context)
                return DeviceId(DeviceIdType.IMEI, sn, 6)
            }
        }
        return DeviceId(DeviceIdType.EMPTY, sn, 6)
    }

    /**
     * Fills emuiVersion from EmuiUtil only while it is empty, then reports whether a version was
     * found.
     */
    fun ensureId(): Boolean {
        val config = GlobalConfig.getInstance().clientInfo
        if (TextUtils.isEmpty(config.emuiVersion)) {
            config.emuiVersion = EmuiUtil.getEmuiVersion()
        }
        return !TextUtils.isEmpty(config.emuiVersion)
    }

    // Reads the UDID through Huawei's BuildEx class via reflection
    fun getHuaweiUdid(): String? {
        val config = GlobalConfig.getInstance().clientInfo
        // invoke(null) calls getUDID as a static method. Any of the caught failures leaves udid as
        // "", and that is cached.
        if (TextUtils.isEmpty(config.udid)) {
            var udid: String? = ""
            try {
                val bdclass = Class.forName("com.huawei.android.os.BuildEx")
                val udMethod = bdclass.getMethod("getUDID")
                val huaweiUdid = udMethod.invoke(null) as String?
                udid = huaweiUdid
            } catch (ignore: ClassNotFoundException) {
            } catch (ignore: AndroidRuntimeException) {
            } catch (ignore: NoSuchMethodException) {
            } catch (ignore: IllegalAccessException) {
            } catch (ignore: IllegalArgumentException) {
            } catch (ignore: InvocationTargetException) {
            }
            config.udid = udid
        }
        return config.udid
    }

    /**
     * Any non-zero config tries the vendor UDID first. Bit 2 then returns a non-empty IMEI, and
     * bit 1 returns the serial even when it is empty. Example: config 1 with no UDID yields SN.
     * Config 0 skips every step and yields EMPTY with "".
     */
    fun buildIdentityFallback(config: Int, context: Context?): DeviceId? {
        var udid: String? = ""
        if (config != 0) {
            udid = getHuaweiUdid()
            if (!TextUtils.isEmpty(udid)) {
                return DeviceId(DeviceIdType.UDID, udid, 6)
            }
        }
        if ((config and 2) != 0) {
            udid = getImei(context)
            if (!TextUtils.isEmpty(udid)) {
                return DeviceId(DeviceIdType.IMEI, udid, 6)
            }
        }
        if ((config and 1) != 0) {
            udid = getSerialNumber(context)
            return DeviceId(DeviceIdType.SN, udid, 6)
        }
        return DeviceId(DeviceIdType.EMPTY, udid, 6)
    }
}
