package com.game.zombie;

import static org.junit.Assert.*;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** Exit ends the program, so the game runs in a process of its own here. */
public class ExitTest {
	/** The game in that process: clicks Exit once the main menu is up. */
	public static void main(String[] args) throws Exception {
		GameDriver.start();
		System.out.println("main menu up");
		GameDriver.click("Exit");
		Thread.sleep(30000);
		System.out.println("still running");
	}

	@Test
	public void exitClosesTheGame() throws Exception {
		File log = new File(System.getProperty("user.home"), "exit.log");
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				"-Duser.home=" + System.getProperty("user.home"), ExitTest.class.getName())
				.redirectErrorStream(true).redirectOutput(log).start();
		assertTrue("the game is still running", process.waitFor(60, TimeUnit.SECONDS));
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("main menu up"));
	}
}
