/*
 * Groups the UI events raised by templates. Its only event is the stateless footer more-news
 * click, shared as one instance.
 */
package com.samsung.android.app.spage.news.ui.template.event;

public interface TemplateEvent extends UiEvent {

    public static final class FooterMoreNewsClicked implements TemplateEvent {

        public static final FooterMoreNewsClicked Instance = new FooterMoreNewsClicked();

        public boolean equals(Object obj) {
            // Any FooterMoreNewsClicked counts as equal, which matches the constant hashCode.
            return this == obj || (obj instanceof FooterMoreNewsClicked);
        }

        public int hashCode() {
            return -159534093;
        }

        public String toString() {
            return "FooterMoreNewsClicked";
        }
    }
}
