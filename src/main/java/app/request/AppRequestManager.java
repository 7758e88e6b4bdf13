/*
 * Runs HTTP GET requests on worker threads and reports each outcome to a handler thread owned by
 * the request. AppRequest.submit appends a request to pending, and startNext moves requests to
 * running, one new thread each, while fewer than maxConcurrent are running. When a worker ends,
 * finishRequest removes it and starts the next. Each worker posts a start message and then a
 * response or error message into its handler's queue, and the handler thread turns that into one
 * onResponse or onError call. HttpClient opens the connection, applies the user agent and reads
 * the status, body and redirect headers into an HttpResponse.
 */
package app.request;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * <p>AppRequestManager runs the HTTP GET requests of the application.</p>
 *
 * <p>Requests are queued and executed on their own threads, with a limited
 * number running at the same time. The outcome of each request is passed
 * to its request handler thread.</p>
 */
public final class AppRequestManager implements Closeable {

	/**
	 * Result of one GET: body is set only for codes below 300 whose stream was read, and headers
	 * only for 301, 302 and 303.
	 */
	public static final class HttpResponse {
		public int statusCode;
		public String body;
		public Map<String, List<String>> headers;
	}

	/**
	 * Posted from a request thread to its handler's queue: type 1 marks the start, 2 a failure
	 * carrying error, 4 a received response carrying response.
	 */
	public static final class RequestMessage {
		public final int type;
		public final String name;
		public final long timestamp;
		public final HttpResponse response;
		public final Exception error;
		
		public RequestMessage(int type_, String name_, long timestamp_, HttpResponse response_, Exception error_) {
			type = type_;
			name = name_;
			timestamp = timestamp_;
			response = response_;
			error = error_;
		}
	}

	/**
	 * Wraps one URLConnection for a single GET; state is 0 until executeGet has connected, and 1
	 * while readResponse may read.
	 */
	public final class HttpClient {

		public URLConnection connection = null;
		public int state = 0;

		public HttpClient(String url_, int timeout_c, int timeout_r) {
			try {
				String charset = Charset.defaultCharset().displayName(Locale.getDefault());

				URL url = new URL(url_);
				// The connection is opened through the Firebase Performance wrapper so the request
				// is traced, then used as a plain URLConnection.
				connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
				if(connection != null) {
					String url_host = url.getHost();
					URL conn_url = connection.getURL();
					String conn_host = conn_url != null ? conn_url.getHost() : "";
					if(conn_host != null && url_host != null) {
						// When the connection reports a different non-empty host than the one
						// requested, the constructor returns before the Accept-Charset header and
						// the timeouts are set; an empty host on either side skips the check.
						if(!conn_host.isEmpty() && !url_host.isEmpty() && !conn_host.equals(url_host)) {
							logger.logDomain(9, 'E', "HTTP connection was redirected. Verifiy connection sign in");
							return;
						}
					}

					connection.setRequestProperty("Accept-Charset", charset);
					connection.setConnectTimeout(timeout_c);
					connection.setReadTimeout(timeout_r);
				}
			}
			catch(MalformedURLException e) {
				logger.logExceptionDomain(e, 9, "HTTP client creation failed. Malformated URL(%s)", url_);
			}
			catch(IOException e) {
				logger.logExceptionDomain(e, 9, "HTTP client creation failed");
			}
			catch(Exception e) {
				logger.logExceptionDomain(e, 9, "HTTP client creation failed");
			}
		}

		/**
		 * Type 0 sends the device user agent, every other type the default or custom one. The
		 * connection is disconnected in every case, even when reading throws. A client whose URL
		 * was malformed has no connection and gets IllegalStateException; the cast requires an
		 * HTTP or HTTPS URL.
		 */
		public static HttpResponse executeGet(HttpClient client_, int type) throws IOException {
			URLConnection connection = null;
			HttpURLConnection httpConnection = null;
			
			if((connection = client_.connection) == null) {
				throw new IllegalStateException("No connection object to execute HTTP GET");
			}
			
			httpConnection = (HttpURLConnection) connection;
			try {
				httpConnection.setRequestMethod("GET");

				if(type == 0) {
					client_.applyUserAgent(true);
				}
				else {
					client_.applyUserAgent(false);
				}

				connection.setRequestProperty("Content-Type", "text/plain");
				connection.setDoInput(true);
				connection.connect();

				// readResponse refuses to run while state is 0, so state must be set after connect
				// and before reading.
				client_.state = 1;
			
				return client_.readResponse();
			}
			finally {
				httpConnection.disconnect();
			}
		}

