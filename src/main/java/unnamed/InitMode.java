/*
 * Lists three initialization modes: synchronized, publication and none.
 */
package unnamed;

public enum InitMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
