/*
 * One callback receiving the new unit type as an int.
 */
package com.evtanix.optimize;

/**
 * 单位变化的监听
 */
public interface UnitChangeListener {

	void onUnitChanged(int unitType);
}
