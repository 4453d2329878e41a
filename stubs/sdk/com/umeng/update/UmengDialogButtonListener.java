/*
 * Stand-in for the Umeng update dialog button listener (the SDK can't be had here). The stand-in
 * UmengUpdateAgent shows no dialog, so it is never called.
 */
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
