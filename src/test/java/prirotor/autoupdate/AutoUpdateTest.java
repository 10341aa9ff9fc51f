/*
 * Checks two things: the update client against a server published in a local RMI registry, and the
 * file helper's command-line digest printout. The server lists three names, and one of them is
 * never written into the served folder. The client test runs update three times: first everything
 * listed and present is fetched in list order, then nothing is fetched and false comes back, then
 * only a locally changed file is fetched again. After the server and registry are unexported, a
 * call to an unused port must fail with an IOException.
 */
package prirotor.autoupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prirotor.autoupdate.client.AutoUpdateClient;
import prirotor.autoupdate.common.AutoUpdate;
import prirotor.autoupdate.common.FileHelper;
import prirotor.autoupdate.server.AutoUpdateServer;

public class AutoUpdateTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Binds port 0 so the system picks a free port, then closes the socket so the registry can
	 * bind that port; another process could still take it in between.
	 */
	static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * Parent folders are created first so nested names such as "sub/c.txt" can be written; the
	 * text is stored in the platform default charset.
	 */
	private static File write(File dir, String name, String text) throws IOException {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
		return file;
	}

	private static String read(File dir, String name) throws IOException {
		return new String(Files.readAllBytes(new File(dir, name).toPath()));
	}

	@Test
	public void clientDownloadsWhatDiffersFromTheServer() throws Exception {
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		File served = tmp.newFolder("served");
		// The dest folder is not created here; the assertions below need update to create it and
		// its sub folder.
		File dest = new File(tmp.getRoot(), "dest");
		write(served, "a.txt", "first");
		write(served, "sub/c.txt", "in a folder");
		int port = freePort();
		// "gone.txt" is listed but never written, so the expected download list leaves it out.
		AutoUpdateServer server = new AutoUpdateServer(served.getPath(), new String[] { "a.txt", "sub/c.txt", "gone.txt" });
		Registry registry = LocateRegistry.createRegistry(port);
		try {
			registry.rebind(AutoUpdate.REGISTRY_STRING, server);
			Vector seen = new Vector();
			// The callback is given the info of each downloaded file, and seen records the names
			// in the order they arrive.
			assertTrue(AutoUpdateClient.update(dest.getPath(), "localhost", port, fi -> seen.addElement(fi.getName())));
			assertEquals(Arrays.asList("a.txt", "sub/c.txt"), seen);
			assertEquals("first", read(dest, "a.txt"));
			assertEquals("in a folder", read(dest, "sub/c.txt"));

			seen.clear();
			// dest now matches the server, so update returns false and the callback is never
			// called.
			assertFalse(AutoUpdateClient.update(dest.getPath(), "localhost", port, fi -> seen.addElement(fi.getName())));
			assertEquals(0, seen.size());

			// The local text now differs from the served one, so the next update fetches a.txt
			// again and overwrites it.
			write(dest, "a.txt", "changed here");
			assertTrue(AutoUpdateClient.update(dest.getPath(), "localhost", port, fi -> seen.addElement(fi.getName())));
			assertEquals(Arrays.asList("a.txt"), seen);
			assertEquals("first", read(dest, "a.txt"));
		} finally {
			// Forced unexport of the server and the registry frees their listeners even if calls
			// are still pending.
			UnicastRemoteObject.unexportObject(server, true);
			UnicastRemoteObject.unexportObject(registry, true);
		}
		try {
			// No registry listens on a fresh free port, so update must throw an IOException with
			// the given message prefix.
			AutoUpdateClient.update(dest.getPath(), "localhost", freePort());
			fail("no server");
		} catch (IOException e) {
			assertTrue(e.getMessage().startsWith("Connection to Autoupdate Server failed"));
		}
	}

	@Test
	public void fileHelperMainPrintsTheDigestTwice() throws Exception {
		File file = write(tmp.getRoot(), "hello.txt", "hello\n");
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			FileHelper.main(new String[] { file.getPath() });
		} finally {
			System.setErr(err);
		}
		// main writes the digest of the given file to System.err twice, one "Digest n: " line
		// each, and both values must agree.
		assertEquals("Digest 1: b1946ac92492d2347c6235b4d2611184\nDigest 2: b1946ac92492d2347c6235b4d2611184\n",
				out.toString());
	}
}
