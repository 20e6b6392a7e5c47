// Stand-in for the traceback SDK core (not served): the base of the SDK's creative records.
package com.dralatec.traceback.internal;

public class CreativeInfoBase {
}
