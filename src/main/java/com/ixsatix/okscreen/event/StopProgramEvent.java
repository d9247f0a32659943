package com.ixsatix.okscreen.event;

/**
 * Tells the players to stop.
 */
public class StopProgramEvent {
}
