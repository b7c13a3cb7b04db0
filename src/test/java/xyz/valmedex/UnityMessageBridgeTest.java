/*
 * Checks that UnityMessageBridge holds messages while the activity is paused and hands them to
 * UnityPlayer in send order once it resumes.
 */
package xyz.valmedex;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UnityMessageBridgeTest {
    @Test
    public void queuesUntilResumeThenDeliversInSendOrder() {
        UnityPlayer.clearMessages();
        // The activity is created but not resumed, and onPause then puts the bridge into its
        // holding state.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
        UnityMessageBridge.onPause(activity);

        UnityMessageBridge.send("Game", "First", "1");
        UnityMessageBridge.send("Game", "Second", "2");
        assertEquals(0, UnityPlayer.getMessages().size());

        UnityMessageBridge.onResume(activity);
        // Each delivery is recorded as UnitySendMessage followed by the object, the method and the
        // message.
        assertEquals(Arrays.asList("UnitySendMessage Game First 1", "UnitySendMessage Game Second 2"),
                UnityPlayer.getMessages());
    }
}
