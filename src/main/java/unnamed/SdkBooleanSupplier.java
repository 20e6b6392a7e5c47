/*
 * Produces a Boolean by calling one of twelve static methods of class s5 on a stored target,
 * chosen by the kind given at construction; invoke boxes the result with Boolean.valueOf.
 */
package unnamed;

public final class SdkBooleanSupplier implements ValueProvider {

    public final com.ironsource.s5 target;
    public final int kind;

    /**
     * Whichever method kind selects receives the same target, so reaching a different method needs
     * a separate instance with another kind.
     */
    public SdkBooleanSupplier(com.ironsource.s5 arg, int i) {
        this.kind = i;
        this.target = arg;
    }

    @Override
    public final Object invoke() {
        boolean result;
        // Kinds 0 through 10 each map to their own method, from t for 0 to s for 10; any other
        // value, negatives included, calls p.
        switch (this.kind) {
            case 0:
                result = com.ironsource.s5.t(this.target);
                break;
            case 1:
                result = com.ironsource.s5.v(this.target);
                break;
            case 2:
                result = com.ironsource.s5.r(this.target);
                break;
            case 3:
                result = com.ironsource.s5.n(this.target);
                break;
            case 4:
                result = com.ironsource.s5.x(this.target);
                break;
            case 5:
                result = com.ironsource.s5.o(this.target);
                break;
            case 6:
                result = com.ironsource.s5.w(this.target);
                break;
            case 7:
                result = com.ironsource.s5.q(this.target);
                break;
            case 8:
                result = com.ironsource.s5.m(this.target);
                break;
            case 9:
                result = com.ironsource.s5.u(this.target);
                break;
            case 10:
                result = com.ironsource.s5.s(this.target);
                break;
            default:
                result = com.ironsource.s5.p(this.target);
                break;
        }
        return Boolean.valueOf(result);
    }
}
