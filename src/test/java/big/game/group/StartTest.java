package big.game.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import bio.bigonesdk.utils.file.FileManager;
import bio.bigonesdk.utils.file.FileSocket;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.FileServer;
import server.StandIns;

/** The start from the launcher to the login screen, with the file server and config web stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Holds the generated art when the default folder is empty, and is deleted after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The folder the file server serves; the tests compare downloaded files and counts against it.
	 */
	private File art;

	@Before
	public void standIns() throws Exception {
		StandIns.stopAll();
		art = FileServer.defaultFolder();
		// files returns an empty list when the folder is missing or empty, so the fallback covers
		// both cases.
		if (files(art, "").isEmpty()) {
			// The placeholder art is not there yet: three small images stand for it.
			art = tmp.newFolder("art");
			for (String name : new String[] { "backgroundLogin.jpg", "login_tf.png", "bt_login_dn.png" })
				ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", new File(art, name));
		}
		StandIns.startAll(art);
	}

	@After
	public void stop() {
		TestApp.stop();
		StandIns.stopAll();
	}

	@Test
	public void firstRunDownloadsAndStoresTheFilesThenShowsTheLoginScreen() throws Exception {
		firstRun();
	}

	@Test
	public void secondRunShowsTheLoginScreenWithoutDownload() throws Exception {
		firstRun();
		TestApp.stop();

		// A new file server: the first run's connection ends, and the second run makes its own.
		StandIns.stopAll();
		// The client's file socket is a single shared thread. Waiting in real time for it to reach
		// NEW again means its old connection has ended, so the next start begins a new one.
		assertTrue(waitReal(() -> FileSocket.getInstance().getState() == Thread.State.NEW, 5000));
		StandIns.startAll(art);
		FileServer files = StandIns.fileServer();

		TestApp.start();
		assertTrue("login screen", TestApp.framesUntil(() -> ContextB1.currentScreen instanceof BO1LoginScreen, 20000));
		assertTrue(ContextB1.user.isDownloadFiled);
		assertEquals("art", FileManager.fileRoot);
		assertTrue("file list asked", TestApp.framesUntil(() -> files.getListsServed() == 1, 5000));
		// The client checks its stored files against the list; a request would follow at once.
		waitReal(() -> files.getFilesServed() > 0, 1000);
		// The list was asked for once and no file was requested, because every stored file already
		// matched the list.
		assertEquals(0, files.getFilesServed());
	}

	@Test
	public void aStartLeftDuringTheDownloadGetsTheRestAtTheNextStart() throws Exception {
		// The first start's file server sends a list of one file, takes its request and ends the connection.
		StandIns.stopAll();
		// Port holder in a one-element array, so the retrying lambda can set it. cutShort marks
		// that the file request arrived.
		AtomicBoolean cutShort = new AtomicBoolean();
		ServerSocket[] port = new ServerSocket[1];
		// The stopped file server lets go of its port once its accept thread has ended.
		assertTrue(waitReal(() -> {
			try {
				if (port[0] == null)
					port[0] = new ServerSocket(FileServer.PORT, 50, InetAddress.getLoopbackAddress());
				return true;
			} catch (IOException e) {
				return false;
			}
		}, 5000));
		// This socket takes the file server's port, so the first start talks to the thread below.
		// Closing it after the flag is set lets the real file server bind for the next start.
		try (ServerSocket cut = port[0]) {
			StandIns.startAll(art);
			new Thread(() -> {
				try (Socket client = cut.accept()) {
					DataInputStream in = new DataInputStream(client.getInputStream());
					// Skips the rest of the client's first message, whose length is read first,
					// without looking at its content.
					in.skipNBytes(13 + in.readInt());
					ByteArrayOutputStream list = new ByteArrayOutputStream();
					DataOutputStream body = new DataOutputStream(list);
					body.writeInt(1);
					// The list names only the first art file, under the server's root, with an
					// empty second field.
					body.writeUTF(FileServer.ROOT + "\\" + files(art, "").get(0));
					body.writeUTF("");
					DataOutputStream out = new DataOutputStream(client.getOutputStream());
					// Header: length, the file list's tag, status, sequences.
					out.writeInt(list.size());
					out.writeShort(0x1001);
					out.writeByte(0);
					out.writeInt(1);
					out.writeInt(-1);
					list.writeTo(out);
					out.flush();
					// Reads the start of the client's next message, its file request. The thread
					// then sets the flag and closes the connection without sending the file.
					in.readInt();
					cutShort.set(true);
				} catch (IOException e) {
				}
			}).start();
			TestApp.start();
			assertTrue("file asked", TestApp.framesUntil(cutShort::get, 20000));
		}
		TestApp.stop();
		StandIns.stopAll();
		assertTrue(waitReal(() -> FileSocket.getInstance().getState() == Thread.State.NEW, 5000));
		StandIns.startAll(art);

		TestApp.start();
		assertTrue("login screen", TestApp.framesUntil(() -> ContextB1.currentScreen instanceof BO1LoginScreen, 20000));
		// The cut-short start got no file at all, so the next start downloads every file, and the
		// served count equals the number of art files.
		assertEquals(files(art, "").size(), StandIns.fileServer().getFilesServed());
	}

	private void firstRun() throws Exception {
		FileServer files = StandIns.fileServer();
		List<String> names = files(art, "");
		AppDelegate app = TestApp.start();
		assertTrue("login screen", TestApp.framesUntil(() -> ContextB1.currentScreen instanceof BO1LoginScreen, 20000));

		assertTrue(ContextB1.user.isDownloadFiled);
		assertEquals("art", ContextB1.user.fileRoot);
		assertEquals(1, files.getListsServed());
		assertEquals(names.size(), files.getFilesServed());
		File stored = new File(app.getDir(FileManager.ROOT_DIRECTORY, Context.MODE_PRIVATE), "art");
		for (String name : names)
			assertArrayEquals(name, Files.readAllBytes(new File(art, name).toPath()), Files.readAllBytes(new File(stored, name).toPath()));
	}

	/** Paths of the files under dir, relative to it. */
	private static List<String> files(File dir, String prefix) {
		List<String> names = new ArrayList<>();
		File[] list = dir.listFiles();
		// listFiles returns null for a missing folder, which leaves the list empty. Subfolders are
		// walked recursively, each name prefixed with its path and the separator.
		if (list != null)
			for (File f : list)
				if (f.isDirectory())
					names.addAll(files(f, prefix + f.getName() + File.separator));
				else
					names.add(prefix + f.getName());
		return names;
	}

	private static boolean waitReal(BooleanSupplier done, long maxMs) throws InterruptedException {
		for (long t = 0; t < maxMs && !done.getAsBoolean(); t += 10)
			Thread.sleep(10);
		return done.getAsBoolean();
	}
}
