// Stand-in for the Adobe AIR runtime (not served): the interface a native extension implements.
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
