package de.caldetix.yana.internal.services.interfaces;

import de.caldetix.yana.internal.utils.IDisposable;

/**
 * Interface for a service.
 */
public interface IService extends IDisposable {
}
