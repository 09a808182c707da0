package provider2

/** Writes the weather app's lifestyle settings (LifeStyleSettingsStore takes one and keeps none). */
interface LifeStyleSettingsWriter
