package unnamed;

public abstract class PrimitiveTypeMap {
    public static final vt0 typeAdapters;

    // Built-in serializers keyed by class
    static {
        vt0 mb = new vt0();

        // Primitives are keyed by their TYPE class, not by the boxed class, and each primitive
        // array type has its own entry.
        mb.put(o91.a(String.class), zm1.a);
        mb.put(o91.a(Character.TYPE), pk.a);
        mb.put(o91.a(char[].class), kk.c);
        mb.put(o91.a(Double.TYPE), sz.a);
        mb.put(o91.a(double[].class), oz.c);
        mb.put(o91.a(Float.TYPE), g80.a);
        mb.put(o91.a(float[].class), f80.c);
        mb.put(o91.a(Long.TYPE), gt0.a);
        mb.put(o91.a(long[].class), dt0.c);
        mb.put(o91.a(mu1.class), qu1.a);
        mb.put(o91.a(Integer.TYPE), ql0.a);
        mb.put(o91.a(int[].class), il0.c);
        mb.put(o91.a(hu1.class), lu1.a);
        mb.put(o91.a(Short.TYPE), rj1.a);
        mb.put(o91.a(short[].class), qj1.c);
        mb.put(o91.a(wu1.class), av1.a);
        mb.put(o91.a(Byte.TYPE), ng.a);
        mb.put(o91.a(byte[].class), bf.c);
        mb.put(o91.a(wt1.class), au1.a);
        mb.put(o91.a(Boolean.TYPE), yd.a);
        mb.put(o91.a(boolean[].class), vd.c);
        mb.put(o91.a(ev1.class), fv1.b);
        mb.put(o91.a(Void.class), h11.a);

        // Optional classes may be missing at runtime
        try {
            mb.put(o91.a(b10.class), d10.a);
        }
        catch (NoClassDefFoundError e) {
        }

        // Each optional entry has its own try, so a missing class drops only that entry and the
        // others are still registered.
        try {
            mb.put(o91.a(nu1.class), pu1.c);
        }
        catch (NoClassDefFoundError e) {
        }

        try {
            mb.put(o91.a(iu1.class), ku1.c);
        } catch (NoClassDefFoundError e) {
        }

        try {
            mb.put(o91.a(xu1.class), zu1.c);
        } catch (NoClassDefFoundError e) {
        }

        try {
            mb.put(o91.a(xt1.class), zt1.c);
        } catch (NoClassDefFoundError e) {
        }

        try {
            mb.put(o91.a(ox1.class), qx1.a);
        } catch (NoClassDefFoundError e) {
        }

        // b() runs after every put, so typeAdapters holds exactly the entries that loaded.
        typeAdapters = mb.b();
    }
}
