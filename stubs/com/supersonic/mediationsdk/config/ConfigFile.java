// Stand-in for the Supersonic mediation SDK (not served): which plug-in wraps it. It logs what it is told.
package com.supersonic.mediationsdk.config;

import android.util.Log;

public class ConfigFile {
    private static final ConfigFile configFile = new ConfigFile();

    public static ConfigFile getConfigFile() {
        return configFile;
    }

    public void setPluginData(String pluginType, String pluginFrameworkVersion, String pluginVersion) {
        Log.i("Supersonic", "plugin " + pluginType + " " + pluginFrameworkVersion + " " + pluginVersion);
    }
}
