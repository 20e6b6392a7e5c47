/*
 * A runnable that scrolls the owner's list view smoothly to the stored position when it runs, so
 * the scroll can be queued to run later.
 */
package unnamed;

public final class SmoothScrollRunnable implements Runnable {
    public final CalendarPicker owner;
    public final int position;

    public SmoothScrollRunnable(CalendarPicker owner, int i) {
        this.owner = owner;
        this.position = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.listView.smoothScrollToPosition(this.position);
    }
}
