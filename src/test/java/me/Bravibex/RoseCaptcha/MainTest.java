/*
 * Checks enabling and disabling on a fresh server: both YAML files are written to the data folder,
 * the start banner is logged, nothing mentions AuthMe or PlaceholderAPI when they are absent, and
 * stopping logs the disable line.
 */
package me.Bravibex.RoseCaptcha;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import standin.StandInServer;

class MainTest {
	@Test
	void enableWritesFilesAndBannerAndDisableLogs() throws Exception {
		StandInServer server = TestServer.start();
		File folder = Main.getInstance().getDataFolder();
		assertTrue(new File(folder, "config.yml").isFile());
		assertTrue(new File(folder, "data.yml").isFile());
		assertTrue(TestServer.log.contains("[RoseCaptcha] Registered players: 0"));
		assertTrue(TestServer.log.contains("[RoseCaptcha] Version: 1.1.0"));
		assertTrue(TestServer.log.stream().noneMatch(line -> line.contains("AuthMe") || line.contains("PlaceholderAPI")));
		server.stop();
		assertTrue(TestServer.log.contains("[RoseCaptcha] Disabled Version 1.1.0"));
	}
}
