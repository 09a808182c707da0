package com.jalteren.sdk.transport;

import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.jalteren.sdk.CharsetConstants;
import com.jalteren.sdk.GeolocationController;
import com.jalteren.sdk.ICancellable;
import com.jalteren.sdk.JalterenException;
import com.jalteren.sdk.geolocation.LocationProvider;
import com.jalteren.sdk.model.BoundingBox;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.IEntity;
import com.jalteren.sdk.proguard.KeepImplementations;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JalterenRequest overrides parse method for network request and provides
 * access to extra information about error
 *
 */
@KeepName
@KeepPublicMembers
public class JalterenRequest<T extends IEntity> extends Request<T> implements JalterenCall
{
	private static final Logger logger = LoggerFactory.getLogger(JalterenRequest.class);

	private final RequestExecutor executor;

	private final int method;
	private final byte[] payload;
	private final String contentType;
	private final Map<String, String> params;
	private final Listener<T> successListener;
	private final ErrorListener errorListener;
	private final String endpoint;
	private final String apiName;
	private final ResponseParser<T> parser;
	private final boolean tokenRequired;
	private final boolean jalterenAgentRequired;
	private final boolean compressResponse;
	private JalterenAgentHeader jalterenAgentHeader;

	private String token;
	private TokenErrorListener tokenErrorListener;

	private String requestUrl;

	@KeepImplementations
	public interface TokenErrorListener
	{
		void onTokenExpired(JalterenRequest<?> request);

		void onTokenRevoked(JalterenRequest<?> request);
	}

	public JalterenRequest(Builder<T> builder)
	{
		// The method, URL and listener passed to the base class are placeholders. The getMethod,
		// getUrl and deliverError overrides supply the real values from the builder.
		super(Method.DEPRECATED_GET_OR_POST, null, null);

		executor = builder.getRequestExecutor();
		method = builder.getMethod();
		payload = builder.getPayload();
		contentType = builder.getContentType();
		params = builder.getParams();
		successListener = builder.getSuccessListener();
		errorListener = builder.getErrorListener();
		endpoint = builder.getEndpoint();
		apiName = builder.getApiName();
		parser = builder.getResponseParser();
		tokenRequired = builder.isTokenRequired();
		jalterenAgentRequired = builder.isJalterenAgentHeaderRequired();
		compressResponse = builder.shouldCompressResponse();

		// Volley grows the timeout on each retry by timeout times the multiplier. For example,
		// 2500 ms with multiplier 1.0 waits 5000 ms on the second attempt. Builder values left
		// unset are 0; an unset timeout falls back to Volley's default timeout.
		final int timeout = builder.getTimeout() > 0 ? builder.getTimeout() : DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
		setRetryPolicy(new DefaultRetryPolicy(timeout, builder.getRetryCount(), builder.getRetryBackoffMultiplier()));

		// create JalterenAgent header when required
		if (jalterenAgentRequired)
		{
			// Built once per request, so every retry sends the same agent data, serialized again
			// on each getHeaders call.
			jalterenAgentHeader = new JalterenAgentHeader.Builder().create();
		}
	}

	final void setOnTokenErrorListener(TokenErrorListener tokenErrorListener)
	{
		this.tokenErrorListener = tokenErrorListener;
	}

	@Override
	public final int getMethod()
	{
		return this.method;
	}

	@Override
	public final byte[] getBody()
	{
		return payload;
	}

	@Override
	public final Map<String, String> getHeaders() throws AuthFailureError
	{
		// Volley's base implementation returns an immutable empty map, so it is replaced with a
		// HashMap before anything is put into it.
		Map<String, String> headers = super.getHeaders();

		if (null == headers || headers.equals(Collections.emptyMap()))
		{
			headers = new HashMap<String, String>();
		}

		if (compressResponse)
		{
			headers.put("Accept-Encoding", "gzip");
		}

		if (tokenRequired)
		{
			// The token is read when headers are built, not at construction, so setToken must run
			// before the request is dispatched.
			headers.put("Authorization", "Bearer " + token);
		}

		if (jalterenAgentRequired)
		{
			final String agentJson = new Gson().toJson(jalterenAgentHeader);
			headers.put("JALTERENClientAgent", agentJson);
		}

		return headers;
	}

