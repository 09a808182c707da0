package app.weather.provider2

/** A web-menu row of a city; WebMenuWriter rejects every such entry, so it carries nothing. */
class WebMenuEntity
