/*
 * Shows a tips dialog in the large dialog style with a single OK button that closes it, and
 * reports nothing back to any caller.
 */
package com.quaravia.main.ui.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaravia.main.R
import com.quaravia.main.databinding.FragmentFindBooksTipsBinding
import com.quaravia.main.ui.base.BaseDialogFragment

class DialogFindBooksTips : BaseDialogFragment() {
    private lateinit var _binding: FragmentFindBooksTipsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.LargeDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentFindBooksTipsBinding.inflate(inflater, container, false)

        // Dismissing is the only action, so the dialog keeps no state beyond its view binding.
        _binding.btnOk.setOnClickListener {
            dismiss()
        }

        return _binding.root
    }
}
