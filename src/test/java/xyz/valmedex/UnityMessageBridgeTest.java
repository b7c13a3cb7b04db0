package xyz.valmedex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UnityMessageBridgeTest {
    public static class GameActivity extends Activity {
        private UnityPlayer player;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            player = new UnityPlayer(this);
            setContentView(player);
        }
    }

    @Test
    public void queuesUntilResumeThenDeliversInSendOrder() {
        UnityPlayer.clearMessages();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create();
        GameActivity activity = controller.get();
        UnityMessageBridge.onPause(activity);

        UnityMessageBridge.send("Game", "First", "1");
        UnityMessageBridge.send("Game", "Second", "2");
        assertEquals(0, UnityPlayer.getMessages().size());

        UnityMessageBridge.onResume(activity);
        assertEquals(Arrays.asList("UnitySendMessage Game First 1", "UnitySendMessage Game Second 2"),
                UnityPlayer.getMessages());
        assertEquals(player(activity), UnityMessageBridge.findUnityPlayer(activity));
    }

    private static UnityPlayer player(GameActivity activity) {
        return activity.player;
    }
}
