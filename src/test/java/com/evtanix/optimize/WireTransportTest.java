package com.evtanix.optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.server.StubServer;

/**
 * The wire under the service: a request frame goes out on a Connection, the stand-in answers, the
 * package is queued, parsed (PackageDelivererLoop, PackageParser) and routed by its instance id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WireTransportTest {

	private static byte[] frame(int frameId, int pageId, int instanceId, int type, int packageId, String body) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(frameId);
		out.writeInt(pageId);
		out.writeInt(instanceId);
		out.writeInt(type);
		out.writeInt(packageId);
		out.writeByte(0);
		out.write(body.getBytes(StandardCharsets.UTF_8));
		return bytes.toByteArray();
	}

	@Test
	public void repliesAreParsedAndRoutedUntilThePushIsStopped() throws Exception {
		LinkedBlockingQueue<QuoteBase> replies = new LinkedBlockingQueue<>();
		DataReceiver page = new DataReceiver() {
			@Override
			public void receive(QuoteBase data) {
				replies.add(data);
			}

			@Override
			public void request() {
			}
		};
		PackageParser parser = new PackageParser();
		PackageDeliverer deliverer = new PackageDeliverer() {
			@Override
			public QuoteBase parsePackage(byte[] data, int type, int instanceId) {
				return parser.parse(data, 0, data.length, type, instanceId, this);
			}

			@Override
			public void dispatch(QuoteBase data) {
				Vector<DataReceiver> clients = InstanceRegistry.getClients(data.getUnit());
				for (int i = 0; clients != null && i < clients.size(); i++) {
					clients.get(i).receive(data);
				}
			}
		};
		deliverer.start();
		try (StubServer server = new StubServer(0, 100)) {
			Connection connection = new Connection(1, "127.0.0.1", server.getPort(),
					new SessionListener() {
						@Override
						public void onData(byte[] buffer, int offset, int length, int packageId, int sessionId) {
							deliverer.deliver(buffer, 0, 0);
						}

						@Override
						public void onProgress(int sessionId, int progress) {
						}
					}, null);
			connection.connect();
			assertTrue(connection.isConnected());
			int id = InstanceRegistry.register(page);

			connection.send(frame(2205, 1211, id, 65536, 1, "stockcode=000001\nmarketcode=33"), 65536, id, 1);
			DataTable table = (DataTable) replies.poll(5, TimeUnit.SECONDS);
			assertEquals(id, table.getUnit());
			assertEquals(1, table.getStatus());
			assertEquals("平安银行", table.getData(55)[0]);
			assertTrue(replies.poll(5, TimeUnit.SECONDS) instanceof DataTable);

			connection.send(frame(2205, 1211, id, 0, 2, ""), 0, id, 2);
			Thread.sleep(500);
			replies.clear();
			assertNull(replies.poll(600, TimeUnit.MILLISECONDS));

			connection.send(frame(2201, -1, id, 65536, 3, "reqctrl=1402\nstockcode=300750\nmarketcode=33"), 65536, id, 3);
			NamedItem text = (NamedItem) replies.poll(5, TimeUnit.SECONDS);
			assertEquals(1013, text.getId());
			assertEquals(id, text.getInstanceId());
			connection.close();
		} finally {
			deliverer.stop();
			InstanceRegistry.unregister(page);
		}
	}
}
