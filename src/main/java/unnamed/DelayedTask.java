/*
 * A timed task that can sit in one DelayedTaskQueue and be cancelled. scheduleTask takes the
 * task's own lock and then the queue's, raises the due time so it is never earlier than the
 * queue's timeNow, and adds the task. compareTo orders tasks by nanoTime. dispose takes the same
 * two locks in the same order, removes the task at heapIndex and marks it with REMOVED_TASK, after
 * which scheduleTask returns 2 and setHeap fails.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public abstract class DelayedTask implements Runnable, Comparable, DisposableResource {
    /**
     * Null at first, the queue once setHeap runs, or REMOVED_TASK after dispose.
     */
    @Nullable
    private volatile Object _heap;
    public long nanoTime;
    public int heapIndex;

    public DelayedTask(long nanoTime) {
        this.nanoTime = nanoTime;
        this.heapIndex = -1;
    }

    /**
     * Returns 2 if the task was already disposed, 1 if the event loop's IS_COMPLETED flag is 1,
     * and 0 after adding the task to the queue.
     */
    public final int scheduleTask(long nanoTime, DelayedTaskQueue delayed, EventLoopBase eventLoopImplBase) {
        Symbol removed;
        synchronized (this) {
            Object obj = this._heap;
            removed = ParameterBuilder.REMOVED_TASK;
            if (obj == removed) {
                return 2;
            }
            synchronized (delayed) {
                DelayedTask delayedTask = delayed.tasks != null ? delayed.tasks[0] : null;
                if (EventLoopBase.IS_COMPLETED.get(eventLoopImplBase) == 1) {
                    return 1;
                }
                if (delayedTask == null) {
                    delayed.timeNow = nanoTime;
                } else {
                    // Times are compared through differences so the order holds even when long
                    // values wrap. Example: timeNow 100, task in slot 0 due at 150, nanoTime 200:
                    // nanoTime drops to 150, timeNow moves to 150, and a task whose own nanoTime
                    // is 120 is raised to 150 below.
                    if (delayedTask.nanoTime - nanoTime < 0) {
                        nanoTime = delayedTask.nanoTime;
                    }
                    if (nanoTime - delayed.timeNow > 0) {
                        delayed.timeNow = nanoTime;
                    }
                }
                if (this.nanoTime - delayed.timeNow < 0) {
                    this.nanoTime = delayed.timeNow;
                }
                delayed.addTask(this);
                return 0;
            }
        }
    }

    @Override
    public final int compareTo(Object obj) {
        long j = this.nanoTime - ((DelayedTask) obj).nanoTime;
        if (j > 0) {
            return 1;
        }
        return j < 0 ? -1 : 0;
    }

    public final void setHeap(DelayedTaskQueue delayed) {
        boolean notRemoved;
        Symbol removed;
        Object obj = this._heap;
        removed = ParameterBuilder.REMOVED_TASK;
        if (obj != removed) {
            notRemoved = true;
        } else {
            notRemoved = false;
        }
        if (notRemoved) {
            this._heap = delayed;
        } else {
            // Calling this on a disposed task fails through NullChecks.failRequirement and does
            // not attach the task to a queue.
            NullChecks.failRequirement("Failed requirement.");
        }
    }

    @Override
    public final void dispose() {
        synchronized (this) {
            Symbol removed = ParameterBuilder.REMOVED_TASK;
            Object obj = this._heap;
            if (obj == removed) {
                return;
            }
            if (obj instanceof DelayedTaskQueue) {
                obj = (DelayedTaskQueue) obj;
            } else {
                obj = null;
            }
            DelayedTaskQueue delayed = (DelayedTaskQueue) obj;
            if (delayed != null) {
                synchronized (delayed) {
                    Object obj2 = this._heap;
                    // The field is read again under the queue lock, and the task is removed at
                    // heapIndex only if it still refers to a heap.
                    if ((obj2 instanceof ThreadSafeHeap ? (ThreadSafeHeap) obj2 : null) != null) {
                        delayed.removeAt(this.heapIndex);
                    }
                }
            }
            this._heap = removed;
        }
    }

    @Override
    public String toString() {
        return StringBuilders.appendClose(new StringBuilder("Delayed[nanos="), this.nanoTime, ']');
    }
}
