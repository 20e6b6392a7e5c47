/*
 * Tracks which checkable chips in a group are checked, by id. It keeps the ids in checkedIds and
 * finds chips through viewsById. check and uncheck update the set and the chip's own checked state
 * together. In single-selection mode, check first unchecks the previously checked chip if
 * viewsById holds it. checkedChildIds reports the set in the group's child order, and
 * dispatchCheckedChange forwards changes to the registered listener.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class ChipSelection {
    public boolean forceSelection;
    public final HashMap viewsById = new HashMap();
    public final HashSet checkedIds = new HashSet();

    public ChipSelection() {
    }

    public boolean singleSelection;

    public ChipGroupStateListener listener;

    /**
     * Returns false, with no side effects, when the id is already checked. Otherwise the earlier
     * chip is unchecked with keepLast false, so a required selection can move from one chip to
     * another. Outside single selection firstCheckedId gives -1, whose lookup finds no chip unless
     * one is stored under -1.
     */
    public final boolean check(CheckableView chip) {
        int id = chip.getId();
        Integer boxedId = id;
        HashSet<Integer> ids = this.checkedIds;
        if (ids.contains(boxedId)) {
            return false;
        }
        int firstCheckedId = firstCheckedId();
        CheckableView firstChip = (CheckableView) viewsById.get(firstCheckedId);
        if (firstChip != null) {
            uncheck(firstChip, false);
        }
        boolean wasAdded = ids.add(id);
        if (!chip.isChecked()) {
            chip.setChecked(true);
        }
        return wasAdded;
    }

    /**
     * Walks the children in layout order, so the result follows view order rather than hash order.
     * For example, checked ids {7, 3} with children 3 then 7 give [3, 7]. Children that are not
     * CheckableView are skipped.
     */
    public final ArrayList checkedChildIds(ViewGroup group) {
        HashSet<Integer> ids = new HashSet<Integer>(this.checkedIds);
        ArrayList result = new ArrayList();
        for (int i = 0; i < group.getChildCount(); ++i) {
            View child = group.getChildAt(i);
            if (child instanceof CheckableView) {
                boolean checked = ids.contains(child.getId());
                if (checked) {
                    result.add(Integer.valueOf(child.getId()));
                }
            }
        }
        return result;
    }

    /**
     * Gives -1 when single selection is off or nothing is checked; otherwise it gives whichever id
     * the set's iterator yields first.
     */
    public final int firstCheckedId() {
        if (!this.singleSelection || this.checkedIds.isEmpty()) {
            return -1;
        }
        return (Integer) this.checkedIds.iterator().next();
    }

    public final void dispatchCheckedChange() {
        ChipGroupStateListener listener = this.listener;
        if (listener != null) {
            new HashSet(this.checkedIds);
            ChipGroup group = listener.chipGroup;
            CheckedStateListener checkedStateChangeListener = group.g;
            if (checkedStateChangeListener != null) {
                group.h.checkedChildIds(group);
                ChipGroup listenerGroup = ((ChipGroupStateListener) checkedStateChangeListener).chipGroup;
                if (listenerGroup.h.singleSelection) {
                    listenerGroup.getCheckedChipId();
                    throw null;
                }
            }
        }
    }

    /**
     * Returns false if the id is not in the set. Otherwise it removes the id and clears the chip's
     * checked flag only if it is still set, avoiding a redundant setChecked call.
     */
    public final boolean uncheck(CheckableView chip, boolean keepLast) {
        int id = chip.getId();
        Integer boxedId = id;
        HashSet<Integer> ids = this.checkedIds;
        if (!ids.contains(boxedId)) {
            return false;
        }
        // The last checked chip cannot be unchecked when a selection is required
        if (keepLast && ids.size() == 1 && ids.contains(id)) {
            // Keeps the chip's own checked state in step with the set, which still holds the id.
            chip.setChecked(true);
            return false;
        }
        boolean wasRemoved = ids.remove(id);
        if (chip.isChecked()) {
            chip.setChecked(false);
        }
        return wasRemoved;
    }
}
