/*
 * Shows a bottom sheet listing the localized name of every CountrySettings value, reports the
 * tapped name through a callback, then closes. The callback is attached only by newInstance.
 * onCreateView inflates the binding, and onViewCreated later builds the list and adapter from it,
 * so the lateinit fields are set in that order.
 */
package com.zenvatia.printicularandroid.screen.settings.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.BottomSheetListBinding
import com.zenvatia.printicularandroid.settings.CountrySettings

class BottomSheetCountryPicker : BottomSheetDialogFragment() {

    private lateinit var binding: BottomSheetListBinding
    private lateinit var itemList: ListView
    private lateinit var adapter: ArrayAdapter<String>
    private var onCountrySelected: ((countryName: String) -> Unit)? = null

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetListBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        itemList = binding.lvItems

        // Names are resolved with getString in enum declaration order, so a list position matches
        // the enum's ordinal.
        val countryNameList = CountrySettings.values().map {
            getString(it.countryInfo.countryStringId)
        }

        adapter = ArrayAdapter(
            view.context,
            R.layout.item_text,
            countryNameList.toTypedArray()
        )

        itemList.setOnItemClickListener { _, _, position, _ ->
            val countryName = countryNameList[position]
            onCountrySelected?.invoke(countryName)
            // The sheet is dismissed even when no callback is set.
            dismiss()
        }
        itemList.adapter = adapter
    }

    companion object {
        const val TAG = "CountryPicker"

        fun newInstance(onCountrySelected: (countryName: String) -> Unit) =
            BottomSheetCountryPicker().apply {
                // Set on the instance and kept out of the arguments, so saving state does not try
                // to serialize a lambda that holds an activity. A recreated picker has none, and a
                // tap just dismisses without reporting a choice.
                this.onCountrySelected = onCountrySelected
            }
    }

}
