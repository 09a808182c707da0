package app.api

import app.weather.provider2.BaseProviderReader
import provider2.LifeStyleSettingsWriter

/**
 * Only the reader is kept, as a property; the writer stays a constructor parameter.
 */
class LifeStyleSettingsStore(lifeStyleSettingsToCV: LifeStyleSettingsWriter, val cursor2LifeStyleSettings: BaseProviderReader) {

}
