package app.verify

import app.weather.CorpAppCatalog

object KeyLookup {

    /**
     * Returns the registered key of [pkgName] when its command permission is at least 2, else 0.
     */
    fun findKeyByPackage(pkgName: String): Int {
        val keyCondition = CorpAppCatalog.getCorpApps().find { it.packageName == pkgName }
        val key = keyCondition?.let {
            // The comparison is inclusive: a permission of exactly 2 qualifies.
            if (2 <= it.commandPermission) it.key else null
        }
        return key ?: 0
    }
}
