/*
 * Loads the main manifest attributes of the jar holding this class into a map once and serves them
 * by name.
 */
package net.zentarel.utils.version;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;

public class Version
{
    private static Version _instance;

    private Map<String, String> _variables = new HashMap<>();


    public static Version getInstance()
    {
        // Lazy single instance with no locking; the public constructor still allows separate
        // copies.
        return _instance == null ? (_instance = new Version()) : _instance;
    }

    public Version()
    {
        try(JarFile jar = new JarFile(Locator.getClassSource(Version.class)))
        {
            for(Map.Entry<Object, Object> entry : jar.getManifest().getMainAttributes().entrySet())
                _variables.put(entry.getKey().toString(), entry.getValue().toString());
        }
        catch(IOException e)
        {
            // If the jar cannot be opened, the map stays empty and every lookup returns null.
            System.out.println(e.getLocalizedMessage());
        }

    }

    public String getVariable(String key)
    {
        return _variables.get(key);
    }
}
