// Stand-in for the device: the start command's entry point, which runs Device with the commands of standard input.
package device;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command's main class: runs the app in Robolectric in real time (Device) with the server
 * stand-ins, and takes lines on standard input:
 * tap X Y (design coordinates, origin bottom left), type TEXT (into the open text editor, then OK),
 * back, dump (current screen, then the visible node tree), wait SECONDS, the answers of the activities
 * that the app starts (photo [FILE], contact NUMBER, account NAME, done, cancel), restart, referrer TEXT,
 * quit (also at end of input).
 */
public class DeviceMain {
	public static void main(String[] args) {
		// UTF-8 lines, flushed one by one, straight to standard output.
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		Result result = JUnitCore.runClasses(Device.class);
		for (Failure f : result.getFailures())
			System.err.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
