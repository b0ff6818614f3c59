/*
 * Callbacks for the float window appearing and disappearing, and for the choice of an item by
 * index and type.
 */
package com.caltanix.mosdk.floatwindow;

public interface FloatWindowListener {
	void floatWindowWillAppear();

	void floatWindowDidAppear();

	void floatWindowWillDisappear();

	void floatWindowDidDisappear();

	void didSelectItem(int index, String type);
}