		/**
		 * Reads the status, logs it by class and, for codes below 300, reads the whole body as
		 * text. Both the body branch and the other branch reset state to 0, so a second call
		 * without a new connect throws. Example: a 404 is logged as a client error and returns
		 * statusCode 404 with null body and headers.
		 */
		public final HttpResponse readResponse() throws IOException {
			URLConnection connection = null;
			HttpURLConnection httpConnection = null;

			if((connection = this.connection) == null) {
				throw new IllegalStateException("There is no HTTP connection object");
			}
			if(state == 0) {
				throw new IllegalStateException("HTTP operation was not set yet");
			}

			HttpResponse response = null;
			InputStream istream = null;
			String body = null;
			Map<String, List<String>> headers = null;
			int statusCode = -1;
			String statusMessage = "";
			
			httpConnection = (HttpURLConnection) connection;
			
			// getResponseCode gives -1 when the reply is not valid HTTP; that becomes an
			// IOException here.
			statusCode = httpConnection.getResponseCode();
			
			if(statusCode < 0) {
				throw new IOException("Could not retrieve response code from HttpUrlConnection");
			}
			
			// Example: a 200 with message OK is logged as "HTTP/1.1:200-OK"; the version text is
			// fixed, not read from the reply.
			statusMessage = "HTTP/1.1:";
			statusMessage += statusCode;
			statusMessage += "-";
			statusMessage += httpConnection.getResponseMessage();				
			
			if(statusCode < 200) {
				logger.log('D', "Request information - %s", statusMessage);
			}
			else if(statusCode < 300) {
				logger.log('D', "Request succeeded - %s", statusMessage);
			}
			else if(statusCode < 400) {
				logger.logDomain(9, 'E', "Request failed due to relocation/redirect error - %s", statusMessage);
				
				// Only these three redirect codes keep the response headers, so a caller can read
				// the redirect target from the Location field; other 3xx codes return none.
				if(statusCode == /*HttpURLConnection.HTTP_MOV_TEMP*/302 || statusCode == /*HttpURLConnection.HTTP_MOV_PERM*/301 ||
						statusCode == /*HttpURLConnection.HTTP_SEE_OTHER*/303) {
					headers = new HashMap<String, List<String>>();
					headers = httpConnection.getHeaderFields();
				}
			}
			else if(statusCode < 500) {
				logger.logDomain(9, 'E', "Request failed due to client error - %s", statusMessage);
			}
			else if(statusCode < 600) {
				logger.logDomain(9, 'E', "Request failed due to server error - %s", statusMessage);
			}
			else {
				logger.logDomain(9, 'E', "Request failed due to unknown error - %s", statusMessage);
			}
		
			// 1xx codes also reach this branch and have their stream read.
			if(statusCode < 300) {
				InputStreamReader reader = null;
				BufferedReader breader = null;
				String dataline = null;
				StringBuilder sbuilder = null;
				String linesep = null;
				int idx = -1;
			
				try {
					istream = connection.getInputStream();
					
					if(istream == null) {
						logger.logDomain(9, 'E', "Client received invalid response. Check if it has permition for connection. Input stream invalid");
					}
					else {
						reader = new InputStreamReader(istream, Charset.defaultCharset());
						breader = new BufferedReader(reader);
						
						sbuilder = new StringBuilder();
						
						// readLine drops each line terminator, so the platform separator, or "\n"
						// when unset, is appended after every line, the last included.
						linesep = System.getProperty("line.separator");
						if(linesep == null) {
							linesep = "\n";
						}
							
						while((dataline = breader.readLine()) != null) {
							sbuilder.append(dataline).append(linesep);
						}
						
						// replace every "<br>" of the body with a line separator
						idx = sbuilder.indexOf("<br>");
						// The search resumes just past the inserted separator. Example with "\n":
						// "a<br>b\n" becomes "a\nb\n", and the next search starts at index 2.
						while(idx != -1) {
							sbuilder.replace(idx, idx + 4, linesep);
							idx = sbuilder.indexOf("<br>", (idx + linesep.length()));
						}
						
						body = sbuilder.toString();
					}
				}
				catch(Exception e) {
					// A read failure is only logged; body stays null and the response still
					// carries the status code.
					logger.logExceptionDomain(e, 9, "Failed to access request response");
				}
				finally {
					try {
						if(istream != null) istream.close();
						if(reader != null) reader.close();
						if(breader != null) breader.close();
					}
					catch(Exception e) {
						logger.logExceptionDomain(e, 9, "Failed closing resources");
					}
					// state returns to 0 whether the read succeeded or not.
					state = 0;
				}
			}
			else {
				state = 0;
			}
			
			response = new HttpResponse();
			response.statusCode = statusCode;
			response.body = body;
			response.headers = headers;
			
			return response;
		}

