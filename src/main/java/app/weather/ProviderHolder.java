package app.weather;

public abstract class ProviderHolder {
    /**
     * Built once at class initialization from WeatherRepositoryHolder.INSTANCE and shared through
     * this static field.
     */
    public static final kotlin.k_2 providerLazy = kotlin.l_2.c(WeatherRepositoryHolder.INSTANCE);
}
