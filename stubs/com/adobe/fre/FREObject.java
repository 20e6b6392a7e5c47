// Stand-in for the Adobe AIR runtime (not served): an ActionScript value as native code sees it.
package com.adobe.fre;

public class FREObject {
    final Object value;

    FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(double value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        return as(String.class);
    }

    public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        return as(Boolean.class);
    }

    public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return ((Double) value).intValue();
        }
        return as(Integer.class);
    }

    public double getAsDouble() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        return as(Number.class).doubleValue();
    }

    /**
     * None of the getters checks the calling thread or whether the object is still valid, so they
     * never throw FREWrongThreadException or FREInvalidObjectException here, unlike the AIR
     * runtime.
     */
    private <T> T as(Class<T> type) throws FRETypeMismatchException {
        if (!type.isInstance(value)) {
            throw new FRETypeMismatchException();
        }
        return type.cast(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
