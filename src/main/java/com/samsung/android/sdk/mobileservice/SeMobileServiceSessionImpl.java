/*
 * Connects a client to a set of remote services in an agent package and tracks their bindings.
 * Public calls post commands to a ConnectionHandler on a dedicated HandlerThread, which runs a
 * state machine. It binds the common service, exchanges versions to mark unsupported services,
 * binds each requested service, and reports the outcome to the ConnectListener on the main thread.
 * ServiceConnection callbacks record bind states in ConnectionManager2, store the remote
 * interfaces in the session's fields and post events back to the handler. disconnect blocks its
 * caller on a CountDownLatch until the handler has unbound everything and released the waiters.
 */
package com.samsung.android.sdk.mobileservice;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.samsung.android.sdk.mobileservice.auth.AuthService;
import com.samsung.android.sdk.mobileservice.social.SocialService;
import com.samsung.android.sdk.mobileservice.common.CommonService;
import com.samsung.android.sdk.mobileservice.profile.ProfileService;
import com.samsung.android.sdk.mobileservice.util.SdkLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

/**
 * Each instance starts its own HandlerThread in the constructor, and that thread keeps running
 * until finalize quits it.
 */
public class SeMobileServiceSessionImpl implements SeMobileServiceSession {
	
	/**
	 * Application context, used for binding, unbinding and receiver registration, so the session
	 * does not keep a shorter-lived context alive.
	 */
	private Context context;
	/**
	 * Fixed at construction and possibly null; every use checks for null first.
	 */
	private ConnectListener connectListener;
	/**
	 * Null until set; told 1 when a requested service binds again after its first connection and
	 * -1 when it disconnects.
	 */
	private ServiceStateListener serviceStateListener;
	private AgentChangeListener agentChangeListener;
	/**
	 * Sent as the "app_id" extra on each requested-service bind intent.
	 */
	private String appId;
	
	/**
	 * Filled once in the constructor; decides which services are bound, unbound and counted by
	 * isAllRequestedConnected.
	 */
	private HashSet<String> requestedServices = new HashSet<>();
	/**
	 * Filled by exchangeVersion and emptied by disconnectServices; services in it are never bound
	 * and never hold up completion.
	 */
	private HashSet<String> unsupportedServices = new HashSet<>();
	private ConnectionManager2 connectionManager = new ConnectionManager2();
	/**
	 * Replaced by each successful version exchange; cleared when an exchange throws and after
	 * disconnect returns.
	 */
	private ServiceVersionInfo versionInfo = new ServiceVersionInfo();
	private BroadcastReceiver packageReceiver = new PackageAddedReceiver();
	
	private HandlerThread handlerThread = null;
	private ConnectionHandler handler = null;
	
	/**
	 * One latch per disconnect call still waiting. Guarded by locking the set itself, because
	 * disconnect adds latches on the caller's thread and releaseWaiters drains them on the handler
	 * thread.
	 */
	private HashSet<CountDownLatch> disconnectLatches = new HashSet<CountDownLatch>();
	
	/**
	 * These four interfaces are set by the ServiceConnection callbacks and set to null on
	 * disconnect or unbind.
	 */
	private CommonService commonService;
	private AuthService authService;
	private ProfileService profileService;
	private SocialService socialService;
	
	/**
	 * The handler exists before the constructor returns, so connect may be called at once.
	 */
	SeMobileServiceSessionImpl(Context context, HashSet<String> services, String appId,
			ConnectListener connectListener) {
		this.context = context.getApplicationContext();
		this.connectListener = connectListener;
		handlerThread = new HandlerThread("ConnectionHandler");
		handlerThread.start();
		handler = new ConnectionHandler(handlerThread.getLooper());
		// Copied name by name, so later changes to the caller's set do not reach the session.
		for (String s : services) {
			this.requestedServices.add(s);
		}
		this.appId = appId;
	}