		/**
		 * Device mode sends defaultUserAgent as X-Device-User-Agent and deviceUserAgent as
		 * User-Agent. Otherwise User-Agent is defaultUserAgent, or customUserAgent when the
		 * default is null or empty. A null or empty value adds no header.
		 */
		public final void applyUserAgent(boolean is_device_ua) {
			URLConnection connection = null;
			
			if((connection = this.connection) == null) {
				throw new IllegalStateException("No connection object to set User-Agent");
			}
			
			if(is_device_ua) {
				if(defaultUserAgent != null && !defaultUserAgent.isEmpty()) {
					connection.setRequestProperty("X-Device-User-Agent", defaultUserAgent);
				}
				
				if(deviceUserAgent != null && !deviceUserAgent.isEmpty()) {
					connection.setRequestProperty("User-Agent", deviceUserAgent);
				}
			}
			else {
				if(defaultUserAgent != null && !defaultUserAgent.isEmpty()) {
					connection.setRequestProperty("User-Agent", defaultUserAgent);
				}
				else if(customUserAgent != null && !customUserAgent.isEmpty()) {
					connection.setRequestProperty("User-Agent", customUserAgent);
				}
			}
		}
	}

	/**
	 * One queued GET: submit stores its URL and queues it, and run executes it on the thread that
	 * startNext creates.
	 */
	public final class AppRequest implements Runnable {

		public AppRequestHandler handler;
		public String requestName;
		public int connectTimeout;
		public int readTimeout;

		public HttpClient client;
		public int state;
		public int requestType;
		public String body;

		public AppRequest(String name, AppRequestHandler handler, int connect, int read) {
			client = null;
			state = 0;
			requestType = 0;
			// body holds the URL handed to HttpClient in run, not a request payload.
			body = "";
			
			try {
				this.connectTimeout = connect;
				this.readTimeout = read;

				this.requestName = name;
				this.handler = handler;
			}
			catch(Exception e) {
				logger.logExceptionDomain(e, 9, "Failed to instantiate the meter request object");
			}
		}

		/**
		 * Returns false when there is no handler or an exception occurs. After close the request
		 * is neither queued nor run, yet true is returned. state becomes 1 here, and run checks
		 * it.
		 */
		public final boolean submit(int type_, String body_) {
			try {
				String requestName = this.requestName;
				AppRequestHandler handler = this.handler;
				
				this.body = body_;
				this.state = 1;
				this.requestType = type_;
				
				if(handler == null) {
					logger.logDomain(9, 'E', "(%s) No callback object on create", requestName);
					return false;
				}
				
				if(handler.queue == null) {
					handler.queue = new LinkedBlockingQueue<RequestMessage>();
				}
				if(handler.queue == null) {
					logger.logDomain(9, 'E', "(%s) Callback object has no queue", requestName);
					return false;
				}
				
				// The manager's monitor guards closed, pending and running; startNext and
				// finishRequest take the same lock.
				synchronized(AppRequestManager.this) {
					if(closed) {
						return true;
					}
					
					pending.add(this);
					startNext();
				}
				return true;
			}
			catch(Exception e) {
				logger.logExceptionDomain(e, 9, "(%s) Failed creating HTTP request (%s)", requestName, body_);
				return false;
			}
		}

