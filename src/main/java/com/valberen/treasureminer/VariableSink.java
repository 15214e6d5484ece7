package com.valberen.treasureminer;

/**
 * Receives named int variables; Item.listAll registers each item variable with add(name, 0).
 */
interface VariableSink {
    void add(String name, int value);
}
