// Stand-in for the vendor platform's version number Build.VERSION.SEM_INT, which the framework jar
// lacks: it reads the platform's field where it has one, and is 0 (no vendor platform) elsewhere.
package android.os

object SemBuild {
    val SEM_INT: Int =
        runCatching { Build.VERSION::class.java.getField("SEM_INT").getInt(null) }.getOrDefault(0)
}
