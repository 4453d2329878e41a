/*
 * Stand-in for the Umeng update response (the SDK can't be had here). The stand-in
 * UmengUpdateAgent never finds an update, so this carries nothing.
 */
package com.umeng.update;

public class UpdateResponse {
}
