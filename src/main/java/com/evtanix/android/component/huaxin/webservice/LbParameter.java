/*
 * Holds a name/value string pair that ksoap2 serializes through the KvmSerializable index
 * protocol: index 0 maps to name and index 1 to value in getProperty, getPropertyInfo and
 * setProperty, and getPropertyCount reports those two slots.
 */
package com.evtanix.android.component.huaxin.webservice;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LbParameter implements KvmSerializable{
	protected String name;
	protected String value;
	
	public String getName() {
		return name;
	}
	@Override
	public Object getProperty(int i) {
		String ret = null;
		// Indexes other than 0 and 1 match no case, so null is returned.
		switch(i) {
			case 0:
				ret = getName();
				break;
			case 1:
				ret = getValue();
				break;
		}
		return ret;
	}
	@Override
	public int getPropertyCount() {
		return 2;
	}
	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
		switch(i) {
		case 0:
			propertyInfo.name = "name";
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.setValue(name);
			break;
		case 1:
			propertyInfo.name = "value";
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.setValue(value);
			break;
		}
	}
	public String getValue() {
		return value;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public void setProperty(int i, Object o) {
		switch(i) {
		case 0:
			// Incoming values are stored through toString, so a null o throws
			// NullPointerException; other indexes are ignored.
			setName(o.toString());
			break;
		case 1:
			setValue(o.toString());
			break;
		}
	}
	public void setValue(String value) {
		this.value = value;
	}
	
}
