/*
 * Reads the system property ro.build.version.emui through reflection, trying
 * android.os.SystemProperties first and a second, vendor class after it. getEmuiVersion calls
 * getSystemProperty, which loads the class by name and passes its static get(String, String) to
 * invokeStaticMethod. A missing class or method, or a failed invocation, ends in the default value
 * rather than an exception.
 */
package system.huawei;

import android.text.TextUtils;


import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A class used to query Huawei emui version
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class EmuiUtil {

    // Returns the property value, or an empty string when neither class yields a non-empty one.
    public static String getEmuiVersion() {

        String ver = "";

        // The tested string is a non-empty literal, so this block always runs.
        if(!TextUtils.isEmpty("ro.build.version.emui")) {

            // first approach
            String sys_prop_cls_name = "android.os.SystemProperties";
            ver = getSystemProperty(sys_prop_cls_name, "ro.build.version.emui", "");

            // The second class is tried only when the first returned an empty string, which is
            // also what every failure path returns.
            if (TextUtils.isEmpty(ver)) {

                // second approach
                sys_prop_cls_name = "com.huawei.android.os.SystemPropertiesEx";
                ver = getSystemProperty(sys_prop_cls_name, "ro.build.version.emui", "");

            }

        }

        return ver;

    }

    // Returns default_value when the class is missing, when get is missing or fails, or when get
    // returns null.
    public static String getSystemProperty(String sys_prop_cls_name, String property_key, String default_value) {

        String value = default_value;

        Class sysProp_cls = null;

        try {
            sysProp_cls = Class.forName(sys_prop_cls_name);
        } catch (ClassNotFoundException e) {
            return default_value;
        }

        // the class was found

        String get_method_name = "get";

        // define the params type
        Class[] get_params_type = {String.class, String.class};

        // define the param
        Object[] get_params = {property_key, default_value};

        // invoke the method
        Object str_obj = null;

        try {
            str_obj = invokeStaticMethod(sysProp_cls, get_method_name, get_params_type, get_params);
        } catch (ReflectionException e) {
            // the default value is returned
        }

        // check the result
        if (str_obj != null) {
            value = (String) str_obj;
        }

        return value;

    }

    // Checks that the type and argument arrays agree (both null, or the same length) before
    // looking up a public method by name.
    public static Object invokeStaticMethod(Class className, String methodName, Class[] paramsTypes, Object[] params) throws ReflectionException {

        if (paramsTypes == null) {
            if (params != null) {
                throw new ReflectionException("paramsType is null, but params is not null");
            }
        } else if (params == null) {
            throw new ReflectionException("paramsType or params should be same");
        } else if (paramsTypes.length != params.length) { // check that both arrays have the same length
            throw new ReflectionException(new StringBuilder()
                    .append("paramsType len:").append(paramsTypes.length)
                    .append(" should equal params.len:").append(params.length).toString());
        }

        Object result = null;
        try {
            Method method = className.getMethod(methodName, paramsTypes);
            try {
                // Passing null as the receiver targets a static method; swallowed errors make a
                // failed call look the same as a null result.
                result = method.invoke(null, params);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                // null is returned
            }
        } catch (NoSuchMethodException e) {
            // null is returned
        }

        return result;

    }

    // class used to specify invokeStaticMethod() exceptions
    public static class ReflectionException extends Exception {
        public ReflectionException(String message) {
            super(message);
        }
    }

}
