/*
 * Finds where a class was loaded from by turning its code-source URL into a File.
 */
package net.zentarel.utils.version;

import java.io.File;
import java.net.URISyntaxException;

public class Locator {

    /**
     * The jar or folder that the class was loaded from.
     */
    public static File getClassSource(Class<?> clazz) {
        try {
            // Going through toURI decodes escapes such as %20 in the path. A malformed URI is
            // rethrown as IllegalArgumentException.
            return new File(clazz.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
