/*
 * Stand-in for the Umeng update download listener (the SDK can't be had here; the code names it
 * b): start, progress, and the end with its result and file. The stand-in agent c downloads
 * nothing, so it is never called.
 */
package com.umeng.update;

public interface b {
    void a();

    void a(int progress);

    void a(int result, String file);
}
