/*
 * Opens the info screen and walks the pager through every page in the set order. At each page it
 * checks the fragment class and collects the title and text. It then checks that all seven titles
 * and texts differ, that the page indicator followed to the last page, and that the header leads
 * to Start.
 */
package nl.velleza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashSet;
import java.util.Set;

import nl.velleza.infofragments.Instellingen1;
import nl.velleza.infofragments.Instellingen2;
import nl.velleza.infofragments.OverDezeApp1;
import nl.velleza.infofragments.OverDezeApp2;
import nl.velleza.infofragments.RittenIvoeren1;
import nl.velleza.infofragments.RittenIvoeren2;
import nl.velleza.infofragments.ScoresBekijken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class InfoTest extends AppTestBase {
	@Test
	public void sevenHelpPagesInOrderAndHeaderReturnsToStart() {
		info screen = Robolectric.buildActivity(info.class).setup().get();
		ViewPager pager = screen.findViewById(R.id.pager);
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
		Class<?>[] order = { OverDezeApp1.class, OverDezeApp2.class, RittenIvoeren1.class, RittenIvoeren2.class,
				Instellingen1.class, Instellingen2.class, ScoresBekijken.class };
		// Seven pages, so indexes 0 to 6.
		assertEquals(order.length, adapter.getCount());
		Set<String> titles = new HashSet<String>();
		Set<String> texts = new HashSet<String>();
		for (int i = 0; i < order.length; i++) {
			assertEquals(order[i], adapter.getItem(i).getClass());
			pager.setCurrentItem(i);
			// One looper pass after switching pages lets the page's fragment create its view, so
			// getView below is not null.
			await(() -> true);
			TextView title = adapter.getItem(i).getView().findViewById(R.id.title);
			TextView text = adapter.getItem(i).getView().findViewById(R.id.body);
			titles.add(title.getText().toString());
			texts.add(text.getText().toString());
		}
		// The sets hold seven entries only if no two pages share a title or a text.
		assertEquals(7, titles.size());
		assertEquals(7, texts.size());
		assertTrue(titles.contains("Scores bekijken"));
		CirclePageIndicator indicator = screen.findViewById(R.id.pageindicator);
		// mCurrentPage is read by reflection. It must be 6, the index of the last page set above.
		assertEquals(6, (int) ReflectionHelpers.getField(indicator, "mCurrentPage"));

		screen.findViewById(R.id.header).performClick();
		awaitStarted(Start.class);
	}
}
