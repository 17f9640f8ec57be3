/*
 * Single entry point that takes a transport context, an event and a callback.
 */
package transport.scheduling;

import s7.h_2;
import s7.j_2;

public interface Scheduler {
  void schedule(j_2 transportContext, h_2 eventInternal, p7.h_2 transportCallback);
}
