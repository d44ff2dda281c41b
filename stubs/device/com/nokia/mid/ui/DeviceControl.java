/*
 * Stand-in for the phone's device control class (a device, not served by any registry).
 * The emulator has no backlight: the level last set is kept here, where nothing shows it.
 */
package com.nokia.mid.ui;

public class DeviceControl {
    /** The backlight level last set, 0 to 100. */
    public static int lightLevel;

    public static void setLights(int num, int level) {
        lightLevel = level;
    }
}
