/*
 * Provides a value adapter for one class. When kind is 0 the requested class must match exactly;
 * otherwise subclasses match too. create compares the requested raw type with the stored class and
 * returns null when it does not match. toString names the active mode.
 */
package unnamed;

public final class TypeAdapterFactoryImpl implements JsonAdapterFactory {
    // 0: matches the exact type, otherwise matches the type hierarchy
    public final int kind;
    public final Class type;
    public final ValueAdapter adapter;

    public TypeAdapterFactoryImpl(Class cls, ValueAdapter valueAdapter, int i) {
        this.kind = i;
        this.type = cls;
        this.adapter = valueAdapter;
    }

    /**
     * Exact mode returns the one stored adapter. Hierarchy mode builds a new FlexibleTypeAdapter
     * for each matching request, holding this factory and the concrete class. Example: with type
     * Number and kind 1, a request for Integer gets an adapter; with kind 0 it gets null, since
     * only Number itself matches.
     */
    @Override
    public final ValueAdapter create(JsonMapper mapper, TypeInfo typeInfo) {
        ValueAdapter flexibleTypeAdapter;
        int i = this.kind;
        Class cls = typeInfo.rawType;
        Class cls2 = this.type;
        switch (i) {
            case 0:
                if (cls == cls2) {
                    flexibleTypeAdapter = this.adapter;
                    break;
                } else {
                    flexibleTypeAdapter = null;
                    break;
                }
            default:
                // isAssignableFrom accepts the class itself and any subclass or implementor, so an
                // interface type matches every class that implements it.
                if (!cls2.isAssignableFrom(cls)) {
                    flexibleTypeAdapter = null;
                    break;
                } else {
                    flexibleTypeAdapter = new FlexibleTypeAdapter(this, cls);
                    break;
                }
        }
        return flexibleTypeAdapter;
    }

    /**
     * The label shows the mode, for example Factory[typeHierarchy=java.lang.Number,adapter=...]
     * for any nonzero kind.
     */
    public final String toString() {
        switch (this.kind) {
            case 0:
                Class cls = this.type;
                ValueAdapter valueAdapter = this.adapter;
                StringBuilder sb = new StringBuilder("Factory[type=");
                sb.append(cls.getName());
                sb.append(",adapter=");
                sb.append(valueAdapter);
                sb.append("]");
                return sb.toString();
            default:
                Class cls2 = this.type;
                ValueAdapter valueAdapter2 = this.adapter;
                StringBuilder sb2 = new StringBuilder("Factory[typeHierarchy=");
                sb2.append(cls2.getName());
                sb2.append(",adapter=");
                sb2.append(valueAdapter2);
                sb2.append("]");
                return sb2.toString();
        }
    }
}
