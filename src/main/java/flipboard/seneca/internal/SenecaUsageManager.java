/*
 * Singleton usage-event manager that plugs JSON serialization, product type, version, device id
 * and upload URL into the shared UsageManager base. The static initializer builds the only
 * instance, and its constructor stores itself in INSTANCE and UsageEvent.manager. Because the
 * constructor reads the context from Seneca.INSTANCE and the client from ClientKt, both must be
 * ready before this class is first loaded. Events are written and read as JSON through
 * AndroidJsonMapper, either as a string or straight to a stream.
 */
package flipboard.seneca.internal;

import c.c.b.g;

import flipboard.a.AndroidJsonMapper;
import flipboard.a.ValueIterator;
import flipboard.b.AndroidUtil;
import flipboard.b.b.UsageEvent;
import flipboard.b.b.UsageManager;
import flipboard.seneca.Seneca;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

public final class SenecaUsageManager extends UsageManager {
    public static SenecaUsageManager INSTANCE = null;

    static {
        // The new object is not kept here; the constructor publishes itself.
        new SenecaUsageManager();
    }

    private SenecaUsageManager() {
        super(Seneca.INSTANCE.getContext$seneca_release(), ClientKt.getHttpClient());
        INSTANCE = this;
        UsageEvent.manager = this;
    }

    @Override
    public String serialize(Object usageEvent) {
        g.b(usageEvent, "usageEvent");
        return AndroidJsonMapper.toJson(usageEvent);
    }

    @Override
    public List<UsageEvent> readValues(InputStream inputStream) {
        g.b(inputStream, "inputStream");
        ValueIterator valueIterator = AndroidJsonMapper.readValues(inputStream, UsageEvent.class);
        // collects every remaining value of the iterator into a list
        Object usageEvents = c.f.c_2.b(c.f.c_2.a((Iterator) valueIterator));
        // Closed only after the list is fully built, because the list is drawn from the still-open
        // iterator.
        valueIterator.close();
        return (List<UsageEvent>) usageEvents;
    }

    @Override
    public void serialize(Object usageEvent, OutputStream outputStream) {
        g.b(usageEvent, "usageEvent");
        g.b(outputStream, "outputStream");
        AndroidJsonMapper.toJson(usageEvent, outputStream);
    }

    @Override
    public UsageEvent.ProductType getProductType() {
        return UsageEvent.ProductType.seneca;
    }

    @Override
    public String getVersion() {
        return "1.0.7";
    }

    @Override
    public String getUdid() {
        // The device id from the shared context doubles as the udid reported with usage events.
        String deviceId = AndroidUtil.getDeviceId(Seneca.INSTANCE.getContext$seneca_release());
        g.a(deviceId, "AndroidUtil.getDeviceId(Seneca.context)");
        return deviceId;
    }

    @Override
    public String getUsageUrl() {
        return "https://events.example/usage";
    }
}
