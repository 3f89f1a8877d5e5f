/*
 * The start command (README): launches MainActivity under Robolectric, the Android host here, with
 * the game server's stand-in serving the sample patch in stubs/server/patches, then makes the game
 * engine's first calls in its place. Each call that reaches the engine's stand-in is printed; then,
 * in the game's place, the Sina Weibo plugin's user-me and friends answers (Weibo SDK stand-in).
 * Run with: mvn -q test -Dtest=StartGame
 */
package stubs.engine;

import com.daldavel.peppermint.socialextension.PeppermintSinaWYXSocialPlugin;
import com.daldavel.peppermint.socialextension.PeppermintSocialPlugin;
import com.daldavel.tinyfarm.network.GameServerStandIn;
import com.daldavel.tinyfarm.network.ServerPost;
import com.daldavel.tinyfarm.normal2.freefull.google.global.android.common.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		GameServerStandIn.start(new File("stubs/server/patches"));
		Robolectric.buildActivity(MainActivity.class).setup();

		System.out.println("engine -> VersionCheck");
		new ServerPost().requestT(52, "VersionCheck", "");
		GameServerStandIn.await(() -> Engine.calls().stream().anyMatch(c -> c.name().equals("nativeSendLogForDownloadedFile")));

		System.out.println("engine -> Login");
		Engine.clear();
		new ServerPost().requestT(54, "Login", "{\"UID\":\"guest\"}");
		GameServerStandIn.await(() -> !Engine.calls().isEmpty());

		PeppermintSocialPlugin weibo = PeppermintSinaWYXSocialPlugin.plugin();
		System.out.println("game -> Sina Weibo user-me and friends");
		weibo.requestUserMeWithResponseCallback(json -> System.out.println("game <- " + json));
		weibo.requestFriendsWithResponseCallback(json -> System.out.println("game <- " + json));
	}
}
