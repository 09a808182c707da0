package com.samsung.android.app.spage.newtrofit.internal.debug

import com.samsung.android.app.spage.newtrofit.ktx.formatRequestPath
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol

/**
 * OkHttp EventListener that logs network lifecycle events for debugging purposes.
 *
 * This class extends OkHttp's EventListener to capture and log detailed information about
 * the network request lifecycle, including DNS resolution, connection establishment,
 * TLS handshake, and call execution.
 *
 * @see okhttp3.EventListener
 */
class NetworkEventLogger : EventListener() {
    /**
     * Generates a human-readable description of an OkHttp connection.
     *
     * This helper method creates a descriptive string that includes the route,
     * protocol, and the hash code of the connection for debugging purposes.
     *
     * @param connection The OkHttp connection to describe
     * @return A string describing the connection
     */
    private fun describeConnection(connection: Connection): String {
        // The route identifies the endpoint and proxy this connection actually uses, which can
        // differ between calls to the same host.
        val route = connection.route() // Route contains address + proxy
        val protocol = connection.protocol()
        // The hash code is appended so that acquired and released lines for the same connection
        // can be matched in the log.
        val id = connection.hashCode()
        // This yields a string like "Connection{<route>, h2}.123456", where h2 is the protocol's
        // string form.
        return "Connection{$route, $protocol}.$id"
    }