	/**
	 * The data scheme is required because package broadcasts carry a package: URI, and a filter
	 * with no data scheme would not match them.
	 */
	void registerPackageReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addDataScheme("package");
		this.context.registerReceiver(packageReceiver, intentFilter);
	}
	
	/**
	 * Android throws if the receiver is not registered, so disconnect wraps this call.
	 */
	void unregisterPackageReceiver() {
		this.context.unregisterReceiver(packageReceiver);
	}
	
	@Override
	public void connect() {
		SdkLog.log("SeMobileServiceSession", "connect ");
		SessionErrorCode errorCode = SessionErrorCode.NO_PROBLEM;
		errorCode = checkAgentInstalled();
		if (errorCode != SessionErrorCode.NO_PROBLEM) {
			if (connectListener != null) {
				connectListener.onFailure(errorCode.getCode());
			}
			
			SdkLog.log("SeMobileServiceSession", "MobileService agent is not installed.");
			return;
		}
		
		// Registered before the connect command is posted, so an agent update during connecting
		// still reaches the AgentChangeListener.
		registerPackageReceiver();

		handler.sendMessage(handler.obtainMessage(ConnectionHandler.CMD_CONNECT));
	}

	@Override
	public void reconnect() {
		SdkLog.log("SeMobileServiceSession", "reconnect ");
		
		handler.sendMessage(handler.obtainMessage(ConnectionHandler.CMD_RECONNECT));
	}
	
	@Override
	public void disconnect() {
		SdkLog.log("SeMobileServiceSession", "disconnect");
		// The receiver may never have been registered, for example when connect failed its install
		// check or disconnect runs twice.
		try {
			unregisterPackageReceiver();
		} catch (Exception e) {
			SdkLog.log("SeMobileServiceSession", "receiver is not registered.");
		}
		
		// The latch goes into the set before the command is posted, so the handler cannot release
		// waiters before this latch is among them.
		CountDownLatch doneSignal = new CountDownLatch(1);
		synchronized (disconnectLatches) {
			this.disconnectLatches.add(doneSignal);
		}
		handler.sendMessage(handler.obtainMessage(ConnectionHandler.CMD_DISCONNECT));
		try {
			SdkLog.log("SeMobileServiceSession", "wait for disconnecting");
			// An interrupt ends the wait early; the latch then stays in the set until the next
			// releaseWaiters.
			doneSignal.await();
		} catch (InterruptedException e) {
			SdkLog.logException(e);
		}

		// Cleared only after the wait, so version queries stop reflecting the old exchange once
		// disconnect returns.
		versionInfo.clear();
		SdkLog.log("SeMobileServiceSession", "disconnect done");
	}
	
	public boolean isRequested(String service) {
		return requestedServices.contains(service);
	}

	@Override
	public boolean isConnected(String serviceApi) {
		return connectionManager.getConnectedServices().contains(serviceApi);
	}

	@Override
	public boolean isServiceAvailable(String serviceApi) {
		return (getServiceVersion(serviceApi) > 0);
	}

	public boolean isAllConnected() {
		return connectionManager.isAllRequestedConnected();
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Null until the auth service binds, and again after it disconnects or the session unbinds.
	 */
	public AuthService getAuthService2() {
		SdkLog.log("SeMobileServiceSession", "mAuthService = " + this.authService);
		return authService;
	}

	public ProfileService getProfileService() {
		SdkLog.log("SeMobileServiceSession", "mProfileService = " + this.profileService);
		return profileService;
	}
	
	/**
	 * Makes two remote calls and returns 3 when both the account and device bundles are non-empty,
	 * 1 when only the account bundle is non-empty, and 0 otherwise. It also returns 0 when the
	 * service is null or a RemoteException occurs. Example: account bundle with entries and a null
	 * device bundle gives 1.
	 */
	public int getAuthorizationState() {
		int authorized = 0;
	    try {
	        if (getAuthService2() == null) {
	            SdkLog.log("SeMobileServiceSession", "getAuthService() return null!");
	            return authorized;
	        }
	        
	        Bundle accountBundle = getAuthService2().getAccountInfo();
	        Bundle deviceBundle = getAuthService2().getDeviceInfo();
	        
	        if ((accountBundle != null && !accountBundle.isEmpty())) {
	            if ((deviceBundle != null) && !deviceBundle.isEmpty()) {
	                authorized = 3;
	            } else {
	                authorized = 1;
	            }
	        }
	    } catch (RemoteException e) {
	    	SdkLog.logException(e);
	    }

	    SdkLog.log("SeMobileServiceSession", "getAuthorized:" + authorized);
	    return authorized;
	}
	
	@Override
	public void setServiceStateListener(ServiceStateListener serviceStateListener) {
		this.serviceStateListener = serviceStateListener;
	}
	
	@Override
	public void setAgentChangeListener(AgentChangeListener agentChangeListener) {
		this.agentChangeListener = agentChangeListener;
	}
	
	/**
	 * Runs on the handler thread while the common service is still bound. checkDataMigration
	 * always returns NO_PROBLEM, so the version exchange always runs and its code is the result.
	 */
	private SessionErrorCode checkPrerequisites() {
		SessionErrorCode errorCode = SessionErrorCode.NO_PROBLEM;

		errorCode = checkDataMigration();

		if (errorCode == SessionErrorCode.NO_PROBLEM) {
			errorCode = exchangeVersion();
			if (errorCode != SessionErrorCode.NO_PROBLEM) {
				// The failure is reported by the caller.
			}
		}

		return errorCode;
	}
	
	/**
	 * The migration result is only logged. A RemoteException leaves result false, and the method
	 * still returns NO_PROBLEM.
	 */
	private SessionErrorCode checkDataMigration() {
		boolean result = false;
	    try {
	        SdkLog.log("SeMobileServiceSession", "check data migration+++");
	        result = commonService.checkDataMigration();
	        SdkLog.log("SeMobileServiceSession", "check data migration---");
	    } catch (RemoteException e) {
	    	SdkLog.logException(e);
	    }

	    if (!result) {
	        SdkLog.log("SeMobileServiceSession", "migration fail. But nothing can do.");
	    }
	    return SessionErrorCode.NO_PROBLEM;
	}
	
	/**
	 * Sends the SDK version and the requested service names to the agent and replaces versionInfo
	 * with its reply. Any exception from the call clears versionInfo and yields
	 * CAUSE_AGENT_NOT_AVAILABLE. Agent-wide checks run in a fixed order, and only when none
	 * matches are requested services checked one by one.
	 */
	private SessionErrorCode exchangeVersion() {
		ServiceVersionInfo localSdkInfo = new ServiceVersionInfo();
		localSdkInfo.add(SdkInfo.getSdkVersion());
		for (String serviceName : requestedServices) {
			localSdkInfo.add(serviceName);
		}
		
		try {
			versionInfo = new ServiceVersionInfo(commonService.exchangeVersion(localSdkInfo.toBundle()));
		} catch (Exception e) {
			versionInfo.clear();
			SdkLog.log("SeMobileServiceSession", "error during version exchange.");
			return SessionErrorCode.CAUSE_AGENT_NOT_AVAILABLE;
		}
		
		SdkLog.log("SeMobileServiceSession", "sems version:" + versionInfo.getAgentVersion());
		
		// Status 3 is tested before the version sign, so a forced update wins even when the
		// reported agent version is negative.
		if (versionInfo.getAgentStatus() == 3) {
			SdkLog.log("SeMobileServiceSession", "Force update is needed for old agent");
			return SessionErrorCode.CAUSE_AGENT_FORCE_UPDATE_REQUIRED;
		} else if (versionInfo.getAgentStatus() == 2) {
			SdkLog.log("SeMobileServiceSession", "SDK version " + SdkInfo.getSdkVersion() + " is lower than min SEMS required SDK version");
			return SessionErrorCode.CAUSE_SDK_OLD_VERSION;
		} else if (versionInfo.getAgentVersion() < 0) {
			SdkLog.log("SeMobileServiceSession", "sems version " + versionInfo.getAgentVersion() + " is lower than min required version 0");
			return SessionErrorCode.CAUSE_AGENT_OLD_VERSION;
		} else if (versionInfo.getAgentStatus() == 4) {
			SdkLog.log("SeMobileServiceSession", "Agent is not available");
			return SessionErrorCode.CAUSE_AGENT_NOT_AVAILABLE;
		} else if (versionInfo.getAgentStatus() == 99) {
			SdkLog.log("SeMobileServiceSession", "Agent error status is not defined.");
			return SessionErrorCode.CAUSE_UNDEFINED;
		} else {
			for (String serviceName : requestedServices) {
				int versionCode = versionInfo.getVersionCode(serviceName);
				int serviceStatus = versionInfo.getServiceStatus(serviceName);
				
				// A version of 0 or any non-zero status marks the service unsupported. Example:
				// Auth at version 5 with status 0 stays supported, while Social at version 0 is
				// added to unsupportedServices.
				if ((versionCode == 0) || (serviceStatus != 0)) {
					unsupportedServices.add(serviceName);
				}
				
				SdkLog.log("SeMobileServiceSession", "requested service:" + serviceName + "[" + versionCode + 
						"], status: " + serviceStatus);
			}
			return SessionErrorCode.NO_PROBLEM;
		}
	}
	
	/**
	 * Reads the latest exchange result; after a clear this reflects an empty exchange.
	 */
	public int getServiceVersion(String serviceName) {
		return versionInfo.getServiceVersion(serviceName);
	}
	
	private SessionErrorCode checkAgentInstalled() {
		if (!SdkInfo.isAgentInstalled(getContext())) {
			return SessionErrorCode.CAUSE_AGENT_NOT_INSTALLED;
		} else {
			return SessionErrorCode.NO_PROBLEM;
		}
	}
	
	/**
	 * Bind lifecycle of one service; a name with no entry reads as UNBOUND.
	 */
	enum BindState {
		UNBOUND,
		BINDING,
		BOUND,
	};
	
	@Override
	protected void finalize() throws Throwable {
		try {
			handlerThread.quitSafely();
		} catch (Exception e) {
			SdkLog.logException(e);
		}
		super.finalize();
	}
	
	/**
	 * Holds bind states and the set of services that have reported a first connection. Its methods
	 * are synchronized because main-thread callbacks and handler-thread steps both call them.
	 */
	private class ConnectionManager2 {
		private HashMap<String, BindState> bindStates = new HashMap<>();
		// Requested services that have reported a connection.
		private HashSet<String> connectedServices = new HashSet<>();

		/**
		 * Resets both maps, so the next connect starts with every service UNBOUND and none counted
		 * as connected.
		 */
		public synchronized void clearAll() {
			SdkLog.log("SeMobileServiceSession", "clear in ServiceConnectionManager");
			connectedServices.clear();
			bindStates.clear();
		}

		/**
		 * Returns the state it was given.
		 */
		public synchronized BindState setBindState2(String serviceName, BindState bindState) {
			SdkLog.log("SeMobileServiceSession", "bindState " + serviceName + ": " + bindState + " in setBindState()");
			bindStates.put(serviceName, bindState);
			return bindState;
		}

		/**
		 * A missing entry gives UNBOUND without logging; only stored states are logged.
		 */
		public synchronized BindState getBindState2(String serviceName) {
			BindState bindState;
			if (!bindStates.containsKey(serviceName)) {
				bindState = BindState.UNBOUND;
			} else {
				bindState = bindStates.get(serviceName);
				SdkLog.log("SeMobileServiceSession", "bindState " + serviceName + ": " + bindState + " in getBindState()");
			}
			return bindState;
		}

		/**
		 * Adding a name that is already present changes nothing, because this is a set.
		 */
		public synchronized void addPending(String serviceApi) {
			SdkLog.log("SeMobileServiceSession", "add " + serviceApi + " in connectionManager");
			connectedServices.add(serviceApi);
		}

		/**
		 * The connection callbacks use this to tell a first bind from a later rebind. A name
		 * already present means the bind is reported to the ServiceStateListener rather than to
		 * the handler.
		 */
		public synchronized boolean hasPending(String serviceApi) {
			boolean has = false;

			if (connectedServices.contains(serviceApi)) {
				has = true;
				SdkLog.log("SeMobileServiceSession", "ConnectionManager has " + serviceApi);
			} else {
				SdkLog.log("SeMobileServiceSession", "ConnectionManager does not have " + serviceApi);
			}

			return has;
		}

		/**
		 * Only the three named services are checked. Each one blocks completion only if it was
		 * requested, is supported and has not connected. Example: requested Auth and Profile,
		 * Profile unsupported and Auth connected gives true. An empty request set also gives true.
		 */
		private synchronized boolean isAllRequestedConnected() {
			boolean allConntected = true;
			// Unsupported services do not count as missing
			if (requestedServices.contains("AuthService")) {
				if (!unsupportedServices.contains("AuthService") &&
						!connectedServices.contains("AuthService")) {
					allConntected = false;
					SdkLog.log("SeMobileServiceSession", "AuthService is not connected yet.");
				}
			}

			if (requestedServices.contains("ProfileService")) {
				if (!unsupportedServices.contains("ProfileService") &&
						!connectedServices.contains("ProfileService")) {
					allConntected = false;
					SdkLog.log("SeMobileServiceSession", "ProfileService is not connected yet.");
				}
			}

			if (requestedServices.contains("SocialService")) {
				if (!unsupportedServices.contains("SocialService") &&
						!connectedServices.contains("SocialService")) {
					allConntected = false;
					SdkLog.log("SeMobileServiceSession", "SocialService is not connected yet.");
				}
			}

			if (allConntected) {
				SdkLog.log("SeMobileServiceSession", "All reqeusted services are connected.");
			}
			return allConntected;
		}

		/**
		 * Returns the live set rather than a copy, and isConnected reads it without taking this
		 * object's lock.
		 */
		public HashSet<String> getConnectedServices() {
			return connectedServices;
		}
	};
	
	/**
	 * All state changes happen in handleMessage on the session's HandlerThread, so
	 * mConnectionState is read and written only on that thread. CMD_ values are steps or user
	 * requests, and EVT_ values are results posted by steps and bind callbacks.
	 */
	private class ConnectionHandler extends Handler {
		public static final int CMD_CONNECT = 0;
		public static final int CMD_CONNECT_COMMONSERVICE = 1;
		public static final int CMD_CONNECT_REQUESTED_SERIVCES = 2;
		public static final int CMD_DISCONNECT = 3;
		public static final int CMD_RECONNECT = 4;
		
		public static final int EVT_COMMONSERVICE_CONNECTED = 1001;
		public static final int EVT_REQUESTED_SERVICE_CONNECTED = 1002;
		public static final int EVT_ALL_REQUESTED_SERVICE_CONNECTED = 1003;
		public static final int EVT_CONNECT_COMPLETE = 1004;
		public static final int EVT_CONNECT_FAIL = 1005; // message arg1: error code, message obj: array of fail service names
		public static final int EVT_CONNECT_TIMED_OUT = 1006;
		
		private static final int CONN_STATE_IDLE = 0;
		private static final int CONN_STATE_CONNECTING = 1;
		private static final int CONN_STATE_CONNECTED = 2;
		/**
		 * Not entered by CMD_DISCONNECT: a disconnect that arrives while binding is still under
		 * way is carried out at once, because bind callbacks cannot run while the main thread
		 * waits. In this state, further connect requests are dropped.
		 */
		private static final int CONN_STATE_DISCONNECT_REQUESTED_DURING_CONNECTING = 3;
		
		/**
		 * Milliseconds from leaving IDLE until EVT_CONNECT_TIMED_OUT fires, unless completion,
		 * failure or a disconnect during connecting removes it first.
		 */
		private static final int CONNECT_TIME_OUT = 20000;
		
		/**
		 * Moves IDLE to CONNECTING on a connect, CONNECTING to CONNECTED on completion, and back
		 * to IDLE on disconnect or failure.
		 */
		private int mConnectionState = CONN_STATE_IDLE;
		
		private ConnectionHandler(Looper looper) {
			super(looper);
			mConnectionState = CONN_STATE_IDLE;
		}
		
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case CMD_CONNECT: {
				SdkLog.log("SeMobileServiceSession", "MESSAGE CMD_CONNECT");
				// A second connect while connecting is dropped; its caller is answered by the
				// single outcome of the first one.
				if (mConnectionState == CONN_STATE_CONNECTING) {
					SdkLog.log("SeMobileServiceSession", "connection is already under going.");
					return;
				} else if (mConnectionState == CONN_STATE_CONNECTED) {
					SdkLog.log("SeMobileServiceSession", "connection is already complete.");
					notifyConnected();
					return;
				} else if (mConnectionState == CONN_STATE_DISCONNECT_REQUESTED_DURING_CONNECTING) {
					SdkLog.log("SeMobileServiceSession", "connect request during pending disconnect.");
					return;
				} else if (mConnectionState == CONN_STATE_IDLE) {
					SdkLog.log("SeMobileServiceSession", "connection is requested.");
					// The timeout is scheduled before the first step is posted, so it covers the
					// whole sequence from the common service bind onward.
					mConnectionState = CONN_STATE_CONNECTING;
					sendMessageDelayed(obtainMessage(EVT_CONNECT_TIMED_OUT), CONNECT_TIME_OUT);
					sendMessage(obtainMessage(CMD_CONNECT_COMMONSERVICE));
				}
				break;
			}
			case CMD_CONNECT_COMMONSERVICE: {
				SdkLog.log("SeMobileServiceSession", "MESSAGE CMD_CONNECT_COMMONSERVICE");
				this.connectCommonService();
				break;
			}
			case CMD_CONNECT_REQUESTED_SERIVCES: {
				SdkLog.log("SeMobileServiceSession", "MESSAGE CMD_CONNECT_REQUESTED_SERIVCES");
				this.connectServices(requestedServices);
				break;
			}
			case CMD_DISCONNECT: {
				SdkLog.log("SeMobileServiceSession", "MESSAGE CMD_DISCONNECT");
				// Nothing is bound, so only the waiting disconnect callers are released.
				if (mConnectionState == CONN_STATE_IDLE) {
					SdkLog.log("SeMobileServiceSession", "service not connected.");
					releaseWaiters();
				} else if (mConnectionState == CONN_STATE_CONNECTED) {
					SdkLog.log("SeMobileServiceSession", "disconnect services.");
					this.disconnectServices();
					mConnectionState = CONN_STATE_IDLE;
					releaseWaiters();
				} else if (mConnectionState == CONN_STATE_CONNECTING) {
					SdkLog.log("SeMobileServiceSession", "disconnect service by user during connect");
					removeMessages(EVT_CONNECT_TIMED_OUT);
					removeMessages(CMD_CONNECT_COMMONSERVICE);
					removeMessages(CMD_CONNECT_REQUESTED_SERIVCES);
					removeMessages(EVT_CONNECT_FAIL);
					this.disconnectServices();
					if (connectListener != null) {
						this.notifyConnectFailed(SessionErrorCode.CAUSE_CONNECT_CANCELED.getCode());
					}
					mConnectionState = CONN_STATE_IDLE;
					releaseWaiters();
				} else if (mConnectionState == CONN_STATE_DISCONNECT_REQUESTED_DURING_CONNECTING) {
					SdkLog.log("SeMobileServiceSession", "already disconnect request is pending");
				}
				break;
			}
			case CMD_RECONNECT: {
				SdkLog.log("SeMobileServiceSession", "MESSAGE CMD_RECONNECT");
				if (mConnectionState != CONN_STATE_CONNECTED) {
					SdkLog.log("SeMobileServiceSession", "reconnect is not available");
				} else {
					this.reconnectServices(requestedServices);
				}
				break;
			}
			// An event arriving after a cancel or failure finds the state IDLE and is dropped, so
			// a stale bind cannot restart the sequence.
			case EVT_COMMONSERVICE_CONNECTED: {
				SdkLog.log("SeMobileServiceSession", "MESSAGE EVT_COMMONSERVICE_CONNECTED");
				if (mConnectionState == CONN_STATE_IDLE) {
					SdkLog.log("SeMobileServiceSession", "common service connected event was sent, Ignore it.");
					return;
				} else {
					this.onCommonServiceReady();
				}
				break;
			}
			case EVT_REQUESTED_SERVICE_CONNECTED: {
				SdkLog.log("SeMobileServiceSession", "MESSAGE EVT_REQUESTED_SERVICE_CONNECTED");
				if (mConnectionState == CONN_STATE_IDLE) {
					SdkLog.log("SeMobileServiceSession", "service connected event was sent, Ignore it.");
					return;
				} else {
					// The callback posts the service name as obj.
					String service = (String) msg.obj;
					this.onServiceConnected(service);
				}
				break;
			}
			case EVT_ALL_REQUESTED_SERVICE_CONNECTED: {
				SdkLog.log("SeMobileServiceSession", "MESSAGE EVT_ALL_REQUESTED_SERVICE_CONNECTED");
				if (mConnectionState == CONN_STATE_IDLE) {
					SdkLog.log("SeMobileServiceSession", "service connected event was sent, Ignore it.");
					return;
				} else {
					// Completion is relayed as a separate message rather than handled inline.
					sendMessage(obtainMessage(EVT_CONNECT_COMPLETE));
				}
				break;
			}
			case EVT_CONNECT_COMPLETE: {
				SdkLog.log("SeMobileServiceSession", "MESSAGE EVT_CONNECT_COMPLETE");
				
				// The timeout is removed before anything else, so it cannot turn a finished
				// connect into a failure.
				removeMessages(EVT_CONNECT_TIMED_OUT);
				
				if (mConnectionState == CONN_STATE_DISCONNECT_REQUESTED_DURING_CONNECTING) {
					SdkLog.log("SeMobileServiceSession", "disconnect service by user during connect");
					this.disconnectServices();
					if (connectListener != null) {
						this.notifyConnectFailed(SessionErrorCode.CAUSE_CONNECT_CANCELED.getCode());
					}
					mConnectionState = CONN_STATE_IDLE;
					releaseWaiters();
				} else if (mConnectionState == CONN_STATE_IDLE) {
					SdkLog.log("SeMobileServiceSession", "service connection completed event was sent, Ignore it.");
					return;
				} else {
					// The listener is notified first and the state set afterwards, both on this
					// thread; the main thread runs the callback later.
					this.notifyConnected();
					mConnectionState = CONN_STATE_CONNECTED;
				}
				break;
			}
			case EVT_CONNECT_FAIL: {
				SdkLog.log("SeMobileServiceSession", "MESSAGE EVT_CONNECT_FAIL");
				
				// Runs in every state. The listener gets arg1, obj is not read, and all bindings
				// are torn down. One service refusing to bind therefore ends the whole session's
				// connect.
				removeMessages(EVT_CONNECT_TIMED_OUT);
				
				if (connectListener != null) {
					this.notifyConnectFailed(msg.arg1);
				}
				this.disconnectServices();
				mConnectionState = CONN_STATE_IDLE;
				releaseWaiters();
				break;
			}
			case EVT_CONNECT_TIMED_OUT: {
				SdkLog.log("SeMobileServiceSession", "MESSAGE EVT_CONNECT_TIMED_OUT");
				// Posted at the front of the queue, so the failure runs before any step already
				// waiting, such as a pending bind of the requested services.
				sendMessageAtFrontOfQueue(obtainMessage(EVT_CONNECT_FAIL, 
						SessionErrorCode.CAUSE_CONNECT_TIMEOUT.getCode(), 0, null));
				break;
			}
			default:
				break;
			}
		}
		
		/**
		 * Uses an explicit intent to the agent's common service and binds only from UNBOUND.
		 * Progress continues in commonConnection.onServiceConnected, which posts
		 * EVT_COMMONSERVICE_CONNECTED. If the state is already BINDING or BOUND, nothing happens
		 * here.
		 */
		private void connectCommonService() {
			SdkLog.log("SeMobileServiceSession", "connectCommonService");
			Intent commonServiceIntent = new Intent();
			commonServiceIntent.setAction("com.samsung.android.mobileservice.common.REQUEST_SERVICE");
			commonServiceIntent.setClassName("com.samsung.android.mobileservice",
					"com.samsung.android.mobileservice.commonservice.CommonService");
			SdkLog.log("SeMobileServiceSession", "bind CommonServiceConnection");
			
			// Bind only if not bound yet
			if (connectionManager.getBindState2("CommonService") == SeMobileServiceSessionImpl.BindState.UNBOUND) {
				// Marked BINDING before the call, so the state already shows a bind in progress
				// before any callback arrives.
				connectionManager.setBindState2("CommonService", SeMobileServiceSessionImpl.BindState.BINDING);
				if (!context.bindService(commonServiceIntent, commonConnection, Context.BIND_AUTO_CREATE)) {
					// bindService returned false, so no callback will come; the state is reset and
					// the failure posted straight away.
					connectionManager.setBindState2("CommonService", SeMobileServiceSessionImpl.BindState.UNBOUND);
					SdkLog.log("SeMobileServiceSession", "CommonService bindService fail.");
					handler.sendMessage(
							handler.obtainMessage(ConnectionHandler.EVT_CONNECT_FAIL, SessionErrorCode.CAUSE_AGENT_NOT_AVAILABLE.getCode(), 0, null));
				}
			}
		}
		
		/**
		 * The common service is needed only for the prerequisite checks, so it is unbound right
		 * after them whatever their outcome. The next step is then either a failure carrying the
		 * error code or binding the requested services.
		 */
		private void onCommonServiceReady() {
			SessionErrorCode errorCode = checkPrerequisites();
			
			if (connectionManager.getBindState2("CommonService") != SeMobileServiceSessionImpl.BindState.UNBOUND) {
				context.unbindService(commonConnection);
				connectionManager.setBindState2("CommonService", SeMobileServiceSessionImpl.BindState.UNBOUND);
				commonService = null;
			}
			if (errorCode != SessionErrorCode.NO_PROBLEM) {
				SdkLog.log("SeMobileServiceSession", "mobile service is NOT ready to serivce." + errorCode.getCode() + SdkLog.describe(this));
				handler.sendMessage(
						handler.obtainMessage(ConnectionHandler.EVT_CONNECT_FAIL, errorCode.getCode(), 0, null));
			} else {
				SdkLog.log("SeMobileServiceSession", "mobile service is ready to serivce." + SdkLog.describe(this));
				handler.sendMessage(handler.obtainMessage(ConnectionHandler.CMD_CONNECT_REQUESTED_SERIVCES));
			}
		}
		
		/**
		 * Each connected event re-runs the completeness check. Example: with Auth and Profile
		 * requested, Auth's event gives false and Profile's event gives true, which posts
		 * EVT_ALL_REQUESTED_SERVICE_CONNECTED.
		 */
		private void onServiceConnected(String service) {
			connectionManager.addPending(service);
			
			if (connectionManager.isAllRequestedConnected()) {
				handler.sendMessage(handler.obtainMessage(EVT_ALL_REQUESTED_SERVICE_CONNECTED));
			}
		}
		
		/**
		 * Only starts binds; completion arrives later through the connection callbacks.
		 * unsupportedServices holds only requested names, so equal sizes mean all of them are
		 * unsupported. That posts a failure, and the binds below then skip every service. With no
		 * services requested, 0 equals 0 and a CAUSE_AGENT_OLD_VERSION failure is posted.
		 */
		private void connectServices(HashSet<String> services) { 
			SdkLog.log("SeMobileServiceSession", "connectInternal " + services.toString() + SdkLog.describe(this));
			HashSet<String> failServices = new HashSet<>();
			HashSet<String> requestBindServices = new HashSet<>();
			
			if (unsupportedServices.size() == requestedServices.size()) {
				SdkLog.log("SeMobileServiceSession", "all services are not supported by Sems.");
				handler.sendMessage(
						handler.obtainMessage(ConnectionHandler.EVT_CONNECT_FAIL, SessionErrorCode.CAUSE_AGENT_OLD_VERSION.getCode(), 0,
								unsupportedServices.toArray(new String[0])));
			}
			
			// Auth
			if (services.contains("AuthService")) {
				if (unsupportedServices.contains("AuthService")) {
					SdkLog.log("SeMobileServiceSession", "Smes not support:" + "AuthService");
				} else {
					// Skipped unless UNBOUND, so a service that is still binding or already bound
					// is not bound twice.
					if (connectionManager.getBindState2("AuthService") == SeMobileServiceSessionImpl.BindState.UNBOUND) {
						Intent AuthIntent = new Intent();
						AuthIntent.putExtra("app_id", appId);
						AuthIntent.setAction("com.samsung.android.mobileservice.auth.REQUEST_SERVICE");
						AuthIntent.setClassName("com.samsung.android.mobileservice",
								"com.osp.app.signin.service.SemsAidlService");
						SdkLog.log("SeMobileServiceSession", "bind AuthServiceConnection");
						requestBindServices.add("AuthService");
						
						// Set to BINDING before bindService so the state shows the bind in
						// progress; it is reset to UNBOUND only if bindService returns false.
						connectionManager.setBindState2("AuthService", SeMobileServiceSessionImpl.BindState.BINDING);
						if (!context.bindService(AuthIntent, authConnection, Context.BIND_AUTO_CREATE)) {
							SdkLog.log("SeMobileServiceSession", "AuthService bindService fail.");
							connectionManager.setBindState2("AuthService", SeMobileServiceSessionImpl.BindState.UNBOUND);
							failServices.add("AuthService");
						}
					}
				}
			}
			
			// Profile
			if (services.contains("ProfileService")) {
				if (unsupportedServices.contains("ProfileService")) {
					SdkLog.log("SeMobileServiceSession", "Smes not support:" + "ProfileService");
				} else {
					if (connectionManager.getBindState2("ProfileService") == SeMobileServiceSessionImpl.BindState.UNBOUND) {
						Intent ProfileIntent = new Intent();
						ProfileIntent.putExtra("app_id", appId);
						ProfileIntent.setAction("com.samsung.android.mobileservice.profile.REQUEST_SERVICE");
						ProfileIntent.setClassName("com.samsung.android.mobileservice",
								"com.osp.app.signin.service.SemsAidlService");
						SdkLog.log("SeMobileServiceSession", "bind ProfileServiceConnection");
						
						connectionManager.setBindState2("ProfileService", SeMobileServiceSessionImpl.BindState.BINDING);
						requestBindServices.add("ProfileService");
						if (!context.bindService(ProfileIntent, profileConnection, Context.BIND_AUTO_CREATE)) {
							SdkLog.log("SeMobileServiceSession", "ProfileService bindService fail.");
							connectionManager.setBindState2("ProfileService", SeMobileServiceSessionImpl.BindState.UNBOUND);
							failServices.add("ProfileService");
						}
					}
				}
			}
			// Social
			if (services.contains("SocialService")) {
				if (unsupportedServices.contains("SocialService")) {
					SdkLog.log("SeMobileServiceSession", "Smes not support:" + "SocialService");
				} else {
					if (connectionManager.getBindState2("SocialService") == SeMobileServiceSessionImpl.BindState.UNBOUND) {
						Intent socialIntent = new Intent();
						socialIntent.putExtra("app_id", appId);
						socialIntent.setClassName("com.samsung.android.mobileservice",
								"com.samsung.android.mobileservice.social.MobileServiceSocialService");
						SdkLog.log("SeMobileServiceSession", "bind SocialServiceConnection");
						
						connectionManager.setBindState2("SocialService", SeMobileServiceSessionImpl.BindState.BINDING);
						requestBindServices.add("SocialService");
						if (!context.bindService(socialIntent, socialConnection, Context.BIND_AUTO_CREATE)) {
							SdkLog.log("SeMobileServiceSession", "SocialService bindService fail.");
							connectionManager.setBindState2("SocialService", SeMobileServiceSessionImpl.BindState.UNBOUND);
							failServices.add("SocialService");
						}
					}
				}
			}
			SdkLog.log("SeMobileServiceSession", String.format("requestBindServices.size() %d", requestBindServices.size()));
			// Any refused bind fails the whole connect with CAUSE_AGENT_NOT_AVAILABLE, and the
			// refused names go in obj.
			if (failServices.size() > 0) {
				SdkLog.log("SeMobileServiceSession", "failServices => " + failServices.size());
				String[] failServicesArray = new String[failServices.size()];
				failServices.toArray(failServicesArray);
				handler.sendMessage(
						handler.obtainMessage(ConnectionHandler.EVT_CONNECT_FAIL, SessionErrorCode.CAUSE_AGENT_NOT_AVAILABLE.getCode(), 0, failServicesArray));
			}
		}
		
		/**
		 * Repeats the per-service binds of connectServices without the all-unsupported check, and
		 * refusals are only counted in the log. The names are already in connectedServices, so
		 * each successful bind reaches the ServiceStateListener with state 1 instead of posting a
		 * connected event.
		 */
		private void reconnectServices(HashSet<String> services) {
			SdkLog.log("SeMobileServiceSession", "reconnectInternal " + services.toString() + SdkLog.describe(this));
			HashSet<String> requestBindServices = new HashSet<>();
			HashSet<String> failServices = new HashSet<>();
			// Auth
			if (services.contains("AuthService")) {
				if (unsupportedServices.contains("AuthService")) {
					SdkLog.log("SeMobileServiceSession", "Smes not support:" + "AuthService");
				} else {
					if (connectionManager.getBindState2("AuthService") == SeMobileServiceSessionImpl.BindState.UNBOUND) {
						Intent AuthIntent = new Intent();
						AuthIntent.putExtra("app_id", appId);
						AuthIntent.setAction("com.samsung.android.mobileservice.auth.REQUEST_SERVICE");
						AuthIntent.setClassName("com.samsung.android.mobileservice",
								"com.osp.app.signin.service.SemsAidlService");
						SdkLog.log("SeMobileServiceSession", "bind AuthServiceConnection");
						requestBindServices.add("AuthService");
						connectionManager.setBindState2("AuthService", SeMobileServiceSessionImpl.BindState.BINDING);
						if (!context.bindService(AuthIntent, authConnection, Context.BIND_AUTO_CREATE)) {
							SdkLog.log("SeMobileServiceSession", "AuthService bindService fail.");
							connectionManager.setBindState2("AuthService", SeMobileServiceSessionImpl.BindState.UNBOUND);
							failServices.add("AuthService");
						}
					}
				}
			}
			// Profile
			if (services.contains("ProfileService")) {
				if (unsupportedServices.contains("ProfileService")) {
					SdkLog.log("SeMobileServiceSession", "Smes not support:" + "ProfileService");
				} else {
					if (connectionManager.getBindState2("ProfileService") == SeMobileServiceSessionImpl.BindState.UNBOUND) {
						Intent ProfileIntent = new Intent();
						ProfileIntent.putExtra("app_id", appId);
						ProfileIntent.setAction("com.samsung.android.mobileservice.profile.REQUEST_SERVICE");
						ProfileIntent.setClassName("com.samsung.android.mobileservice",
								"com.osp.app.signin.service.SemsAidlService");
						SdkLog.log("SeMobileServiceSession", "bind ProfileServiceConnection");
						
						connectionManager.setBindState2("ProfileService", SeMobileServiceSessionImpl.BindState.BINDING);
						requestBindServices.add("ProfileService");
						if (!context.bindService(ProfileIntent, profileConnection, Context.BIND_AUTO_CREATE)) {
							SdkLog.log("SeMobileServiceSession", "ProfileService bindService fail.");
							connectionManager.setBindState2("ProfileService", SeMobileServiceSessionImpl.BindState.UNBOUND);
							failServices.add("ProfileService");
						}
					}
				}
			}	
			// Social
			if (services.contains("SocialService")) {
				if (unsupportedServices.contains("SocialService")) {
					SdkLog.log("SeMobileServiceSession", "Smes not support:" + "SocialService");
				} else {
					if (connectionManager.getBindState2("SocialService") == SeMobileServiceSessionImpl.BindState.UNBOUND) {
						Intent socialIntent = new Intent();
						socialIntent.putExtra("app_id", appId);
						socialIntent.setClassName("com.samsung.android.mobileservice",
								"com.samsung.android.mobileservice.social.MobileServiceSocialService");
						SdkLog.log("SeMobileServiceSession", "bind SocialServiceConnection");
						connectionManager.setBindState2("SocialService",
								SeMobileServiceSessionImpl.BindState.BINDING);
						requestBindServices.add("SocialService");
						if (!context.bindService(socialIntent, socialConnection, Context.BIND_AUTO_CREATE)) {
							SdkLog.log("SeMobileServiceSession", "SocialService bindService fail.");
							connectionManager.setBindState2("SocialService", SeMobileServiceSessionImpl.BindState.UNBOUND);
							failServices.add("SocialService");
						}
					}
				}
			}
			
			SdkLog.log("SeMobileServiceSession", String.format("reconnect requestBindServices.size() %d", requestBindServices.size()));
			SdkLog.log("SeMobileServiceSession", String.format("reconnect failServices.size() %d", failServices.size()));
		}
		
		/**
		 * Unbinds every service whose state is not UNBOUND. That includes BINDING, because
		 * bindService already returned true for it. It then clears unsupportedServices and the
		 * manager, so the next connect redoes the version check from scratch.
		 */
		private void disconnectServices() {
			// Disconnect CommonService
			if (connectionManager.getBindState2("CommonService") != SeMobileServiceSessionImpl.BindState.UNBOUND) {
				context.unbindService(commonConnection);
				connectionManager.setBindState2("CommonService", SeMobileServiceSessionImpl.BindState.UNBOUND);
			}
			commonService = null;
			// Disconnect other services if needed.
			if (isRequested("AuthService")) {
				if (connectionManager.getBindState2("AuthService") != SeMobileServiceSessionImpl.BindState.UNBOUND) {
					context.unbindService(authConnection);
					connectionManager.setBindState2("AuthService", SeMobileServiceSessionImpl.BindState.UNBOUND);
					SdkLog.log("SeMobileServiceSession", "unbindService AuthService");
				}
			}
			authService = null;

			if (isRequested("ProfileService")) {
				if (connectionManager.getBindState2("ProfileService") != SeMobileServiceSessionImpl.BindState.UNBOUND) {
					context.unbindService(profileConnection);
					connectionManager.setBindState2("ProfileService", SeMobileServiceSessionImpl.BindState.UNBOUND);
					SdkLog.log("SeMobileServiceSession", "unbindService ProfileService");
				}
			}
			profileService = null;

			if (isRequested("SocialService")) {
				if (connectionManager.getBindState2("SocialService") != SeMobileServiceSessionImpl.BindState.UNBOUND) {
					context.unbindService(socialConnection);
					connectionManager.setBindState2("SocialService", SeMobileServiceSessionImpl.BindState.UNBOUND);
					SdkLog.log("SeMobileServiceSession", "unbindService SocialService");
				}
			}
			socialService = null;
			unsupportedServices.clear();
			connectionManager.clearAll();
		}
		/**
		 * Posts to the main looper, so the listener runs on the main thread and reads versionInfo
		 * at run time. Agent status 0 or 1 gives onSuccess, with the flag true only when no
		 * service was unsupported; any other status gives CAUSE_CONNECT_CANCELED. Example: two
		 * services requested and one unsupported calls onSuccess(versions, false).
		 */
		private void notifyConnected() {
			Handler mainThread = new Handler(Looper.getMainLooper());
	        mainThread.post(new Runnable() {
	            @Override
	            public void run() {
	                if (connectListener != null) {
						if (versionInfo.getAgentStatus() == 0 || versionInfo.getAgentStatus() == 1) {
							connectListener.onSuccess(versionInfo.getServiceVersions(), unsupportedServices.size() == 0);
						} else {
							connectListener.onFailure(SessionErrorCode.CAUSE_CONNECT_CANCELED.getCode());
						}
	                }
	            }
	        });
		}

		/**
		 * The code is final so the posted Runnable can capture it; the listener is rechecked for
		 * null when it runs.
		 */
		private void notifyConnectFailed(final int errorCode) {
			Handler mainThread = new Handler(Looper.getMainLooper());
	        mainThread.post(new Runnable() {
	            @Override
	            public void run() {
	                if (connectListener != null) {
	                	connectListener.onFailure(errorCode);
	                }
	            }
	        });
		}
		/**
		 * Counts down and removes every latch, so each blocked disconnect call returns once and
		 * the set does not keep finished latches. It takes the same lock that disconnect uses to
		 * add them.
		 */
		private void releaseWaiters() {
			SdkLog.log("SeMobileServiceSession", "doneSignal()");
			synchronized (disconnectLatches) {
				Iterator<CountDownLatch> it = disconnectLatches.iterator();
				while (it.hasNext()) {
					CountDownLatch doneSignal = it.next();
					doneSignal.countDown();
					it.remove();
                }
			}
		}
	};

	/**
	 * Reacts only to package-added broadcasts for the agent package and passes them to the
	 * AgentChangeListener; it reconnects nothing itself.
	 */
	private class PackageAddedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				SdkLog.log("SeMobileServiceSession", "onReceive - receive android.intent.action.PACKAGE_ADDED");
				Uri packageData = intent.getData();

				if (packageData != null) {
					// For a package: URI the scheme-specific part is the package name.
					String packageName = packageData.getSchemeSpecificPart();

					if ("com.samsung.android.mobileservice".equals(packageName)) {
						SdkLog.log("SeMobileServiceSession", "onReceive - package is " + packageName);

						if (agentChangeListener != null) {
							agentChangeListener.onAgentUpdated();
						}
					}
				}
			}
		}
	};
	
	/**
	 * Callbacks run on the main thread. Connecting stores the interface and hands control to the
	 * handler; disconnecting only resets state, so a later connect binds the service again.
	 */
	private ServiceConnection commonConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder binder) {
			connectionManager.setBindState2("CommonService",
					SeMobileServiceSessionImpl.BindState.BOUND);
			commonService = CommonService.Stub.asInterface(binder);
			SdkLog.log("SeMobileServiceSession", "common service connection established!" + SdkLog.describe(this));
			handler.sendMessage(
					handler.obtainMessage(ConnectionHandler.EVT_COMMONSERVICE_CONNECTED));
		}
		public void onServiceDisconnected(ComponentName name) {
			connectionManager.setBindState2("CommonService",
					SeMobileServiceSessionImpl.BindState.UNBOUND);
			commonService = null;
			SdkLog.log("SeMobileServiceSession", "CommonService disconnected!" + SdkLog.describe(this));
		}
	};
	
	/**
	 * The first connection of a session posts a connected event to the handler. Later connections,
	 * found by hasPending, are reported to the ServiceStateListener as state 1.
	 */
	private ServiceConnection authConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// The interface is stored before the state turns BOUND and before any event is posted,
			// so it is set by the time the handler handles that event.
			authService = AuthService.Stub.asInterface(binder);
			connectionManager.setBindState2("AuthService",
					SeMobileServiceSessionImpl.BindState.BOUND);
			SdkLog.log("SeMobileServiceSession", "AuthApi service connection established!" + SdkLog.describe(this));
			
			if (!connectionManager.hasPending("AuthService")) {
				handler.sendMessage(handler.obtainMessage(
						ConnectionHandler.EVT_REQUESTED_SERVICE_CONNECTED, "AuthService"));
			} else {
				if (serviceStateListener != null) {
					SdkLog.log("SeMobileServiceSession", "AuthService service reconnected!" + SdkLog.describe(this));
					serviceStateListener.onStateChanged(
							1, "AuthService");
				}
			}
		}
		// The name stays in connectedServices, so the next bind of this service counts as a
		// reconnection rather than a first connection.
		public void onServiceDisconnected(ComponentName name) {
			connectionManager.setBindState2("AuthService",
					SeMobileServiceSessionImpl.BindState.UNBOUND);
			authService = null;
			SdkLog.log("SeMobileServiceSession", "AuthApi service disconnected!" + SdkLog.describe(this));
			
			if (serviceStateListener != null) {
				serviceStateListener.onStateChanged(
						-1, "AuthService");
			}
		}
	};
	/**
	 * Same pattern as authConnection, for the profile service.
	 */
	private ServiceConnection profileConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName name, IBinder binder) {
			profileService = ProfileService.Stub.asInterface(binder);
			connectionManager.setBindState2("ProfileService",
					SeMobileServiceSessionImpl.BindState.BOUND);
			SdkLog.log("SeMobileServiceSession", "ProfileApi service connection established!" + SdkLog.describe(this));

			if (!connectionManager.hasPending("ProfileService")) {
				handler.sendMessage(handler.obtainMessage(
						ConnectionHandler.EVT_REQUESTED_SERVICE_CONNECTED, "ProfileService"));
			} else {
				if (serviceStateListener != null) {
					SdkLog.log("SeMobileServiceSession", "ProfileService service reconnected!" + SdkLog.describe(this));
					serviceStateListener.onStateChanged(
							1, "ProfileService");
				}
			}
		}
		public void onServiceDisconnected(ComponentName name) {
			connectionManager.setBindState2("ProfileService",
					SeMobileServiceSessionImpl.BindState.UNBOUND);
			profileService = null;
			SdkLog.log("SeMobileServiceSession", "ProfileApi service disconnected!" + SdkLog.describe(this));

			if (serviceStateListener != null) {
				serviceStateListener.onStateChanged(
						-1, "ProfileService");
			}
		}
	};
	/**
	 * Same pattern as authConnection; this interface comes from SocialService.SocialStub.
	 */
	private ServiceConnection socialConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder binder) {
			socialService = SocialService.SocialStub.asInterface(binder);
			connectionManager.setBindState2("SocialService",
					SeMobileServiceSessionImpl.BindState.BOUND);
			SdkLog.log("SeMobileServiceSession", "SocialApi service connection established!" + SdkLog.describe(this));

			if (!connectionManager.hasPending("SocialService")) {
				handler.sendMessage(handler.obtainMessage(
						ConnectionHandler.EVT_REQUESTED_SERVICE_CONNECTED,
						"SocialService"));
			} else {
				if (serviceStateListener != null) {
					SdkLog.log("SeMobileServiceSession", "SocialService service reconnected!" + SdkLog.describe(this));
					serviceStateListener.onStateChanged(1,
							"SocialService");
				}
			}
		}
		// As with auth, the name stays counted as connected, so isConnected keeps returning true
		// after this callback.
		public void onServiceDisconnected(ComponentName name) {
			connectionManager.setBindState2("SocialService",
					SeMobileServiceSessionImpl.BindState.UNBOUND);
			socialService = null;
			SdkLog.log("SeMobileServiceSession", "SocialApi service disconnected!" + SdkLog.describe(this));

			if (serviceStateListener != null) {
				serviceStateListener.onStateChanged(
						-1,
						"SocialService");
			}
		}
	};
}
