// Stands in for Android's native OpenGL ES binding, which has no library under Robolectric. Nothing
// calls it: the harness (com.evvarel.game.platformer.device.Device) hands libGDX its own GL.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
