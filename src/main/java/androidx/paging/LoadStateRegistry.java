/*
 * Defines adding and removing listeners, closing, and dispatching a load type to one listener.
 */
package androidx.paging;

public interface LoadStateRegistry {
  void addListener(LoadStateListener listener);
  
  void removeListener(LoadStateListener listener);
  
  void close();
  
  void dispatch(LoadType loadType, LoadStateListener listener);
}