    /**
     * Called when the TLS handshake completes.
     *
     * @param call The OkHttp call being executed
     * @param handshake The TLS handshake information, or null if the connection is not secure
     */
    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        // Super is called before logging on every override, so the base listener behaviour runs
        // first.
        super.secureConnectEnd(call, handshake)
        // The handshake itself is not logged; only the request path and the call are.
        OkHttpEventLoggerHolder.getDefaultLogger().verbose { secureConnectEndMessage(call) }
    }

    /**
     * Called when the TLS handshake starts.
     *
     * @param call The OkHttp call being executed
     */
    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)
        // Like every event here, the message is built inside the lambda, so formatRequestPath runs
        // only if the logger invokes it.
        OkHttpEventLoggerHolder.getDefaultLogger().verbose { secureConnectStartMessage(call) }
    }

    /**
     * Called when the call is completed.
     *
     * @param call The OkHttp call being executed
     */
    override fun callEnd(call: Call) {
        super.callEnd(call)
        // callEnd and callFailed are alternative endings of a call, so each call logs one or the
        // other.
        OkHttpEventLoggerHolder.getDefaultLogger().verbose { callEndMessage(call) }
    }

    /**
     * Called when the call fails due to an exception.
     *
     * Logs the error event with the exception details.
     *
     * @param call The OkHttp call being executed
     * @param ioe The IOException that caused the failure
     */
    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        // This is logged at error level with the exception, and unlike most events the message has
        // no request-path prefix.
        OkHttpEventLoggerHolder.getDefaultLogger().error(ioe){ callFailedMessage(call) }
    }

    /**
     * Called when the call starts.
     *
     * @param call The OkHttp call being executed
     */
    override fun callStart(call: Call) {
        super.callStart(call)
        // callStart begins the sequence; the DNS, connect, TLS and connection events that follow
        // carry the same call in their text.
        OkHttpEventLoggerHolder.getDefaultLogger().verbose { callStartMessage(call) }
    }

    /**
     * Called when the TCP connection to the server completes.
     *
     * Includes information about the proxy and protocol used for the connection.
     *
     * @param call The OkHttp call being executed
     * @param inetSocketAddress The server address
     * @param proxy The proxy used for the connection, or [Proxy.NO_PROXY] if none
     * @param protocol The protocol used (HTTP/1.0, HTTP/1.1, SPDY/3, HTTP/2), or null if not yet negotiated
     */
    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
    ) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        // The socket address is left out here; only connectStart and connectFailed include it.
        OkHttpEventLoggerHolder.getDefaultLogger().verbose { connectEndMessage(call, proxy, protocol) }
    }

    /**
     * Called when the TCP connection fails.
     *
     * Includes information about the proxy, address, and protocol that were attempted,
     * as well as the error that occurred.
     *
     * @param call The OkHttp call being executed
     * @param inetSocketAddress The server address that was attempted
     * @param proxy The proxy used for the connection, or [Proxy.NO_PROXY] if none
     * @param protocol The protocol that was attempted (HTTP/1.0, HTTP/1.1, SPDY/3, HTTP/2), or null if not yet negotiated
     * @param ioe The IOException that caused the failure
     */
    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        // Like callFailed, this goes to the error level without the request-path prefix. A route
        // may fail here and be retried, so this is not necessarily the call's final result.
        OkHttpEventLoggerHolder.getDefaultLogger().error(ioe){ connectFailedMessage(call, proxy, inetSocketAddress, protocol) }
    }

    /**
     * Called when the TCP connection starts.
     *
     * Includes information about the proxy being used for the connection.
     *
     * @param call The OkHttp call being executed
     * @param inetSocketAddress The server address being connected to
     * @param proxy The proxy being used for the connection, or [Proxy.NO_PROXY] if none
     */
    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        // The address and proxy logged here can be matched with the later connectEnd or
        // connectFailed for the same call.
        OkHttpEventLoggerHolder.getDefaultLogger().verbose { connectStartMessage(call, proxy, inetSocketAddress) }
    }

    /**
     * Called after a connection has been acquired for the call.
     *
     * Logs information about the acquired connection.
     *
     * @param call The OkHttp call being executed
     * @param connection The acquired connection
     */
    override fun connectionAcquired(call: Call, connection: Connection) {
        super.connectionAcquired(call, connection)
        // The enclosing instance is passed because describeConnection is a private instance
        // member, while the message builders live in the companion object.
        OkHttpEventLoggerHolder.getDefaultLogger().verbose { connectionAcquiredMessage(call, this@NetworkEventLogger, connection) }
    }

    /**
     * Called after a connection has been released back to the pool.
     *
     * Logs information about the released connection.
     *
     * @param call The OkHttp call being executed
     * @param connection The released connection
     */
    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)
        // The trailing id equals the one logged at acquisition, which brackets how long this call
        // held the connection.
        OkHttpEventLoggerHolder.getDefaultLogger().verbose { connectionReleasedMessage(call, this@NetworkEventLogger, connection) }
    }

    /**
     * Called when DNS resolution completes.
     *
     * Logs the domain name that was resolved.
     *
     * @param call The OkHttp call being executed
     * @param domainName The domain name that was resolved
     * @param inetAddressList The IP addresses that were returned for the domain
     */
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        // The resolved address list is not logged, only the domain name.
        OkHttpEventLoggerHolder.getDefaultLogger().verbose { dnsEndMessage(call, domainName) }
    }

    /**
     * Called when DNS resolution starts.
     *
     * Logs the domain name being resolved.
     *
     * @param call The OkHttp call being executed
     * @param domainName The domain name being resolved
     */
    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        // Between dnsStart and dnsEnd the only other detail logged is the domain name.
        OkHttpEventLoggerHolder.getDefaultLogger().verbose { dnsStartMessage(call, domainName) }
    }

    /**
     * The builders hold no listener state and run only when the logger invokes the lambda.
     */
    companion object {
        /**
         * Creates the message for the callEnd log event.
         *
         * @param call The OkHttp call being executed
         * @return The formatted message
         */
        private fun callEndMessage(call: Call) = "${call.request().formatRequestPath()} callEnd:$call"

        /**
         * Creates the message for the callFailed log event.
         *
         * @param call The OkHttp call being executed
         * @return The formatted message
         */
        private fun callFailedMessage(call: Call): String = "callFailed. call:$call"

        /**
         * Creates the message for the callStart log event.
         *
         * @param call The OkHttp call being executed
         * @return The formatted message
         */
        private fun callStartMessage(call: Call): String = "${call.request().formatRequestPath()} callStart:$call"

        /**
         * Creates the message for the connectEnd log event.
         *
         * @param call The OkHttp call being executed
         * @param proxy The proxy used for the connection
         * @param protocol The protocol used for the connection
         * @return The formatted message
         */
        private fun connectEndMessage(call: Call, proxy: Proxy, protocol: Protocol?): String = "${call.request().formatRequestPath()} connectEnd:$call, proxy:$proxy, protocol:$protocol"

        /**
         * Creates the message for the connectFailed log event.
         *
         * @param call The OkHttp call being executed
         * @param proxy The proxy that was used for the connection attempt
         * @param inetSocketAddress The server address that was attempted
         * @param protocol The protocol that was attempted
         * @return The formatted message
         */
        private fun connectFailedMessage(call: Call, proxy: Proxy, inetSocketAddress: InetSocketAddress, protocol: Protocol?): String = "connectFailed. call:$call, proxy:$proxy, addr:$inetSocketAddress, protocol:$protocol"

        /**
         * Creates the message for the connectStart log event.
         *
         * @param call The OkHttp call being executed
         * @param proxy The proxy being used for the connection
         * @param inetSocketAddress The server address being connected to
         * @return The formatted message
         */
        private fun connectStartMessage(call: Call, proxy: Proxy, inetSocketAddress: InetSocketAddress): String = "${call.request().formatRequestPath()} connectStart:$call, proxy:$proxy, addr:$inetSocketAddress"

        /**
         * Creates the message for the connectionAcquired log event.
         *
         * @param call The OkHttp call being executed
         * @param eventLogger The NetworkEventLogger instance
         * @param connection The acquired connection
         * @return The formatted message
         */
        private fun connectionAcquiredMessage(call: Call, eventLogger: NetworkEventLogger, connection: Connection): String = "${call.request().formatRequestPath()} connectionAcquired:$call, con:${eventLogger.describeConnection(connection)}"

        /**
         * Creates the message for the connectionReleased log event.
         *
         * @param call The OkHttp call being executed
         * @param eventLogger The NetworkEventLogger instance
         * @param connection The released connection
         * @return The formatted message
         */
        private fun connectionReleasedMessage(call: Call, eventLogger: NetworkEventLogger, connection: Connection): String = "${call.request().formatRequestPath()} connectionReleased:$call, con:${eventLogger.describeConnection(connection)}"

        /**
         * Creates the message for the dnsEnd log event.
         *
         * @param call The OkHttp call being executed
         * @param domainName The domain name that was resolved
         * @return The formatted message
         */
        private fun dnsEndMessage(call: Call, domainName: String): String = "${call.request().formatRequestPath()} dnsEnd:$call, dn:$domainName"

        /**
         * Creates the message for the dnsStart log event.
         *
         * @param call The OkHttp call being executed
         * @param domainName The domain name being resolved
         * @return The formatted message
         */
        private fun dnsStartMessage(call: Call, domainName: String): String = "${call.request().formatRequestPath()} dnsStart:$call, dn:$domainName"

        /**
         * Creates the message for the secureConnectEnd log event.
         *
         * @param call The OkHttp call being executed
         * @return The formatted message
         */
        private fun secureConnectEndMessage(call: Call): String = "${call.request().formatRequestPath()} secureConnectEnd:$call"

        /**
         * Creates the message for the secureConnectStart log event.
         *
         * @param call The OkHttp call being executed
         * @return The formatted message
         */
        private fun secureConnectStartMessage(call: Call): String = "${call.request().formatRequestPath()} secureConnectStart:$call"
    }
}
