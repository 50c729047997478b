package com.altevo.navigator.vehiclesmanager;

/**
 * A class that represents one list item, e.g. a road class
 */
class RrItem {
	/**
	 * One item class serves several list kinds; only ROADCLASS items carry a road class, the
	 * others leave it null.
	 */
	public enum ItemType {NONE, ROADCLASS, TOLL, CHARGE, CONGESTIONCHARGE, DIVIDER, PROFILE, ROUTING_MODE, SURFACE}

	public String value = "";							/**< a text of the item, for the type ROADCLASS it is a name of the road class */
	public ItemType type = ItemType.NONE;
	public VehiclesProfile.FunctionalRoadClass roadClass = null;		/**< if the type is ROADCLASS, then this is an instance of the Road Class */

	/**
	 * Builds an item with both the type and the road class set, keeping the ROADCLASS rule in one
	 * place.
	 */
	public static RrItem forRoadClass(String name, VehiclesProfile.FunctionalRoadClass roadClass) {
		RrItem result = new RrItem();
		result.value = name;
		result.type = ItemType.ROADCLASS;
		result.roadClass = roadClass;
		return result;
	}
}
