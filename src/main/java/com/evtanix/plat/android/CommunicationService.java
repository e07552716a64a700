package com.evtanix.plat.android;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.AppCallback;
import com.evtanix.optimize.BaseSession;
import com.evtanix.optimize.CbasSender;
import com.evtanix.optimize.Connection;
import com.evtanix.optimize.ConnectionInfo;
import com.evtanix.optimize.InteractManager;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.NetworkListener;
import com.evtanix.optimize.PackageDeliverer;
import com.evtanix.optimize.PackageParser;
import com.evtanix.optimize.RequestContext;
import com.evtanix.optimize.RequestParam;
import com.evtanix.optimize.RequestRecordManager;
import com.evtanix.optimize.SessionListener;
import com.evtanix.optimize.SelfStockSync;
import com.evtanix.optimize.SessionManager;
import com.evtanix.optimize.SimplePackageDeliverer;
import com.evtanix.optimize.StatusListener;
import com.evtanix.optimize.UserInfo;
import com.evtanix.optimize.WebHeader;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's link to the quote and trading server. Every request goes out as one frame (see
 * encode); replies come back on the Connection's reader thread and are queued to the
 * SimplePackageDeliverer, which routes them by instance id to the registered DataReceivers.
 * The server address is the first entry of the "mast_server_list" setting, else
 * R.string.server_address.
 */
public class CommunicationService extends Service implements SessionListener, StatusListener {

	/** Packet type of a plain request. */
	public static final int TYPE_REQUEST = 65536;
	/** Packet type of a curve request (sendDelayed). */
	public static final int TYPE_CURVE = 0x40000;
	/** Packet type that stops the pushed replies of an instance (or of a whole frame, instance 0). */
	public static final int TYPE_STOP = 0;

	private static final String PREFS = "mast_server_list";
	private static final String PREFS_KEY = "mast_server_list_key";

	private static CommunicationService instance;

