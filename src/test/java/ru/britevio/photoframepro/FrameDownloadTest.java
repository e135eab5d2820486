/*
 * Checks what happens when a tapped frame is not in the cache. One server is started before Sec:
 * python's http.server serving stubs/frames, or a raw socket server that cuts each reply short.
 * Both bind to loopback on the port of the host_1 string. Nothing listens for host_2, so every
 * download relies on host_1, and the @After hook stops whichever server ran. The tests then wait
 * for the progress dialog to close and check the cache file, the .nomedia marker, the page shown
 * and the latest toast.
 */
package ru.britevio.photoframepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.widget.GridView;

/** Job 7: frames that are not cached come from the frame server (its stand-in in stubs/). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameDownloadTest {
	private Process server;

	/** Serves stubs/frames on host_1's port; host_2 stays down. */
	private void startFrameServer() throws Exception {
		int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.host_1)).getPort();
		server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port),
				"--bind", "127.0.0.1", "--directory", "stubs/frames").redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Polls the port until a connection succeeds, pausing 50 ms after each failed try. It
		// gives up after 200 tries, so a server that never listens fails the test and doesn't hang
		// it.
		for (int i = 0; i < 200; i++) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress("127.0.0.1", port), 100);
				return;
			} catch (java.io.IOException notYet) {
				Thread.sleep(50);
			}
		}
		throw new AssertionError("frame server did not start");
	}

	private ServerSocket dropping;

	/** A frame server on host_1's port that cuts every download off part way; host_2 stays down. */
	private void startDroppingServer() throws Exception {
		int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.host_1)).getPort();
		// Loopback-only listener with a backlog of 50; stopFrameServer closes it.
		dropping = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(() -> {
			// Any IOException ends the whole loop. Closing dropping in stopFrameServer makes
			// accept throw, which stops the thread, and the daemon flag keeps a stuck thread from
			// holding the JVM open.
			try {
				while (true) {
					try (Socket socket = dropping.accept()) {
						BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
						String line;
						// Reads request lines up to the blank line that ends the headers, so the
						// reply only goes out after the full request has arrived.
						while ((line = request.readLine()) != null && !line.isEmpty()) {
						}
						OutputStream out = socket.getOutputStream();
						// Announces a chunk of hex 1000, or 4096 bytes, then sends only 100 zero
						// bytes. Leaving the try closes the socket, so the client sees the body
						// end partway through a chunk.
						out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1000\r\n".getBytes());
						out.write(new byte[100]);
					}
				}
			} catch (java.io.IOException closed) {
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	@After
	public void stopFrameServer() throws Exception {
		if (server != null) {
			server.destroy();
			// Waiting for exit frees the port before the next test tries to bind it.
			server.waitFor();
		}
		if (dropping != null)
			dropping.close();
	}

	private static void waitForDownload(ProgressDialog progress) throws Exception {
		// The download counts as finished once its progress dialog is closed.
		StartScreenTest.waitFor(() -> !progress.isShowing());
	}

	@Test
	public void uncachedFramesAreDownloadedIntoTheCacheAndOpened() throws Exception {
		startFrameServer();
		Sec sec = SecTest.startSec();
		Map<Integer, GridView> grids = SecTest.grids(sec);
		// Indexed by type − 1, so type 1 is Flower, 2 is Hearts and 3 is Kids.
		String[] subDirs = { "Flower", "Hearts", "Kids" };
		for (int type = 1; type <= 3; type++) {
			// Grid position p maps to file f(p + 1): tapping position 4 must produce f5.
			File frame = SecTest.cached(subDirs[type - 1], 5);
			assertFalse(frame.exists());
			SecTest.tap(grids.get(type), 4);
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			waitForDownload(progress);

			assertTrue(frame.exists());
			assertTrue(new File(frame.getParentFile(), ".nomedia").exists());
			assertEquals(R.id.layout_3, SecTest.page(sec));
			Bitmap shown = SecTest.canvas(sec).render(1);
			assertEquals(500, shown.getWidth());
			// The on-screen result must match the downloaded file itself at pixel (5, 5), not just
			// have the right size.
			assertEquals(android.graphics.BitmapFactory.decodeFile(frame.getPath()).getPixel(5, 5),
					shown.getPixel(5, 5));
			// Back returns to the browser, so the next category's grid can be tapped.
			SecTest.back(sec);
		}
	}

	@Test
	public void noServerOrNoNetworkToastsNetErrorAndStaysInTheBrowser() throws Exception {
		// No server is running yet, so the first download hits a closed port on every host.
		Sec sec = SecTest.startSec();
		GridView flowers = SecTest.grids(sec).get(1);
		SecTest.tap(flowers, 0);
		waitForDownload((ProgressDialog) ShadowDialog.getLatestDialog());
		assertEquals(sec.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
		assertEquals(R.id.layout_2, SecTest.page(sec));
		assertFalse(SecTest.cached("Flower", 1).exists());

		startFrameServer();
		ShadowToast.reset();
		// The server is up now, but with no active network the download must still fail the same
		// way and leave no file.
		shadowOf((ConnectivityManager) sec.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		SecTest.tap(flowers, 0);
		waitForDownload((ProgressDialog) ShadowDialog.getLatestDialog());
		assertEquals(sec.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
		assertEquals(R.id.layout_2, SecTest.page(sec));
		assertFalse(SecTest.cached("Flower", 1).exists());
	}

	@Test
	public void downloadCutOffOnEveryHostLeavesNoPartialFrame() throws Exception {
		startDroppingServer();
		Sec sec = SecTest.startSec();
		SecTest.tap(SecTest.grids(sec).get(1), 0);
		waitForDownload((ProgressDialog) ShadowDialog.getLatestDialog());
		assertEquals(sec.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
		// The cut-off reply must leave no partly written file under the cached name.
		assertFalse(SecTest.cached("Flower", 1).exists());
	}
}
