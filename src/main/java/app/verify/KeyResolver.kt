/*
 * Resolves an integer key for a package from CorpAppCatalog and caches the first result for the
 * process. resolveCachedKey chooses between a plain catalog lookup and matchMetaKey, which also
 * requires the app's own manifest metadata to carry the same key.
 */
package app.verify

import android.content.Context
import android.content.pm.PackageManager
import app.weather.CorpAppCatalog

object KeyResolver {

    /**
     * -1 means not yet resolved; once set, later calls return it whatever pkgName they pass.
     */
    private var cachedKey = -1

    fun matchMetaKey(context: Context, packageName: String): Int {
        val meta = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData
        val metaData = meta?.getInt("${context.packageName}.weather.key")
        val keyCondition = CorpAppCatalog.getCorpApps().find { packageName == it.packageName }

        val key = keyCondition?.key
        if (key != null && key == metaData) return key

        return 0
    }

    fun resolveCachedKey(context: Context, pkgName: String): Int {
        if (cachedKey < 0) {
            val constraintVersion = "1.0.21".split(".")
            // Parts are compared as strings: for "1.0.21" the second part "0" sorts before "1", so
            // the catalog branch runs, giving the entry's key or 0.
            cachedKey = if (constraintVersion[0] < "1" || constraintVersion[1] < "1") {
                val keyCondition = CorpAppCatalog.getCorpApps().find { pkgName == it.packageName }
                if (keyCondition != null) {
                    keyCondition.key
                } else {
                    0
                }
            } else {
                matchMetaKey(context, pkgName)
            }
        }
        return cachedKey
    }
}
