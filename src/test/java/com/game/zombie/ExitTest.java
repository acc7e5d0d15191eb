package com.game.zombie;

import static org.junit.Assert.*;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/** Exit ends the program, so the game runs in a process of its own here. */
public class ExitTest {
	/** The game in that process: clicks Exit once the main menu is up; "keep" keeps the settings. */
	public static void main(String[] args) throws Exception {
		if (args.length > 0)
			GameDriver.startKeepingSettings();
		else
			GameDriver.start();
		System.out.println("main menu up");
		GameDriver.click("Exit");
		Thread.sleep(30000);
		System.out.println("still running");
	}

	/** Runs main in a new process from that folder, as a player in that home; true once it has ended. */
	private static boolean game(File home, File log, String... args) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		ProcessBuilder builder = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				"-Duser.home=" + home, ExitTest.class.getName());
		builder.command().addAll(Arrays.asList(args));
		Process process = builder.directory(home).redirectErrorStream(true).redirectOutput(log).start();
		return process.waitFor(60, TimeUnit.SECONDS);
	}

	@Test
	public void exitClosesTheGame() throws Exception {
		File home = new File(System.getProperty("user.home"));
		File log = new File(home, "exit.log");
		assertTrue("the game is still running", game(home, log));
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("main menu up"));
	}

	@Test
	public void logInFileSendsTheOutputToTheLogFiles() throws Exception {
		File home = Files.createTempDirectory(new File(System.getProperty("user.home")).toPath(), "log").toFile();
		new File(home, ".prefs").mkdirs();
		Properties config = new Properties();
		config.setProperty("logInFile", "true");
		config.setProperty("logFile", "game.log");
		config.setProperty("errorLogFile", "errors.log");
		try (FileOutputStream out = new FileOutputStream(new File(home, ".prefs/libgdx-shell.cfg"))) {
			config.storeToXML(out, null);
		}
		File console = new File(home, "console.log");
		assertTrue(game(home, console, "keep"));
		assertTrue(new String(Files.readAllBytes(new File(home, "game.log").toPath())).contains("main menu up"));
		assertFalse(new String(Files.readAllBytes(console.toPath())).contains("main menu up"));
		assertTrue(new File(home, "errors.log").exists());
	}
}
