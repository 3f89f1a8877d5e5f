/* Stand-in for the game's native engine: DownloadFile's native methods, recorded by Engine. */
package stubs.engine;

import com.daldavel.tinyfarm.network.DownloadFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DownloadFile.class)
public class ShadowDownloadFile {
	@Implementation
	public static void nativeCallUnpackingFile(String filePath) {
		Engine.record("nativeCallUnpackingFile", filePath);
	}

	@Implementation
	public static void nativeSetPatchFileData(String filePath, long totalSize, long downloadedSize) {
		Engine.record("nativeSetPatchFileData", filePath, totalSize, downloadedSize);
	}

	@Implementation
	public static void nativeSetPatchFileError(int errorCode) {
		Engine.record("nativeSetPatchFileError", errorCode);
	}

	@Implementation
	public static void nativeSetPacketPatchFinishedFileCount(int count) {
		Engine.record("nativeSetPacketPatchFinishedFileCount", count);
	}
}
