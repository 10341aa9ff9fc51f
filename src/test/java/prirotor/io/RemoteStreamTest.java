/*
 * Wraps in-memory streams in RMI handlers exported on port 0, which means any free port, and uses
 * them through their stubs via RemoteInputStream and RemoteOutputStream. The checks cover every
 * read and write form, end of stream and close. Each handler is unexported in finally so its
 * listener does not outlive the test.
 */
package prirotor.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;

import org.junit.BeforeClass;
import org.junit.Test;

/** The handlers are exported on a free port and used through their RMI stubs. */
public class RemoteStreamTest {

	@BeforeClass
	public static void loopback() {
		// Set before any handler is exported, so the stubs carry the loopback address.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
	}

	@Test
	public void readsBytesThroughRemoteInputStream() throws Exception {
		RemoteInputHandler handler = new RemoteInputHandler(new ByteArrayInputStream("abcdefgh".getBytes()), 0);
		try {
			// toStub returns the stub of the exported handler, which is then cast to its remote
			// interface.
			RemoteInputStream in = new RemoteInputStream((RemoteInputHandlerIF) RemoteObject.toStub(handler));
			assertEquals('a', in.read());
			byte[] three = new byte[3];
			assertEquals(3, in.read(three));
			assertArrayEquals("bcd".getBytes(), three);
			byte[] buffer = "......".getBytes();
			// Offset 2 and length 3 fill buffer[2] to buffer[4] with "efg" and leave the other
			// dots as they were.
			assertEquals(3, in.read(buffer, 2, 3));
			assertEquals("..efg.", new String(buffer));
			assertEquals(1, in.available());
			// Only one byte is left, so this read returns 1, and every read form returns -1 after
			// that.
			assertEquals(1, in.read(buffer));
			assertEquals('h', buffer[0]);
			assertEquals(-1, in.read());
			assertEquals(-1, in.read(buffer));
			assertEquals(-1, in.read(buffer, 1, 2));
		} finally {
			UnicastRemoteObject.unexportObject(handler, true);
		}
	}

	@Test
	public void writesBytesThroughRemoteOutputStream() throws Exception {
		boolean[] closed = new boolean[1];
		// close is overridden to record that the remote close reached the target stream.
		ByteArrayOutputStream target = new ByteArrayOutputStream() {
			public void close() {
				closed[0] = true;
			}
		};
		RemoteOutputHandler handler = new RemoteOutputHandler(target, 0);
		try {
			RemoteOutputStream out = new RemoteOutputStream((RemoteOutputHandlerIF) RemoteObject.toStub(handler));
			out.write('x');
			out.write("yz".getBytes());
			// Offset 2 and length 3 of "0123456" write "234".
			out.write("0123456".getBytes(), 2, 3);
			out.flush();
			assertEquals("xyz234", target.toString());
			out.close();
			assertTrue(closed[0]);
		} finally {
			UnicastRemoteObject.unexportObject(handler, true);
		}
	}
}
