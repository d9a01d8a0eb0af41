// Stands in for the phone and its GPU under Robolectric: starts AndroidLauncher, hands libGDX a GL that
// draws nothing, plays the GL thread's part frame by frame, and sends touches and keys to the game's view.
// Also starts the metrics-server stand-in and gives Robolectric's MediaPlayer media info for any source.
package com.evvarel.game.platformer.device;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evvarel.game.platformer.AndroidLauncher;
import com.evvarel.game.platformer.PlatformerGame;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

public class Device {

    /** Every frame lasts 1/60 s: Gdx.graphics.getDeltaTime() and the main looper's clock advance by it. */
    public static final long FRAME_NANOS = 1_000_000_000L / 60;

    private final GL20 gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, this::gl);
    private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this::gl);
    private int lastId;
    private AndroidLauncher launcher;
    private AndroidGraphics graphics;
    private VarHandle lastFrameTime, frameStart, fps;
    public MetricsServer metrics;

    /** Starts the app with a screen of width x height pixels and runs PlatformerGame.create(); no frame yet. */
    public AndroidLauncher start(int width, int height) throws Exception {
        metrics = new MetricsServer();
        // Tracks last an hour: a looping track's restart in Robolectric's MediaPlayer re-posts its
        // events over and over, which fills the main looper within seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        graphics = (AndroidGraphics) launcher.getGraphics();
        MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(AndroidGraphics.class, MethodHandles.lookup());
        lastFrameTime = lookup.findVarHandle(AndroidGraphics.class, "lastFrameTime", long.class);
        frameStart = lookup.findVarHandle(AndroidGraphics.class, "frameStart", long.class);
        fps = lookup.findVarHandle(AndroidGraphics.class, "fps", int.class);
        graphics.setGL20(gl20);
        graphics.onSurfaceCreated(gl10, null);
        graphics.onSurfaceChanged(gl10, width, height);
        return launcher;
    }

    public PlatformerGame game() {
        return (PlatformerGame) launcher.getApplicationListener();
    }

    /** Runs n frames, idling the main looper after each. */
    public void frame(int n) {
        for (int i = 0; i < n; i++) {
            // AndroidGraphics takes the delta from System.nanoTime() since the last frame, and counts
            // frames per real second: both are set as if each frame took FRAME_NANOS.
            long now = System.nanoTime();
            lastFrameTime.set(graphics, now - FRAME_NANOS);
            frameStart.set(graphics, now);
            fps.set(graphics, 60);
            graphics.onDrawFrame(gl10);
            shadowOf(getMainLooper()).idleFor(Duration.ofNanos(FRAME_NANOS));
        }
    }

    /** Runs frames until condition holds, at most maxFrames; answers whether it holds. */
    public boolean runUntil(BooleanSupplier condition, int maxFrames) {
        for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) {
            frame(1);
        }
        return condition.getAsBoolean();
    }

    /** Touches down at (x, y) in screen pixels (origin top left), runs a frame, lifts, runs a frame. */
    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frame(1);
    }

    /** Taps the middle of an actor on its stage. */
    public void tap(Actor actor) {
        Vector2 p = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        tap(Math.round(p.x), Math.round(p.y));
    }

    /** Presses and releases a key (Android key code, the same numbers as libGDX's Input.Keys), a frame after each. */
    public void key(int keycode) {
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
        frame(1);
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keycode));
        frame(1);
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** One line per actor, children indented: class, name, text, stage position and size, the screen pixel a tap would hit. */
    public static String describe(Stage stage) {
        StringBuilder out = new StringBuilder();
        for (Actor actor : stage.getActors()) {
            describe(actor, "", out);
        }
        return out.toString();
    }

    private static void describe(Actor actor, String indent, StringBuilder out) {
        String name = actor.getClass().getName();
        out.append(indent).append(name.substring(name.lastIndexOf('.') + 1));
        if (actor.getName() != null) out.append(" '").append(actor.getName()).append('\'');
        if (actor instanceof Label) out.append(" \"").append(((Label) actor).getText()).append('"');
        if (actor instanceof TextButton) out.append(" \"").append(((TextButton) actor).getText()).append('"');
        Vector2 p = actor.localToStageCoordinates(new Vector2());
        Vector2 s = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        out.append(String.format(" at %.0f,%.0f size %.0fx%.0f tap %d,%d", p.x, p.y, actor.getWidth(), actor.getHeight(), Math.round(s.x), Math.round(s.y)));
        if (!actor.isVisible()) {
            out.append(" hidden\n");
            return;
        }
        out.append('\n');
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                describe(child, indent + "  ", out);
            }
        }
    }

    // The GL: status queries succeed, names are fresh ids, everything else answers 0, false or "".
    private Object gl(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (method.getDeclaringClass() == Object.class) {
            return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : "GL";
        } else if (name.equals("glGetString")) {
            return (int) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
        } else if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
            put(args[2], 0, 1);
        } else if (name.equals("glGetIntegerv")) {
            put(args[1], 0, 16);
        } else if (name.equals("glCheckFramebufferStatus")) {
            return GL20.GL_FRAMEBUFFER_COMPLETE;
        } else if (name.equals("glGetActiveUniform") || name.equals("glGetActiveAttrib")) {
            // ShaderProgram keys its uniforms and attributes by these names.
            return (name.endsWith("Uniform") ? "u_" : "a_") + args[1];
        } else if ((name.startsWith("glGen") || name.startsWith("glCreate")) && !name.equals("glGenerateMipmap")) {
            if (type == int.class) return ++lastId;
            for (int i = 0; i < (int) args[0]; i++) put(args[1], i, ++lastId);
        }
        return type == int.class ? 0 : type == boolean.class ? false : type == String.class ? "" : null;
    }

    private static void put(Object buffer, int index, int value) {
        IntBuffer ints = (IntBuffer) buffer;
        ints.put(ints.position() + index, value);
    }
}
