/*
 * Stand-in for the data binding runtime (androidx.databinding, not served by the registry here):
 * the per-app component interface that the binding compiler fills with adapter getters. This app
 * declares no instance binding adapters, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
