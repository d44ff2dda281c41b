/*
 * Stand-in for the phone's device control class (a device, not served by any registry).
 * The emulator has no backlight, so setting the lights does nothing.
 */
package com.nokia.mid.ui;

public class DeviceControl {
    public static void setLights(int num, int level) {
    }
}
