/*
 * Stand-in for the Umeng update dialog button listener (the SDK can't be had here; the code names
 * it a). The stand-in agent c shows no dialog, so it is never called.
 */
package com.umeng.update;

public interface a {
    void a(int status);
}
