/*
 * Second help page: the bottom menu's four entries, tapping the top bar to return to the scores,
 * and the app's need for an internet connection.
 */
package nl.velleza.infofragments;

public class OverDezeApp2 extends InfoPage {
	public OverDezeApp2() {
		super("Over deze app (vervolg)",
				"Onderin elk scherm staat het menu: Toevoegen (een rit invoeren), Kalender (uw ritten per maand), Instellingen (inloggegevens en tweet bericht) en Info (deze uitleg). Tik op de balk bovenin om terug te gaan naar uw scores. De app heeft een internet verbinding nodig om gegevens met de server uit te wisselen.");
	}
}
