package com.evtanix.optimize;

/**
 * InstanceRegistry under its other name; all members are InstanceRegistry's.
 */
public class HostSupport extends InstanceRegistry {
}
