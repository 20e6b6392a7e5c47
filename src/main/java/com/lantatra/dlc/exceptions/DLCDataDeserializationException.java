package com.lantatra.dlc.exceptions;

/**
 * A serialized DLC registration could not be read back.
 */
public class DLCDataDeserializationException extends Exception {
    public DLCDataDeserializationException(String message) {
        super(message);
    }
}
