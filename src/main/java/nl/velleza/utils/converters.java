/*
 * Converts a whole-kilometre distance into integer estimates for savings, kilocalories and CO2,
 * each rounded down.
 */
package nl.velleza.utils;

public class converters {
	
	public static int calcSaving(int km)
	{
		return (int) Math.floor(km * 0.19f);
	}
	
	public static int calcKcal(int km)
	{
		// Assumes 16 km per hour: 8 km gives 30 minutes and 136 kcal.
		int minutes = (int) Math.floor(km / 16f * 60);
		return (int) Math.floor(4.5356 * minutes);
	}
	
	public static int calcCO2(int km)
	{
		return (int) Math.floor(km * 0.12);
	}

}
