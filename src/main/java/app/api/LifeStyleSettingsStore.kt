package app.api

import app.weather.provider2.BaseProviderReader
import provider2.LifeStyleSettingsWriter

/**
 * Only the reader is kept, as a private property; the writer stays a constructor parameter.
 */
class LifeStyleSettingsStore(lifeStyleSettingsToCV: LifeStyleSettingsWriter, private val cursor2LifeStyleSettings: BaseProviderReader) {

}
