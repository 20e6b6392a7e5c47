// Stand-in for the Adobe AIR runtime (not served).
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
}
