/*
 * Stores publisher data in the default shared preferences under fixed numeric keys. Each save
 * method routes through putPreference, which opens a fresh editor, writes one key and applies it,
 * so every write is committed separately.
 */
package com.samsung.android.app.spage.news.data.publisher.datasource

import android.content.Context
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences

class PublisherPreferences(private val context:Context) {

    fun savePublishers(publishers:String,edition:String){
        // Editions other than the four listed match no branch, so nothing is written.
        when(edition){
            "en_US"->putPreference("8215",publishers)
            "en_CA"->putPreference("8258",publishers)
            "es_US"->putPreference("8254",publishers)
            "fr_CA"->putPreference("8262",publishers)
        }
    }

    fun saveEditionCode(editionCode:Int,edition:String){
        // Written before the edition check, so even an unlisted edition updates this key.
        putPreference("1397",editionCode)
        when(edition){
            "en_US" -> putPreference("8246",editionCode)
            "es_US" -> putPreference("8253",editionCode)
            "fr_CA" -> putPreference("8261",editionCode)
            "en_CA" -> putPreference("8257",editionCode)
        }
    }

    fun saveRank(rank:Int){
        putPreference("1398",rank)
    }

    fun saveDetail(detail:String){
        putPreference("8267",detail)
    }

    // Writes the value with the editor method matching its type; other values are stored only when they are a set.
    private inline fun <reified T> putPreference(key:String,value:T){
        val preferences = context.getDefaultPreferences()
        val editor = preferences.edit()
        // Because T is reified, the branch is chosen from the argument's static type at the call
        // site; for example, an Int rank picks putInt.
        when(T::class){
            Boolean::class -> editor.putBoolean(key,value as Boolean)
            Float::class -> editor.putFloat(key,value as Float)
            Int::class -> editor.putInt(key,value as Int)
            Long::class -> editor.putLong(key,value as Long)
            String::class -> editor.putString(key,value as String)
            else -> {
                if(value is Set<*>){
                    @Suppress("UNCHECKED_CAST")
                    editor.putStringSet(key,value as Set<String>)
                }
                Unit
            }
        }
        // apply commits asynchronously and reports no failure to the caller.
        editor.apply()
    }
}
