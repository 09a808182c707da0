/*
 * Keeps one shared ForecastRepository, created on the first getValue by
 * RepositoryProvider.INSTANCE.
 */
package app.weather;

public abstract class ServiceHolder {
    public static final kotlin.Lazy<app.repository.ForecastRepository> serviceLazy = kotlin.LazyKt.lazy(RepositoryProvider.INSTANCE);
}
