package provider2

/** Writes the weather app's widget rows (WidgetStore takes one and keeps none). */
interface WidgetWriter
