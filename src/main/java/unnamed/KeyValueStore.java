/*
 * String key/value storage with put, delete, and lookup that falls back to a default.
 */
package unnamed;

public interface KeyValueStore {

    void putValue(String key, String value);

    void deleteKey(String key);

    String getValue(String key, String defaultValue);
}