	private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "CommunicationService-send");
		t.setDaemon(true);
		return t;
	});
	private final ConnectionInfo connectionInfo = new ConnectionInfo();
	private PackageDeliverer deliverer;
	private volatile Connection connection;
	private int nextPackageId = 1;
	/** Curve requests (frame, page, instance, body) waiting for their batch's request id. */
	private final List<Object[]> delayed = new ArrayList<Object[]>();
	/** The curve batch (request id) of each curve package sent, by package id. */
	private final Map<Integer, Integer> batchIds = new ConcurrentHashMap<Integer, Integer>();
	private int sessionCount;
	private CbasSender cbasSender;
	/** The quote user of this connection: a visitor until the login fills it (and again after resetState). */
	private UserInfo userInfo = new UserInfo();
	private AppCallback appCallback;
	private NetworkListener networkListener;
	private Activity currentActivity;
	private boolean loginMode;
	private boolean background;
	private boolean stopRequested = true;
	private long lastPing;

	public static CommunicationService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		this.deliverer = new SimplePackageDeliverer(new PackageParser());
		this.deliverer.start();
		SessionManager.getInstance().start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getStringExtra("hexin_connect_push_flag_key") != null) {
			// Started to keep pushes coming after the app's pages close.
			this.stopRequested = false;
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}

	// ---- sending ----

	public void send(int frameId, int pageId, int instanceId, String body) {
		send(frameId, pageId, instanceId, TYPE_REQUEST, body, false, false);
	}

	public void send(int frameId, int pageId, int instanceId, int packetType, String body, boolean amongst) {
		send(frameId, pageId, instanceId, packetType, body, false, false, amongst);
	}

	public void send(int frameId, int pageId, int instanceId, int packetType, String body, boolean http, boolean needRequest) {
		send(frameId, pageId, instanceId, packetType, body, http, needRequest, true);
	}

	public void send(int frameId, int pageId, int instanceId, int packetType, String body, boolean http, boolean needRequest,
			boolean amongst) {
		sendPacket(frameId, pageId, instanceId, packetType, body, null);
	}

	public void send(int frameId, int pageId, int instanceId, int packetType, String body, boolean needConnect,
			boolean includeSelfStock, boolean needUpdate, boolean autoRequest, RequestParam requestParam) {
		sendPacket(frameId, pageId, instanceId, packetType, body, null);
	}

	public void send(int frameId, int pageId, int instanceId, byte[] data, int start, int length, boolean http,
			boolean needRequest, boolean starLevel) {
		sendBytes(frameId, pageId, instanceId, data, start, length);
	}

	public void send(int frameId, int pageId, int instanceId, byte[] data, int start, int length, boolean amongst,
			boolean needRequest, boolean starLevel, int port) {
		sendBytes(frameId, pageId, instanceId, data, start, length);
	}

	/** A request with no body, of the given packet type (e.g. 65280, push registration). */
	public void send(int pageId, int packetType) {
		sendPacket(0, pageId, 0, packetType, "", null);
	}

	/** Stops the pushed replies of a request: (frame, page, instance) with no body. */
	public void send(int frameId, int pageId, int instanceId) {
		sendPacket(frameId, pageId, instanceId, TYPE_STOP, null, null);
	}

	/** Stops every pushed request of a frame. */
	public void sendPageRequest(int frameId) {
		sendPacket(frameId, 0, 0, TYPE_STOP, null, null);
	}

	public void sendDirect(int frameId, int pageId, int instanceId, String body) {
		sendPacket(frameId, pageId, instanceId, TYPE_REQUEST, body, null);
	}

	public void sendDirect(int frameId, int pageId, int instanceId, byte[] data, int start, int length, boolean http,
			boolean needRequest, boolean starLevel, int port) {
		sendBytes(frameId, pageId, instanceId, data, start, length);
	}

	/** A curve request; it waits for the others of its batch and goes out when setConnectionState names the batch. */
	public void sendDelayed(int frameId, int pageId, int instanceId, String body) {
		synchronized (delayed) {
			delayed.add(new Object[] {frameId, pageId, instanceId, body});
		}
	}

	/** The request id of the curve batch a package went out in (-1 for none); its curve reply answers that batch. */
	public int getBatchId(int packageId) {
		Integer id = batchIds.get(packageId);
		return id == null ? -1 : id;
	}

	private void sendBytes(int frameId, int pageId, int instanceId, byte[] data, int start, int length) {
		byte[] body = new byte[data == null ? 0 : length];
		if (data != null) {
			System.arraycopy(data, start, body, 0, length);
		}
		sendPacket(frameId, pageId, instanceId, TYPE_REQUEST, null, body);
	}

	/** How many packets were sent so far. */
	public synchronized int getSentCount() {
		return nextPackageId - 1;
	}

	/**
	 * Encodes and queues one request. Answered requests are kept (RequestRecordManager) until
	 * their reply comes, and sent again after a timeout or a reconnect.
	 */
	private void sendPacket(int frameId, int pageId, int instanceId, int packetType, String text, byte[] bytes) {
		sendPacket(frameId, pageId, instanceId, packetType, text, bytes, -1);
	}

	private void sendPacket(int frameId, int pageId, int instanceId, int packetType, String text, byte[] bytes, int batchId) {
		int packageId;
		synchronized (this) {
			packageId = this.nextPackageId++;
		}
		if (batchId != -1) {
			batchIds.put(packageId, batchId);
		}
		final byte[] packet = encode(frameId, pageId, instanceId, packetType, packageId, text, bytes);
		RequestContext context = new RequestContext(packetType, instanceId, frameId, pageId, text);
		if (packetType != TYPE_STOP) {
			RequestRecordManager.getInstance().saveRecord(instanceId, packageId, packet, context);
			if (text != null) {
				InteractManager.getInstance().registerRequest(context);
			}
		}
		Logger.debug("CommunicationService", "send frameid=" + frameId + " pageid=" + pageId + " instanceid=" + instanceId
				+ " packageid=" + packageId);
		this.sender.execute(() -> {
			Connection c = getConnection();
			if (packetType != TYPE_STOP) {
				// watched from its own send on: a new connection resends only the packages sent before it
				SessionManager.getInstance().add(packageId, frameId);
			}
			if (c != null) {
				c.send(packet, packetType, instanceId, packageId);
			}
		});
	}

	/**
	 * A request frame: ints frame id, page id, instance id, packet type, package id, then a byte
	 * (0 = text body in UTF-8, 1 = bytes) and the body.
	 */
	public static byte[] encode(int frameId, int pageId, int instanceId, int packetType, int packageId, String text,
			byte[] bytes) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);
		try {
			out.writeInt(frameId);
			out.writeInt(pageId);
			out.writeInt(instanceId);
			out.writeInt(packetType);
			out.writeInt(packageId);
			out.writeByte(bytes != null ? 1 : 0);
			out.write(bytes != null ? bytes : (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			// a ByteArrayOutputStream does not fail
		}
		return buffer.toByteArray();
	}

	// ---- connection ----

	/** The open connection, connecting first when there is none (not on the main thread). */
	public synchronized Connection getConnection() {
		if (this.connection == null || !this.connection.isConnected()) {
			if (this.connection != null) {
				this.connection.close();
			}
			String[] address = getServerAddress().split(":");
			Connection c = new Connection(++this.sessionCount, address[0].trim(), Integer.parseInt(address[1].trim()), this,
					this);
			c.connect();
			if (!c.isConnected()) {
				return null;
			}
			this.connection = c; // the live one: its end by the server reconnects (onStatusChanged)
			// Requests that found no connection go out now; the self stocks sync with the server's (from the main
			// thread, between a page's own requests).
			SessionManager.getInstance().resendPending();
			new Handler(Looper.getMainLooper()).post(SelfStockSync::start);
		}
		return this.connection;
	}

	@Override
	public void onData(byte[] buffer, int offset, int length, int packageId, int sessionId) {
		SessionManager.getInstance().done(packageId);
		WebHeader header = WebHeader.parse(buffer, offset, length);
		this.deliverer.deliver(buffer, 0, header == null ? 0 : header.getUnit());
	}

	@Override
	public void onProgress(int sessionId, int progress) {
	}

	@Override
	public void onStatusChanged(BaseSession session, int status) {
		NetworkListener listener = this.networkListener;
		if (listener != null && (status == 1 || status == 10 || status == 13)) {
			listener.onNetworkChanged(status == 1);
		}
		if (status == 10 && session == this.connection) { // lost, not closed by the app: connect again, then the page asks again
			this.sender.execute(() -> {
				while (getConnection() == null) { // the server away: again each second, until the app drops or releases it
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
					if (session != this.connection) {
						return;
					}
				}
				new Handler(Looper.getMainLooper()).post(() -> AccountManager.getSession().refresh());
			});
		}
	}

	/** "host:port" of the quote and trading server. */
	public String getServerAddress() {
		String list = getSharedPreferences(PREFS, MODE_PRIVATE).getString(PREFS_KEY, null);
		if (list != null && list.trim().length() > 0) {
			return list.trim().split("[\\s,;]+")[0];
		}
		return getString(R.string.server_address);
	}

	public String getServerInfo() {
		return getServerAddress();
	}

	public String getDebugInfo() {
		Connection c = this.connection;
		return "server=" + getServerAddress() + " connected=" + (c != null && c.isConnected()) + " lastPing=" + this.lastPing;
	}

	public ConnectionInfo getConnectionInfo() {
		return this.connectionInfo;
	}

	/** Connects again when the connection is down (the charts call it before each request); a live one stays. */
	public void reconnect() {
		this.sender.execute(this::getConnection);
	}

	public synchronized void disconnect() {
		Connection c = this.connection;
		this.connection = null;
		if (c != null) {
			c.close();
		}
	}

	public void disconnect(int reason) {
		Logger.debug("CommunicationService", "disconnect reason=" + reason);
		disconnect();
	}

	public void pause() {
		disconnect();
	}

	public void release() {
		disconnect();
		this.sender.shutdownNow();
		if (this.deliverer != null) {
			this.deliverer.stop();
		}
		SessionManager.getInstance().stop();
		RequestRecordManager.getInstance().clearRecords();
		if (instance == this) {
			instance = null;
		}
	}

	public void resetState() {
		RequestRecordManager.getInstance().clearRecords();
		this.loginMode = false;
		this.userInfo = new UserInfo();
	}

	/** Reconnects if asked; unless request, sends the waiting curve requests as the batch threadId. */
	public void setConnectionState(boolean reconnect, int threadId, boolean request) {
		if (reconnect) {
			reconnect();
		}
		if (!request) {
			List<Object[]> batch;
			synchronized (delayed) {
				batch = new ArrayList<Object[]>(delayed);
				delayed.clear();
			}
			for (Object[] r : batch) {
				sendPacket((Integer) r[0], (Integer) r[1], (Integer) r[2], TYPE_CURVE, (String) r[3], null, threadId);
			}
		}
	}

	// ---- state the app reads and sets ----

	public synchronized CbasSender getCbasSender() {
		if (this.cbasSender == null) {
			this.cbasSender = new CbasSender();
		}
		return this.cbasSender;
	}

	public UserInfo getUserInfo() {
		return this.userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setLoginMode(boolean loginMode) {
		this.loginMode = loginMode;
	}

	public boolean isLoginMode() {
		return this.loginMode;
	}

	public void setAppCallback(AppCallback appCallback) {
		this.appCallback = appCallback;
	}

	public void setNetworkListener(NetworkListener networkListener) {
		this.networkListener = networkListener;
	}

	public boolean isStopRequested() {
		return this.stopRequested;
	}

	public void setBackground(boolean background) {
		this.background = background;
	}

	public void setInBackground(boolean background) {
		this.background = background;
	}

	public boolean isBackground() {
		return this.background;
	}

	public void recordPing() {
		this.lastPing = System.currentTimeMillis();
	}

	public void setCurrentActivity(Activity activity) {
		this.currentActivity = activity;
	}

	public int getOrientation() {
		Activity activity = this.currentActivity;
		Configuration config = (activity != null ? activity : this).getResources().getConfiguration();
		return config.orientation;
	}
}
