/*
 * Links a child job to its owner job: owner cancellation is forwarded to the held job, and
 * tryCancel hands the cause to the owner's cancelChild.
 */
package unnamed;

public final class CancelHandlerNode extends CancellableBase implements zk {
  public final CancellableJob job;

  public CancelHandlerNode(CancellableJob job) {
    this.job = job;
  }

  @Override
  public final boolean tryCancel(Throwable cause) {
    return this.getOwnerJob().cancelChild(cause);
  }

  @Override
  public final boolean isCancellable() {
    return true;
  }

  @Override
  public final void onCancellation(Throwable cause) {
    this.job.cancelFromParent(getOwnerJob());
  }
}
