// Stand-in for the vendor platform's version numbers Build.VERSION.SEM_INT and SEM_PLATFORM_INT,
// which the framework jar lacks: each reads the platform's field where it has one, and is 0 (no
// vendor platform) elsewhere.
package android.os

object SemBuild {
    val SEM_INT: Int =
        runCatching { Build.VERSION::class.java.getField("SEM_INT").getInt(null) }.getOrDefault(0)

    val SEM_PLATFORM_INT: Int =
        runCatching { Build.VERSION::class.java.getField("SEM_PLATFORM_INT").getInt(null) }.getOrDefault(0)
}
