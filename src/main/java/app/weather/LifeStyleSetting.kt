package app.weather

/** Whether the weather app's user allows the lifestyle activity of a type (its lifestyle_settings row). */
data class LifeStyleSetting(val type: Int, val allowed: Boolean)
