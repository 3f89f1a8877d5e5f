/* Stand-in for the game's native engine: ServerPost's native methods, recorded by Engine. */
package stubs.engine;

import com.daldavel.tinyfarm.network.ServerPost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ServerPost.class)
public class ShadowServerPost {
	@Implementation
	protected static void nativeCallJanssonParser(String str, int packetSize) {
		Engine.record("nativeCallJanssonParser", str, packetSize);
	}

	@Implementation
	public static void nativeCallNetworkEvent() {
		Engine.record("nativeCallNetworkEvent");
	}

	@Implementation
	public static void nativeSetNetworkState(int state) {
		Engine.record("nativeSetNetworkState", state);
	}
}
