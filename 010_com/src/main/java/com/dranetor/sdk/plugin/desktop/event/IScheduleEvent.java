package com.dranetor.sdk.plugin.desktop.event;

/**
 * The view of a schedule event (CeEvents.SCHEDULE), which fires when the objects it depends on
 * have run. The dependency type, 0 to 2, says how their outcome counts.
 */
public interface IScheduleEvent
{
  int getDependencyType();

  void setDependencyType(int type);
}
