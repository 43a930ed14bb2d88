/*
 * Help page on entering a ride by hand: answer No to the GPS question, adjust the prefilled
 * distance, then save, save and share, or close. A tapped calendar day opens the same entry.
 */
package nl.velleza.infofragments;

public class RittenIvoeren1 extends InfoPage {
	public RittenIvoeren1() {
		super("Ritten invoeren",
				"Kies Toevoegen in het menu en beantwoord de vraag 'GPS?' met Nee. De afstand is al ingevuld: de eerder opgeslagen waarde van die dag, of anders uw woon-werkafstand. Pas de afstand aan en druk op Enter, tik op de balk bovenin of ga terug. Kies dan Opslaan, Opslaan & Delen (deel uw rit met uw tweet bericht) of Sluiten (niet opslaan). In de Kalender tikt u op een dag om de rit van die dag in te voeren.");
	}
}
