/*
 * LogLevelCatalog subclass that adds nothing and passes its source and entry type straight to the
 * parent constructor.
 */
package unnamed;

public final class TypedAdapter extends LogLevelCatalog {
    public TypedAdapter(CatalogSource source, CatalogEntryType type) {
        super(source, type);
    }
}
