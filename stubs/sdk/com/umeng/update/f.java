/*
 * Stand-in for the Umeng update response (the SDK can't be had here; the code names it f). The
 * stand-in agent c never finds an update, so this carries nothing.
 */
package com.umeng.update;

public class f {
}
