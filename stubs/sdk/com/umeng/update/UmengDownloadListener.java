/*
 * Stand-in for the Umeng update download listener (the SDK can't be had here): start, progress,
 * and the end with its result and file. The stand-in UmengUpdateAgent downloads nothing, so it is
 * never called.
 */
package com.umeng.update;

public interface UmengDownloadListener {
    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    void OnDownloadEnd(int result, String file);
}
