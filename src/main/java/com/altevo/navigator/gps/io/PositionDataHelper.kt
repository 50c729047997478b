/*
 * Holds one decoded position: the time text, latitude and longitude are required, and every other
 * field is nullable and defaults to null. As a data class it gets equality, hashing and copy over
 * all fifteen properties. fixQuality, satellitesCount and HDOP are read-only once the object is
 * built.
 */
package com.altevo.navigator.gps.io

data class PositionDataHelper(var timeString: String,
                              var latitude: Int,
                              var longitude: Int,
                              var altitude: Float? = null,
                              var speed: Float? = null,
                              var azimuth: Float? = null,
                              var year: Int? = null,
                              var month: Int? = null,
                              var day: Int? = null,
                              var hour: Int? = null,
                              var min: Int? = null,
                              var sec: Int? = null,
                              val fixQuality: Int? = null,
                              val satellitesCount: Int? = null,
                              val HDOP: Double? = null)
