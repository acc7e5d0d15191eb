package com.game.zombie;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: the other side of a network game on loopback, speaking the wire format by hand.
 * Each packet read is kept as its id followed by its fields.
 */
public class Peer {
	public final Socket socket;
	private final DataOutputStream out;
	private final BlockingQueue<float[]> packets = new LinkedBlockingQueue<float[]>();

	/** fromHost: the packets come from the host, whose connect packet carries level and role. */
	public Peer(Socket socket, boolean fromHost) throws IOException {
		this.socket = socket;
		out = new DataOutputStream(socket.getOutputStream());
		DataInputStream in = new DataInputStream(socket.getInputStream());
		Thread reader = new Thread(() -> {
			try {
				while (true) {
					int id = in.read();
					if (id < 0)
						return;
					switch (id) {
					case 1:
						packets.add(fromHost ? new float[] {id, in.read(), in.read()} : new float[] {id});
						break;
					case 2:
						packets.add(new float[] {id, in.read(), in.readFloat(), in.readFloat(), in.readFloat()});
						break;
					case 3:
					case 9:
						packets.add(new float[] {id, in.read()});
						break;
					case 4:
						packets.add(new float[] {id, in.read(), in.read()});
						break;
					default:
						packets.add(new float[] {id});
					}
				}
			} catch (IOException e) {
				// closed
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/** The next packet with that id, others skipped. */
	public float[] next(int id) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			float[] packet = packets.poll(100, TimeUnit.MILLISECONDS);
			if (packet != null && packet[0] == id)
				return packet;
		}
		throw new AssertionError("no packet " + id);
	}

	public void send(int... bytes) throws IOException {
		for (int b : bytes)
			out.write(b);
		out.flush();
	}

	public void sendState(int idObject, float x, float y, float angle) throws IOException {
		out.write(2);
		out.write(idObject);
		out.writeFloat(x);
		out.writeFloat(y);
		out.writeFloat(angle);
		out.flush();
	}
}
