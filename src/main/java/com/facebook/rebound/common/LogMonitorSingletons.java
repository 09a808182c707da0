/*
 * Process-wide holder that lazily creates one repository and one view model built on it, each
 * under a lock on this object.
 */
package com.facebook.rebound.common;

public final class LogMonitorSingletons {
    public static LogMonitorRepository repository;
    public static LogMonitorViewModel viewModel;
    public static final LogMonitorSingletons INSTANCE = new LogMonitorSingletons();

    public final LogMonitorRepository getRepository() {
        LogMonitorRepository result = repository;
        if (result == null) {
            synchronized (this) {
                // Checked again inside the lock, so two callers that both saw null create only one
                // repository.
                result = repository;
                if (result == null) {
                    result = new LogMonitorRepository();
                    repository = result;
                }
            }
        }
        return result;
    }

    public final LogMonitorViewModel getViewModel() {
        LogMonitorViewModel result = viewModel;
        if (result == null) {
            synchronized (this) {
                result = viewModel;
                if (result == null) {
                    // Goes through getRepository, so the view model and any later getRepository
                    // caller share one repository.
                    result = new LogMonitorViewModel(INSTANCE.getRepository());
                    viewModel = result;
                }
            }
        }
        return result;
    }
}
