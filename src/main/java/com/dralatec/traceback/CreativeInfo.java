/*
 * Public class that exposes CreativeInfoBase's members under the top-level package without adding
 * any.
 */
package com.dralatec.traceback;

import com.dralatec.traceback.internal.CreativeInfoBase;

public class CreativeInfo extends CreativeInfoBase {
}
