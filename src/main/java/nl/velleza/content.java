/*
 * Empty support fragment with no view or behaviour of its own.
 */
package nl.velleza;

import android.support.v4.app.Fragment;

public class content extends Fragment {

}
