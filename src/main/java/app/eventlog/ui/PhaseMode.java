package app.eventlog.ui;

/**
 * Phase arrangement of a UPS's input and output: Mono/Mono, Mono/Tri, Tri/Mono and Tri/Tri. It
 * travels with DeviceNode over RMI, serialized by name.
 */
public enum PhaseMode {
    MONOMONO, MONOTRI, TRIMONO, TRITRI
}
