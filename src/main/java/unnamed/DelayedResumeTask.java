/*
 * A delayed task that, when run, resumes the captured continuation on the given event loop; j is
 * passed straight to DelayedTask.
 */
package unnamed;

public final class DelayedResumeTask extends DelayedTask {

    public final EventLoop target;
    public final PendingContinuation owner;

    public DelayedResumeTask(EventLoop eventLoop, long j, PendingContinuation continuation) {
        super(j);
        this.target = eventLoop;
        this.owner = continuation;
    }

    @Override
    public final void run() {
        this.owner.resumeOn(this.target);
    }

    @Override
    public final String toString() {
        // Appends the continuation's text to the base description, so a logged task shows which
        // continuation it will resume.
        return super.toString() + this.owner;
    }
}
