/*
 * JSON body of the locales call, holding the supported locale list.
 */
package flipboard.seneca.internal;

import java.util.List;

class LocaleResponse {
    public List<InternalSupportedLocale> locales;
    LocaleResponse() {
    }
}