	@Override
	public final String getBodyContentType()
	{
		if (TextUtils.isEmpty(contentType))
		{
			return super.getBodyContentType();
		}

		return contentType;
	}

	@Override
	public final String getUrl()
	{
		// With no apiName the endpoint alone is the path. For example, endpoint "E" and apiName
		// "A" give "E/A".
		String apiCall = TextUtils.isEmpty(apiName) ? endpoint : endpoint + "/" + apiName;

		if (tokenRequired)
		{
			String token = this.token;
			// The token endpoint expects the token under the name "token"; every other endpoint
			// expects "accessToken". Because this writes into the shared params map, repeated
			// calls overwrite the same key.
			String key = endpoint != null && endpoint.equals(ServerEndpoints.getInstance().getTokenEndpoint()) ? "token" : "accessToken";
			params.put(key, token);
		}

		final Uri.Builder builder = new Uri.Builder();
		// The path is taken as already encoded; only the query parameters below are encoded.
		builder.encodedPath(apiCall);

		for (final String key : params.keySet())
		{
			final String val = params.get(key);
			// Null or empty values are left out of the query, so an unset token adds no parameter.
			if (!TextUtils.isEmpty(val))
			{
				builder.appendQueryParameter(key, val);
			}
		}

		// Kept so the parse methods can include the URL in their log arguments; it is null until
		// getUrl has run once.
		requestUrl = builder.build().toString();
		return requestUrl;
	}

	@Override
	public void deliverError(VolleyError error)
	{
		super.deliverError(error);

		// Makes sure requestUrl reflects the final URL before the listener is notified.
		getUrl();

		if (errorListener != null)
		{
			errorListener.onErrorResponse(error);
		}
	}

	@Override
	protected void deliverResponse(T response)
	{
		if (successListener != null)
		{
			successListener.onResponse(response);
		}
	}

	@Override
	protected final VolleyError parseNetworkError(VolleyError volleyError)
	{
		VolleyError processedError = volleyError;

		// try to extract the server error details from the error response body
		if (volleyError instanceof ServerErrorResponse == false && volleyError.networkResponse != null)
		{
			try
			{
				parser.parse(volleyError.networkResponse);

			} catch (ParseError e)
			{
				// The body could not be parsed, so the result is a generic ServerError that keeps
				// the original response and the parse cause.
				processedError = new ServerError(volleyError.networkResponse);
				processedError.initCause(e);

			} catch (VolleyError e)
			{
				processedError = e;
			}
		}

		// notify client if network error occurs due to invalid token
		if (processedError instanceof ServerErrorResponse && tokenErrorListener != null)
		{
			final int error = ((ServerErrorResponse)processedError).code;
			switch (error)
			{
				// token expired
				case 42:
					tokenErrorListener.onTokenExpired(this);
					break;

				// token invalid
				case 43:
					tokenErrorListener.onTokenRevoked(this);
					break;

				default:
					break;
			}
		}

		if (processedError.networkResponse != null)
		{
			final Object[] logArgs = {processedError.networkResponse.statusCode, getShortName(), requestUrl};
		}

		return processedError;
	}

	@Override
	protected final Response<T> parseNetworkResponse(NetworkResponse jalterenResponse)
	{
		final Object[] logArgs = {jalterenResponse.statusCode, getShortName(), requestUrl};

		Response<T> response = null;

		try
		{
			final T parsedResult = parser.parse(jalterenResponse);

			// An entity that parses but reports itself invalid fails the request with a
			// ServerError that carries no response.
			if (parsedResult.isValid())
			{
				response = Response.success(parsedResult, HttpHeaderParser.parseCacheHeaders(jalterenResponse));
			} else
			{
				response = Response.error(new ServerError());
			}

		} catch (VolleyError e)
		{
			// Errors thrown while parsing a successful status still go through parseNetworkError,
			// so token expiry or revocation reported in such a body reaches the token listener.
			response = Response.error(parseNetworkError(e));
		}

		return response;
	}

	@Override
	public final int getTrafficStatsTag()
	{
		// Every call to the same endpoint shares one traffic stats tag; a request with no endpoint
		// gets 0.
		return TextUtils.isEmpty(endpoint) ? 0 : endpoint.hashCode();
	}

