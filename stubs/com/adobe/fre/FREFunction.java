// Stand-in for the Adobe AIR runtime (not served): a native function that AS3 calls.
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
