package com.altevo.navigator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Manoeuvre descriptions from the engine's itinerary give the type, icon and text shown in guidance. */
public class ManoeuvresTest {

    @Test
    public void turnGivesItsIconTextAndType() {
        int[] left = {1, 2, 1};
        assertEquals(R.drawable.ico_manoeuvre_correct_230deg, Manoeuvres.getManoeuvreIconRes(left));
        assertEquals(R.string.msgToOnLeft, Manoeuvres.getManoeuvreTextRes(left));
        assertEquals(41, Manoeuvres.getManoeuvreType(left));
    }

    @Test
    public void roundaboutIconFollowsTheExitAngleInStepsOf51() {
        assertEquals(R.drawable.ico_manoeuvre_rot_40deg, Manoeuvres.getManoeuvreIconRes(new int[] {5, 0, 50}));
        assertEquals(R.drawable.ico_manoeuvre_rot_77deg, Manoeuvres.getManoeuvreIconRes(new int[] {5, 0, 51}));
        assertEquals(R.drawable.ico_manoeuvre_rot_307deg_exit, Manoeuvres.getManoeuvreIconRes(new int[] {5, 1, 400}));
    }

    @Test
    public void unknownDescriptionGivesMinusOne() {
        assertEquals(-1, Manoeuvres.getManoeuvreType(new int[] {9, 0, 0}));
        assertEquals(-1, Manoeuvres.getManoeuvreIconRes(new int[] {5, 0, 500}));
        assertEquals(-1, Manoeuvres.getManoeuvreTextRes(new int[] {0, 0, 0}));
    }
}
