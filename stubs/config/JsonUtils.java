// Stand-in for Huawei AGConnect core's stream utility (Huawei's repository, not served here), for
// mode 7 of app/flags/FlagProvider: reads a whole stream as text.
package config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class JsonUtils {
    public static String readToString(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString(charset);
    }
}
