/*
 * One iterator with two behaviors, chosen by the constructor. traversalMode 0 walks a file tree
 * from a root using a stack of per-directory walk states. traversalMode 1 yields the items of a
 * source iterator whose predicate result equals an expected flag. Both modes share the fields
 * current, state and pending with different meanings. In mode 0, pending is the stack and current
 * is the next file; in mode 1, current is the source iterator and pending is the next match.
 * hasNext computes the next element ahead and next hands it out.
 */
package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Objects;

public final class FileTreeIterator implements Iterator, EntryMarker {
    public final int traversalMode;
    public final ItemSequence walkConfig;
    public Object current;
    /**
     * Mode 0 uses 0 = not computed, 1 = file ready, 2 = done, 3 = computing or failed. Mode 1 uses
     * -1 = not computed, 1 = match ready, 0 = exhausted.
     */
    public int state;
    public Object pending;

    public FileTreeIterator(FileWalk config) {
        this.traversalMode = 0;
        this.walkConfig = config;
        ArrayDeque<WalkState> deque = new ArrayDeque<>();
        this.pending = deque;
        File root = config.root;
        if (root.isDirectory()) {
            deque.push(createWalkState(root));
        } else if (root.isFile()) {
            deque.push(new SingleFileState(Objects.requireNonNull(root)));
        } else {
            // A root that is neither a directory nor a file gives an empty walk: hasNext returns
            // false straight away.
            this.state = 2;
        }
    }

    public FileTreeIterator(FilteredItemSequence config) {
        this.traversalMode = 1;
        this.walkConfig = config;
        this.current = config.source.iterator();
        this.state = -1;
    }

    public void findNextMatch() {
        // Items are kept when the predicate's result equals expected, so expected=false keeps the
        // items the predicate rejects. pending holds the match until next takes it.
        FilteredItemSequence config = (FilteredItemSequence) walkConfig;
        Iterator iterator = (Iterator) current;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            boolean value = ((Boolean) config.predicate.invoke(next)).booleanValue();
            if (value == config.expected) {
                pending = next;
                state = 1;
                return;
            }
        }
        state = 0;
    }

    public DirectoryWalkState createWalkState(File file) {
        switch (((FileWalk) walkConfig).direction.ordinal()) {
            case 0:
                return new ForwardDirectoryState(this, file);
            case 1:
                return new ReverseDirectoryState(this, file);
            default:
                Failures.unexpectedBranch();
                return null;
        }
    }

    public boolean computeNext() {
        // State 3 stays set if step throws, and hasNext then reports it as the failed state.
        state = 3;
        ArrayDeque<WalkState> arrayDeque = (ArrayDeque<WalkState>) pending;
        File file = null;
        while (true) {
            // This local shadows the field of the same name; the field is only written after the
            // loop.
            WalkState state = arrayDeque.peek();
            if (state == null) {
                file = null;
                break;
            }
            file = state.step();
            if (file == null) {
                arrayDeque.pop();
            } else if (file.equals(state.root) || !file.isDirectory() || arrayDeque.size() >= Integer.MAX_VALUE) {
                break;
            } else {
                arrayDeque.push(createWalkState(file));
            }
        }

        if (file != null) {
            current = file;
            state = 1;
        } else {
            state = 2;
        }
        if (state != 1) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean hasNext() {
        switch (traversalMode) {
            default:
                if (state == -1) findNextMatch();
                return state == 1;
            case 0:
                int s = state;
                if (s == 0) {
                    return computeNext();
                }
                if (s != 1) {
                    if (s != 2) {
                        Failures.fail("hasNext called when the iterator is in the FAILED state.");
                    }
                    return false;
                }
                return true;
        }
    }

    @Override
    public final Object next() {
        switch (traversalMode) {
            default:
                if (state == -1) findNextMatch();
                Object next;
                if (state == 0) {
                    Failures.noSuchElement();
                    next = null;
                } else {
                    next = pending;
                    pending = null;
                    state = -1;
                }
                return next;
            case 0:
                File file;
                int s = state;
                // State 0 means nothing is computed yet, so computeNext runs here. Only a ready
                // file (state 1) is returned, after which state resets to 0 for the next call.
                if (s != 1) {
                    if (s == 2 || !computeNext()) {
                        Failures.noSuchElement();
                        file = null;
                    } else {
                        state = 0;
                        file = (File) current;
                    }
                } else {
                    state = 0;
                    file = (File) current;
                }
                return file;
        }
    }

    @Override
    public final void remove() {
        switch (traversalMode) {
            default:
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
