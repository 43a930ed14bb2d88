/*
 * Help page on the start screen's three swipeable score pages and their dot indicator. Each page
 * shows kilometres and the kcal, euros and kg CO2 they stand for.
 */
package nl.velleza.infofragments;

public class ScoresBekijken extends InfoPage {
	public ScoresBekijken() {
		super("Scores bekijken",
				"Het startscherm toont drie pagina's: Mijn score, Bedrijfs score en Totaal score. Veeg naar links of rechts om te wisselen; de bolletjes onderaan tonen op welke pagina u bent. Elke pagina toont de gefietste kilometers en wat die opleveren: verbrande kcal, bespaarde euro's en bespaarde kg CO2.");
	}
}