	@Override
	public final ICancellable execute()
	{
		// The request itself is returned as the handle, so cancelling it cancels the queued Volley
		// request.
		executor.add(this);
		return this;
	}

	final String getEndpoint()
	{
		return endpoint;
	}

	final String getShortName()
	{
		// Requests without an apiName are named by their "action" query parameter, which may be
		// null.
		return TextUtils.isEmpty(apiName) ? params.get("action") : apiName;
	}

	final boolean isTokenNeeded()
	{
		return tokenRequired;
	}

	final void setToken(String token)
	{
		this.token = token;
	}

	final String getToken()
	{
		return token;
	}

	@KeepName
	@KeepPublicMembers
	public static final class Builder<T extends IEntity>
	{
		private final RequestExecutor executor;
		private final Class<T>  mClass;
		private       int       method;
		private       byte[]    payload;
		private       String    contentType;
		private       Map<String, String> params;
		private       Listener<T>         successListener;
		private       ErrorListener       errorListener;
		private       String              endpoint;
		private       String              apiName;
		private       ParserFactory<T>    parserFactory;
		/**
		 * Token, agent header and compression are on unless turned off explicitly.
		 */
		private       boolean             tokenRequired               = true;
		private       boolean             jalterenAgentHeaderRequired = true;
		private       boolean             shouldCompressResponse      = true;
		private final LocationProvider     geolocationController;
		private       GeoPoint region;
		/**
		 * Timeout, retry count and backoff stay 0 unless set.
		 */
		private       int               timeout;
		private       int               retryCount;
		private       float             retryBackoffMultiplier;

		/**
		 * Creates new rest request builder
		 * @param executor Volley request executor
		 * @param geolocationController to fill in region parameter
		 * @param c Entity factory class
		 */
		public Builder(RequestExecutor executor, LocationProvider geolocationController, Class<T> c)
		{
			this.executor = executor;
			this.geolocationController = geolocationController;
			this.mClass = c;
			// The request built from this builder keeps this same map instance rather than a copy.
			this.params = new HashMap<String, String>();
		}

		/**
		 * Creates new rest request builder
		 * @param c Entity factory class
		 */
		public Builder(Class<T> c)
		{
			this(RequestExecutor.getInstance(), GeolocationController.getInstance(), c);
		}

		/**
		 * Get Volley request executor
		 * @return Volley request executor
		 */
		final RequestExecutor getRequestExecutor()
		{
			return executor;
		}

		/**
		 * Set success listener, it's fired if server returns succcess response code
		 * @param listener Success Listener
		 * @return This builder instance, can't be null
		 */
		public final Builder<T> setSuccessListener(Listener<T> listener)
		{
			this.successListener = listener;
			return this;
		}

		/**
		 * Get success listener
		 * @return Success listener
		 */
		final Listener<T> getSuccessListener()
		{
			return successListener;
		}

		/**
		 * Set error listener, it's fired in case of any error
		 * @param listener Error Listener
		 * @return This builder instance, can't be null
		 */
		public final Builder<T> setErrorListener(ErrorListener listener)
		{
			this.errorListener = listener;
			return this;
		}

		/**
		 * Get Error Listener or null if none is set
		 * @return Error Listener or null if none is set
		 */
		final ErrorListener getErrorListener()
		{
			return errorListener;
		}

		/**
		 * Get request params map
		 * @return request params map
		 */
		final Map<String, String> getParams()
		{
			return params;
		}

		/**
		 * Set request endpoint
		 * @param endpoint request endpoint
		 * @return This builder instance, can't be null
		 */
		public final Builder<T> setEndpoint(String endpoint)
		{
			this.endpoint = endpoint;
			return this;
		}

		/**
		 * Get endpoint string
		 * @return endpoint string
		 */
		final String getEndpoint()
		{
			return endpoint;
		}

		/**
		 * Set api name in SDK
		 * @param apiName api name in SDK
		 * @return This builder instance, can't be null
		 */
		public final Builder<T> setApiName(String apiName)
		{
			this.apiName = apiName;
			return this;
		}

		/**
		 * Get apiName in SDK
		 * @return apiName in SDK
		 */
		final String getApiName()
		{
			return this.apiName;
		}

		/**
		 * Set HTTP method used for the request (GET, PUT, POST, etc)
		 * @param method HTTP method used for the request (GET, PUT, POST, etc)
		 * @return This builder instance, can't be null
		 */
		public final Builder<T> setHttpMethod(int method)
		{
			this.method = method;
			return this;
		}

