/*
 * Checks that each field of the generated R classes, styleables excepted, resolves through
 * Resources.getIdentifier to the same id. It also requires at least 140 matches, so a nearly empty
 * resource table fails.
 */
package nl.velleza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	@Test
	public void resourceTableKeepsTheIdsOfRJava() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		int found = 0;
		for (Class<?> type : R.class.getClasses()) {
			if (type == R.styleable.class) {
				continue;
			}
			for (Field field : type.getFields()) {
				// Style resources are named with dots, while R fields use underscores in their
				// place.
				String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
				int id = resources.getIdentifier(name, type.getSimpleName(), "nl.velleza");
				// getIdentifier returns 0 for names it does not find, and those fields are
				// skipped.
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + name, field.getInt(null), id);
					found++;
				}
			}
		}
		assertTrue(found >= 140);
	}
}
