/*
 * Abstract base around a single backing object that different groups of methods use in different
 * ways. The header-style methods treat it as a map from names to lists of strings, and the oe0
 * methods pass calls through to it as a listener. cancel and fail treat it as a callback, and the
 * int constructor fills it with a Bundle, a yi or a browser mode name. Each method casts backing
 * to the type it needs, so calling one with another kind of backing throws ClassCastException.
 * Subclasses supply the event key, the purchase id and the handling of results.
 */
package unnamed;

import android.os.Bundle;

import com.solvivo.paymentlinks.config.ConfigManager;
import com.solvivo.paymentlinks.models.InternalSdkError;
import com.facebook.FacebookException;
import com.facebook.internal.AppCall;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class MultiValueMap implements bn1, oe0 {

	public final Object backing;

	public MultiValueMap(int i) {
		// Codes 2 and 3 create a fresh backing object; any other code stores the configured
		// browser mode's name, or null when no mode is set.
		switch (i){
			case 2:
				backing = new Bundle();
				break;
			case 3:
				backing = new yi();
				break;
			default:
				ConfigManager.a.getClass();
				z12 btm = ConfigManager.b.getBrowserModeType();
				String btmName = null;
				if (btm != null) {
					String btmName2;
					// Ordinals 0 to 2 map to fixed names, and any other ordinal reaches throw
					// null, so construction fails.
					switch (btm.ordinal()) {
						case 0:
							btmName2 = "cct";
							break;
						case 1:
							btmName2 = "twa";
							break;
						case 2:
							btmName2 = "external_browser";
							break;
						default:
							g.b();
							throw null;
					}
					btmName = btmName2;
				}
				backing = btmName;
				break;
		}
	}

	public MultiValueMap(Object backing) {
		this.backing = backing;
	}

	public MultiValueMap(g42 errorContext) {
		this.backing = new yy(errorContext, 2);
	}

	@Override // unnamed.bn1
	public boolean b() {
		return true;
	}

	@Override // unnamed.bn1
	public List c(String str) {
		// Returns null for an absent name; otherwise it returns the stored list itself, not a copy
		// made here.
		return (List) ((Map) backing).get(str);
	}

	@Override // unnamed.bn1
	public void clear() {
		((Map) backing).clear();
	}

	@Override // unnamed.bn1
	public boolean contains(String str) {
		return ((Map) backing).containsKey(str);
	}

	@Override // unnamed.bn1
	public void d(Iterable iterable, String str) {
		// The list is created and stored before the values are checked, so a null value throws
		// after the name already maps to an empty list.
		str.getClass();
		List list = getOrCreateList(str);
		for (String str2 : (Iterable<String>) iterable) {
			checkValue(str2);
		}
		yn.h0(iterable, (Collection) list);
	}

	@Override // unnamed.bn1
	public Set a() {
		// Callers get a read-only view of the entries, and changes made through the other methods
		// still show through it.
		Set entries = ((Map) backing).entrySet();
		entries.getClass();
		Set unmodifiableSet = Collections.unmodifiableSet(entries);
		unmodifiableSet.getClass();
		return unmodifiableSet;
	}

	/**
	 * Builds an SDK error from an HTTP response: a blank message is replaced by text built from
	 * the status code, and 401 or 403 give an error typed by the X-Checkout-Token header value, or
	 * by "Not Found" when that header is absent.
	 */
	public InternalSdkError mapHttpError(l52 httpErrorResponse) {
		httpErrorResponse.getClass();
		int i = httpErrorResponse.b;
		String str = httpErrorResponse.c;
		boolean blank = dn1.U(str);
		if (blank) {
			str = b71.i(i, "HTTP ");
		}
		if (tn.X(new Integer[]{401, 403}).contains(i)) {
			String token = (String) httpErrorResponse.a.c.get("X-Checkout-Token");
			return new InternalSdkError(new xd1(token == null ? "Not Found" : token), str, null, 4, null);
		}
		od1 errorType = od1.d;
		// This covers every status from 400 to 599, and those statuses keep their message
		// unchanged.
		if ((400 <= i && i < 500) || (500 <= i && i < 600)) {
			return new InternalSdkError(errorType, str, null, 4, null);
		} else {
			// Any other status, for example 302 with message Moved, gives "Undefined HTTP Error -
			// Moved".
			return new InternalSdkError(errorType, "Undefined HTTP Error - ".concat(str), null, 4, null);
		}
	}

	public InternalSdkError mapNetworkError(p52 parseFailure) {
		parseFailure.getClass();
		// Unlike the other mappers, this one passes the failure's third value (c) into the error
		// as well.
		return new InternalSdkError(od1.d, parseFailure.b, parseFailure.c);
	}

	public InternalSdkError mapTimeoutError(u52 parseErrorResponse) {
		parseErrorResponse.getClass();
		return new InternalSdkError(vd1.d, parseErrorResponse.b, null, 4, null);
	}

	/**
	 * Both arguments must be non-null, and the value passes checkValue before it is appended to
	 * the name's list.
	 */
	public void add2(String str, String str2) {
		str.getClass();
		str2.getClass();
		checkValue(str2);
		getOrCreateList(str).add(str2);
	}

	public void forEachValue(an1 values) {
		values.getClass();
		// Hands a kind-1 FunctionDispatcher bound to this map to values.c, so each name and value
		// list it receives is added through d.
		values.c(new FunctionDispatcher(this, 1));
	}

	@Override // unnamed.bn1
	public boolean isEmpty() {
		return ((Map) backing).isEmpty();
	}

	@Override // unnamed.bn1
	public Set names() {
		return ((Map) backing).keySet();
	}

	public void checkName(String str) {
		str.getClass();
	}

	public void checkValue(String str) {
		str.getClass();
	}

	/**
	 * checkName runs only when a name first gets a list, and before that list is stored.
	 */
	public List getOrCreateList(String str) {
		Map map = (Map) backing;
		List list = (List) map.get(str);
		if (list == null) {
			list = new ArrayList<>();
			checkName(str);
			map.put(str, list);
		}
		return list;
	}

	@Override // unnamed.oe0
	public void onDismissed(Bundle bundle) {
		((oe0) backing).onDismissed(bundle);
	}

	@Override // unnamed.oe0
	public void onError(Bundle bundle) {
		((oe0) backing).onError(bundle);
	}

	@Override // unnamed.oe0
	public void onShown(Bundle bundle) {
		((oe0) backing).onShown(bundle);
	}

	public String getDefaultValue() {
		return null;
	}

	public String getFirstValue(String str) {
		List values = c(str);
		if (values != null) {
			// sn.t0 is applied to the stored list, and an absent name gives null.
			return (String) sn.t0(values);
		}
		return null;
	}

	public String getStatus() {
		return null;
	}

	public void cancel(AppCall appCall) {
		// cancel and fail treat backing as the callback; a null backing means neither method does
		// anything.
		com.facebook.t callback = (com.facebook.t) backing;
		if (callback != null) {
			callback.onCancel();
		}
	}

	public void fail(AppCall appCall, FacebookException facebookException) {
		com.facebook.t callback = (com.facebook.t) backing;
		if (callback != null) {
			callback.onError(facebookException);
		}
	}

	public abstract String getEventKey();

	public abstract String getPurchaseId();

	public abstract void handleResult(AppCall appCall, Bundle result);
}
