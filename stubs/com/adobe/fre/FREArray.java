// Stand-in for the Adobe AIR runtime (not served): an ActionScript Array or Vector.
package com.adobe.fre;

/**
 * Unlike AIR, which throws FREWrongThreadException when called off the runtime's thread, this stub
 * never checks the calling thread.
 */
public class FREArray extends FREObject {
    private FREArray(FREObject[] items) {
        super(items);
    }

    public static FREArray newArray(int length) throws FREWrongThreadException {
        return new FREArray(new FREObject[length]);
    }

    public long getLength() throws FREInvalidObjectException, FREWrongThreadException {
        return ((FREObject[]) value).length;
    }

    public FREObject getObjectAt(long index) throws FREInvalidObjectException, FREWrongThreadException {
        return ((FREObject[]) value)[(int) index];
    }

    public void setObjectAt(long index, FREObject item) throws FREInvalidObjectException, FREWrongThreadException {
        ((FREObject[]) value)[(int) index] = item;
    }

    @Override
    public String toString() {
        return java.util.Arrays.toString((FREObject[]) value);
    }
}
