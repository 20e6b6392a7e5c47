// Stand-in for the Supersonic mediation SDK (not served): which plug-in wraps it.
package com.supersonic.mediationsdk.config;

public class ConfigFile {
    private static final ConfigFile configFile = new ConfigFile();

    private String pluginType;
    private String pluginFrameworkVersion;
    private String pluginVersion;

    public static ConfigFile getConfigFile() {
        return configFile;
    }

    public synchronized void setPluginData(String pluginType, String pluginFrameworkVersion, String pluginVersion) {
        this.pluginType = pluginType;
        this.pluginFrameworkVersion = pluginFrameworkVersion;
        this.pluginVersion = pluginVersion;
    }

    public synchronized String getPluginType() {
        return pluginType;
    }

    public synchronized String getPluginFrameworkVersion() {
        return pluginFrameworkVersion;
    }

    public synchronized String getPluginVersion() {
        return pluginVersion;
    }
}
