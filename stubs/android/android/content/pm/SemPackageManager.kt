// Stand-in for the vendor platform's PackageManager.semIsPermissionRevokedByUserFixed, which the
// framework jar lacks: it calls the platform's method where it has one and throws
// NoSuchMethodError where it has none.
package android.content.pm

fun PackageManager.semIsPermissionRevokedByUserFixed(permission: String, packageName: String): Boolean {
    val method = try {
        PackageManager::class.java.getMethod("semIsPermissionRevokedByUserFixed", String::class.java, String::class.java)
    } catch (e: NoSuchMethodException) {
        throw NoSuchMethodError(e.message)
    }
    return method.invoke(this, permission, packageName) as Boolean
}
