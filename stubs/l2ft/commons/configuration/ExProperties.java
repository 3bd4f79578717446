// Stand-in for the game server that this module runs in: only what the module calls, done plainly.
package l2ft.commons.configuration;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class ExProperties extends Properties {

    public void load(String path) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            load(reader);
        }
    }

    public boolean getProperty(String key, boolean defaultValue) {
        String value = getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public int getProperty(String key, int defaultValue) {
        String value = getProperty(key);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    public long getProperty(String key, long defaultValue) {
        String value = getProperty(key);
        return value == null ? defaultValue : Long.parseLong(value.trim());
    }

    /**
     * Every value is trimmed before it is returned, unlike java.util.Properties, whose
     * getProperty(key, defaultValue) returns the stored text as it is.
     */
    @Override
    public String getProperty(String key, String defaultValue) {
        String value = getProperty(key);
        return value == null ? defaultValue : value.trim();
    }
}
