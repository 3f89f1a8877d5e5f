/* Stand-in for the game's native engine: GetFiles' native method, recorded by Engine. */
package stubs.engine;

import com.daldavel.tinyfarm.network.GetFiles;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GetFiles.class)
public class ShadowGetFiles {
	@Implementation
	public static void nativeSendLogForDownloadedFile(String beginDate, String endDate, String strUrl, int contentLength) {
		Engine.record("nativeSendLogForDownloadedFile", beginDate, endDate, strUrl, contentLength);
	}
}