		/**
		 * Starts the handler thread, posts message 1, performs the GET and posts message 4; any
		 * Exception posts message 2 instead. finishRequest runs in every case, so the slot is
		 * freed and a pending request can start. Thread.start works only once, so a handler serves
		 * a single run.
		 */
		@Override
		public final void run() {
			int request_type = requestType;
			String request_name = requestName;
			HttpClient client;
			AppRequestHandler handler = this.handler;
			LinkedBlockingQueue<RequestMessage> queue = null;
			long timestamp = 0L;

			try {
				if(handler == null) {
					throw new IllegalStateException("No request callback object on execution");
				}
				
				if(handler.queue == null) {
					handler.queue = new LinkedBlockingQueue<RequestMessage>();
				}
				queue = handler.queue;
				if(queue != null) {
					handler.start();
				}
				else {
					throw new IllegalStateException("Callback object has no queue");
				}
			
				timestamp = Clock.now();
				queue.put(new RequestMessage(1, requestName, timestamp, null, null));

				// A malformed URL leaves client.connection null, so executeGet throws and the
				// failure reaches the handler as message 2.
				client = new HttpClient(body, connectTimeout, readTimeout);
				this.client = client;

				if(state != 1) {
					throw new IllegalStateException("Invalid HTTP request type received");
				}

				// The type only selects the log line here; executeGet also uses it to pick the
				// user agent.
				switch(request_type) {
					case 0 :
						logger.log('I', "Config request. Sending message: %s", body);
					break;
					case 1 :
						logger.log('D', "Sending message: %s", body);
					break;
					case 2 :
						logger.log('D', "Sending message (for pending table): %s", body);
					break;
					case 3 :
						logger.log('D', "Sending message (TSV request): %s", body);
					break;
					case 4 :
						logger.log('D', "Sending message (Station Id request): %s", body);
					break;
				}

				HttpResponse response = HttpClient.executeGet(client, request_type);
				timestamp = Clock.now();

				queue.put(new RequestMessage(4, requestName, timestamp, response, null));
			}
			catch(Exception e) {
				logger.logDomain(9, 'E', "(%s) %s", request_name, e.getMessage());

				try {
					if(queue != null) {
						timestamp = Clock.now();
						queue.put(new RequestMessage(2, requestName, timestamp, null, e));
					}
				}
				catch(Exception ee) {
					logger.logDomain(9, 'E', "(%s) Could not put request handler to ERROR state", request_name);
				}
			}
			catch(Error e) {
				logger.logException(e, 'E', "An unrecoverable error encountered inside AppRequestManager#AppRequest thread : " + e.getMessage());
			}
			finally {
				try {
					finishRequest(AppRequestManager.this, this);
				}
				catch(Exception e) {
					logger.logDomain(9, 'E', "(%s) Could not complete request", request_name);
				}
			}
		}
	}

	/**
	 * Thread receiving the messages of one request. The constructor names it "<name>_<sequence>",
	 * so "config" with the sequence at 41 becomes "config_42", and registers it in handlers. run
	 * waits on queue until a failure or response arrives, calls back once, then unregisters
	 * itself.
	 */
	public abstract class AppRequestHandler extends Thread implements Runnable {

		public boolean done = false;
		public String name = "";
		public LinkedBlockingQueue<RequestMessage> queue = null;

		public AppRequestHandler(String name) {
			StringBuilder builder = new StringBuilder();
			builder.append(name).append("_");
			
			long sequence;
			// The sequence lives in Clock and is incremented under the Clock class lock; at
			// Long.MAX_VALUE it wraps to 0.
			synchronized(Clock.class) {
				if(Clock.sequence < Long.MAX_VALUE) {
					sequence = Clock.sequence + 1L;
					Clock.sequence = sequence;
				}
				else {
					sequence = 0L;
					Clock.sequence = 0L;
				}
			}
			builder.append(sequence);
			
			this.name = builder.toString();
			
			setName(this.name);
			
			if(queue == null) {
				queue = new LinkedBlockingQueue<RequestMessage>();
			}
			
			synchronized(handlers) {
				handlers.put(this.name, this);
			}
		}

