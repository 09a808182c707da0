package provider2

/** Writes the order of the weather app's cities (WeatherStore takes one and keeps none). */
interface OrderWriter
