/*
 * Maps a manoeuvre description array to a numeric type, a drawable id and a string id through
 * nested switches. Element 0 selects the group and element 1 the variant, while element 2 or 3
 * refines some groups. Combinations not covered return -1.
 */
package com.altevo.navigator;

/**
 * Manoeuvre API.
 */
public class Manoeuvres
{
	/**
	 * Converts a manoeuvre description to a manoeuvre type.
	 * @param[in] ddm Manoeuvre description.
	 * @return Manoeuvre type or -1.
	 */
	public static int getManoeuvreType(int[] ddm)
	{
		// The array must be long enough for the branch taken: {1, 4, 1} reads three elements and
		// gives 41, {1, 3} reads two and gives 0, and {2, 9} gives -1.
		switch(ddm[0])
		{
			case 0: return 0;
			case 1: switch(ddm[1])
			{
				case 0:
				case 1:
				case 2:
				case 4: switch(ddm[2])
				{
					case 0: return 39;
					case 1: return 41;
					case 2: return 42;
				} break;
				case 3: return 0;
			} break;
			case 2: switch(ddm[1])
			{
				case 1: return 10;
				case 2: return  8;
				case 3: return  6;
				case 4: return 36;
				case 5: return  5;
				case 6: return  7;
				case 7: return  9;
				case 8: return 11;
			} break;
			case 3: switch(ddm[1])
			{
				case 0: return 3;
				case 1: return 4;
			} break;
			case 4: switch(ddm[1])
			{
				case 0: return 21;
				case 1: return 22;
			} break;
			case 5: switch(ddm[1])
			{
				case 0: return 34;
				case 1: return 32;
			} break;
		}
		return -1;
	}
	
	/**
	 * Retrieves an ID of icon resource by manoeuvre description.
	 * @param[in] ddm Manoeuvre description.
	 * @return Manoeuvre icon resource id or -1.
	 */
	public static int getManoeuvreIconRes(int[] ddm)
	{
		switch(ddm[0])
		{
			// Group 1 variants 0 and 1 have no icon here and give -1, although getManoeuvreType
			// maps them.
			case 1: switch(ddm[1])
			{
				case 2: switch(ddm[2])
				{
					case 0: return R.drawable.ico_manoeuvre_correct_310deg;
					case 1: return R.drawable.ico_manoeuvre_correct_230deg;
					case 2: return R.drawable.ico_manoeuvre_correct_180deg;
				} break;
				case 3: switch(ddm[2])
				{
					case 0: return R.drawable.ico_manoeuvre_368deg;
					case 1: return R.drawable.ico_manoeuvre_414deg;
					case 2: return R.drawable.ico_manoeuvre_broad_173deg;
				} break;
				case 4: return R.drawable.ico_manoeuvre_curve_136deg;
			} break;
			case 3: switch(ddm[1])
			{
				case 0: return R.drawable.ico_manoeuvre_169deg;
				case 1: return R.drawable.ico_manoeuvre_broad_150deg;
			} break;
			case 2: switch(ddm[1])
			{
				case 1: return R.drawable.ico_manoeuvre_167deg;
				case 2: return R.drawable.ico_manoeuvre_45deg;
				case 3: return R.drawable.ico_manoeuvre_broad_150deg;
				case 4: return R.drawable.ico_manoeuvre_90deg;
				case 5: return R.drawable.ico_manoeuvre_169deg;
				case 6: return R.drawable.ico_manoeuvre_184deg;
				case 7: return R.drawable.ico_manoeuvre_rot_281deg;
				case 8: return R.drawable.ico_manoeuvre_rot_275deg;
			} break;
			case 4: switch(ddm[1])
			{
				case 0: return R.drawable.ico_manoeuvre_28deg;
				case 1: return R.drawable.ico_manoeuvre_rot_314deg;
			} break;
			case 5: switch(ddm[1])
			{
				// ddm[2] is bucketed in steps of 51, with integer division truncating toward zero:
				// -50 to 50 give case 1, 51 to 101 give case 2, and 357 to 407 give case 8. For
				// example, 200 / 51 + 1 = 4 selects the fourth icon, and 408 or more gives -1.
				case 0: switch(ddm[2]/51+1)
				{
					case 1: return R.drawable.ico_manoeuvre_rot_40deg;
					case 2: return R.drawable.ico_manoeuvre_rot_77deg;
					case 3: return R.drawable.ico_manoeuvre_rot_116deg;
					case 4: return R.drawable.ico_manoeuvre_rot_154deg;
					case 5: return R.drawable.ico_manoeuvre_rot_192deg;
					case 6: return R.drawable.ico_manoeuvre_rot_231deg;
					case 7: return R.drawable.ico_manoeuvre_rot_269deg;
					case 8: return R.drawable.ico_manoeuvre_rot_307deg;
				} break;
				// The same bucketing selects the exit variant of each icon.
				case 1: switch(ddm[2]/51+1)
				{
					case 1: return R.drawable.ico_manoeuvre_rot_40deg_exit;
					case 2: return R.drawable.ico_manoeuvre_rot_77deg_exit;
					case 3: return R.drawable.ico_manoeuvre_rot_116deg_exit;
					case 4: return R.drawable.ico_manoeuvre_rot_154deg_exit;
					case 5: return R.drawable.ico_manoeuvre_rot_192deg_exit;
					case 6: return R.drawable.ico_manoeuvre_rot_231deg_exit;
					case 7: return R.drawable.ico_manoeuvre_rot_269deg_exit;
					case 8: return R.drawable.ico_manoeuvre_rot_307deg_exit;
				} break;
			} break;
		}
		return -1;
	}
	
