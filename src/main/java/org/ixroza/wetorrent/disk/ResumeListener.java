/*
 * Declares no members, so it works only as an empty marker type.
 */
package org.ixroza.wetorrent.disk;

public interface ResumeListener {
}
