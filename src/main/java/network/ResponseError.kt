package network

/**
 * A request that the server answered with an error: its HTTP status code and the server's message.
 */
class ResponseError(
    val code: Int,
    message: String? = null,
) : Exception(message ?: "response error $code")
