/*
 * Robolectric tests of the engine's single-thread file download against the local game server.
 * Each test starts with an empty patches folder and a cleared engine record. download() queues the
 * names, fires the request and waits for the network state to return to ready. The tests then read
 * the recorded native calls for sizes, finished counts, unpack order and error reports.
 */
package com.daldavel.tinyfarm.network;

import static com.daldavel.tinyfarm.network.GameServerStandIn.addPatch;
import static com.daldavel.tinyfarm.network.GameServerStandIn.await;
import static com.daldavel.tinyfarm.network.PatchDownloadTest.callsFrom;
import static com.daldavel.tinyfarm.network.PatchDownloadTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldavel.tinyfarm.network.GlobalVariables.NET_STATE;
import com.daldavel.wrapper.WrapperUserDefined;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileTest {
	@Before
	public void startApp() throws Exception {
		GameServerStandIn.startApp();
	}

	/** The engine's single-thread download of the given files, each asked for at version 1.0.7. */
	private static void download(String... names) throws Exception {
		// The state is set away from ready first, so the await below really waits for the download
		// to end.
		GlobalVariables.i32NetworkState = NET_STATE.NET_STATE_FILE_DOWNLOADING.getOrder();
		DownloadFile downloads = DownloadFile.getInstance();
		downloads.initDownloadFiles();
		downloads.setDownloadURL("http://game.server.example/patch/");
		for (String name : names) {
			downloads.addDownLoadFiles(name);
			downloads.addDownLoadFileVers("1.0.7");
		}
		assertTrue(downloads.downloadCheck());
		downloads.requestT(0, "", "");
		await(() -> GlobalVariables.i32NetworkState == NET_STATE.NET_STATE_READY.getOrder());
	}

	@Test
	public void filesAreDownloadedThenUnpackedInCaseInsensitiveOrder() throws Exception {
		int size = addPatch("1.0.7", "B_farm.zip", "1.0.7");
		addPatch("1.0.7", "a_farm.zip", "1.0.7");
		download("B_farm.zip", "a_farm.zip");

		// The sizes are boxed as long because recorded args are compared with equals, and an
		// Integer never equals a Long.
		assertTrue(Engine.calls().contains(new Engine.Call("nativeSetPatchFileData", List.of("B_farm.zip", (long) size, (long) size))));
		assertTrue(Engine.calls().contains(new Engine.Call("nativeSetPacketPatchFinishedFileCount", List.of(2))));
		String patch = WrapperUserDefined.getPatchPath();
		// a_farm unpacks before B_farm although B was queued first, because names are ordered
		// ignoring case. The state is 16 between files and 12 after the last one.
		assertEquals(List.of("nativeCallUnpackingFile[" + patch + "/a_farm.zip]", "nativeSetNetworkState[16]",
				"nativeCallUnpackingFile[" + patch + "/B_farm.zip]", "nativeSetNetworkState[12]", "nativeCallNetworkEvent[]"),
				callsFrom("nativeCallUnpackingFile"));
		assertFalse(new File(patch).exists());
	}

	@Test
	public void wrongVersionMissingFileOrRefusedRequestIsAnError() throws Exception {
		// The file's tail names 1.0.6 while 1.0.7 was requested, so it is reported as an error and
		// never unpacked.
		addPatch("1.0.7", "old.zip", "1.0.6");
		download("old.zip");
		assertEquals(1, count("nativeSetPatchFileError"));
		assertEquals(0, count("nativeCallUnpackingFile"));

		download("missing.zip");
		// The record is not cleared between downloads within one test, so each failure adds one to
		// the running count.
		assertEquals(2, count("nativeSetPatchFileError"));
		assertTrue(Engine.calls().contains(new Engine.Call("nativeSetPatchFileError", List.of(1))));

		download("100%.zip"); // the server refuses the request line: 400
		assertEquals(3, count("nativeSetPatchFileError"));
		assertEquals(0, count("nativeCallUnpackingFile"));
	}
}
