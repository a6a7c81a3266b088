package app.clock.dial;

/**
 * How AnalogClockDial draws a tick.
 */
public enum TickStyle {
    line, dot, rect
}
