package com.ibm.lpex.samples;

import java.awt.Color;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

/**
 * Types on the display as a user would, for the tests of programs run in their own JVM:
 * "KeyDriver x y KEY..." waits until the point shows white (the background of the editor's text
 * window, so the window is there and painted), clicks there, then presses
 * each key, a KeyEvent VK_ name with any "CONTROL+" or "SHIFT+" before it.
 */
public class KeyDriver {

	public static void main(String[] args) throws Exception {
		Robot robot = new Robot();
		robot.setAutoDelay(50);
		int x = Integer.parseInt(args[0]), y = Integer.parseInt(args[1]);
		// Waits up to 300 × 100 ms, 30 seconds, for white, then goes on even if the point never
		// turns white.
		for (int i = 0; i < 300 && !robot.getPixelColor(x, y).equals(Color.WHITE); i++)
			Thread.sleep(100);
		Thread.sleep(500);
		robot.mouseMove(x, y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		Thread.sleep(500);
		for (int i = 2; i < args.length; i++) {
			// Keys are pressed in order and released in reverse, so in "CONTROL+S" the control key
			// is held around the S.
			String[] keys = args[i].split("\\+");
			for (String key : keys)
				robot.keyPress(KeyEvent.class.getField("VK_" + key).getInt(null));
			for (int k = keys.length - 1; k >= 0; k--)
				robot.keyRelease(KeyEvent.class.getField("VK_" + keys[k]).getInt(null));
			Thread.sleep(200);
		}
	}
}
