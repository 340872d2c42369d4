package com.lanvatra.b2b.ui.bottompopuppicker;

/**
 * Wheel adapter.
 */
public interface WheelAdapter<T> {
	/** 
	* Gets items count 
	* @return the count of wheel items
	*/
	public int getItemsCount();
	
	/**
	 * Gets a wheel item by index.
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	public T getItem(int index);
	
	/**
	 * Gets index by the wheel item.
	 * @param item the item text
	 * @return the index of the item
	 */
	public int indexOf(T item);
}
