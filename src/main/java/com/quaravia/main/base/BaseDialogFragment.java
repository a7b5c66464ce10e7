/*
 * Abstract DialogFragment base with no members, so subclasses get plain DialogFragment behaviour.
 */
package com.quaravia.main.base;

import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {
}
