/*
 * Robolectric tests of patch downloads started by server requests, run against the local game
 * server and the recorded engine calls. callsFrom and count turn that record into comparable
 * lists. sorted lets the download logs of parallel downloads finish in any order.
 */
package com.daldavel.tinyfarm.network;

import static com.daldavel.tinyfarm.network.GameServerStandIn.addPatch;
import static com.daldavel.tinyfarm.network.GameServerStandIn.await;
import static org.junit.Assert.assertEquals;

import com.daldavel.wrapper.WrapperUserDefined;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class PatchDownloadTest {
	@Before
	public void startApp() throws Exception {
		GameServerStandIn.startApp();
	}

	/** The engine's calls from the first of that name on, as "name[args]", dates left out of the logs. */
	static List<String> callsFrom(String first) {
		// Log calls keep only their URL and size args. Progress calls are dropped, so the list
		// does not depend on how many updates arrive.
		List<String> calls = Engine.calls().stream()
				.map(c -> c.name().equals("nativeSendLogForDownloadedFile") ? c.name() + c.args().subList(2, 4) : c.toString())
				.filter(c -> !c.startsWith("nativeSetPatchFileData") && !c.startsWith("nativeSetPacketPatch"))
				.collect(Collectors.toList());
		int from = 0;
		// Throws IndexOutOfBoundsException when no call of that name was recorded.
		while (!calls.get(from).startsWith(first)) {
			from++;
		}
		return calls.subList(from, calls.size());
	}

	static long count(String name) {
		return Engine.calls().stream().filter(c -> c.name().equals(name)).count();
	}

	@Test
	public void versionCheckDownloadsAndUnpacksInCaseInsensitiveOrder() throws Exception {
		int bSize = addPatch("1.0.4", "B_map.zip", "1.0.4");
		int aSize = addPatch("1.0.5", "a_map.zip", "1.0.5");
		// VersionCheck finds both patches, each under its own version folder, and the test waits
		// until both download logs appear.
		new ServerPost().requestT(52, "VersionCheck", "");
		await(() -> count("nativeSendLogForDownloadedFile") == 2);

		String patch = WrapperUserDefined.getPatchPath();
		String url = "game.server.example/patch/";
		assertEquals(List.of("nativeSetNetworkState[16]", "nativeCallUnpackingFile[" + patch + "/a_map.zip]",
				"nativeCallUnpackingFile[" + patch + "/B_map.zip]", "nativeSetNetworkState[12]", "nativeCallNetworkEvent[]",
				"nativeSendLogForDownloadedFile[http://" + url + "1.0.4/B_map.zip, " + bSize + "]",
				"nativeSendLogForDownloadedFile[http://" + url + "1.0.5/a_map.zip, " + aSize + "]"), sorted(callsFrom("nativeSetNetworkState")));
		assertEquals(0, new File(patch).list().length);
	}

	@Test
	public void additionDownloadEndsWithNoFilesAndUnpacksEachFileAsItArrives() throws Exception {
		// With no patch served, the first PatchFiles request must still end with one network
		// event.
		new ServerPost().requestT(137, "PatchFiles", "");
		await(() -> count("nativeCallNetworkEvent") == 1);
		int size = addPatch("1.0.6", "sea.zip", "1.0.6");
		new ServerPost().requestT(137, "PatchFiles", "");
		await(() -> count("nativeSendLogForDownloadedFile") == 1);

		// Here the state afterwards is 8, and the log URL carries no version folder.
		assertEquals(List.of("nativeCallUnpackingFile[" + WrapperUserDefined.getPatchPath() + "/sea.zip]",
				"nativeSetNetworkState[8]", "nativeCallNetworkEvent[]",
				"nativeSendLogForDownloadedFile[http://game.server.example/patch/sea.zip, " + size + "]"),
				callsFrom("nativeCallUnpackingFile"));
	}

	/** The logs come from parallel downloads: only their order among themselves may vary. */
	private static List<String> sorted(List<String> calls) {
		// Assumes exactly two log calls at the end of the list. Only those two are sorted, in
		// place, in natural string order.
		int logs = calls.size() - 2;
		calls.subList(logs, calls.size()).sort(null);
		return calls;
	}
}
