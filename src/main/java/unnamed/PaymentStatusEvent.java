/*
 * Payment status event for one purchase. The constructor maps status codes 1, 2 and 3 to success,
 * failed and canceled and rejects any other code. Equality and hashing use only the purchase id
 * and the status code.
 */
package unnamed;



public final class PaymentStatusEvent extends SdkEvent {
	public final String purchaseId;
	public final int status;
	public final String eventKey = "SDK_PAYMENT_STATUS";
	public final String statusName;

	public PaymentStatusEvent(String str, int i) {
		super(1);
		this.purchaseId = str;
		this.status = i;
		String str2;
		if (i != 1) {
			if (i != 2) {
				if (i == 3) {
					str2 = "canceled";
				} else {
					// throw null raises NullPointerException, so no object exists with a status
					// outside 1 to 3.
					throw null;
				}
			} else {
				str2 = "failed";
			}
		} else {
			str2 = "success";
		}
		this.statusName = str2;
	}

	@Override
	public boolean equals(Object obj) {
		if (this != obj) {
			return (obj instanceof PaymentStatusEvent) && kotlin.jvm.internal.Intrinsics.areEqual(this.purchaseId, ((PaymentStatusEvent)obj).purchaseId) && this.status == ((PaymentStatusEvent)obj).status;
		}
		return true;
	}

	@Override
	public String getEventKey() {
		return this.eventKey;
	}

	@Override
	public String getStatus() {
		return this.statusName;
	}

	@Override
	public String getPurchaseId() {
		return this.purchaseId;
	}

	@Override
	public int hashCode() {
		String str = this.purchaseId;
		int hashCode = str == null ? 0 : str.hashCode();
		// Computed as purchaseId hash * 31 + status, with a null id counting as 0; for example, a
		// null id with status 2 hashes to 2.
		return Integer.hashCode(this.status) + hashCode * 31;
	}

	@Override
	public String toString() {
		StringBuilder a = new StringBuilder("EventPaymentStatus(purchaseId=");

		a.append(this.purchaseId);
		a.append(", status=");
		// The upper-case name is chosen by the status code, and the null branch cannot be reached
		// because the constructor rejects other codes.
		a.append(this.status != 1 ? this.status == 2 ? "FAILED" : this.status == 3 ? "CANCELED" : "null" : "SUCCESS");
		a.append(')');
		return a.toString();
	}
}
