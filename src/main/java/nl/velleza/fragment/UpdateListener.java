/*
 * Callback contract with one method that implementers use to reload their content.
 */
package nl.velleza.fragment;

public interface UpdateListener {
	public void reload();
}
