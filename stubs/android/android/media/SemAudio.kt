// Stand-ins for the vendor platform's audio members that the framework jar lacks: each calls the
// platform's method where it has one. Without it, a stream type is its own current stream type,
// and an audio tag (the vendor's routing hint) is not added.
package android.media

fun semGetStreamType(streamType: Int): Int {
    val method = try {
        AudioManager::class.java.getMethod("semGetStreamType", Int::class.javaPrimitiveType)
    } catch (e: NoSuchMethodException) {
        return streamType
    }
    return method.invoke(null, streamType) as Int
}

fun AudioAttributes.Builder.semAddAudioTag(tag: String): AudioAttributes.Builder {
    val method = try {
        AudioAttributes.Builder::class.java.getMethod("semAddAudioTag", String::class.java)
    } catch (e: NoSuchMethodException) {
        return this
    }
    method.invoke(this, tag)
    return this
}
