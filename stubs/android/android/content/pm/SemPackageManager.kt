// Stand-in for the vendor platform's PackageManager.semIsPermissionRevokedByUserFixed, which the
// framework jar lacks: it calls the method where the platform has it and, where it has none, fails
// with NoSuchMethodError as the app's callers expect on other platforms.
package android.content.pm

fun PackageManager.semIsPermissionRevokedByUserFixed(permission: String, packageName: String): Boolean =
    try {
        PackageManager::class.java.getMethod("semIsPermissionRevokedByUserFixed", String::class.java, String::class.java)
            .invoke(this, permission, packageName) as Boolean
    } catch (e: NoSuchMethodException) {
        throw NoSuchMethodError(e.message)
    }
