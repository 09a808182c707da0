/*
 * Keeps one shared ForecastRepository, created on the first getValue by
 * WeatherRepositoryHolder.INSTANCE.
 */
package app.weather;

public abstract class ProviderHolder {
    public static final kotlin.Lazy<app.repository.ForecastRepository> providerLazy = kotlin.LazyKt.lazy(WeatherRepositoryHolder.INSTANCE);
}