	/**
	 * Retrieves an ID of text resource by manoeuvre description.
	 * @param[in] ddm Manoeuvre description.
	 * @return Manoeuvre text resource id or -1.
	 */
	public static int getManoeuvreTextRes(int[] ddm)
	{
		switch(ddm[0])
		{
			case 1: switch(ddm[1])
			{
				case 2: switch(ddm[2])
				{
					case 0: return R.string.msgToOnSoftLeft;
					case 1: return R.string.msgToOnLeft;
					case 2: return R.string.msgToOnHardLeft;
				} break;
				case 3: switch(ddm[2])
				{
					case 0: return R.string.msgToOnSoftRight;
					case 1: return R.string.msgToOnRight;
					case 2: return R.string.msgToOnHardRight;
				} break;
				case 4: return 2132018076;
			} break;
			case 3: switch(ddm[1])
			{
				case 0: return 2132018074;
				case 1: return R.string.msgOnRight;
			} break;
			case 2: switch(ddm[1])
			{
				case 1: return R.string.msgToOnUTurnLeft;
				case 2: return 2132018084;
				case 3: return R.string.msgOnRight;
				case 4: return 2132018073;
				case 5: return 2132018074;
				case 6: return 2132018082;
				case 7: return R.string.msgToOnUTurnRight;
				case 8: return R.string.msgToOnU2TurnRight;
			} break;
			case 4: switch(ddm[1])
			{
				case 0: return 2132018077;
				case 1: return 2132018078;
			} break;
			// Group 5 switches on ddm[3], so these descriptions need four elements; the default
			// makes every value other than 1 to 7 return the first text, so group 5 never yields
			// -1.
			case 5: switch(ddm[3])
			{
				default: return R.string.msgTexFirst;
				case 1: return R.string.msgTexSecond;
				case 2: return R.string.msgTexThird;
				case 3: return R.string.msgTexFourth;
				case 4: return R.string.msgTexFifth;
				case 5: return R.string.msgTexSixth;
				case 6: return R.string.msgTexSeventh;
				case 7: return R.string.msgTexEighth;
			}
		}
		return -1;
	}

}
