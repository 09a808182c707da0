/*
 * Builds usage events from an action and category and stamps ClientKt's package name into the
 * partner_id field, so each event made here carries that id.
 */
package flipboard.seneca.internal;

import c.c.b.g;

import flipboard.b.b.UsageEvent;

public final class SenecaUsageManagerKt {
    public static final UsageEvent createSenecaEvent(UsageEvent.Action action, UsageEvent.Category category) {
        g.b(action, "action");
        g.b(category, "category");
        UsageEvent event = UsageEvent.create(action, category);
        event.set(UsageEvent.EventField.partner_id, ClientKt.getPackageName());
        UsageEvent usageEvent = event;
        g.a(usageEvent, "UsageEvent.create(action…er_id, packageName)\n    }");
        return usageEvent;
    }
}