		/**
		 * Get HTTP method used for the request
		 * @return HTTP method used for the request
		 */
		final int getMethod()
		{
			return this.method;
		}

		/**
		 * Get content type string
		 * @return content type string
		 */
		final String getContentType()
		{
			return this.contentType;
		}

		/**
		 * Serilalize supplied objec to JSON and sent it to server
		 * @param o Object to serialize to JSON
		 * @return This builder instance, can't be null
		 */
		public final Builder<T> setPayload(Object o)
		{
			if (o == null)
			{
				// A null object clears the body and content type and switches the request to GET.
				return setPayload(Method.GET, null, null);
			}
			final String json = new Gson().toJson(o);
			final byte[] payload = json.getBytes(CharsetConstants.UTF_8);
			// A non-null object always makes the request a JSON POST, replacing any method set
			// earlier with setHttpMethod. Call setHttpMethod afterwards to override it.
			return setPayload(Method.POST, "application/json", payload);
		}

		/**
		 * Set POST payload
		 * @param method Request method
		 * @param contentType Type of data
		 * @param payload data to send
		 * @return This builder instance, can't be null
		 */
		public final Builder<T> setPayload(int method, String contentType, byte[] payload)
		{
			this.payload = payload;
			this.method = method;
			this.contentType = contentType;
			return this;
		}

		/**
		 * Get post data for request
		 * @return post data for request
		 */
		final byte[] getPayload()
		{
			return this.payload;
		}

		/**
		 * If it's set to true (default) - current token is added to the request
		 * @param required  If it's set to true (default) - current token is added to the request
		 * @return This builder instance, can't be null
		 */
		public final Builder<T> tokenRequired(boolean required)
		{
			this.tokenRequired = required;
			return this;
		}

		/**
		 * Returns true if current token is set to added to request in Authorization header
		 * @return true if current token is set to added to request in Authorization header
		 */
		final boolean isTokenRequired()
		{
			return this.tokenRequired;
		}

		/**
		 * Set to true (default) to add JalterenAgent header.
		 * Tells service what format, translations and other information for returned data
		 * @param required Flag indicatin whether to add JalterenAgent header.
		 * @return This builder instance, can't be null
		 */
		public final Builder<T> setJalterenAgentHeaderRequired(boolean required)
		{
			this.jalterenAgentHeaderRequired = required;
			return this;
		}

		/**
		 * Returns boolean value indicating whether JalterenAgent header is added to request
		 * @return boolean value indicating whether JalterenAgent header is added to request
		 */
		public final boolean isJalterenAgentHeaderRequired()
		{
			return this.jalterenAgentHeaderRequired;
		}

		/**
		 * Set factory to use for creating response parsing instance.
		 * By default it's set to create ResponseParser from entity class
		 * @param factory ParserFactory to use
		 * @return This builder instance, can't be null
		 */
		public final Builder<T> setResponseParserFactory(ParserFactory<T> factory)
		{
			this.parserFactory = factory;
			return this;
		}

		/**
		 * Get ResponseParser for current request
		 * @return ResponseParser for current request
		 */
		final ResponseParser<T> getResponseParser()
		{
			// parserFactory is only guaranteed to be non-null once build has filled in the
			// default, so this must not be called earlier.
			return parserFactory.create(this.mClass);
		}

		/**
		 * If Set to true (default) will indicate HTTP requets to request compressed response from service.
		 * This will only work if service supports it.
		 * @param compress flag to force compression http response
		 * @return This builder instance, can't be null
		 */
		public final Builder<T> setCompressResponse(boolean compress)
		{
			this.shouldCompressResponse = compress;
			return this;
		}

		/**
		 * Returns true if compressed response is requested from service.
		 * @return true if compressed response is requested from service
		 */
		final boolean shouldCompressResponse()
		{
			return this.shouldCompressResponse;
		}

		/**
		 * Adds single parameter to request URI
		 * @param name Param name
		 * @param value Paran value, can be null (no parameter is added then)
		 * @return This builder instance, can't be null
		 */
		public final Builder<T> setParameter(String name, GeoPoint value)
		{
			if (value != null)
			{
				this.params.put(name, value.toString());
			}
			return this;
		}

