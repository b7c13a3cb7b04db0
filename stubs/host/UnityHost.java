/*
 * Stand-in for the Unity game that loads this plug-in. Robolectric is the Android host: it reads
 * the project's manifest, resources and assets, so Android itself creates SymenixApp. The host
 * starts the config service stand-in on 127.0.0.1:8080 (the address the manifest names) with the
 * configs in stubs/configservice/configs, starts the Unity activity stand-in, then reads a session from standard input, one line a step:
 *
 *   <Class> <method> <args...>   calls that static method by reflection on a "Unity" thread while
 *                                the main looper keeps running, and prints what it returns
 *   wait <ms>                    lets that much app time pass (Android's clock and looper)
 *   pause | resume | quit        drive the Unity activity
 *
 *   $ <method> <args...>         calls that method on what the last call that returned something
 *                                returned (an object the game's C# would hold, such as a recorder)
 *
 * Every UnitySendMessage prints as it happens. Arguments, which hold no spaces, are converted to
 * the method's parameter types, and of several forms the one they convert to is called; "null" is
 * null.
 */
import android.media.MediaFormat;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayerActivity;

import configservice.ConfigService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    private static final long STEP_MS = 100;
    /** The device's video encoder takes frames up to this size (Robolectric's default is 512 bytes). */
    private static final int FRAME_BYTES = 4 << 20;
    private static Object last;

    public static void main(String[] args) throws IOException {
        HttpServer configService = ConfigService.start(new File("stubs/configservice/configs"), 8080);
        Result result = new JUnitCore().run(UnityHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        configService.stop(0);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(FRAME_BYTES, FRAME_BYTES, (in, out) -> out.put(in)));
        ExecutorService unity = Executors.newSingleThreadExecutor(r -> new Thread(r, "Unity"));
        ActivityController<UnityPlayerActivity> activity =
                Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split("\\s+");
            switch (words[0]) {
                case "wait":
                    passTime(Long.parseLong(words[1]));
                    break;
                case "pause":
                    activity.pause();
                    break;
                case "resume":
                    activity.resume();
                    break;
                case "quit":
                    activity.pause().stop().destroy();
                    unity.shutdown();
                    return;
                default:
                    Future<Object> call = unity.submit(() -> call(words));
                    while (!call.isDone()) {
                        shadowOf(Looper.getMainLooper()).idle();
                        Thread.sleep(5);
                    }
                    shadowOf(Looper.getMainLooper()).idle();
                    try {
                        System.out.println("= " + call.get());
                    } catch (Exception e) {
                        System.out.println("! " + e.getCause());
                    }
            }
        }
        unity.shutdown();
    }

    /** Moves Android's clock on in steps, giving the app's own threads real time between them. */
    private static void passTime(long ms) throws InterruptedException {
        for (long done = 0; done < ms; done += STEP_MS) {
            ShadowLooper.idleMainLooper(Math.min(STEP_MS, ms - done), java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object call(String[] words) throws Exception {
        Object target = words[0].equals("$") ? last : null;
        Class<?> type = target != null ? target.getClass() : Class.forName(words[0]);
        String[] args = Arrays.copyOfRange(words, 2, words.length);
        // Of the forms with that name and count, the first (in a fixed order) that the words convert to.
        Method[] methods = type.getMethods();
        Arrays.sort(methods, Comparator.comparing(Method::toString));
        for (Method method : methods) {
            if (method.getName().equals(words[1]) && method.getParameterCount() == args.length) {
                Class<?>[] params = method.getParameterTypes();
                Object[] values = new Object[args.length];
                try {
                    for (int i = 0; i < args.length; i++) {
                        values[i] = convert(args[i], params[i]);
                    }
                } catch (IllegalArgumentException e) {
                    continue;
                }
                Object result = method.invoke(target, values);
                if (result != null) {
                    last = result;
                }
                return result;
            }
        }
        throw new NoSuchMethodException(words[0] + "." + words[1] + " with " + args.length + " arguments of those types");
    }

    private static Object convert(String word, Class<?> type) {
        if (word.equals("null")) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(word);
        }
        if (type == long.class || type == Long.class) {
            return Long.parseLong(word);
        }
        if (type == double.class || type == Double.class) {
            return Double.parseDouble(word);
        }
        if (type == float.class || type == Float.class) {
            return Float.parseFloat(word);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(word);
        }
        if (!type.isAssignableFrom(String.class)) {
            throw new IllegalArgumentException(word + " is no " + type.getName());
        }
        return word;
    }
}
