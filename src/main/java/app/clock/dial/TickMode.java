package app.clock.dial;

/**
 * Which ticks AnalogClockDial draws: degreeStep degrees apart.
 */
public enum TickMode {
    full(6);

    public final int degreeStep;

    TickMode(int degreeStep) {
        this.degreeStep = degreeStep;
    }
}