		/**
		 * Adds single parameter to request URI
		 * @param name Param name
		 * @param value Paran value, can be null (no parameter is added then)
		 * @return This builder instance, can't be null
		 */
		public final Builder<T> setParameter(String name, Number value)
		{
			if (value != null)
			{
				this.params.put(name, String.valueOf(value));
			}
			return this;
		}

		/**
		 * Adds single parameter to request URI
		 * @param name Param name
		 * @param value Paran value
		 * @return This builder instance, can't be null
		 */
		public final Builder<T> setParameter(String name, Boolean value)
		{
			// Unlike the other overloads, a null value is not skipped and is stored as the text
			// "null".
			this.params.put(name, String.valueOf(value));
			return this;
		}

		/**
		 * Adds single parameter to request URI
		 * @param name Param name
		 * @param value Paran value, can be null or empty (no parameter is added then)
		 * @return This builder instance, can't be null
		 */
		public final Builder<T> setParameter(String name, String value)
		{
			// An empty string is treated like null and adds nothing.
			if (!TextUtils.isEmpty(value))
			{
				this.params.put(name, value);
			}
			return this;
		}

		/**
		 * Adds single parameter to request URI
		 * @param name Param name
		 * @param value Paran value, can be null (no parameter is added then)
		 * @return This builder instance, can't be null
		 */
		public final Builder<T> setParameter(String name, BoundingBox value)
		{
			if (value != null)
			{
				this.params.put(name, value.toString());
			}
			return this;
		}

		/**
		 * You can set current region so that service would be able to better replying to some queries
		 * @param location Current location
		 * @return This builder instance, can't be null
		 */
		public final Builder<T> setRegion(GeoPoint location)
		{
			region = location;
			return this;
		}

		/**
		 * Get retry count
		 * @return retry count
		 */
		final int getRetryCount()
		{
			return retryCount;
		}

		/**
		 * Set retry count
		 * @param retryCount number of retries
		 * @return This builder instance, can't be null
		 */
		public final Builder<T> setRetryCount(int retryCount)
		{
			this.retryCount = retryCount;
			return this;
		}

		/**
		 * Get retryBackoffMultiplier for current request
		 * @return retryBackoffMultiplier for current request
		 */
		final float getRetryBackoffMultiplier()
		{
			return retryBackoffMultiplier;
		}

		/**
		 * Set retryBackoffMultiplier for current request
		 * @param retryBackoffMultiplier retry backoff multiplier
		 * @return This builder instance, can't be null
		 */
		final Builder<T> setRetryBackoffMultiplier(float retryBackoffMultiplier)
		{
			this.retryBackoffMultiplier = retryBackoffMultiplier;
			return this;
		}

		/**
		 * Get Timeout for current request
		 * @return Timeout for current request
		 */
		final int getTimeout()
		{
			return timeout;
		}

		/**
		 * Set Timeout for current request
		 * @param timeout Timeout for current request
		 * @return This builder instance, can't be null
		 */
		public final Builder<T> setTimeout(int timeout)
		{
			this.timeout = timeout;
			return this;
		}

		/**
		 * build RESTful request
		 * @return instance of required request with set post parameters
		 */
		public final JalterenCall build()
		{
			if (endpoint == null)
			{
				// The endpoint is the only mandatory setting; its absence fails with code 1003.
				throw new JalterenException("Endpoint is not set.", 1003);
			}

			if (parserFactory == null)
			{
				parserFactory = new DefaultParserFactory<T>();
			}

			if (shouldCompressResponse)
			{
				// The service is also asked to compress through a query parameter, in addition to
				// the Accept-Encoding header.
				this.params.put("compress", Boolean.toString(Boolean.TRUE));
			}

			// set region to current location if not set
			if (region == null)
			{
				// Falls back to the last known location; if none is known, no region parameter is
				// sent.
				final Location location = geolocationController.getLastLocation();
				if (location != null)
				{
					region = GeoPoint.fromLocation(location);
				}
			}

			if (region != null)
			{
				this.params.put("region", region.toQueryParam());
			}

			// Defaults must be settled before this point, because the constructor reads every
			// builder value, including the parser, immediately.
			JalterenRequest<T> request = new JalterenRequest<T>(this);
			return request;
		}
	}
}
