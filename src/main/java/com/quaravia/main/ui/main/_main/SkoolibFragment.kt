/*
 * Shows a bundled HTML page in a web view, choosing the asset folder from the current locale,
 * under a toolbar whose back icon uses the base class's navigation listener. onCreateView assigns
 * the binding before calling setAllViews, because the page is loaded straight into the binding's
 * web view. Loading and hiding indicators are left empty because this screen has nothing to wait
 * for.
 */
package com.quaravia.main.ui.main._main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaravia.main.R
import com.quaravia.main.databinding.FragmentSkoolibBinding
import com.quaravia.main.di.Localization
import com.quaravia.main.ui.base.BaseFragment

class SkoolibFragment : BaseFragment() {
    
    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? {
        // The binding must be set here first, since setAllViews and onViewCreated both read it.
        binding = FragmentSkoolibBinding.inflate( inflater, container, false )
        setAllViews()
        return binding.root
    }
    
    
    override fun onViewCreated( view: View, savedInstanceState: Bundle? ) {
        super.onViewCreated( view, savedInstanceState )
        
        binding.toolbar.apply {
            setNavigationIcon( R.drawable.ic_arrow_back_white_24dp )
            setNavigationOnClickListener( navigationClickListener() )

        }
        
    }
    
    override fun setAllViews() {
        val currentLocale = Localization.getCurrentLocale( requireContext() )
        // Portuguese uses the full locale as asset folder, other languages only the language code
        val language = currentLocale.language
            .let { if( it == "pt" ) currentLocale.toString() else it }
        // For a pt_BR locale the folder becomes pt_BR, while for de_DE it becomes de.
        binding.webView.loadUrl( "file:///android_asset/$language/skoolib_marketing_email.html" )
    }
    
    override fun showLoading() {}
    
    override fun hideLoading() {}
    
    
    companion object {
        private const val TAG = "SkoolibFragment"
    }
    
    /**
     * Reading this before onCreateView has run throws, because it is lateinit.
     */
    private lateinit var binding: FragmentSkoolibBinding

}
