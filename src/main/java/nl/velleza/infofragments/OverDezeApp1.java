/*
 * First help page: the app records the kilometres cycled to work each day of the Fietsactie
 * season, which count for the user, the company and the charities.
 */
package nl.velleza.infofragments;

public class OverDezeApp1 extends InfoPage {
	public OverDezeApp1() {
		super("Over deze app",
				"Met deze app houdt u bij hoeveel kilometer u op de fiets naar uw werk gaat, voor de Fietsactie 'op de fiets werkt beter'. Van 1 mei tot en met 31 oktober kunt u elke dag uw woon-werk-fietskilometers registreren. Uw kilometers tellen mee voor uw eigen score, die van uw bedrijf en de totale opbrengst voor de goede doelen.");
	}
}
