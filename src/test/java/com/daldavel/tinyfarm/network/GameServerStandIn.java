package com.daldavel.tinyfarm.network;

import static org.junit.Assert.assertTrue;

import com.daldavel.tinyfarm.normal2.freefull.google.global.android.common.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;

import stubs.engine.Engine;

/** Starts stubs/server/GameServer.java once per JVM and lays out its patches folder. */
public final class GameServerStandIn {
	private static final File LOG = new File("target/game-server.log");
	private static File patches;

	private GameServerStandIn() {
	}

	/** Starts the server on that patches folder, unless it runs already. */
	public static synchronized void start(File folder) throws Exception {
		if (patches == null) {
			patches = folder;
			Process server = new ProcessBuilder("java", "stubs/server/GameServer.java", patches.getPath(),
					System.getProperty("game.server.keystore")).redirectErrorStream(true).redirectOutput(LOG).start();
			await(() -> requests().contains("ready"));
			assertTrue(server.isAlive());
		}
	}

	/** Starts MainActivity with the server's patches folder empty and the engine's record cleared. */
	static synchronized void startApp() throws Exception {
		start(Files.createTempDirectory("patches").toFile());
		for (File version : patches.listFiles()) {
			for (File file : version.listFiles()) {
				file.delete();
			}
			version.delete();
		}
		Robolectric.buildActivity(MainActivity.class).setup();
		Engine.clear();
	}

	/** What the server printed: "ready", then a line a request. */
	static List<String> requests() {
		try {
			return Files.readAllLines(LOG.toPath());
		} catch (IOException e) {
			return List.of();
		}
	}

	/** Serves a patch: a zip with one file, then the tail with tailVersion, the name and the zip's size; gives its length. */
	static int addPatch(String version, String name, String tailVersion) throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry(name + ".txt"));
			out.write(name.getBytes(StandardCharsets.UTF_8));
		}
		byte[] tail = new byte[68];
		byte[] ver = tailVersion.getBytes(StandardCharsets.US_ASCII);
		byte[] fileName = name.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(ver, 0, tail, 0, ver.length);
		System.arraycopy(fileName, 0, tail, 16, fileName.length);
		int size = zip.size();
		for (int i = 0; i < 4; i++) {
			tail[64 + i] = (byte) (size >>> (8 * i));
		}
		zip.write(tail);
		File dir = new File(patches, version);
		dir.mkdirs();
		Files.write(new File(dir, name).toPath(), zip.toByteArray());
		return zip.size();
	}

	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}
