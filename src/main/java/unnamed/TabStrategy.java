/*
 * Bundles several small behaviours selected by mode: tab indicator geometry, a stub decoder, a set
 * factory, a guarded model check, pipeline hook setup and two codeword encoders.
 * computeIndicatorBounds feeds interpolateIndicator, which moves a drawable's horizontal edges
 * between two tabs. encode's default branch packs six-bit values through encodeChunk, and mode 4
 * writes a length-prefixed, scrambled byte run.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class TabStrategy implements StringDecoder, SymbolEncoder, InstanceConstructor, InstallHook {

    public static final TabStrategy MODE_NONE = new TabStrategy(0);
    public static final TabStrategy MODE_FILL = new TabStrategy(1);
    public static final TabStrategy MODE_SLIDE = new TabStrategy(2);
    public static final TabStrategy MODE_BLEND = new TabStrategy(3);

    public static TabStrategy lastStrategy = null;
    public static boolean debugEnabled = false;
    public static boolean loggingEnabled = false;

    public final int mode;

    public TabStrategy(int param) {
        this.mode = param;
    }

    public static RectF computeIndicatorBounds(TabLayout tabLayout, View view) {
        if (view == null) {
            return new RectF();
        }
        // A null view gets an empty rectangle. When tabLayout.A is false, a TabItemView gets a
        // rectangle of its content size, centred in the tab and at least 24 dp wide. Any other
        // view gets its own bounds.
        if (!tabLayout.A && (view instanceof TabItemView)) {
            TabItemView tabItem = (TabItemView) view;
            int contentWidth = tabItem.getContentWidth();
            int contentHeight = tabItem.getContentHeight();
            int minWidth = (int) DisplayUnits.dpToPx(tabItem.getContext(), 24);
            if (contentWidth < minWidth) {
                contentWidth = minWidth;
            }
            int l = tabItem.getLeft();
            int r = tabItem.getRight();
            int centerX = (l + r) / 2;
            int t = tabItem.getTop();
            int b = tabItem.getBottom();
            int centerY = (t + b) / 2;
            // Example: a tab from 100 to 300 has its centre at 200, and a 40 px content width is
            // raised to a 48 px minimum, giving edges 176 and 224. Halves are truncated, so odd
            // sizes lose a pixel.
            int halfW = contentWidth / 2;
            int halfH = contentHeight / 2;
            int adjustedLeft = centerX - halfW;
            int adjustedTop = centerY - halfH;
            int adjustedRight = centerX + halfW;
            int adjustedBottom = centerY + halfH;
            return new RectF(adjustedLeft, adjustedTop, adjustedRight, adjustedBottom);
        }
        return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /**
     * Blends only the left and right edges between the two tabs' bounds by ratio; the top and
     * bottom stay as the drawable already has them.
     */
    public void interpolateIndicator(TabLayout tabLayout, View startView, View endView, float ratio, Drawable drawable) {
        RectF prevBounds = computeIndicatorBounds(tabLayout, startView);
        RectF nextBounds = computeIndicatorBounds(tabLayout, endView);
        int left = Interpolation.lerp(ratio, (int) prevBounds.left, (int) nextBounds.left);
        int top = drawable.getBounds().top;
        int right = Interpolation.lerp(ratio, (int) prevBounds.right, (int) nextBounds.right);
        int bottom = drawable.getBounds().bottom;
        drawable.setBounds(left, top, right, bottom);
    }

    /**
     * Packs up to four six-bit values, most significant first, into 24 bits and returns the bytes
     * as chars. One value gives one char and two give two, while three or four give three; missing
     * values count as zero. An empty builder fails and yields null.
     */
    public static String encodeChunk(StringBuilder sb) {
        int len = sb.length();
        if (len == 0) {
            CronetLog.fail("StringBuilder must not be empty");
            return null;
        }
        char c0 = sb.charAt(0);
        char c1 = (len >= 2) ? sb.charAt(1) : 0;
        char c2 = (len >= 3) ? sb.charAt(2) : 0;
        char c3 = (len >= 4) ? sb.charAt(3) : 0;
        // Example: values 1, 2, 3 and 4 give 262144 + 8192 + 192 + 4 = 270532, whose bytes are 4,
        // 32 and 196.
        int val = (c0 << 18) + (c1 << 12) + (c2 << 6) + c3;
        char out1 = (char) ((val >> 16) & 0xFF);
        char out2 = (char) ((val >> 8) & 0xFF);
        char out3 = (char) (val & 0xFF);
        StringBuilder result = new StringBuilder(3);
        result.append(out1);
        if (len >= 2) {
            result.append(out2);
        }
        if (len >= 3) {
            result.append(out3);
        }
        return result.toString();
    }

    @Override
    public DecodeResult decode(String dataType) {
        return EmptyDecodeResult.INSTANCE;
    }

    @Override
    public Object construct() {
        return new LinkedHashSet();
    }

    /**
     * Returns false at once for an instance already listed in CrashShield.crashingObjects.
     * Otherwise it asks ModelPredictor about one row of 30 zero features with the given type, and
     * returns true unless the prediction is missing or "none". Any throwable goes to
     * CrashShield.handleThrowable and yields false.
     */
    public boolean isNativeSupported(String type) {
        Set crashingObjects = CrashShield.crashingObjects;
        if (crashingObjects.contains(this)) {
            return false;
        }
        boolean crashing;
        try {
            crashing = crashingObjects.contains(this);
        } catch (Throwable t) {
            CrashShield.handleThrowable(this, t);
            return false;
        }
        String prediction = null;
        if (!crashing) {
            try {
                float[] dummyArr = new float[30];
                for (int i = 0; i < dummyArr.length; i++) {
                    dummyArr[i] = 0.0f;
                }
                float[][] bitmap = {dummyArr};
                String[] types = {type};
                String[] result = ModelPredictor.predict(1, bitmap, types);
                if (result != null) {
                    prediction = result[0] != null ? result[0] : "none";
                } else {
                    prediction = "none";
                }
            } catch (Throwable t) {
                try {
                    CrashShield.handleThrowable(this, t);
                } catch (Throwable t2) {
                    CrashShield.handleThrowable(this, t2);
                    return false;
                }
                return false;
            }
        }
        return !"none".equals(prediction);
    }

    @Override
    public void handle(ScopeOwner scope, HookHandler block) {
        SuspendFunction3 func = (SuspendFunction3) block;
        // Mode 1 registers an ObservableContent phase after the anchor phase, unless the pipeline
        // already has it, and intercepts it with a HookInterceptor. Every other mode intercepts
        // the handler phase with a HandlerInterceptor.
        switch (this.mode) {
            case 1:
                scope.getClass();
                Phase phase = new Phase("ObservableContent", 3, false);
                Pipeline pipeline = scope.pipeline;
                Phase afterPhase = ClientPhases.anchorPhase;
                ArrayList interceptors = pipeline.phases;
                afterPhase.getClass();
                if (!pipeline.hasPhase(phase)) {
                    int index = pipeline.findPhaseIndex(afterPhase);
                    if (index == -1) {
                        // The anchor must already be registered; otherwise a CodedException names
                        // it.
                        throw new CodedException("Phase " + afterPhase + " was not registered for this pipeline", 3);
                    }
                    int end = ListExtensions.lastIndex(interceptors);
                    // Walks the entries right after the anchor while they are PhaseEntry objects
                    // with a relation, moving index to the last one placed after the same anchor.
                    // This puts the new phase behind earlier ones. Example: [anchor, X after
                    // anchor, Y after anchor] ends with index 2, so the new entry goes in at 3.
                    for (int i = index + 1; i <= end; i++) {
                        Object obj = interceptors.get(i);
                        PhaseEntry existing = (obj instanceof PhaseEntry) ? (PhaseEntry) obj : null;
                        if (existing != null) {
                            PhaseRelation rel = existing.relation;
                            if (rel != null) {
                                AfterRelation relTag = (rel instanceof AfterRelation) ? (AfterRelation) rel : null;
                                if (relTag != null && relTag.relativeTo == afterPhase) {
                                    index = i;
                                }
                                if (i == end) {
                                    break;
                                }
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    interceptors.add(index + 1, new PhaseEntry(phase, new AfterRelation(afterPhase)));
                }
                pipeline.intercept(phase, new HookInterceptor(func, null, 0));
                break;
            default:
                scope.getClass();
                scope.pipeline.intercept(ClientPhases.handlerPhase, new HandlerInterceptor(func, null, 2));
                break;
        }
    }

    @Override
    public void encode(SymbolContext context) {
        switch (this.mode) {
            default: {
                String src = context.message;
                StringBuilder codewords = context.codewords;
                // Characters 32 to 63 map to themselves and 64 to 94 map to 0 to 30. The run stops
                // once lookAhead no longer reports 4 at the new position, and a closing value of
                // 31 is then appended.
                StringBuilder buffer = new StringBuilder();

                while (context.hasMoreCharacters()) {
                    int c = context.currentChar();
                    if (c >= 32 && c <= 63) {
                        buffer.append((char) c);
                    } else if (c >= 64 && c <= 94) {
                        buffer.append((char) (c - 64));
                    } else {
                        // Any other character is reported through EncodingRules.illegalCharacter,
                        // and encoding does not continue.
                        EncodingRules.illegalCharacter((char) c);
                        throw null;
                    }
                    context.pos++;

                    // Each group of four values becomes three codewords and leaves the buffer
                    // empty. At most three values plus the closing 31 are left afterwards, which
                    // the count check below relies on.
                    if (buffer.length() >= 4) {
                        codewords.append(encodeChunk(buffer));
                        buffer.delete(0, 4);

                        if (EncodingRules.lookAhead(src, context.pos, 4) != 4) {
                            context.newEncoding = 0;
                            break;
                        }
                    }
                }

                buffer.append('\u001F');

                try {
                    int len = buffer.length();
                    if (len != 0) {
                        // When only the closing value is left and the remaining characters fit
                        // into at most two free codewords, nothing more is written. The symbol may
                        // first grow by one codeword to make room.
                        if (len == 1) {
                            context.updateSymbolInfo(codewords.length());
                            int remain = context.symbolInfo.dataCapacity - codewords.length();
                            int leftChars = src.length() - context.offset - context.pos;
                            if (leftChars > remain) {
                                context.updateSymbolInfo(codewords.length() + 1);
                                remain = context.symbolInfo.dataCapacity - codewords.length();
                            }
                            if (leftChars <= remain && remain <= 2) {
                                break;
                            }
                        }
                        if (len > 4) {
                            throw new IllegalStateException("Count must not exceed 4");
                        }

                        // count leaves out the closing value. One or two values at the end of the
                        // message are written only if the symbol still has three free codewords.
                        // Otherwise pos moves back by count and symbolInfo is cleared, leaving
                        // those characters unconsumed.
                        int count = len - 1;
                        String encoded = encodeChunk(buffer);
                        boolean flag = !context.hasMoreCharacters() && count <= 2;
                        if (count <= 2) {
                            context.updateSymbolInfo(codewords.length() + count);
                            if (context.symbolInfo.dataCapacity - codewords.length() >= 3) {
                                context.updateSymbolInfo(codewords.length() + encoded.length());
                                flag = false;
                            }
                        }
                        if (flag) {
                            context.symbolInfo = null;
                            context.pos -= count;
                        } else {
                            codewords.append(encoded);
                        }
                    }
                } finally {
                    context.newEncoding = 0;
                }
                break;
            }
            case 4: {
                // The first char holds the place of the length field. Characters are taken until
                // lookAhead stops reporting 5 at the new position.
                StringBuilder buffer = new StringBuilder();
                buffer.append((char) 0);
                while (context.hasMoreCharacters()) {
                    buffer.append(context.currentChar());
                    context.pos++;
                    if (EncodingRules.lookAhead(context.message, context.pos, 5) != 5) {
                        context.newEncoding = 0;
                        break;
                    }
                }
                StringBuilder codewords = context.codewords;
                int dataCount = buffer.length() - 1;
                int max = codewords.length() + dataCount + 1;
                context.updateSymbolInfo(max);
                boolean b = context.symbolInfo.dataCapacity - max > 0;
                // The length is written only if more characters follow or the symbol has room left
                // after this run; otherwise the placeholder 0 stays. Up to 249 takes one char and
                // up to 1555 takes two: 300 becomes 250 then 50.
                if (context.hasMoreCharacters() || b) {
                    if (dataCount <= 249) {
                        buffer.setCharAt(0, (char) dataCount);
                    } else if (dataCount <= 1555) {
                        buffer.setCharAt(0, (char) (dataCount / 250 + 249));
                        buffer.insert(1, (char) (dataCount % 250));
                    } else {
                        CronetLog.fail("Message length not in valid ranges: ".concat(String.valueOf(dataCount)));
                        return;
                    }
                }

                for (int j = 0, length = buffer.length(); j < length; ++j) {
                    char c = buffer.charAt(j);
                    // Each char is shifted by an amount derived from its codeword position and
                    // kept within one byte. Example: with 9 codewords already written, (10 × 149)
                    // % 255 + 1 = 216, so 10 is written as 226.
                    int n = (codewords.length() + 1) * 149 % 255 + 1 + c;
                    if (n > 255) {
                        n -= 256;
                    }
                    context.writeCodeword((char) n);
                }
                break;
            }
        }
    }
}
