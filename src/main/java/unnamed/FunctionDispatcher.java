/*
 * Two-argument function whose behaviour is chosen by kind and which works on one captured object.
 * Kind 0 folds elements into a running count while enforcing the flow invariant spelled out in its
 * exception message. Kinds 1 and 4 add a list of values under a name to a multi-value map. Kinds 2
 * and 3 look for the next match in a text from a start index and return its position with the
 * match length. Any other kind forwards header values to a captured callback.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class FunctionDispatcher implements ra0 {

    public final Object captured;
    public final int kind;

    public FunctionDispatcher(Object object, int i) {
        this.kind = i;
        this.captured = object;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // ev1.a is the result returned by every kind that produces no value of its own.
        ev1 unit = ev1.a;
        Object captured = this.captured;
        switch(this.kind){
            case 0: {
                // p1 is the running count and p2 the current element; the captured yb1 keeps, in
                // map j, the element stored for each key so it can be compared with p2.
                int i = (Integer) p1;
                qr element = (qr) p2;
                rr key = element.getKey();
                qr state = ((yb1) captured).j.get(key);
                // Only for key mc1.b are both elements treated as om0 handles, and the emitting
                // one has to descend from the stored one.
                if (key == mc1.b) {
                    om0 dispatcher = (om0) state;
                    om0 compare = (om0) element;
                    om0 e3 = null;
                    // Walk up from the emitting job until the collecting job or a non-child job is reached.
                    while (compare != null) {
                        if (compare == dispatcher || !(compare instanceof xc1)) {
                            e3 = compare;
                            break;
                        }
                        // ym0.b leads from an xc1 to its zk, whose parent continues the walk; if
                        // no zk is found, the walk ends with null.
                        zk jobSupport = (zk) ym0.b.get((xc1) compare);
                        if (jobSupport != null) {
                            compare = jobSupport.getParent();
                            continue;
                        }
                        compare = null;
                    }
                    // e3 is the first ancestor that is either the stored element or not an xc1, or
                    // null; any result other than the stored element throws.
                    if (e3 != dispatcher) {
                        throw new IllegalStateException(("Flow invariant is violated:\n" + "\t\tEmission from another coroutine is detected.\n" + "\t\tChild of " + e3 + ", expected child of " + dispatcher + ".\n" + "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" + "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    // The count rises for this key only when a stored element exists.
                    if (dispatcher != null) {
                        i++;
                    }
                } else if (element != state) {
                    // A differing element for any other key sets the count to Integer.MIN_VALUE,
                    // and later increments keep it negative, so a mismatch stays visible in the
                    // total; for example, MIN_VALUE plus 3 is still negative.
                    i = Integer.MIN_VALUE;
                } else {
                    i++;
                }
                return i;
            }
            case 1: {
                // Kind 1 adds the values in p2 under the name in p1 through MultiValueMap.d, which
                // checks each value first.
                String str = (String) p1;
                ((MultiValueMap) captured).d((Iterable) p2, str);
                return unit;
            }
            case 2: {
                char[] chars = (char[]) captured;
                CharSequence charSequence = (CharSequence) p1;
                int j = (Integer) p2;
                // dn1.T looks for any of the captured characters from index j; a hit at t becomes
                // (t, 1) because exactly one character matched.
                int t = dn1.T(charSequence, chars, j, false);
                if (t >= 0) {
                    return new b31(t, 1);
                }
                return null;
            }
            case 3: {
                List list = (List) captured;
                CharSequence sequence = (CharSequence) p1;
                int index = (Integer) p2;
                b31 match;
                found: {
                    // With exactly one candidate, the search is handed to dn1.S, and the size
                    // checks below only take the single element out of the list.
                    if (list.size() == 1) {
                        Iterable iterable = list;
                        Object single;
                        if (iterable instanceof List) {
                            List singleList = (List) iterable;
                            int size = singleList.size();
                            if (size == 0) {
                                qa1.n("List is empty.");
                                return null;
                            }
                            if (size != 1) {
                                g.m("List has more than one element.");
                                return null;
                            }
                            single = singleList.get(0);
                        } else {
                            Iterator iterator = iterable.iterator();
                            if (!iterator.hasNext()) {
                                qa1.n("Collection is empty.");
                                return null;
                            }
                            single = iterator.next();
                            if (iterator.hasNext()) {
                                g.m("Collection has more than one element.");
                                return null;
                            }
                        }
                        String singleQuery = (String) single;
                        int result = dn1.S(sequence, singleQuery, index, false, 4);
                        if (result >= 0) {
                            match = new b31(result, singleQuery);
                        } else {
                            match = null;
                        }
                    } else {
                        // With several candidates, each index from the start (a negative start is
                        // clamped to 0) up to sequence.length() is tried in steps of 1, and at
                        // each index the first candidate in list order that matches there wins;
                        // for example, candidates [ab, a] on xab from 0 give index 1 with ab.
                        nl0 range = new pl0(index = index < 0 ? 0 : index, sequence.length(), 1);
                        int inc = range.c;
                        int last = range.b;
                        // A String target uses String.regionMatches, and any other CharSequence
                        // goes through dn1.a0 with the same positions.
                        if (sequence instanceof String) {
                            // The range is only walked when it is non-empty in its step direction;
                            // otherwise there is no match.
                            if (inc > 0 && index <= last || inc < 0 && last <= index) {
                                while (true) {
                                    Iterator iterator = list.iterator();
                                    String candidate;
                                    do {
                                        if (!iterator.hasNext()) {
                                            candidate = null;
                                            break;
                                        }
                                        candidate = (String) iterator.next();
                                    } while (!candidate.regionMatches(0, (String) sequence, index, candidate.length()));
                                    if (candidate != null) {
                                        match = new b31(index, candidate);
                                        break found;
                                    }
                                    // The last index is checked before the loop stops; otherwise
                                    // the index moves on by inc.
                                    if (index == last) {
                                        break;
                                    }
                                    index += inc;
                                }
                                match = null;
                            } else {
                                match = null;
                            }
                        } else if (inc > 0 && index <= last || inc < 0 && last <= index) {
                            while (true) {
                                Iterator iterator = list.iterator();
                                String candidate;
                                do {
                                    if (!iterator.hasNext()) {
                                        candidate = null;
                                        break;
                                    }
                                    candidate = (String) iterator.next();
                                } while (!dn1.a0(candidate, 0, sequence, index, candidate.length(), false));
                                if (candidate != null) {
                                    match = new b31(index, candidate);
                                    break found;
                                }
                                if (index == last) {
                                    break;
                                }
                                index += inc;
                            }
                            match = null;
                        } else {
                            match = null;
                        }
                    }
                }
                // (index, matched string) is turned into (index, match length), so kinds 2 and 3
                // return the same shape.
                if (match != null) {
                    Object position = match.a;
                    Integer length = ((String) match.b).length();
                    return new b31(position, length);
                }
                return null;
            }
            case 4: {
                // Kind 4 adds the values to the multi-value map held in field i of the captured
                // tu1.
                String str4 = (String) p1;
                ((tu1) captured).i.d((Iterable) p2, str4);
                return unit;
            }
            default:
                mergeHeader(p1, p2);
                return unit;
        }
    }

    /**
     * Forwards one header name and its values to the captured n5 callback.
     */
    private void mergeHeader(Object var1, Object var2) {
        String str = (String) var1;
        List values = (List) var2;
        n5 objectValue = (n5) captured;
        List headerNames = rf0.a;
        // Content-Length and Content-Type are skipped entirely and never forwarded.
        if ("Content-Length".equals(str) || "Content-Type".equals(str)) {
            return;
        }
        // Names listed in mx1.a get one callback per value, in list order.
        if (mx1.a.contains(str)) {
            for (String value : (List<String>) values) {
                objectValue.invoke(str, value);
            }
            return;
        }
        // Every other name gets one callback with its values joined, using "; " as the separator
        // for Cookie and "," for all other names.
        objectValue.invoke(str, sn.x0((Iterable) values, "Cookie".equals(str) ? "; " : ",", null, null, null, 62));
    }
}
