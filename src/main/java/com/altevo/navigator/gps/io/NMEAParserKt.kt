/*
 * Reads the fields of one NMEA sentence in order through a single shared cursor, fieldIndex.
 * parseLatitude and parseLongitude each call nextField twice, once for the value and once for the
 * hemisphere letter, so each call moves the cursor two fields forward. Because the cursor is
 * global, the caller must set fieldIndex before reading a new sentence and must call the parsers
 * in the sentence's field order. Coordinates are returned in thousandths of an arc-second.
 */
@file:JvmName("NMEAParserKt")

package com.altevo.navigator.gps.io

import kotlin.math.abs

/**
 * Index into the sentence where the next field starts; nextField moves it past each delimiter. It
 * starts at 1, so character 0 is never read as field text.
 */
@JvmField
var fieldIndex = 1

/**
 * @param sentence NMEA sentence.
 * @return latitude value.
 */
fun parseLatitude(sentence: String): Int? {
    // Example: "4807.038" gives 48 degrees and 7.038 × 60000 = 422280, so 48 × 3600000 + 422280 =
    // 173222280; a following "S" makes it negative.
    var latitude: Int? = null

    val strVal = nextField(sentence)
    if (strVal != null) {
        if (strVal.isNotEmpty()) {
            if (strVal.length > 3) {
                val deg = Integer.parseInt(strVal.substring(0, 2))
                val min = strVal.substring(2).toDouble() * 60 * 1000
                latitude = deg * 3600000 + min.toInt()
                val srt = nextField(sentence)
                if (srt != null) {
                    if (srt[0] == 'S')
                        latitude = -latitude!!
                    if (abs(latitude!!) >= 180 * 3600000)
                        latitude = null
                } else {
                    latitude = null
                }
            }
        } else {
            // An empty value still skips the hemisphere field, so the cursor stays aligned with
            // later fields.
            nextField(sentence)
        }
    } else {
        nextField(sentence)
    }

    return latitude
}

/**
 * @param sentence NMEA sentence.
 * @return longitude value.
 */
fun parseLongitude(sentence: String): Int? {

    var longitude: Int? = null
    val strVal = nextField(sentence)
    if (strVal != null) {
        if (strVal.isNotEmpty()) {
            if (strVal.length > 3) {
                // Longitude has three degree digits (dddmm.mmm), so the minutes start at index 3.
                val deg = Integer.parseInt(strVal.substring(0, 3))
                val min = strVal.substring(3).toDouble() * 60 * 1000
                longitude = deg * 3600000 + min.toInt()
                val srt = nextField(sentence)
                if (srt != null) {
                    if (srt[0] == 'W')
                        longitude = -longitude!!
                    // Rejects results of 180 degrees or more in either direction.
                    if (abs(longitude!!) >= 180 * 3600000)
                        longitude = null
                } else {
                    longitude = null
                }
            }
        } else {
            nextField(sentence)
        }
    } else {
        nextField(sentence)
    }

    return longitude
}

/**
 * Returns the text from fieldIndex to the next ',', '*', '\r' or '\n' and moves past that
 * delimiter. At '*' or a line end it returns null and does not move. An empty field (',') returns
 * null and steps over the comma.
 */
fun nextField(sentence: String): String? {
    val limit = charArrayOf(',', '*', '\r', '\n')
    var ret: String? = null
    val fldChar = sentence[fieldIndex]
    if (fldChar == '\r' || fldChar == '\n' || fldChar == '*') return ret
    if (fldChar == ',') {
        fieldIndex++
        return null
    }
    // If no delimiter follows, the result is null and the cursor stays where it is.
    val fldEnd = sentence.indexOfAny(limit, fieldIndex)
    if (fldEnd != -1) {
        ret = sentence.substring(fieldIndex, fldEnd)
        fieldIndex = fldEnd + 1
    }

    return ret
}

/**
 * The length and first-character checks reject most strings before the full comparison; strings
 * shorter than three characters are never a match.
 */
fun isSentenceType(sentence: String, sentenceType: String): Boolean {
    if (sentence.length != sentenceType.length)
        return false
    if (sentence.length < 3)
        return false
    if (sentence[0] != sentenceType[0])
        return false

    return sentence == sentenceType
}
