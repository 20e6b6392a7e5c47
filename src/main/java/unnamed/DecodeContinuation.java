package unnamed;

import java.nio.charset.CharsetDecoder;

/**
 * Keeps the decoder and label of ApiUtilsKt.readText across suspensions.
 */
public final class DecodeContinuation extends kr {
    public Object result;
    public int label;
    public CharsetDecoder decoder;

    public DecodeContinuation(ir continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Holds the resumed value for readText to pick up.
        this.result = result;
        // the sign bit tells the suspend function that it is being resumed
        this.label |= 0x80000000;
        return ApiUtilsKt.readText(null, null, this);
    }
}
