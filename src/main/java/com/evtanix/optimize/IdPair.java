/*
 * Stores one key/value pair for IdPairRegistry, along with the registry that made it.
 */
package com.evtanix.optimize;

class IdPair {
    public int key;
    final IdPairRegistry registry;
    public int value;

    public IdPair(IdPairRegistry registry, int key, int value) {
        this.registry = registry;
        this.key = key;
        this.value = value;
    }
}