		@Override
		public final void run() {
			String name = this.name;

			try {
				RequestMessage message = null;

				while(!done) {
					try {
						// take blocks until the request thread posts a message.
						message = queue.take();
						if(message != null) {
							// 1: request started, 2: request failed, 4: response received
							switch(message.type) {
								// Types 0, 1 and 3 are skipped; only 2 and 4 call back and end the
								// loop.
								case 0 :									
								case 1 :
								break;
								case 2 : {
									onError(message.error);
									done = true;
								}
								break;
								case 3 :
								break;
								case 4 : {
									onResponse(message.name, message.timestamp, message.response);
									done = true;
								}
								break;
							}
						}
					}
					catch(InterruptedException e) {
						// An interruption, or an exception thrown by a callback, is passed to
						// onError and ends the loop.
						onError(e);
						break;
					}
					catch(Exception e) {
						onError(e);
						break;
					}
				}
			}
			finally {
				try {
					if(handlers != null && name != null) {
						synchronized(handlers) {
							handlers.remove(name);
						}
					}
				}
				catch(UnsupportedOperationException e) {
					onError(e);
				}
				catch(Exception e) {
					onError(e);
				}
				catch(Error e) {
					logger.logException(e, 'E', "An unrecoverable error encountered inside AppRequestManager#AppRequestHandler thread : " + e.getMessage());
				}
			}
		}

		public abstract void onError(Exception error);
		public abstract void onResponse(String requestName, long timestamp, HttpResponse response);
	}

	public AppLogger logger = null;
	
	// runtime variables
	public boolean closed = false;
	/**
	 * At most two request threads run at once unless changed.
	 */
	public int maxConcurrent = 2;
	/**
	 * Requests whose thread has been started; removed in finishRequest.
	 */
	public final ArrayList<Runnable> running = new ArrayList<Runnable>();
	/**
	 * Submitted requests waiting for a slot, started first in, first out.
	 */
	public final ArrayList<Runnable> pending = new ArrayList<Runnable>();
	/**
	 * Handlers by thread name, from construction until their run loop ends, in insertion order.
	 */
	public final LinkedHashMap<String, AppRequestHandler> handlers = new LinkedHashMap<String, AppRequestHandler>();
	
	// user agent parameterization
	public String customUserAgent = "";
	public String defaultUserAgent = "";
	public String deviceUserAgent = "";

	public AppRequestManager(AppLogger logger_) {
		logger = logger_;
		closed = false;
		maxConcurrent = 2;
		
		// http.agent is null when unset, which applyUserAgent treats as no value.
		defaultUserAgent = System.getProperty("http.agent");
	}

	/**
	 * Called from each request's finally block; starts at most one pending request unless the
	 * manager is closed.
	 */
	public static void finishRequest(AppRequestManager requestManager_, AppRequest request_) {
		synchronized(requestManager_) {
			requestManager_.running.remove(request_);
			if(!requestManager_.closed) {
				requestManager_.startNext();	
			}
		}
	}

	/**
	 * Starts at most one request per call. Example with maxConcurrent 2 and three submits: the
	 * first two start at once, and the third stays pending until either finishes and finishRequest
	 * calls here.
	 */
	public final synchronized void startNext() {
		try {
			if(!pending.isEmpty() && running.size() < maxConcurrent) {
				Runnable runnable = pending.get(0);
				pending.remove(0);
				running.add(runnable);
				new Thread(runnable).start();
			}
		}
		catch(Exception e) {
			logger.logException(e, 'E', "An exception error inside " + "AppRequestManager" + "#" + "startNext" + " : " + e.getMessage());
		}
		catch(Error e) {
			logger.logException(e, 'E', "An unrecoverable error encountered inside " + "AppRequestManager" + "#" + "startNext" + " : " + e.getMessage());
		}
	}

	public final void setCustomUserAgent(String agent) {
		customUserAgent = agent;
	}

	/**
	 * Only sets the flag: running requests finish, pending ones stay without starting, and later
	 * submits queue nothing.
	 */
	@Override
	public final synchronized void close() {
		closed = true;
	}
}
